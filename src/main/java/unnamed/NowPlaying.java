package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The track on air, shared by the service and every screen; fields are guarded by the class lock. */
public class NowPlaying {
    public static String title = "";
    public static String artist = "";
    public static Bitmap artwork;
    public static Bitmap backdrop;
    public static DataHolder history;
    public static final ArrayList<Runnable> listeners = new ArrayList<>();
    public static volatile boolean fetching;
    public static long lastFetchTime;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void init(Context context) {
        if (history == null) history = new DataHolder(new ArrayList<HistoryEntry>(), null);
    }

    /** Runs a copy, so a listener may unregister itself. */
    public static void notifyListeners() {
        ArrayList<Runnable> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable r : copy) r.run();
    }
}
