/**
 * Screen subclass; drawing and input are entirely inherited from Screen.
 */
final class ScoreScreen extends Screen {

    ScoreScreen(boolean flag) {
        super(flag);
    }
}
