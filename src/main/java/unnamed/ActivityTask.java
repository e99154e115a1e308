/*
 * Runs one action on MainActivity, chosen by kind: 2 shows IdleTimer's prompt, 4 refreshes the
 * volume UI, and 5 offers to start playback. Any other kind does nothing.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;

public class ActivityTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        switch (kind) {
            case 2:
                IdleTimer.get(a).show(a);
                break;
            case 4:
                a.updateVolumeUi();
                break;
            case 5:
                // The start offer
                if (MainActivity.isPlaying() || MainActivity.isLoading() || a.isFinishing()) return;
                // The dialog is kept in promptDialog. The positive button toggles playback; the
                // negative one only closes the dialog.
                a.promptDialog = new AlertDialog.Builder(a).setTitle(2131952187).setMessage(2131951846)
                        .setPositiveButton(2131951837, (d, w) -> a.togglePlayback())
                        .setNegativeButton(2131951674, null).show();
                break;
        }
    }
}
