/*
 * Takes over every back press, since it is enabled from construction, and shows the activity's
 * confirm dialog instead of closing.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.classsicradio.activities.MainActivity;

public class BackHandler extends OnBackPressedCallback {
    private final MainActivity activity;

    public BackHandler(MainActivity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.showConfirmDialog();
    }
}
