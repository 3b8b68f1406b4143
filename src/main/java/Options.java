/**
 * MenuScreen ignores taps on its list while touchEnabled is false.
 */
final class Options {

    // whether the device reports pointer events
    static boolean touchEnabled;
}
