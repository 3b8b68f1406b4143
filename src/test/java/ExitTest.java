/*
 * Checks that pressing the menu's right soft key while looping music plays ends the MIDlet and
 * leaves SoundManager with no player.
 */
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theMenuRightSoftKeyStopsTheSoundAndEndsTheMIDlet() throws Exception {
        Emulator.start();
        SoundManager.loadSounds(new int[]{681});
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        SoundManager.play(681, true);
        Display.getDisplay(GameCanvas.midlet).callSerially(new Runnable() {
            public void run() {
                // On the menu, key -7 is the right soft key, which MenuScreen.handleInput turns
                // into GameCanvas.exitGame.
                Emulator.canvas.keyPressed(-7);
            }
        });
        while (MIDletBridge.getCurrentMIDlet() == GameCanvas.midlet) {
            Thread.sleep(5);
        }
        assertNull(SoundManager.player);
    }
}
