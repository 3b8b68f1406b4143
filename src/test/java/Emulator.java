import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host, and drives it as the
 * host does: keys, taps and hide/show through the canvas, waiting on frames.
 */
final class Emulator {

    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        // Only once per JVM; later calls reuse the running MIDlet.
        if (GloftRRR3.canvas == null) {
            // The display is 360x384, so frames are scaled from 240x320 and taps are given in
            // display coordinates.
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "360", "384", "GloftRRR3"});
        }
        frames(3);
        canvas = (GameCanvas) GloftRRR3.canvas;
        return canvas;
    }

    // fails, rather than hangs, when the loop stops counting frames
    static void frames(int n) throws InterruptedException {
        // Polling every 5 ms, the wait gives up after 200 polls, about a second, per frame asked
        // for.
        int end = GameCanvas.frameCount + n;
        for (int i = 0; GameCanvas.frameCount < end; i++) {
            Assert.assertTrue("the game loop stopped", i < 200 * n);
            Thread.sleep(5);
        }
    }

    // runs r on the thread that paints, between two frames
    static void serially(Runnable r) throws InterruptedException {
        // r runs on the event thread; two frames then let its effect show.
        Display.getDisplay(GameCanvas.midlet).callSerially(r);
        frames(2);
    }

    // hands a key or pointer event to the canvas on the event thread, as the host does
    static void send(final int event, final int x, final int y) throws InterruptedException {
        serially(new Runnable() {
            public void run() {
                if (event == 0) {
                    canvas.keyPressed(x);
                } else if (event == 1) {
                    canvas.keyReleased(x);
                } else if (event == 2) {
                    canvas.pointerPressed(x, y);
                } else {
                    canvas.pointerReleased(x, y);
                }
            }
        });
    }

    /**
     * Press then release, each followed by two frames.
     */
    static void key(int key) throws InterruptedException {
        send(0, key, 0);
        send(1, key, 0);
    }

    // a tap in the 360x384 coordinates of the display
    static void tap(int x, int y) throws InterruptedException {
        send(2, x, y);
        send(3, x, y);
    }

    static void show(Displayable displayable) throws InterruptedException {
        Display.getDisplay(GameCanvas.midlet).setCurrent(displayable);
        // Eight frames pass before returning, so the canvas has seen the change.
        frames(8);
    }

    static void hideAndShow() throws InterruptedException {
        show(new Form("hidden"));
        show(canvas);
    }
}
