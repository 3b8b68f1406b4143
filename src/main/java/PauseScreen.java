/**
 * Plain Screen subclass with no behaviour of its own.
 */
final class PauseScreen extends Screen {

    PauseScreen(boolean flag) {
        super(flag);
    }
}
