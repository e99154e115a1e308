/*
 * Runs the station's stream in a MediaPlayer and keeps the playback state that the screen reads.
 * play builds a new player that goes from LOADING to PLAYING when prepared, or to ERROR through
 * fail. pause, resume and stopPlayback move the same state, and every change goes through
 * setStatus, which also passes the message to MainActivity. While playing, updater queues a
 * track-info fetch every 5 seconds. The equalizer follows the player's audio session: it is
 * attached once the stream is prepared and dropped by release.
 */
package com.app.classsicradio.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.app.classsicradio.activities.MainActivity;

import unnamed.EqualizerState;
import unnamed.NetworkUtils;
import unnamed.NowPlaying;
import unnamed.StaticTask;

/** Plays the station's stream; started so that it outlives the screen, bound so that the screen drives it. */
public class RadioService extends Service {
    /**
     * This is true from onCreate to onDestroy, so other code can tell whether the service exists
     * without binding.
     */
    public static volatile boolean running;
    public MediaPlayer player;
    public volatile String playbackStatus = "PlaybackStatus_IDLE";
    public String statusMessage;
    public String currentTitle = "";
    public String currentArtist = "";
    public boolean updatesStarted;
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * updater reposts itself every 5000 ms. Once isPlaying is false it clears updatesStarted and
     * ends the loop, so pausing stops the fetches.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                updatesStarted = false;
                return;
            }
            // A new StaticTask is queued only while NowPlaying.fetching is false. The flag is set
            // before queueing, so fetches do not pile up on the single-thread executor.
            if (!NowPlaying.fetching) {
                NowPlaying.fetching = true;
                NowPlaying.executor.execute(new StaticTask(2));
            }
            handler.postDelayed(this, 5000);
        }
    };

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the stop action does anything; other starts simply keep the service.
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        if (intent != null && ".ACTION_STOP".equals(intent.getAction())) stopPlayback();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The loop is removed before release so updater cannot run against a released player.
        handler.removeCallbacks(updater);
        release();
        running = false;
        super.onDestroy();
    }

    public boolean isPlaying() {
        // Both checks are needed: release nulls the player, but fail and stopPlayback set the
        // status afterwards.
        return player != null && "PlaybackStatus_PLAYING".equals(playbackStatus);
    }

    public void play(String url) {
        // The old player is released first, so only one stream plays and its equalizer session is
        // dropped.
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(mp -> {
            mp.start();
            setStatus("PlaybackStatus_PLAYING", null);
            // The effects can attach only once the player has an audio session.
            EqualizerState.attach(mp.getAudioSessionId());
            startUpdates();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setStatus("PlaybackStatus_LOADING", null);
        } catch (Exception e) {
            fail();
        }
    }

    public void pause() {
        player.pause();
        setStatus("PlaybackStatus_PAUSED", null);
    }

    /** Only a paused stream resumes; a tap while loading changes nothing. */
    public void resume() {
        if (!"PlaybackStatus_PAUSED".equals(playbackStatus)) return;
        player.start();
        setStatus("PlaybackStatus_PLAYING", null);
        startUpdates();
    }

    public void stopPlayback() {
        release();
        setStatus("PlaybackStatus_IDLE", null);
        stopSelf();
    }

    public void startUpdates() {
        updatesStarted = true;
        // Any pending run is removed before posting, so repeated calls never start a second loop.
        handler.removeCallbacks(updater);
        handler.post(updater);
    }

    private void fail() {
        release();
        // The error text depends on connectivity: one string when a network is connected, another
        // when none is.
        setStatus("PlaybackStatus_ERROR", getString(NetworkUtils.isConnected(this) ? 2131952099 : 2131952098));
    }

    private void release() {
        if (player == null) return;
        player.release();
        player = null;
        // Session 0 makes EqualizerState release its effects.
        EqualizerState.attach(0);
    }

    private void setStatus(String status, String message) {
        playbackStatus = status;
        statusMessage = message;
        // message is null for each status except ERROR, so the shown text is cleared on every
        // other change.
        MainActivity.setStatusText(message);
    }
}
