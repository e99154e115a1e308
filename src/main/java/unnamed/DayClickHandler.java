/*
 * Selects one day in the schedule. It stores the day in the activity, marks only that chip as
 * selected with its own text colour and gives the others the other colour, then shows that day's
 * slots.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.app.classsicradio.activities.MainActivity;

public class DayClickHandler implements View.OnClickListener {
    private final MainActivity activity;
    private final int day;
    private final DataHolder schedule;

    public DayClickHandler(MainActivity activity, int day, DataHolder schedule) {
        this.activity = activity;
        this.day = day;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View v) {
        activity.todayIndex = day;
        // The chip at index d stands for day d, so every chip is restyled on each click and the
        // previous selection is cleared.
        for (int d = 0; d < activity.dayContainer.getChildCount(); d++) {
            TextView chip = (TextView) activity.dayContainer.getChildAt(d);
            chip.setSelected(d == day);
            chip.setTextColor(activity.resolveThemeColor(d == day ? 2130968965 : 2130968969));
        }
        activity.updateScheduleDay(schedule, day);
    }
}
