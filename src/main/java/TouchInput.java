/**
 * Keeps where the screen is touched, in 240x320 game space, and whether it is held.
 */
final class TouchInput {

    /**
     * -1 until the first touch; callers pass coordinates already in 240x320.
     */
    static int x = -1;

    static int y = -1;

    static boolean held;

    static void init(GloftRRR3 midlet, GameCanvas canvas, int width, int height) {
        Options.touchEnabled = canvas.hasPointerEvents();
    }

    static void onPress(int gameX, int gameY) {
        // Press and release store the position before changing held.
        onDrag(gameX, gameY);
        held = true;
    }

    static void onDrag(int gameX, int gameY) {
        x = gameX;
        y = gameY;
    }

    static void onRelease(int gameX, int gameY) {
        onDrag(gameX, gameY);
        held = false;
    }
}
