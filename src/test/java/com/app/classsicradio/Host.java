/*
 * start creates the station server on first use and reuses it for later tests, points the stream
 * URL at it, resets static state in MainActivity, NowPlaying, EqualizerState and RadioClient,
 * registers the stream with ShadowMediaPlayer, and makes bindService hand out the binder of a
 * newly created RadioService. Tests call it before opening MainActivity; AppStart sets scheduleUrl
 * only afterwards because start clears it.
 */
package com.app.classsicradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;


import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import station.StationServer;
import unnamed.AppConfig;
import unnamed.EqualizerState;
import unnamed.NowPlaying;
import unnamed.RadioClient;
import unnamed.StreamConfig;

/**
 * The host setup that a phone does by itself: the station stand-in on this machine, the app pointed at
 * it, Robolectric's MediaPlayer told about the stream and its bindService handed the service. The app's
 * statics are set back, as a fresh process would have them.
 */
public final class Host {
    public static StationServer station;
    public static RadioService service;

    public static void start() throws Exception {
        if (station == null) station = new StationServer(data("tone.wav"), data("tracks.txt"), data("schedule.json"), 2);
        StreamConfig.streamUrl = station.url("/stream");
        AppConfig.scheduleUrl = null;
        MainActivity.sharedSchedule = null;
        MainActivity.lastFetchTime = 0;
        MainActivity.statusText = null;
        MainActivity.playStartTime = 0;
        // Holding the class monitor keeps these resets atomic with respect to any code that
        // synchronizes on the same class.
        synchronized (NowPlaying.class) {
            NowPlaying.title = "";
            NowPlaying.artist = "";
            NowPlaying.history = null;
            NowPlaying.lastFetchTime = 0;
        }
        synchronized (EqualizerState.class) {
            EqualizerState.enabled = false;
            EqualizerState.preset = 0;
            Arrays.fill(EqualizerState.gains, 0);
        }
        // Robolectric's MediaPlayer plays only sources it has MediaInfo for, keyed by this URL, so
        // it must follow the assignment above; this one lasts 3,600,000 ms and prepares after 100
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StreamConfig.streamUrl), new ShadowMediaPlayer.MediaInfo(3600000, 100));
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the old service and bound flag makes the next bind start from nothing.
        RadioClient.service = null;
        RadioClient.getInstance().bound = false;
        service = Robolectric.setupService(RadioService.class);
        // bindService for RadioService now returns this test's binder, which
        // RadioServiceConnection turns into RadioClient.service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.onBind(null));
    }

    static Path data(String name) throws Exception {
        // Test data come from the station folder on the test classpath; going through toURI
        // decodes escaped path characters.
        return Paths.get(Host.class.getResource("/station/" + name).toURI());
    }
}
