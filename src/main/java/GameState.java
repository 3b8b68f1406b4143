/**
 * Screen bookkeeping: the current and previous screen ids, and what was open when the canvas was
 * hidden on the menu.
 */
final class GameState {

    /**
     * Id of the open screen; MessageScreen leaves it at the screen beneath.
     */
    static int current;

    static int previous;

    static int hiddenInSubstate11;

    static int hiddenInSubstate8;

    static void init() {
        current = -1;
        previous = -1;
        hiddenInSubstate11 = 0;
        hiddenInSubstate8 = 0;
    }
}
