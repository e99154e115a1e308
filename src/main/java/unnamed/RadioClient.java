/*
 * Keeps one lazily created RadioClient, the bound RadioService in a static volatile field that
 * other threads read, and a bound flag that unbind checks so one binding is released at most once.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;

import com.app.classsicradio.services.RadioService;

/** The app's one connection to RadioService. */
public class RadioClient {
    private static RadioClient instance;
    public static volatile RadioService service;
    public boolean bound;
    public final ServiceConnection connection = new RadioServiceConnection();

    public static synchronized RadioClient getInstance() {
        if (instance == null) instance = new RadioClient();
        return instance;
    }

    public void unbind(Context context) {
        // Returns early unless bound is true, because unbindService throws
        // IllegalArgumentException for a connection that is not registered.
        if (!bound) return;
        context.unbindService(connection);
        bound = false;
    }
}
