/*
 * Click listener that hands its fixed preset number to EqualizerState.setPreset, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

public class PresetClickHandler implements View.OnClickListener {
    private final int preset;

    public PresetClickHandler(int preset) {
        this.preset = preset;
    }

    @Override
    public void onClick(View v) {
        EqualizerState.setPreset(preset);
    }
}
