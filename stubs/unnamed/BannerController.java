package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner (ad services are not rebuilt here): shows a plain "Ad" placeholder
 * in the container.
 */
public class BannerController {
    private final LinearLayout container;
    private final TextView banner;

    public BannerController(LinearLayout container, Activity activity) {
        this.container = container;
        banner = new TextView(activity);
    }

    public void load() {
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setPadding(0, 24, 0, 24);
        container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        container.removeView(banner);
    }
}
