/*
 * Stores the bound service in RadioClient.service, clears it on disconnect, and after either
 * change runs StaticTask kind 1 to refresh the player screen.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.classsicradio.services.RadioService;

public class RadioServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any binder other than RadioService's LocalBinder leaves the field null instead of
        // failing a cast.
        RadioClient.service = binder instanceof RadioService.LocalBinder ? ((RadioService.LocalBinder) binder).getService() : null;
        new StaticTask(1).run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        RadioClient.service = null;
        new StaticTask(1).run();
    }
}
