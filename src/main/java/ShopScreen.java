/**
 * Adds nothing to Screen, whose right soft key opens screen 12.
 */
final class ShopScreen extends Screen {

    ShopScreen(boolean flag) {
        super(flag);
    }
}
