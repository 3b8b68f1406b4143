/**
 * A Screen subclass that adds nothing to the base class, so it draws and handles input as Screen
 * does.
 */
final class ConfirmScreen extends Screen {

    ConfirmScreen(boolean flag) {
        super(flag);
    }
}
