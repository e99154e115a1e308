package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the ad SDK's interstitial (ad services are not rebuilt here). touch() readies one, as
 * the SDK preloads one when the app comes to the front; show() puts up a plain placeholder dialog
 * only when one is ready and holdUntil (elapsedRealtime ms) has passed.
 */
public class IdleTimer {
    private static IdleTimer instance;
    public long holdUntil;
    private boolean ready;

    public static synchronized IdleTimer get(Context context) {
        if (instance == null) instance = new IdleTimer();
        return instance;
    }

    public void touch() {
        ready = true;
    }

    public void show(Activity activity) {
        if (!ready || SystemClock.elapsedRealtime() < holdUntil || activity.isFinishing()) return;
        ready = false;
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
