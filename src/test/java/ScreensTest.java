/*
 * Drives the screens through the emulator. Keys and taps open menu entries and go back, a message
 * returns to the screen beneath it, hiding records flags by subState, shake alternates the origin,
 * and the FPS readout is drawn. Every test starts on the menu, id 12.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {

    /**
     * Calls GameCanvas.setScreen on the paint thread, then waits two frames. With message true, a
     * MessageScreen is opened over the current screen, as the message test shows.
     */
    static void open(final int id, final boolean message) throws InterruptedException {
        Emulator.serially(new Runnable() {
            public void run() {
                GameCanvas.setScreen(id, message);
            }
        });
    }

    @Before
    public void startOnTheMenu() throws Exception {
        Emulator.start();
        open(12, false);
    }

    @Test
    public void keysOpenTheSelectedScreenAndGoBack() throws Exception {
        // Moves the selection down one entry, to id 1, Loading.
        Emulator.key(-2);
        // The press alone is sent here, and the release is held back so that frames pass while the
        // key is down.
        Emulator.send(0, -5, 0);
        // a held key reaches the screen as -1001 on later frames and opens nothing more
        Emulator.frames(4);
        Emulator.send(1, -5, 0);
        assertTrue(GameCanvas.currentScreen instanceof LoadingScreen);
        assertEquals(1, GameState.current);
        // The menu that was left, id 12, becomes previous.
        assertEquals(12, GameState.previous);
        Emulator.key(-7);
        assertTrue(GameCanvas.currentScreen instanceof MenuScreen);
        // Going back through Screen.handleInput makes the screen just left, id 1, previous.
        assertEquals(1, GameState.previous);
    }

    @Test
    public void tapsOpenAnEntryAndTheRightSoftKeyGoesBack() throws Exception {
        // taps that follow a key press are handled on their release too
        Emulator.key(-1);
        // the third entry lies at y 70 to 86 of 320; 94 of 384 maps to 78
        Emulator.tap(180, 94);
        // The game-space tap y of 78 gives row (78 - 36) / 17 = 2, so screenIds[2] opens, id 2,
        // which is Options.
        assertEquals(2, GameState.current);
        assertTrue(GameCanvas.currentScreen instanceof OptionsScreen);
        // With the same 240/360 and 320/384 scaling, (300, 372) lands at (200, 310). That point is
        // inside the right soft-key area, so the Options screen goes back to 12.
        Emulator.tap(300, 372);
        assertEquals(12, GameState.current);
        // With touchEnabled off, the same tap must leave TouchInput.x at -1 and open nothing. The
        // flag is switched back on before the asserts so that later tests still see touch.
        Options.touchEnabled = false;
        TouchInput.x = -1;
        Emulator.tap(180, 94);
        Options.touchEnabled = true;
        assertEquals(-1, TouchInput.x);
        assertEquals(12, GameState.current);
    }

    @Test
    public void messageLeavesTheStateAndReturnsToItsScreen() throws Exception {
        open(5, false);
        open(3, true);
        assertTrue(GameCanvas.currentScreen instanceof MessageScreen);
        // The message leaves GameState as Credits had set it.
        assertEquals(5, GameState.current);
        assertEquals(12, GameState.previous);
        // MessageScreen's right soft key opens GameState.current, which is 5, so the Credits
        // screen returns.
        Emulator.key(-7);
        assertTrue(GameCanvas.currentScreen instanceof CreditsScreen);
        assertEquals(5, GameState.current);
    }

    @Test
    public void hidingSetsTheFlagsOfTheScreenItLeaves() throws Exception {
        // Each subState is set on the live menu screen before one hide-and-show cycle. Then the
        // matching flag is checked: 3 sets pauseRequested, 11 sets hiddenInSubstate11, and 8 sets
        // hiddenInSubstate8.
        GameCanvas.currentScreen.subState = 3;
        Emulator.hideAndShow();
        assertEquals(1, MenuScreen.pauseRequested);
        GameCanvas.currentScreen.subState = 11;
        Emulator.hideAndShow();
        assertEquals(1, GameState.hiddenInSubstate11);
        GameCanvas.currentScreen.subState = 8;
        Emulator.hideAndShow();
        assertEquals(1, GameState.hiddenInSubstate8);
        open(4, false);
        // On screen 4 with an overlay open, hiding must set both pendingResume fields.
        GameCanvas.currentScreen.overlay = new Screen(false);
        Emulator.hideAndShow();
        assertEquals(1, ErrorScreen.pendingResume);
        assertEquals(1, SoundState.pendingResume);
    }

    @Test
    public void shakeMovesTheOriginOnAlternateFramesUntilItsDuration() throws Exception {
        final StringBuffer origins = new StringBuffer();
        Emulator.serially(new Runnable() {
            public void run() {
                // Swaps in a screen whose draw only records the back buffer's translate X, so each
                // frame's shake offset is visible.
                GameCanvas.currentScreen = new Screen(false) {
                    void draw() {
                        origins.append(GameEngine.graphics.getTranslateX()).append(',');
                    }
                };
                // Starting from shakeFrame 0 with a duration of 4, the four shake frames give -1,
                // 0, -1, 0, and then shaking ends and the origin stays 0.
                GameEngine.shakeFrame = 0;
                GameEngine.shakeDuration = 4;
                GameEngine.shaking = true;
            }
        });
        Emulator.frames(6);
        assertFalse(GameEngine.shaking);
        // startsWith, because the waits in serially and frames let more than six frames draw.
        assertTrue(origins.toString(), origins.toString().startsWith("-1,0,-1,0,0,0,"));
    }

    @Test
    public void fpsReadoutIsSetAndDrawn() throws Exception {
        GameEngine.showFps = true;
        Emulator.frames(12);
        GameEngine.showFps = false;
        assertTrue(Screen.debugText, Screen.debugText.matches("FPS \\d+\\|\\d+/\\d+"));
        // Reads the band from y 18 to 31, where Screen.draw writes debugText over the black fill.
        // Any pixel with a nonzero RGB shows that the text was drawn.
        final int[] row = new int[240 * 14];
        Emulator.serially(new Runnable() {
            public void run() {
                GameCanvas.backBuffer.getRGB(row, 0, 240, 0, 18, 240, 14);
            }
        });
        // Cleared before the check so the readout does not carry into later tests.
        Screen.debugText = null;
        boolean drawn = false;
        for (int i = 0; i < row.length; i++) {
            drawn |= (row[i] & 0xFFFFFF) != 0;
        }
        assertTrue(drawn);
    }
}
