import javax.microedition.lcdui.Graphics;

/**
 * The first screen: lists the screens that GameCanvas.createScreen builds; keys and taps pick one
 * and open it, and its right soft key exits.
 */
final class MenuScreen extends Screen {

    // inclusive {min, max} ranges in 240x320 space, along the bottom where the labels are drawn
    static int[] softKeyRowRange = {300, 319};

    static int[] leftSoftKeyRange = {0, 79};

    static int[] rightSoftKeyRange = {160, 239};

    static int pauseRequested;

    /**
     * screenNames must keep the same order and length as these ids.
     */
    static final int[] screenIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 17};

    static final String[] screenNames = {"Intro", "Loading", "Options", "Help", "Level select",
            "Credits", "Score", "Splash", "Shop", "Pause", "Result", "Game over", "Progress",
            "Confirm", "Progress (create)"};

    static final int top = 36;

    static final int rowHeight = 17;

    int selected;

    MenuScreen(boolean flag) {
        super(flag);
        leftLabel = "Open";
        rightLabel = "Exit";
    }

    void handleInput() {
        int key = GameEngine.keyCode;
        // A tap at y 78 gives (78 - 36) / 17 = 2, the third entry.
        int row = (TouchInput.y - top) / rowHeight;
        if (key == -1 && selected > 0) {
            selected--;
        } else if (key == -2 && selected < screenIds.length - 1) {
            selected++;
        } else if (key == -5 || softKey(-6, leftSoftKeyRange)) {
            GameCanvas.setScreen(screenIds[selected], false);
        } else if (softKey(-7, rightSoftKeyRange)) {
            GameCanvas.exitGame();
        } else if (key == -1000 && Options.touchEnabled && TouchInput.y >= top && row < screenIds.length) {
            GameCanvas.setScreen(screenIds[row], false);
        }
    }

    void draw() {
        super.draw();
        Graphics g = GameEngine.graphics;
        for (int i = 0; i < screenIds.length; i++) {
            g.drawString((i == selected ? "> " : "  ") + screenNames[i], 20, top + i * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
