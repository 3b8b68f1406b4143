/**
 * Adds nothing to Screen, whose right soft key opens screen 12.
 */
final class HelpScreen extends Screen {

    HelpScreen(boolean flag) {
        super(flag);
    }
}
