/*
 * Checks SoundManager through the emulator. loadSounds fills slots by id and file format, and
 * unloadUnusedSounds frees the slots not listed in GameEngine.loadedSoundIds. play obeys the music
 * and effect switches and replaces or keeps the current sound, and hiding and showing the canvas
 * pause and resume the music, except on screen 15.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class SoundTest {

    @Before
    public void startWithSoundOn() throws Exception {
        Emulator.start();
        // Stops any player left by an earlier test, so each test starts with no current sound.
        SoundManager.stop();
        SoundManager.loadSounds(new int[]{681, 682, 698});
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        SoundManager.sfxEnabled = true;
    }

    static boolean playing() {
        // State 400 is Player.STARTED.
        return SoundManager.player != null && SoundManager.player.getState() == 400;
    }

    // the loop count that SoundManager gave MicroEmulator's MIDI player
    static int loopCount() throws Exception {
        // The loop count is read by reflection from a private field of MicroEmulator's player,
        // because the Player interface offers no getter for it.
        Field field = SoundManager.player.getClass().getDeclaredField("iLoopCount");
        field.setAccessible(true);
        return field.getInt(SoundManager.player);
    }

    @Test
    public void loadFillsTheRequestedSlotsByFormatAndUnloadFreesTheRest() throws Exception {
        byte[] kept = new byte[4];
        SoundManager.soundData[1] = null;
        SoundManager.soundData[9] = kept;
        // 683 is RIFF, 684 #!AMR, 685 shorter than 4 bytes, 686 of no known format, 690 absent
        SoundManager.loadSounds(new int[]{681, 683, 684, 685, 686, 690});
        // The format codes are 1 for 681, 0 for RIFF, 2 for #!AMR, and -1 for data that is too
        // short or of no known format.
        assertEquals(1, SoundManager.soundFormats[0]);
        assertNull(SoundManager.soundData[1]);
        assertEquals(0, SoundManager.soundFormats[2]);
        assertEquals(2, SoundManager.soundFormats[3]);
        assertEquals(-1, SoundManager.soundFormats[4]);
        assertEquals(-1, SoundManager.soundFormats[5]);
        // The absent 690 leaves slot 9 holding the bytes it had before.
        assertSame(kept, SoundManager.soundData[9]);
        // Only ids listed in loadedSoundIds survive unloading. The list is emptied again straight
        // after, so other tests are not affected.
        GameEngine.loadedSoundIds = new int[]{681};
        SoundManager.unloadUnusedSounds();
        GameEngine.loadedSoundIds = new int[0];
        assertNotNull(SoundManager.soundData[0]);
        assertNull(SoundManager.soundData[2]);
        assertEquals(-1, SoundManager.soundFormats[2]);
    }

    @Test
    public void playKeepsToTheSwitchesAndPriorities() throws Exception {
        SoundManager.musicEnabled = false;
        // With music off, a looping play is ignored; with effects off, a one-shot play is ignored.
        SoundManager.play(681, true);
        assertEquals(-1, SoundManager.currentSound);
        SoundManager.musicEnabled = true;
        SoundManager.sfxEnabled = false;
        SoundManager.play(698, false);
        assertEquals(-1, SoundManager.currentSound);
        SoundManager.sfxEnabled = true;
        SoundManager.play(681, true);
        assertTrue(playing());
        // Looping music is given a loop count of -1, which means it repeats without end.
        assertEquals(-1, loopCount());
        // 682 does not interrupt the music, but 698 replaces it and plays once.
        SoundManager.play(682, false);
        assertEquals(681, SoundManager.currentSound);
        SoundManager.play(698, false);
        assertEquals(698, SoundManager.currentSound);
        assertEquals(1, loopCount());
        SoundManager.play(681, true);
        SoundManager.stop();
        assertNull(SoundManager.player);
        assertEquals(-1, SoundManager.currentSound);
    }

    @Test
    public void hidingPausesTheMusicAndShowingResumesItButOnConfirm() throws Exception {
        SoundManager.play(681, true);
        Emulator.show(new Form("hidden"));
        assertNull(SoundManager.player);
        assertEquals(681, SoundManager.pausedSound);
        Emulator.show(Emulator.canvas);
        assertEquals(681, SoundManager.currentSound);
        assertTrue(playing());
        // Screen 15 is the Confirm entry. After hiding and showing the canvas there, the music
        // stays paused.
        ScreensTest.open(15, false);
        Emulator.hideAndShow();
        assertNull(SoundManager.player);
        assertEquals(681, SoundManager.pausedSound);
    }
}
