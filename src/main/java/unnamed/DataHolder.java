package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the track history (data: HistoryEntry list, newest first), a schedule (data: seven day lists
 * of ScheduleSlot, Monday first; extra: its TimeZone) or, with kind 17, the settings (data:
 * SharedPreferences).
 */
public class DataHolder {
    public Object data;
    public Object extra;

    public DataHolder(Object data, Object extra) {
        this.data = data;
        this.extra = extra;
    }

    public DataHolder(Context context, int kind) {
        data = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String trackKey(String title, String artist) {
        return (artist + "\n" + title).toLowerCase(Locale.ROOT);
    }

    public void add(HistoryEntry entry) {
        ((ArrayList<HistoryEntry>) data).add(0, entry);
    }

    /** 0 is Monday, in the schedule's zone. */
    public int dayOfWeek(long ms) {
        Calendar cal = Calendar.getInstance((TimeZone) extra);
        cal.setTimeInMillis(ms);
        return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public ArrayList slotsForDay(int day) {
        return (ArrayList) ((ArrayList) data).get(day);
    }

    public boolean isSleepTimerOn() {
        return ((SharedPreferences) data).getBoolean("sleepTimer", false);
    }

    public void setSleepTimer(Boolean on, long sleepTime, int sleepTimeID) {
        ((SharedPreferences) data).edit().putBoolean("sleepTimer", on).putLong("sleepTime", sleepTime)
                .putInt("sleepTimeID", sleepTimeID).apply();
    }
}
