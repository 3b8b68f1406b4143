import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the one GameCanvas and makes it current on this MIDlet's Display.
 */
public final class GloftRRR3 extends MIDlet {

    static Renderable canvas;

    protected void startApp() {
        // startApp runs again on each resume, so the canvas is built only once.
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent((Displayable) canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameEngine.shutdown();
    }
}
