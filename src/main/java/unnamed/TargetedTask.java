package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.app.classsicradio.activities.MainActivity;

/** Scrolls the tab row so that the selected tab stands in the middle. */
public class TargetedTask implements Runnable {
    private final MainActivity activity;
    private final View tab;

    public TargetedTask(MainActivity activity, View tab, int kind) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        HorizontalScrollView scroller = activity.tabScroller;
        scroller.smoothScrollTo(tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2, 0);
    }
}
