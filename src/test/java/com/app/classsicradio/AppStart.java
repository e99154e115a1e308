/*
 * Runs MainActivity under Robolectric against the local station for a set time, then prints the
 * station, subtitle, status and visible tab texts and saves a PNG of the window. Each loop step
 * sleeps a real second so background network threads can progress, then advances the paused main
 * looper one second so posted UI work runs. The run length comes from the seconds system property,
 * 8 by default.
 */
package com.app.classsicradio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppConfig;

/** The start (see README): runs MainActivity in Robolectric against the station stand-in for some seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        Host.start();
        // Set after Host.start, which clears it, so the activity fetches the schedule from the
        // local station.
        AppConfig.scheduleUrl = Host.station.url("/schedule.json");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int s = 0; s < Integer.getInteger("seconds", 8); s++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("station:  " + a.stationText.getText() + "\nsubtitle: " + a.stationSubtitle.getText()
                + "\nstatus:   " + a.statusLabel.getText());
        for (View tab : new View[]{a.firstTab, a.secondTab, a.thirdTab, a.fourthTab}) {
            if (tab.getVisibility() == View.VISIBLE) System.out.println("tab:      " + ((android.widget.TextView) tab).getText()
                    + (tab.isSelected() ? " (selected)" : ""));
        }
        View decor = a.getWindow().getDecorView();
        // NATIVE graphics mode lets the decor view draw real pixels into this bitmap, sized to the
        // laid-out window.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
