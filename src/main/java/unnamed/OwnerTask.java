package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** Refreshes the status texts every second until onPause removes it. */
public class OwnerTask implements Runnable {
    private final MainActivity activity;

    public OwnerTask(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateStatusTexts();
        activity.mainHandler.postDelayed(this, 1000);
    }
}
