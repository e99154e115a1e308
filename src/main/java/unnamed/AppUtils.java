/*
 * Helpers for leaving the app. createClient builds a Play review client, extractPackageName pulls
 * the id parameter out of a store link, and startActivitySafely starts an activity without
 * crashing when nothing handles the intent. openUrl combines the last with a VIEW intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class AppUtils {
    public static ReviewManager createClient(Context context) {
        return ReviewManagerFactory.create(context);
    }

    /** The "id" query value of a store link, or null. */
    public static String extractPackageName(String link) {
        if (link == null) return null;
        try {
            // A link ending in "details?id=com.x" gives "com.x"; a link with "id=" and no value
            // also gives null.
            String id = Uri.parse(link).getQueryParameter("id");
            return id == null || id.isEmpty() ? null : id;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /** False when nothing handles the intent. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        // The result is ignored, so a URL that no app can open just does nothing.
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
