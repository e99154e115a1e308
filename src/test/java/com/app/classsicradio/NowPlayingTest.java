/*
 * Robolectric tests of stream metadata on screen: after play, the shown track follows the
 * station's changes, the earlier track moves to the recent list, and a track without a usable
 * title falls back to the station name and tagline. A stream without ICY metadata leaves the
 * artist empty and the recent list showing its empty text.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.HistoryEntry;
import unnamed.NowPlaying;
import unnamed.StreamConfig;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Lets the service's repeated metadata fetch run until the screen shows the artist (the station stand-in changes track every 2 s). */
    static void waitFor(MainActivity a, String artist) throws InterruptedException {
        // At most 40 rounds of 250 ms real time plus 5 s of looper time; each round waits for a
        // running fetch to finish and then runs the UI work it posted.
        for (int i = 0; i < 40 && !artist.equals(a.stationText.getText().toString()); i++) {
            Thread.sleep(250);
            PlaybackTest.idle(5000);
            while (NowPlaying.fetching) Thread.sleep(10);
            PlaybackTest.idle(0);
        }
        assertEquals(artist, a.stationText.getText().toString());
    }

    @Test
    public void streamMetadataShowsTheTrackAndFillsTheRecentList() throws Exception {
        MainActivity a = MainScreenTest.open();
        a.playPauseButton.performClick();
        PlaybackTest.idle(1000);
        waitFor(a, "Johann Sebastian Bach");
        assertEquals("Air", a.miniSubtitle.getText().toString());
        waitFor(a, "Antonio Vivaldi");
        assertEquals("Spring", a.stationSubtitle.getText().toString());
        assertEquals("Johann Sebastian Bach", ((HistoryEntry) a.recentAdapter.items.get(0)).artist);
        assertEquals(View.GONE, a.emptyRecentText.getVisibility());
        // The stand-in's third track is "Untitled", which counts as none
        waitFor(a, "Classical Radio");
        assertEquals("Classical music day and night", a.stationSubtitle.getText().toString());
    }

    @Test
    public void streamWithoutMetadataKeepsTheStationName() throws Exception {
        // The schedule file is served without an icy-metaint header, so the fetch ends without
        // metadata.
        StreamConfig.streamUrl = Host.station.url("/schedule.json");
        MainActivity a = MainScreenTest.open();
        while (NowPlaying.fetching) Thread.sleep(10);
        PlaybackTest.idle(0);
        assertTrue(NowPlaying.artist.isEmpty());
        assertEquals("Classical Radio", a.stationText.getText().toString());
        assertEquals(View.VISIBLE, a.emptyRecentText.getVisibility());
    }
}
