package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

import java.util.ArrayList;

public class UiUtils {
    public static ArrayList<Activity> activeActivities;

    /** Draws edge to edge: the insets handler pads the content instead. */
    public static void applyWindowFlags(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
