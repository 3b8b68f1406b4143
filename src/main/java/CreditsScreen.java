/**
 * Draws and handles input exactly as the base Screen class does.
 */
final class CreditsScreen extends Screen {

    CreditsScreen(boolean flag) {
        super(flag);
    }
}
