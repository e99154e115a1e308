/*
 * Covers the sleep timer and recording. setQuarterHour opens the timer dialog, picks its first
 * choice and returns the shadow AlarmManager. The test fires that alarm's PendingIntent by hand
 * instead of waiting out the timer. Recording reads the live stream, so that test polls the
 * recordings folder in real time. It builds RecordingsActivity before and after recording to
 * compare what the list shows.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.activities.RecordingsActivity;
import com.app.classsicradio.utils.SleepTimeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.RecordingManager;

@RunWith(RobolectricTestRunner.class)
public class SleepRecordTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static ShadowAlarmManager setQuarterHour(MainActivity a) {
        a.findViewById(R.id.timer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        PlaybackTest.idle(0);
        return shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void sleepTimerCountsDownAndItsAlarmStopsTheRadioUnlessCancelled() throws Exception {
        MainActivity a = MainScreenTest.open();
        ShadowAlarmManager alarms = setQuarterHour(a);
        // Fifteen minutes may show as 15:00 or, once a second has passed, as 14:59, so the pattern
        // accepts a leading 14 or 15.
        assertTrue(a.sleepLabel.getText().toString(), a.sleepLabel.getText().toString().matches("Sleep timer\n1[45]:\\d\\d left"));
        assertEquals(SleepTimeReceiver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // A second tap while the timer is set cancels it, which clears the alarm and the countdown
        // text.
        a.findViewById(R.id.timer).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("Sleep timer", a.sleepLabel.getText().toString());

        setQuarterHour(a);
        a.playPauseButton.performClick();
        PlaybackTest.idle(1000);
        // Sending the alarm's intent directly delivers it to SleepTimeReceiver on the next idle,
        // which should stop the playing service and turn the setting off.
        alarms.peekNextScheduledAlarm().operation.send();
        PlaybackTest.idle(0);
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        assertFalse(a.settings.isSleepTimerOn());
    }

    @Test
    public void recordingWritesTheStreamToAFileThatTheRecordingsScreenLists() throws Exception {
        MainActivity a = MainScreenTest.open();
        RecordingsActivity none = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.empty.getVisibility());

        a.findViewById(R.id.record).performClick();
        assertEquals("Record\nRecording 0:00", a.recordLabel.getText().toString());
        File[] files = null;
        // Polls at most 100 times at 50 ms, about five seconds, until the first file exists and
        // has bytes. Real sleeps are used rather than idle() because the stream sends its bytes in
        // real time.
        for (int i = 0; i < 100 && (files == null || files.length == 0 || files[0].length() == 0); i++) {
            Thread.sleep(50);
            files = RecordingManager.folder(a).listFiles();
        }
        a.findViewById(R.id.record).performClick();
        assertFalse(a.recording);
        assertTrue(files[0].length() > 0);

        // A fresh activity is built so that it reads the folder again after the file was written.
        RecordingsActivity listed = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        assertEquals(files[0].getName(), listed.list.getAdapter().getItem(0));
        assertEquals(View.GONE, listed.empty.getVisibility());
    }
}
