package unnamed;

/** A dragged band slider: value -1..1 is -12..12 dB, and the preset becomes custom. */
public class BandChangeHandler {
    private final int band;

    public BandChangeHandler(int band) {
        this.band = band;
    }

    public void onChange(float value) {
        synchronized (EqualizerState.class) {
            EqualizerState.gains[band] = value * 12;
            EqualizerState.preset = -1;
        }
        EqualizerState.changed();
    }
}
