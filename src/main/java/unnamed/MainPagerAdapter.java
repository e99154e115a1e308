/*
 * Lets a RecyclerView-based pager show views the activity already built instead of inflating new
 * ones. Each position is its own view type, so onCreateViewHolder can pick pageViews[position]
 * directly.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.classsicradio.activities.MainActivity;

/** Serves the activity's four pre-inflated pages; the view type is the page index. */
public class MainPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MainActivity activity;

    public MainPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = activity.pageViews[viewType];
        // A view can have only one parent, so the page is detached from any earlier container
        // before the new holder adds it.
        if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The fourth page (index 3) exists only while the activity has a schedule.
        return activity.hasSchedule ? 4 : 3;
    }
}
