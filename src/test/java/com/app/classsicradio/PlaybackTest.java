/*
 * Drives the main screen's playback controls against Host's service and checks the status label,
 * the play/pause icon and the service's playbackStatus after each step. Time moves only through
 * idle(), which advances the main looper's clock so posted and delayed work runs. icon() reads
 * which drawable resource the button shows. One test walks through play, pause, media-key resume
 * and stop; the other points the stream at a closed port and expects the error state.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.RadioClient;
import unnamed.StreamConfig;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * idle(0) runs only the tasks already due; a positive value also runs those delayed by up to
     * that many milliseconds.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int icon(MainActivity a) {
        return shadowOf(a.playIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseAndMediaKeyDriveTheServiceAndStopEndsIt() {
        MainActivity a = MainScreenTest.open();
        assertSame(Host.service, RadioClient.service);
        a.playPauseButton.performClick();
        assertEquals("Connecting…", a.statusLabel.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(a));
        idle(3000);
        // After 3000 ms of looper time the label carries an elapsed counter, so the pattern
        // accepts any single-digit second, such as Playing 0:03.
        assertTrue(a.statusLabel.getText().toString(), a.statusLabel.getText().toString().matches("Playing 0:0\\d"));
        assertEquals(R.drawable.ic_pause, icon(a));

        a.playPauseButton.performClick();
        idle(0);
        assertEquals("PlaybackStatus_PAUSED", Host.service.playbackStatus);
        assertEquals("Tap play to listen", a.statusLabel.getText().toString());
        assertEquals(R.drawable.ic_play, icon(a));

        a.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        idle(0);
        assertTrue(MainActivity.isPlaying());

        MainActivity.stopRadioService(a);
        idle(0);
        assertEquals("PlaybackStatus_IDLE", Host.service.playbackStatus);
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        assertEquals(R.drawable.ic_play, icon(a));
    }

    @Test
    public void unreachableStreamShowsTheError() {
        // Nothing listens on port 1 of localhost, so the connection fails and one second of looper
        // time is enough for the error to show.
        StreamConfig.streamUrl = "http://localhost:1/stream";
        MainActivity a = MainScreenTest.open();
        a.playPauseButton.performClick();
        idle(1000);
        assertEquals("PlaybackStatus_ERROR", Host.service.playbackStatus);
        assertEquals("Stream unavailable", a.statusLabel.getText().toString());
    }
}
