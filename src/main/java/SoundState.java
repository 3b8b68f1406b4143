/**
 * Holds only a flag; hiding the canvas over an overlay sets it to 1.
 */
final class SoundState {

    // set when the canvas is hidden while an overlay is open
    static int pendingResume;
}
