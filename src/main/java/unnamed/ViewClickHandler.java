/*
 * One click listener for many main-screen controls, with kind choosing the action: 0 and 5 toggle
 * playback, 1 opens the options menu, 2 sets or cancels a sleep timer, 3 starts or stops
 * recording, 4 opens the website, 10 and 11 step the music volume, and every other kind selects
 * pager page kind minus 6.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.application.MyApplication;
import com.app.classsicradio.utils.SleepTimeReceiver;

public class ViewClickHandler implements View.OnClickListener {
    /**
     * Choices offered by the sleep dialog; the tapped row index picks from this array.
     */
    private static final int[] SLEEP_MINUTES = {15, 30, 45, 60, 90};
    private final MainActivity activity;
    private final int kind;

    public ViewClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        switch (kind) {
            case 0:
            case 5:
                a.togglePlayback();
                break;
            case 1:
                a.openOptionsMenu();
                break;
            case 2:
                // A tap while a timer is running cancels it instead of opening the dialog.
                if (a.settings.isSleepTimerOn()) {
                    a.cancelSleepAlarm();
                    a.updateStatusTexts();
                    break;
                }
                String[] labels = new String[SLEEP_MINUTES.length];
                for (int i = 0; i < labels.length; i++) labels[i] = SLEEP_MINUTES[i] + " min";
                new AlertDialog.Builder(a).setTitle(2131952221).setItems(labels, (d, which) -> {
                    // The alarm fires the chosen minutes from now, e.g. row 1 gives 30 * 60000 =
                    // 1,800,000 ms ahead.
                    long time = System.currentTimeMillis() + SLEEP_MINUTES[which] * 60000L;
                    // Wall-clock seconds serve as the request code, so timers set in different
                    // seconds get separate PendingIntents; the same id is saved with the setting.
                    int id = (int) (time / 1000);
                    a.settings.setSleepTimer(Boolean.TRUE, time, id);
                    Context app = MyApplication.appContext;
                    // FLAG_ONE_SHOT lets the intent be used once, and FLAG_IMMUTABLE gives the
                    // explicit mutability flag current Android requires.
                    PendingIntent pi = PendingIntent.getBroadcast(app, id, new Intent(app, SleepTimeReceiver.class),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, pi);
                    a.updateStatusTexts();
                }).setNegativeButton(2131951674, null).show();
                break;
            case 3:
                // The recorder's own flag decides; since it clears active itself when the stream
                // ends or fails, a tap after that starts a new recording.
                if (a.recordingManager.active) {
                    a.recordingManager.stop();
                    a.recording = false;
                } else {
                    a.recordingManager.start();
                    a.recording = true;
                    MainActivity.listenStartTime = System.currentTimeMillis();
                }
                a.updateStatusTexts();
                break;
            case 4:
                AppUtils.openUrl(a, AppConfig.websiteUrl);
                break;
            case 10:
            case 11:
                // Flag 0 changes the volume without showing the system volume panel; the slider is
                // then refreshed from the new level.
                a.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        kind == 10 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
                a.updateVolumeUi();
                break;
            default:
                // For example kind 8 selects page 2.
                a.pager.setCurrentItem(kind - 6);
        }
    }
}
