/*
 * Can be run from any thread: it queues updateEqualizerUi on the activity's main handler rather
 * than touching views itself.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

public class EqualizerObserver implements Runnable {
    private final MainActivity activity;

    public EqualizerObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.post(activity::updateEqualizerUi);
    }
}
