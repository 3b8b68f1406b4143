import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen: draws into the 240x320 back buffer (GameEngine.graphics) its name, its
 * soft-key labels and debugText; its right soft key goes back to the menu.
 */
class Screen {

    static String debugText;

    int subState;

    Screen overlay;

    String leftLabel;

    /**
     * draw passes it to drawString without a null check, so keep it set.
     */
    String rightLabel = "Back";

    Screen(boolean flag) {
    }

    /**
     * Whether the key or tap of this frame is the soft key with this code, or a tap in its area.
     */
    static boolean softKey(int code, int[] range) {
        // && binds before ||: either the key code matches, or it is a tap inside both the row and
        // the x range.
        return GameEngine.keyCode == code || GameEngine.keyCode == -1000
                && GameCanvas.inRange(GameCanvas.pointerY, MenuScreen.softKeyRowRange)
                && GameCanvas.inRange(GameCanvas.pointerX, range);
    }

    void handleInput() {
        if (softKey(-7, MenuScreen.rightSoftKeyRange)) {
            // 12 is the menu's screen id.
            GameCanvas.setScreen(12, false);
        }
    }

    void update() {
    }

    void draw() {
        Graphics g = GameEngine.graphics;
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.setColor(0xFFFFFF);
        // Each screen is titled by its class name, centred at x 120 of 240.
        g.drawString(getClass().getName(), 120, 2, Graphics.TOP | Graphics.HCENTER);
        if (debugText != null) {
            g.drawString(debugText, 2, 18, Graphics.TOP | Graphics.LEFT);
        }
        // Labels sit with their bottoms at y 319, the last row of the tap area.
        int bottom = MenuScreen.softKeyRowRange[1];
        if (leftLabel != null) {
            g.drawString(leftLabel, MenuScreen.leftSoftKeyRange[0] + 2, bottom, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.drawString(rightLabel, MenuScreen.rightSoftKeyRange[1] - 2, bottom, Graphics.BOTTOM | Graphics.RIGHT);
    }

    void release() {
    }

    void dispose(int i) {
    }

    void pause() {
    }
}
