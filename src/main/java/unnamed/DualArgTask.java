/*
 * Either fills all four artwork views at once or downloads and parses a weekly schedule. The
 * download reads the whole body and turns each day's JSON slots into ScheduleSlot objects with
 * times in minutes. It then wraps the week and its time zone in a DataHolder, stores it in
 * MainActivity.sharedSchedule and posts it to the activity if that still exists. Any failure is
 * logged and leaves the earlier schedule unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.app.classsicradio.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimeZone;

/** Kind 4 shows artwork a and backdrop b; kind 5 downloads the schedule from url a for the weak activity b. */
public class DualArgTask implements Runnable {
    private final MainActivity activity;
    private final Object a, b;
    private final int kind;

    public DualArgTask(MainActivity activity, Object a, Object b, int kind) {
        this.activity = activity;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            // Without artwork, a generated 512 px bitmap is used, and the same bitmap fills all
            // three views.
            Bitmap art = a != null ? (Bitmap) a : activity.createArtworkBitmap(512);
            activity.artwork.setImageBitmap(art);
            activity.coverArt.setImageBitmap(art);
            activity.miniArtwork.setImageBitmap(art);
            // Without a backdrop, the artwork itself is used as the background.
            activity.artworkBackground.setImageBitmap(b != null ? (Bitmap) b : art);
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL((String) a).openConnection();
            // Connecting and each read are limited to 10 seconds; a timeout throws into the catch
            // below.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                // Copies the body in 8 KB chunks until read signals end of stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // {"timezone": "Europe/Vienna", "days": [[{"start": "06:00", "end": "09:00", "title": "..."}], ...]}
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            JSONArray days = json.getJSONArray("days");
            ArrayList<ArrayList<ScheduleSlot>> week = new ArrayList<>();
            // There are always seven day lists: a day past the end of days, or one that is not an
            // array, becomes an empty list, so slotsForDay(0..6) always finds one.
            for (int d = 0; d < 7; d++) {
                ArrayList<ScheduleSlot> slots = new ArrayList<>();
                JSONArray day = days.optJSONArray(d);
                for (int i = 0; day != null && i < day.length(); i++) {
                    JSONObject slot = day.getJSONObject(i);
                    // A slot missing start, end or title throws, and the whole fetch fails rather
                    // than keeping part of the week.
                    slots.add(new ScheduleSlot(minutes(slot.getString("start")), minutes(slot.getString("end")),
                            slot.getString("title")));
                }
                week.add(slots);
            }
            // TimeZone.getTimeZone falls back to GMT for an unknown ID rather than failing.
            DataHolder schedule = new DataHolder(week, TimeZone.getTimeZone(json.getString("timezone")));
            // The schedule is stored even if the activity has gone, so a later screen can use it.
            MainActivity.sharedSchedule = schedule;
            // The activity may already have been collected; a null result just skips the UI
            // update.
            MainActivity live = ((WeakReference<MainActivity>) b).get();
            // The update is posted to the main handler because views may only be changed on the
            // main thread.
            if (live != null) live.mainHandler.post(() -> live.updateSchedule(schedule));
        } catch (Exception e) {
            Log.w("Schedule", "schedule fetch failed", e);
        }
    }

    /** "14:30" gives 870. */
    private static int minutes(String hhmm) {
        // For example, "9:05" gives 545. A string without ':' throws, which run catches.
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }
}
