/**
 * Keeps where the screen is touched, in 240x320 game space, and whether it is held.
 */
final class TouchInput {

    static int x = -1;

    static int y = -1;

    static boolean held;

    static void init(GloftRRR3 midlet, GameCanvas canvas, int width, int height) {
        Options.touchEnabled = canvas.hasPointerEvents();
    }

    static void onPress(int i, int i2) {
        onDrag(i, i2);
        held = true;
    }

    static void onDrag(int i, int i2) {
        x = i;
        y = i2;
    }

    static void onRelease(int i, int i2) {
        onDrag(i, i2);
        held = false;
    }
}
