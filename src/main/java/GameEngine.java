import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Shared engine state: input flags, screen size, shake, the back buffer's Graphics, and the
 * resources read from the jar by numeric id.
 */
final class GameEngine {

    static boolean inputPressed;

    static boolean inputReleased;

    static boolean shaking;

    static boolean shakeToggle;

    static boolean showFps;

    static boolean noPauseOnHide;

    static int keyCode;

    static int screenWidth;

    static int screenHeight;

    static int shakeFrame;

    /**
     * Frames a shake lasts; with 4 the origin goes -1, 0, -1, 0 and shaking then turns off.
     */
    static int shakeDuration;

    /**
     * Sound ids in use; SoundManager.unloadUnusedSounds keeps only these loaded.
     */
    static int[] loadedSoundIds = new int[0];

    /**
     * Graphics of the 240x320 back buffer; every screen draws through it.
     */
    static Graphics graphics;

    static void initScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    static void onInput() {
        // the key or tap itself is kept by GameCanvas and handed to the screen on the next frame
    }

    static void onPause() {
        SoundManager.pause();
    }

    static void onResume() {
        SoundManager.resume();
    }

    static void shutdown() {
        SoundManager.stop();
    }

    /**
     * Returns the bytes of the jar resource named by the id, such as /681; throws when there is
     * none.
     */
    static byte[] loadResource(int id, boolean flag) throws IOException {
        // The id is the resource name, so 681 reads /681 from the jar root.
        InputStream in = GameEngine.class.getResourceAsStream("/" + id);
        if (in == null) {
            throw new IOException("no resource /" + id);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end of the stream; with a 1024-byte buffer it does not return 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void finishLoading() {
        // each resource is read whole and closed by loadResource, so no stream is left open here
    }
}
