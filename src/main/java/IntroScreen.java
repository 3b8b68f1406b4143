/**
 * Plain Screen subclass with no behaviour of its own.
 */
final class IntroScreen extends Screen {

    IntroScreen(boolean flag) {
        super(flag);
    }
}
