/**
 * Adds nothing to Screen, whose right soft key opens screen 12.
 */
final class OptionsScreen extends Screen {

    OptionsScreen(boolean flag) {
        super(flag);
    }
}
