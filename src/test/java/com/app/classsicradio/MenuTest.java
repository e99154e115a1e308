/*
 * Robolectric tests of the options menu and the exit flow. menu builds a fresh RoboMenu through
 * onCreateOptionsMenu on every call, so item visibility reflects the AppConfig values at that
 * moment. The second test covers the ad banner, the start prompt that begins playback, the
 * back-press exit dialog, the stop confirmation, and a saved disabled_until time that leaves the
 * ad container gone and empty.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static Menu menu(MainActivity a) {
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    @Test
    public void menuFollowsTheConfigAndItsThemeAndShareItemsWork() {
        // A developer-page store link and an empty website URL hide both items; a details link and
        // a website show them.
        AppConfig.storeLink = "https://play.google.com/store/apps/dev";
        AppConfig.websiteUrl = "";
        MainActivity a = MainScreenTest.open();
        assertFalse(menu(a).findItem(R.id.action_other_app).isVisible());
        assertFalse(menu(a).findItem(R.id.action_website).isVisible());
        AppConfig.storeLink = "https://play.google.com/store/apps/details?id=com.example.other";
        AppConfig.websiteUrl = "https://app-site.example/";
        assertTrue(menu(a).findItem(R.id.action_other_app).isVisible());
        assertTrue(menu(a).findItem(R.id.action_website).isVisible());

        // The share text ends with this app's own store details link, not the configured
        // storeLink.
        a.onOptionsItemSelected(menu(a).findItem(R.id.action_share));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.classsicradio"));

        a.onOptionsItemSelected(menu(a).findItem(R.id.action_theme));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Row 1 of the theme list is light, following ThemeOptions order.
        PlaybackTest.idle(0);
        assertEquals("light", a.getSharedPreferences("app_settings", 0).getString("ui_theme", null));
        // instanceRef gives the current activity, which may be a new instance after the theme
        // change rather than a.
        assertEquals(a.getColor(R.color.bg_light), MainScreenTest.background(MainActivity.instanceRef.get()));
    }

    @Test
    public void backExitStartOfferAndBanner() {
        MainActivity a = MainScreenTest.open();
        ViewGroup ads = (ViewGroup) a.findViewById(R.id.ad_container);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        // One second of looper time lets the start prompt appear; its positive button starts
        // playback, so the service then has a player.
        PlaybackTest.idle(1000);
        a.promptDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlaybackTest.idle(0);
        assertTrue(Host.service.player != null);

        a.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = a.dialog;
        a.getOnBackPressedDispatcher().onBackPressed();
        // A second back press keeps the same dialog instead of stacking another.
        assertSame(exit, a.dialog);
        // The negative button moves the task to the back rather than finishing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PlaybackTest.idle(0);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        a.showConfirmDialog();
        // Confirming stops the service itself and finishes the activity.
        a.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlaybackTest.idle(0);
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        assertTrue(a.isFinishing());

        // A disabled_until one hour ahead makes the next activity leave the ad container gone with
        // no children.
        new AppPrefs(a).prefs.edit().putLong("disabled_until", System.currentTimeMillis() + 3600000).commit();
        MainActivity held = MainScreenTest.open();
        assertEquals(View.GONE, held.findViewById(R.id.ad_container).getVisibility());
        assertEquals(0, ((ViewGroup) held.findViewById(R.id.ad_container)).getChildCount());
    }
}
