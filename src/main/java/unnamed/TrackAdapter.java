/*
 * RecyclerView adapter sharing one row layout between two lists chosen by kind: kind 0 shows each
 * HistoryEntry's time and artist over title, any other kind a ScheduleSlot's time range and title,
 * with the slot identical to activeSlot highlighted. items is a raw list the caller fills, and its
 * elements must match kind or the cast in onBindViewHolder throws ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Kind 0 lists recent tracks (HistoryEntry), kind 1 schedule slots (ScheduleSlot). */
public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items = new ArrayList();
    public ScheduleSlot activeSlot;
    private final MainActivity activity;
    private final int kind;

    public TrackAdapter(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row needs no fields of its own, so an empty anonymous ViewHolder wraps it and the
        // text views are looked up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_track, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView time = holder.itemView.findViewById(R.id.row_time), text = holder.itemView.findViewById(R.id.row_text);
        if (kind == 0) {
            HistoryEntry e = (HistoryEntry) items.get(position);
            // Formats the entry's epoch-millisecond time in the device's short time style.
            time.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(e.time)));
            text.setText(e.artist + "\n" + e.title);
            return;
        }
        ScheduleSlot slot = (ScheduleSlot) items.get(position);
        // Minutes of the day are split into hours and minutes, e.g. 1230 to 1335 gives
        // 20:30-22:15; Locale.ROOT keeps the digits ASCII.
        time.setText(String.format(Locale.ROOT, "%02d:%02d-%02d:%02d",
                slot.startMinute / 60, slot.startMinute % 60, slot.endMinute / 60, slot.endMinute % 60));
        text.setText(slot.title);
        // Identity comparison: only the very object set as activeSlot is highlighted, and setting
        // false here clears the mark on recycled rows.
        boolean active = slot == activeSlot;
        holder.itemView.setSelected(active);
        // Picks one of two theme colors depending on whether the slot is active.
        text.setTextColor(activity.resolveThemeColor(active ? 2130968964 : 2130968970));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
