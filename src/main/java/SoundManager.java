/*
 * Keeps up to 25 sound resources in memory, in slots indexed by resource id minus 681, and plays
 * them through one MIDP Player at a time. loadSounds fills the slots for the requested ids and
 * takes each sound's format from its first byte; unloadUnusedSounds empties slots whose ids are
 * not in GameEngine.loadedSoundIds. play checks the global, music and effect switches, then starts
 * a fresh player unless a sound of equal or higher priority is still playing. pause remembers the
 * playing sound so resume can start it again from the beginning.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

    public static boolean soundEnabled = false;

    public static boolean sfxEnabled = false;

    public static boolean musicEnabled = false;

    public static boolean vibrationEnabled = false;

    /**
     * Slot i holds resource id 681 + i, or null when that sound is not loaded.
     */
    static byte[][] soundData = new byte[25][];

    /**
     * Index into mimeTypes for each slot, or -1 when the format is unknown or the slot was
     * unloaded.
     */
    static int[] soundFormats = new int[25];

    public static Player player = null;

    public static int currentSound = -1;

    private static boolean currentLooping = false;

    /**
     * -1 means nothing to resume.
     */
    public static int pausedSound = -1;

    public static boolean pausedLooping = false;

    static String[] mimeTypes = {"audio/x-wav", "audio/midi", "audio/amr"};

    // first byte of each format, in the order of mimeTypes
    static final byte[] formatSignatures = {0x52, 0x4D, 0x23};

    /**
     * One entry per slot; a lower value means higher priority. Slots 17 to 24 (ids 698 to 705)
     * have 0 and slot 13 has 1.
     */
    static final int[] priorities = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns the index of the first signature that matches byte 0. Data that is null or shorter
     * than 4 bytes, or has no match, gives -1.
     */
    private static int detectFormat(byte[] bArr) {
        if (bArr == null || bArr.length < 4) {
            return -1;
        }
        int i = -1;
        byte b = bArr[0];
        for (int i2 = 0; i2 < formatSignatures.length; i2++) {
            if (b == formatSignatures[i2]) {
                i = i2;
                break;
            }
        }
        return i;
    }

    /**
     * This is the same id range that play gates with sfxEnabled.
     */
    public static boolean isSfx(int i) {
        return i >= 698 && i < 706;
    }

    /**
     * An exception from getState counts as not playing.
     */
    private static boolean isPlaying() {
        if (player != null) {
            try {
                if (player.getState() == Player.STARTED) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Playback stops first, because a slot may be replaced. Each of the 25 ids is looked up in the
     * array; duplicates do no harm, and a failed load leaves that slot as it was.
     */
    public static void loadSounds(int[] iArr) {
        SoundManager.stop();
        for (int i = 0; i < 25; i++) {
            int soundId = i + 681;
            boolean z = false;
            int i2 = 0;
            while (true) {
                if (i2 >= iArr.length) {
                    break;
                } else if (soundId == iArr[i2]) {
                    z = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (z) {
                try {
                    byte[] bArr = GameEngine.loadResource(soundId, false);
                    int d = detectFormat(bArr);
                    soundData[i] = bArr;
                    soundFormats[i] = d;
                } catch (Exception e) {
                }
            }
        }
        GameEngine.finishLoading();
        System.gc();
    }

    /**
     * The reverse of loadSounds: every slot whose id is not listed is emptied and its format set
     * to -1.
     */
    public static void unloadUnusedSounds() {
        SoundManager.stop();
        for (int i = 0; i < 25; i++) {
            boolean z = true;
            int soundId = i + 681;
            int i2 = 0;
            while (true) {
                if (i2 >= GameEngine.loadedSoundIds.length) {
                    break;
                } else if (soundId == GameEngine.loadedSoundIds[i2]) {
                    z = false;
                    break;
                } else {
                    i2++;
                }
            }
            if (z) {
                try {
                    soundData[i] = null;
                    soundFormats[i] = -1;
                } catch (Exception e) {
                }
            }
        }
        System.gc();
    }

    /**
     * The player is realized and prefetched before it is returned, so start has less work to do.
     * On failure any half-built player is closed and null is returned, as it is for format -1.
     */
    private static Player createPlayer(byte[] data, int format) {
        if (format != -1) {
            Player newPlayer = null;
            try {
                newPlayer = Manager.createPlayer(new ByteArrayInputStream(data), mimeTypes[format]);
                if (newPlayer != null) {
                    newPlayer.realize();
                    newPlayer.prefetch();
                    return newPlayer;
                }
            } catch (Exception e) {
                if (newPlayer != null) {
                    newPlayer.close();
                }
                return null;
            }
        }
        return null;
    }

    private static void preparePlayer(int i) {
        player = createPlayer(soundData[i], soundFormats[i]);
    }

    /**
     * Unlike releasePlayer, this also forgets the paused sound, so a later resume does nothing.
     */
    public static void stop() {
        releasePlayer();
        pausedSound = -1;
        pausedLooping = false;
    }

    /**
     * Errors from stop or close are ignored, and the state is cleared either way.
     */
    private static void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.close();
            } catch (Exception e) {
            }
            currentSound = -1;
            currentLooping = false;
            player = null;
            System.gc();
        }
    }

    public static void pause() {
        if (isPlaying()) {
            pausedSound = currentSound;
            pausedLooping = currentLooping;
        } else {
            pausedSound = -1;
            pausedLooping = false;
        }
        releasePlayer();
    }

    public static void resume() {
        if (pausedSound > -1) {
            play(pausedSound, pausedLooping);
            pausedSound = -1;
            pausedLooping = false;
        }
    }

    /**
     * Ids below 698 need musicEnabled and ids from 698 need sfxEnabled. For example, while id 698
     * (priority 0) is still playing, play(681) (priority 2) is ignored, as is replaying the same
     * id; once the current sound has ended, any loaded sound starts.
     */
    public static void play(int soundId, boolean loop) {
        if (soundId - 681 < 0 || !soundEnabled) {
            return;
        }
        if (soundId < 698 || sfxEnabled) {
            if (soundId >= 698 || musicEnabled) {
                int index = soundId - 681;
                if (soundData[index] != null && soundFormats[index] != -1) {
                    // a playing sound is only interrupted by one with higher priority (lower value)
                    if (currentSound == -1 || !isPlaying() || (soundId != currentSound && priorities[index] < priorities[currentSound - 681])) {
                        stop();
                        preparePlayer(index);
                        // A loop count of -1 makes the player repeat until it is stopped.
                        int loopCount = loop ? -1 : 1;
                        try {
                            player.setLoopCount(loopCount);
                            player.start();
                            currentSound = soundId;
                            currentLooping = loop;
                        } catch (Exception e) {
                            currentSound = -1;
                            currentLooping = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Turning vibration on also vibrates once straight away.
     */
    static void setVibration(boolean z) {
        vibrationEnabled = z;
        if (vibrationEnabled) {
            vibrate();
        }
    }

    static void vibrate() {
        if (vibrationEnabled) {
            Display.getDisplay(GameCanvas.midlet).vibrate(500);
        }
    }
}
