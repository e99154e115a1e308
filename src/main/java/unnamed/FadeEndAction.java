package unnamed;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;

/** Ends a fade-out: applies the new artwork and fades back in, unless a newer change started. */
public class FadeEndAction implements Runnable {
    private final MainActivity activity;
    private final int seq;
    private final Runnable apply;
    private final View[] views;

    public FadeEndAction(MainActivity activity, int seq, Runnable apply, View[] views, int kind) {
        this.activity = activity;
        this.seq = seq;
        this.apply = apply;
        this.views = views;
    }

    @Override
    public void run() {
        if (activity.animationSeq != seq) return;
        apply.run();
        for (View v : views) v.animate().alpha(1.0f).setDuration(140L).start();
    }
}
