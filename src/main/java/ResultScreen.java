/**
 * Inherits all of Screen, including Back on the right soft key.
 */
final class ResultScreen extends Screen {

    ResultScreen(boolean flag) {
        super(flag);
    }
}
