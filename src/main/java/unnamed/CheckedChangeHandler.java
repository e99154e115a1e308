/*
 * Writes the switch state into EqualizerState.enabled, then calls changed so it reaches the
 * effects and listeners.
 */
package unnamed;

import android.widget.CompoundButton;

import com.app.classsicradio.activities.MainActivity;

public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    public CheckedChangeHandler(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // updateEqualizerUi sets the switch itself; that is no user change
        if (activity.updatingEq) return;
        // The EqualizerState class lock guards the equalizer fields against writes from other
        // threads.
        synchronized (EqualizerState.class) {
            EqualizerState.enabled = checked;
        }
        EqualizerState.changed();
    }
}
