/*
 * Handles a dialog button, chosen by kind: 0 stops the radio service and finishes the activity, 1
 * sends the task to the background, 2 opens the app's Play Store page, and 3 saves the chosen
 * theme and rebuilds the activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.app.classsicradio.activities.MainActivity;

public class DialogClickHandler implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    public DialogClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MainActivity.stopRadioService(activity);
                activity.finish();
                break;
            case 1:
                activity.moveTaskToBack(true);
                break;
            case 2:
                // The link is built from the running package name.
                AppUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            case 3:
                activity.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                        .putString("ui_theme", ThemeOptions.values[which]).apply();
                dialog.dismiss();
                // recreate rebuilds the activity, which is when a theme gets applied.
                activity.recreate();
                break;
        }
    }
}
