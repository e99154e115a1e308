/*
 * Checks the schedule tab. openWithSchedule points AppConfig.scheduleUrl at a URL, opens the main
 * screen, waits for the fetch thread and then flushes the main looper so the results reach the
 * views. With a schedule, the pager gains a fourth page, today's day is selected and the slot on
 * air is marked. A missing file or an empty schedule leaves three pages.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import station.StationServer;
import unnamed.AppConfig;
import unnamed.ScheduleSlot;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static MainActivity openWithSchedule(String url) throws InterruptedException {
        AppConfig.scheduleUrl = url;
        MainActivity a = MainScreenTest.open();
        // Joins every live thread named schedule-fetch so the fetch has finished before idle(0)
        // runs the UI work it posted; if no such thread is running, the loop just returns.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("schedule-fetch")) t.join();
        PlaybackTest.idle(0);
        return a;
    }

    static String title(MainActivity a, int i) {
        return ((ScheduleSlot) a.scheduleAdapter.items.get(i)).title;
    }

    @Test
    public void scheduleShowsTodayWithTheSlotOnAirAndOtherDaysOnTap() throws Exception {
        MainActivity a = openWithSchedule(Host.station.url("/schedule.json"));
        assertEquals(View.VISIBLE, a.fourthTab.getVisibility());
        assertEquals(4, a.pager.getAdapter().getItemCount());
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // Maps Calendar's Sunday-first 1..7 onto the Monday-first DAYS index: Monday 2 gives
        // (2+5)%7 = 0, and Sunday 1 gives 6.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertTrue(a.dayContainer.getChildAt(today).isSelected());
        assertEquals(2, a.scheduleAdapter.items.size());
        assertEquals(DAYS[today] + " Morning Concert", title(a, 0));
        // In that zone slot 0 is expected to be on air before noon, and slot 1 from noon on.
        assertSame(a.scheduleAdapter.items.get(now.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1), a.scheduleAdapter.activeSlot);
        assertEquals(View.VISIBLE, a.scheduleNote.getVisibility());
        assertEquals("Times are in Pacific/Kiritimati", a.scheduleNote.getText().toString());

        int other = (today + 1) % 7;
        a.dayContainer.getChildAt(other).performClick();
        assertEquals(DAYS[other] + " Evening Opera", title(a, 1));
        // Another day shows its own slots, but none of them is marked active.
        assertNull(a.scheduleAdapter.activeSlot);
        assertTrue(a.dayContainer.getChildAt(other).isSelected());
        assertTrue(!a.dayContainer.getChildAt(today).isSelected());
    }

    @Test
    public void emptyScheduleOrFailedFetchKeepsThreePages() throws Exception {
        MainActivity a = openWithSchedule(Host.station.url("/missing.json"));
        assertNull(MainActivity.sharedSchedule);
        assertEquals(3, a.pager.getAdapter().getItemCount());

        // A second server on its own free port serves the empty schedule, with two seconds per
        // track; it is stopped only after openWithSchedule has joined the fetch.
        StationServer empty = new StationServer(Host.data("tone.wav"), Host.data("tracks.txt"), Host.data("empty-schedule.json"), 2);
        MainActivity.lastFetchTime = 0;
        a = openWithSchedule(empty.url("/schedule.json"));
        empty.stop();
        assertTrue(MainActivity.sharedSchedule != null);
        assertEquals(View.GONE, a.fourthTab.getVisibility());
        assertEquals(3, a.pager.getAdapter().getItemCount());
    }
}
