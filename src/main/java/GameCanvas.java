/*
 * Runs the game's display loop: a background thread keeps requesting repaints, and each paint
 * sends pending key or pointer input to the current screen, updates and draws that screen into a
 * fixed game-size back buffer, then scales the buffer to the larger output size pixel by pixel.
 * Pointer coordinates are mapped from output size down to game size before they reach TouchInput
 * and the soft-key hit test. setScreen swaps the current screen and records the previous state id,
 * and createScreen maps ids to screen objects. hideNotify sets hidePending, and paint then blanks
 * the buffer and delays the engine's resume by several frames.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends Canvas implements Runnable, Renderable {

    static GloftRRR3 midlet;

    static Screen currentScreen;

    static int lastKeyCode;

    static Thread gameThread;

    static {
        int[][] valueTable = {
                new int[]{100, 100, 100},
                new int[]{500, 500, 500},
                new int[]{2500, 2000, 2500},
                new int[]{4000, 3000, 4000},
        };
    }

    static Image offscreenImage = null;

    static Graphics offscreenGraphics = null;

    static int defaultWidth = 256;

    static int defaultHeight = 320;

    static int invalidIndex = -1;

    /**
     * Pixels of the game-size back buffer as read by scaleImage; its length is gameWidth *
     * gameHeight.
     */
    static int[] sourcePixels;

    /**
     * Output-size pixels that paint hands to drawRGB; its length is scaledWidth * scaledHeight.
     */
    static int[] scaledPixels;

    /**
     * Output size. From 240x320 game pixels this scales by 1.5 horizontally and 1.2 vertically.
     */
    static int scaledWidth = 360;

    static int scaledHeight = 384;

    static int gameWidth = 240;

    static int gameHeight = 320;

    /**
     * For each output column, the source column it copies. For example, output columns 0 and 1
     * both read source column 0, column 2 reads 1 and column 3 reads 2, so every two source
     * columns fill three output columns. Both maps are sized when the class loads, so they only
     * match scaledWidth and scaledHeight as they were then.
     */
    static int[] columnMap = new int[scaledWidth];

    static int[] rowMap = new int[scaledHeight];

    public static Image backBuffer = null;

    public static Graphics backGraphics = null;

    /**
     * Frame budget in ms. At 55 the loop runs at most about 18 frames per second, and a value of 0
     * or less turns the sleep off.
     */
    static int frameTime = 55;

    public static long totalFrameTime = 0;

    public static long lastFrameDuration = 0;

    public static int frameCount = 0;

    /**
     * Game-space tap position, or -1 when there is none. A press stores it only inside a soft-key
     * zone, and a release always stores it.
     */
    public static int pointerX = -1;

    public static int pointerY = -1;

    /**
     * Together with keyInput this picks which branch of paint handles input: keyInput true means a
     * key press, while pendingRelease with keyInput false means a finished pointer tap.
     */
    public static boolean pendingRelease = false;

    public static boolean keyInput = false;

    public static long lastFpsTime = 0;

    public static long lastFpsUpdate = 0;

    static MenuScreen menuScreen;

    /**
     * True from the moment the canvas is shown again after a hide until the end of the next full
     * paint.
     */
    static boolean justResumed;

    /**
     * Count of paints left before the engine is resumed after a hide; 0 means no resume is
     * pending.
     */
    static int resumeDelay;

    static boolean hidePending;

    public GameCanvas(GloftRRR3 midlet) {
        if (backBuffer == null) {
            // The buffer is created once, in game size, and shared by every instance.
            backBuffer = Image.createImage(gameWidth, gameHeight);
            backGraphics = backBuffer.getGraphics();
            clearGraphics(backGraphics);
        }
        setFullScreenMode(true);
        GameCanvas.midlet = midlet;
        // TouchInput, GameState and the engine screen are set up before setScreen, because the
        // first screen is built and run against them.
        TouchInput.init(midlet, this, gameWidth, gameHeight);
        GameState.init();
        GameEngine.initScreen(gameWidth, gameHeight);
        // Id 12 is built by createScreen as a MenuScreen, which is also kept in menuScreen.
        GameCanvas.setScreen(12, false);
        gameThread = new Thread(this);
        gameThread.start();
        sourcePixels = new int[gameWidth * gameHeight];
        scaledPixels = new int[scaledWidth * scaledHeight];
        // The maps are computed once so scaleImage needs no division per pixel.
        for (int i = 0; i < scaledWidth; i++) {
            GameCanvas.columnMap[i] = (i * gameWidth) / scaledWidth;
        }
        for (int i = 0; i < scaledHeight; i++) {
            GameCanvas.rowMap[i] = (i * gameHeight) / scaledHeight;
        }
    }

    /**
     * The loop never ends. serviceRepaints makes paint finish inside this pass, so the time
     * measured for the frame covers the paint work.
     */
    public final void run() {
        while (true) {
            long frameStart = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            // The frame sleeps out what is left of its budget, so the loop runs at most one frame
            // every frameTime ms.
            if (frameTime > 0) {
                lastFrameDuration = System.currentTimeMillis() - frameStart;
                // For example, a paint that takes 20 ms leaves a 35 ms sleep, while one that takes
                // 70 ms gives -15 and the frame runs on at once. totalFrameTime below includes the
                // sleep.
                long remaining = frameTime - lastFrameDuration;
                if (remaining >= 0) {
                    try {
                        Thread.sleep(remaining);
                    } catch (InterruptedException e) {
                    }
                }
            }
            frameCount++;
            totalFrameTime += System.currentTimeMillis() - frameStart;
        }
    }

    /**
     * Clearing the pointer position keeps an earlier tap from going along with a key press. The
     * key reaches the screen on the next paint through the keyInput branch.
     */
    protected final void keyPressed(int keyCode) {
        lastKeyCode = keyCode;
        GameEngine.inputPressed = true;
        keyInput = true;
        pendingRelease = true;
        pointerX = -1;
        pointerY = -1;
        GameEngine.onInput();
    }

    /**
     * This only raises a flag. paint clears both press flags after the handlers for that frame
     * have run.
     */
    protected final void keyReleased(int i) {
        GameEngine.inputReleased = true;
    }

    protected final void pointerDragged(int x, int y) {
        // Output coordinates are mapped to game coordinates, for example x 180 becomes 180 * 240 /
        // 360 = 120.
        int gameX = (x * gameWidth) / scaledWidth;
        int gameY = (y * gameHeight) / scaledHeight;
        if (Options.touchEnabled) {
            TouchInput.onDrag(gameX, gameY);
        }
    }

    protected final void pointerPressed(int x, int y) {
        int gameX = (x * gameWidth) / scaledWidth;
        int gameY = (y * gameHeight) / scaledHeight;
        if (Options.touchEnabled) {
            TouchInput.onPress(gameX, gameY);
        }
        // The pointer position is kept only when the tap falls inside a soft-key zone; any other
        // press leaves pointerX and pointerY as they were.
        if (inRange(gameY, MenuScreen.softKeyRowRange) && (inRange(gameX, MenuScreen.leftSoftKeyRange) || inRange(gameX, MenuScreen.rightSoftKeyRange))) {
            pointerX = gameX;
            pointerY = gameY;
        }
        // Clearing pendingRelease and keyInput here means a pointer tap is handled on the release
        // branch, once pointerReleased sets pendingRelease again.
        pendingRelease = false;
        keyInput = false;
        GameEngine.inputPressed = true;
        // pointer input is reported with a special key code
        lastKeyCode = -1000;
        GameEngine.onInput();
    }

    protected final void pointerReleased(int x, int y) {
        int gameX = (x * gameWidth) / scaledWidth;
        int gameY = (y * gameHeight) / scaledHeight;
        if (Options.touchEnabled) {
            TouchInput.onRelease(gameX, gameY);
        }
        pointerY = gameY;
        pointerX = gameX;
        pendingRelease = true;
        GameEngine.inputReleased = true;
    }

    /**
     * Both bounds are inclusive, and any array whose length is not 2 matches nothing.
     */
    public static boolean inRange(int value, int[] range) {
        return range.length == 2 && value >= range[0] && value <= range[1];
    }

    public final void paint(Graphics graphics) {
        if (resumeDelay == 1) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
            // The engine is resumed only for state ids of 12 or more, except 14 and 15.
            if (GameState.current >= 12 && GameState.current != 15 && GameState.current != 14) {
                GameEngine.onResume();
            }
            // The count started at 5, so the paints with values 5, 4, 3 and 2 only wait, and the
            // fifth paint calls onResume.
            resumeDelay--;
        } else if (resumeDelay != 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e2) {
            }
            resumeDelay--;
        }
        // While hidePending is set, paint returns before anything reaches the display. Once the
        // canvas is shown again it blanks the buffer and starts the countdown.
        if (hidePending) {
            if (((Displayable) GloftRRR3.canvas).isShown()) {
                justResumed = true;
                resumeDelay = 5;
                backGraphics.setColor(0);
                backGraphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
                hidePending = false;
            }
            try {
                Thread.yield();
            } catch (Exception e3) {
            }
            return;
        } else {
            // The first paint passes the real key code. Later paints, while the key is still held,
            // pass the consumed marker until a release clears inputPressed.
            if (GameEngine.inputPressed && keyInput) {
                GameEngine.keyCode = lastKeyCode;
                currentScreen.handleInput();
                // marks the key code as consumed
                lastKeyCode = -1001;
            }
            // A finished tap is handed over once with code -1000 from pointerPressed. The position
            // is then reset so the next tap starts clean.
            if (pendingRelease && !keyInput && lastKeyCode != -1001) {
                GameEngine.keyCode = lastKeyCode;
                currentScreen.handleInput();
                pointerX = -1;
                pointerY = -1;
                pendingRelease = false;
            }
            // The flags are cleared only after the handlers above have run, so a press and release
            // inside one frame still reach handleInput.
            if (GameEngine.inputReleased) {
                GameEngine.inputReleased = false;
                GameEngine.inputPressed = false;
            }
            currentScreen.update();
            GameEngine.graphics = backGraphics;
            // translate adds to the current origin, so the alternating +1 and -1 make the picture
            // swing between two positions one pixel apart, one step per frame, for shakeDuration
            // frames.
            if (GameEngine.shaking) {
                if (GameEngine.shakeFrame < GameEngine.shakeDuration) {
                    if (GameEngine.shakeToggle) {
                        backGraphics.translate(1, 0);
                        GameEngine.shakeToggle = false;
                    } else {
                        backGraphics.translate(-1, 0);
                        GameEngine.shakeToggle = true;
                    }
                } else {
                    GameEngine.shaking = false;
                }
                GameEngine.shakeFrame++;
            }
            if (GameEngine.showFps) {
                long currentTimeMillis = System.currentTimeMillis();
                if (lastFpsTime == 0) {
                    lastFpsTime = System.currentTimeMillis();
                } else {
                    long elapsed = currentTimeMillis - lastFpsTime;
                    if (elapsed > 0) {
                        // This works out to 1000 / elapsed, for example 55 ms between frames gives
                        // 18. The text is refreshed at most every 500 ms and adds free and total
                        // memory in units of 1000 bytes.
                        long fps = 2000 / (elapsed << 1);
                        if (currentTimeMillis - lastFpsUpdate > 500) {
                            lastFpsUpdate = currentTimeMillis;
                            Screen.debugText = "FPS " + fps;
                            Screen.debugText += "|" + Runtime.getRuntime().freeMemory() / 1000 + "/" + Runtime.getRuntime().totalMemory() / 1000;
                        }
                        lastFpsTime = currentTimeMillis;
                    }
                }
            }
            currentScreen.draw();
            justResumed = false;
        }
        // A paint that returned early during a hide never gets here, so the display keeps its last
        // frame.
        if (backBuffer != null) {
            scaleImage(backBuffer);
            graphics.drawRGB(scaledPixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight, false);
        }
    }

    private static void clearGraphics(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, gameWidth, gameHeight);
    }

    // nearest-neighbour scaling of the game buffer to the output size
    private static void scaleImage(Image image) {
        int i = 0;
        // The whole game buffer is read at once. Output pixels are then written in row order, so i
        // runs from 0 to scaledWidth * scaledHeight - 1.
        image.getRGB(sourcePixels, 0, gameWidth, 0, 0, gameWidth, gameHeight);
        for (int i2 = 0; i2 < scaledHeight; i2++) {
            int i3 = rowMap[i2];
            for (int i4 = 0; i4 < scaledWidth; i4++) {
                scaledPixels[i] = sourcePixels[(i3 * gameWidth) + columnMap[i4]];
                i++;
            }
        }
    }

    static void exitGame() {
        // The engine shuts down before the MIDlet reports that it is destroyed.
        GameEngine.shutdown();
        midlet.notifyDestroyed();
    }

    /**
     * The old screen is released only for state ids below 12 but always disposed. The reference is
     * cleared and memory collected before the new screen is built, so the old screen's memory can
     * be reclaimed first.
     */
    static void setScreen(int id, boolean message) {
        if (currentScreen != null) {
            if (GameState.current < 12) {
                currentScreen.release();
            }
            currentScreen.dispose(-1);
        }
        currentScreen = null;
        System.gc();
        if (message) {
            // With message set, the message screen is shown without changing GameState.current or
            // previous.
            currentScreen = new MessageScreen(false, id);
        } else {
            GameState.previous = GameState.current;
            GameState.current = id;
            currentScreen = createScreen(id);
        }
    }

    /**
     * Ids 13 and 16 and any unlisted id give null, which setScreen stores as the current screen.
     * Id 7 is the only one built with true, and id 17 comes from the ProgressScreen factory.
     */
    static Screen createScreen(int id) {
        System.gc();
        Screen screen;
        switch (id) {
            case 0:
                screen = new IntroScreen(false);
                break;
            case 1:
                screen = new LoadingScreen(false);
                break;
            case 2:
                screen = new OptionsScreen(false);
                break;
            case 3:
                screen = new HelpScreen(false);
                break;
            case 4:
                screen = new LevelSelectScreen(false);
                break;
            case 5:
                screen = new CreditsScreen(false);
                break;
            case 6:
                screen = new ScoreScreen(false);
                break;
            case 7:
                screen = new SplashScreen(true);
                break;
            case 8:
                screen = new ShopScreen(false);
                break;
            case 9:
                screen = new PauseScreen(false);
                break;
            case 10:
                screen = new ResultScreen(false);
                break;
            case 11:
                screen = new GameOverScreen(false);
                break;
            case 12:
                menuScreen = new MenuScreen(false);
                screen = menuScreen;
                break;
            case 14:
                screen = new ProgressScreen(false);
                break;
            case 15:
                screen = new ConfirmScreen(false);
                break;
            case 17:
                screen = ProgressScreen.create(false);
                break;
            default:
                screen = null;
                break;
        }
        return screen;
    }

    protected final void hideNotify() {
        onHide();
    }

    protected final void showNotify() {
        onShow();
    }

    /**
     * The input flags are cleared and the engine paused first. Then the current screen decides
     * what to do: sub-state 3 asks the menu to pause. Below state 12, the screen pauses itself or,
     * if it has an overlay, the error and sound screens are marked to resume. In state 12,
     * sub-states 11 and 8 are recorded.
     */
    private static void onHide() {
        hidePending = true;
        GameEngine.keyCode = -1;
        GameEngine.inputPressed = false;
        GameEngine.inputReleased = true;
        GameEngine.onPause();
        Thread.yield();
        if (currentScreen.subState == 3) {
            MenuScreen.pauseRequested = 1;
        } else if (GameState.current < 12 && currentScreen != null && currentScreen.subState != 1007 && (currentScreen.subState != 1000 || !GameEngine.noPauseOnHide)) {
            if (currentScreen.overlay == null) {
                currentScreen.pause();
            } else {
                ErrorScreen.pendingResume = 1;
                SoundState.pendingResume = 1;
            }
        } else if (GameState.current == 12 && currentScreen != null) {
            if (currentScreen.subState == 11) {
                GameState.hiddenInSubstate11 = 1;
            } else if (currentScreen.subState == 8) {
                GameState.hiddenInSubstate8 = 1;
            }
        }
    }

    /**
     * Only a short wait for states 12 and up; the real recovery happens in paint through
     * hidePending.
     */
    private static void onShow() {
        if (GameState.current >= 12) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }
}
