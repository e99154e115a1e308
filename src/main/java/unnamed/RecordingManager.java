/*
 * Records the live stream by copying bytes from StreamConfig.streamUrl into a millisecond-stamped
 * .mp3 under the app's files/recordings folder on a background thread. The volatile active flag is
 * shared between the caller and that thread: start sets it, stop clears it, the copy loop checks
 * it before each read, and the thread clears it when the stream ends or the copy fails.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Copies the stream's bytes into a new file in the recordings folder until stop(). */
public class RecordingManager {
    public volatile boolean active;
    private final Context context;

    public RecordingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static File folder(Context context) {
        return new File(context.getFilesDir(), "recordings");
    }

    public void start() {
        File dir = folder(context);
        dir.mkdirs();
        File file = new File(dir, "recording-" + System.currentTimeMillis() + ".mp3");
        active = true;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(StreamConfig.streamUrl).openConnection();
                c.setConnectTimeout(10000);
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // The loop ends on stop() or when read returns -1 at end of stream; a stop
                    // only takes effect after the current blocking read returns, so one more chunk
                    // may still be written.
                    for (int n; active && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                Log.w("Recording", "recording failed", e);
            }
            // Because the thread clears the flag itself, callers reading active can tell that a
            // copy ended on its own.
            active = false;
        }, "recording").start();
    }

    /** Ends the copy; the file stays. */
    public void stop() {
        active = false;
    }
}
