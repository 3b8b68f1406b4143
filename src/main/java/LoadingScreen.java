/**
 * Draws and handles input exactly as the base Screen class does.
 */
final class LoadingScreen extends Screen {

    LoadingScreen(boolean flag) {
        super(flag);
    }
}
