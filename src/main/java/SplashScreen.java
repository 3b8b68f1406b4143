/**
 * Plain Screen subclass with no behaviour of its own.
 */
final class SplashScreen extends Screen {

    SplashScreen(boolean flag) {
        super(flag);
    }
}
