import javax.microedition.lcdui.Graphics;

/**
 * Shows its message number over the screen of GameState.current, which it leaves as it was; its
 * right soft key returns to that screen.
 */
final class MessageScreen extends Screen {

    int message;

    MessageScreen(boolean flag, int message) {
        super(flag);
        this.message = message;
    }

    void handleInput() {
        if (softKey(-7, MenuScreen.rightSoftKeyRange)) {
            // GameState.current still names the screen under the message, so this reopens it.
            GameCanvas.setScreen(GameState.current, false);
        }
    }

    void draw() {
        super.draw();
        GameEngine.graphics.drawString("Message " + message, 120, 160, Graphics.TOP | Graphics.HCENTER);
    }
}
