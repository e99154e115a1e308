/*
 * Connects the pager to the tab row and page dots: a settled page selects its tab, and each scroll
 * step hands PageDotsView the current page and fractional offset.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.ui.PageDotsView;

public class TabPageCallback extends ViewPager2.OnPageChangeCallback {
    private final MainActivity activity;

    public TabPageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        PageDotsView dots = activity.pageDots;
        dots.activeIndex = position;
        dots.pageOffset = offset;
        // The fields are set directly, so the view must be told to redraw.
        dots.invalidate();
    }
}
