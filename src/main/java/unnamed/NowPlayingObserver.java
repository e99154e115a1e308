package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** Called from any thread on a NowPlaying change; the screen updates on the main thread. */
public class NowPlayingObserver implements Runnable {
    private final MainActivity activity;

    public NowPlayingObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.removeCallbacks(activity.updateRunnable);
        activity.mainHandler.post(activity.updateRunnable);
    }
}
