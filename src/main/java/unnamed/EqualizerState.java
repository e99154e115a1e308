package unnamed;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import java.util.ArrayList;

/**
 * The equalizer the user sets and the effects that carry it on the player's audio session. mode: 0
 * no player yet, 1 applied to the player's session, 2 effects unavailable.
 */
public class EqualizerState {
    /** Flat, Bass, Vocal, Rock, Classical, in dB for the five bands. */
    private static final float[][] PRESETS = {{0, 0, 0, 0, 0}, {6, 4, 0, 0, 0}, {-2, 0, 4, 3, 0},
            {5, 3, -1, 3, 5}, {4, 2, 0, 2, 4}};
    public static boolean enabled;
    public static int mode;
    /** -1 is custom. */
    public static int preset;
    public static final float[] gains = new float[5];
    public static int bassStrength;
    public static boolean bassSupported;
    public static final ArrayList<Runnable> listeners = new ArrayList<>();
    public static Equalizer equalizer;
    public static BassBoost bassBoost;

    /** Moves the effects onto a player's audio session; session 0 drops them. */
    public static void attach(int session) {
        synchronized (EqualizerState.class) {
            if (equalizer != null) equalizer.release();
            if (bassBoost != null) bassBoost.release();
            equalizer = null;
            bassBoost = null;
            mode = 0;
            if (session != 0) {
                try {
                    equalizer = new Equalizer(0, session);
                    bassBoost = new BassBoost(0, session);
                    bassSupported = bassBoost.getStrengthSupported();
                    mode = 1;
                } catch (RuntimeException e) {
                    mode = 2;
                }
            }
        }
        changed();
    }

    public static void setPreset(int index) {
        synchronized (EqualizerState.class) {
            preset = index;
            System.arraycopy(PRESETS[index], 0, gains, 0, gains.length);
        }
        changed();
    }

    /** Applies the state to the effects, then tells the listeners. */
    public static void changed() {
        synchronized (EqualizerState.class) {
            if (equalizer != null) {
                try {
                    equalizer.setEnabled(enabled);
                    for (short i = 0; i < Math.min(gains.length, equalizer.getNumberOfBands()); i++) {
                        equalizer.setBandLevel(i, (short) (gains[i] * 100));
                    }
                    bassBoost.setEnabled(enabled && bassSupported);
                    if (bassSupported) bassBoost.setStrength((short) (bassStrength * 10));
                } catch (RuntimeException e) {
                    mode = 2;
                }
            }
        }
        ArrayList<Runnable> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable r : copy) r.run();
    }
}
