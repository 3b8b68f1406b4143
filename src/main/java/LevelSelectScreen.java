/**
 * Screen subclass; drawing and input are entirely inherited from Screen.
 */
final class LevelSelectScreen extends Screen {

    LevelSelectScreen(boolean flag) {
        super(flag);
    }
}
