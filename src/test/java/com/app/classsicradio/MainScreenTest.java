/*
 * Robolectric tests of the main screen: open builds MainActivity and drains the main looper so
 * posted startup work has run, and background reads the window color to tell themes apart. The
 * tests check tab labels, the hidden fourth tab and page count, that tab clicks move the pager
 * with the mini player shown on page 2 and hidden on page 0, and that a saved light theme is used
 * while an unknown name falls back to dark.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;


import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static int background(MainActivity a) {
        // Assumes the decor background is a ColorDrawable; anything else makes the cast throw.
        return ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor();
    }

    @Test
    public void mainScreenShowsTabsAndPagesAndTabsSwitchPages() {
        MainActivity a = open();
        assertEquals(a.getColor(R.color.bg_dark), background(a));
        assertEquals("Live Recent Sound Schedule", a.firstTab.getText() + " " + a.secondTab.getText() + " "
                + a.thirdTab.getText() + " " + a.fourthTab.getText());
        // The fourth tab exists but stays hidden, matching the adapter's three pages.
        assertEquals(View.GONE, a.fourthTab.getVisibility());
        assertEquals(3, a.pager.getAdapter().getItemCount());
        assertEquals(View.GONE, a.miniPlayer.getVisibility());

        a.thirdTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.miniPlayer.getVisibility());
        a.firstTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.pager.getCurrentItem());
        assertEquals(View.GONE, a.miniPlayer.getVisibility());
    }

    @Test
    public void savedThemeIsAppliedAndAnUnknownOneFallsBack() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity opened next already reads the new theme.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("ui_theme", "light").commit();
        assertEquals(app.getColor(R.color.bg_light), background(open()));
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("ui_theme", "sepia").commit();
        assertEquals(app.getColor(R.color.bg_dark), background(open()));
    }
}
