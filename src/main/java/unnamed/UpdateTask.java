/*
 * Runnable that redraws the now-playing part of MainActivity; posting it to a handler moves that
 * redraw onto the handler's thread.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

public class UpdateTask implements Runnable {
    private final MainActivity activity;

    public UpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNowPlayingUi();
    }
}
