/*
 * Copies the user's seek bar position into EqualizerState.bassStrength under the class lock, then
 * calls changed to update the effects and listeners.
 */
package unnamed;

import android.widget.SeekBar;

public class BassSeekHandler implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false when code sets the progress, so a UI refresh does not write back.
        if (!fromUser) return;
        synchronized (EqualizerState.class) {
            EqualizerState.bassStrength = progress;
        }
        EqualizerState.changed();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
