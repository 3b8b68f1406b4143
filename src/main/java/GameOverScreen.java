/**
 * Inherits all of Screen, including Back on the right soft key.
 */
final class GameOverScreen extends Screen {

    GameOverScreen(boolean flag) {
        super(flag);
    }
}
