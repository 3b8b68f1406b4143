/**
 * A plain Screen that can also be built through its static create factory.
 */
final class ProgressScreen extends Screen {

    ProgressScreen(boolean flag) {
        super(flag);
    }

    static ProgressScreen create(boolean flag) {
        return new ProgressScreen(flag);
    }
}
