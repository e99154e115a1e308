package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.app.classsicradio.activities.MainActivity;

/** The system volume lives in the system settings: a change there moves the slider. */
public class SettingsObserver extends ContentObserver {
    private final MainActivity activity;

    public SettingsObserver(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateVolumeUi();
    }
}
