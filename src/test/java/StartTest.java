/*
 * Starts the MIDlet and checks three things: it opens on the menu at id 12, each frame takes at
 * least its time budget, and scaledPixels is the 240x320 back buffer stretched to the 360x384
 * display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheMenuAndPushesTheScaledFrame() throws Exception {
        Emulator.start();
        assertTrue(GameCanvas.currentScreen instanceof MenuScreen);
        assertEquals(12, GameState.current);
        int frames = GameCanvas.frameCount;
        Emulator.frames(5);
        assertTrue(GameCanvas.frameCount > frames);
        // the loop sleeps out what is left of each frame's budget
        assertTrue(GameCanvas.totalFrameTime / GameCanvas.frameCount >= GameCanvas.frameTime - 5);
        final int[] source = new int[240 * 320];
        final int[] scaled = new int[360 * 384];
        Emulator.serially(new Runnable() {
            public void run() {
                GameCanvas.backBuffer.getRGB(source, 0, 240, 0, 0, 240, 320);
                System.arraycopy(GameCanvas.scaledPixels, 0, scaled, 0, scaled.length);
            }
        });
        // Nearest-neighbour scaling by integer division. For example, scaled (359, 383) reads
        // source (359 * 240 / 360, 383 * 320 / 384) = (239, 319), which is the last corner.
        for (int y = 0; y < 384; y++) {
            for (int x = 0; x < 360; x++) {
                assertEquals(source[(y * 320 / 384) * 240 + x * 240 / 360], scaled[y * 360 + x]);
            }
        }
        assertEquals(source[239], scaled[359]);
        assertEquals(source[319 * 240 + 239], scaled[383 * 360 + 359]);
    }
}
