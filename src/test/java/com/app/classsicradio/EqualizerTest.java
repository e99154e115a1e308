/*
 * Robolectric tests of the sound controls: an equalizer preset chosen before playback waits for
 * the player and then reaches its session, dragging a band turns the setting custom, and the
 * volume buttons and slider both set the music stream. Host.start resets the shared statics before
 * each test.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EqualizerState;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void presetWaitsForThePlayerThenLandsOnItsSessionAndABandDragMakesItCustom() {
        MainActivity a = MainScreenTest.open();
        a.eqSwitch.performClick();
        // Preset 1 is picked before any player exists; the sliders show its gains at once while
        // the status says they apply when playback starts.
        a.presetButtons[1].performClick();
        PlaybackTest.idle(0);
        assertEquals("+6 +4 +0 +0 +0", a.eqSliderValues[0].getText() + " " + a.eqSliderValues[1].getText() + " "
                + a.eqSliderValues[2].getText() + " " + a.eqSliderValues[3].getText() + " " + a.eqSliderValues[4].getText());
        assertEquals("Equalizer on, applies when playback starts", a.eqStatusText.getText().toString());

        a.playPauseButton.performClick();
        // One second of looper time lets playback start so the stored gains reach the equalizer.
        PlaybackTest.idle(1000);
        assertEquals(1, EqualizerState.mode);
        // Band levels are in millibels, so the +6 and +4 dB gains read as 600 and 400.
        assertEquals(600, EqualizerState.equalizer.getBandLevel((short) 0));
        assertEquals(400, EqualizerState.equalizer.getBandLevel((short) 1));
        // Robolectric's BassBoost reports no strength support, which outranks "Equalizer on" in mode 1
        assertEquals("Bass boost is not supported here", a.eqStatusText.getText().toString());

        long t = SystemClock.uptimeMillis();
        // A touch a quarter of the way down the third slider should set that band to about +6 dB;
        // the checks allow 0.5 dB and 50 millibels of slack.
        a.eqSliders[2].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, a.eqSliders[2].getHeight() / 4f, 0));
        PlaybackTest.idle(0);
        // -1 is the preset value the drag leaves behind.
        assertEquals(-1, EqualizerState.preset);
        assertEquals(6, EqualizerState.gains[2], 0.5);
        assertEquals(600, EqualizerState.equalizer.getBandLevel((short) 2), 50);
        assertEquals("+6", a.eqSliderValues[2].getText().toString());
    }

    @Test
    public void volumeButtonsAndSliderSetTheMusicStream() {
        MainActivity a = MainScreenTest.open();
        // The listener is called directly with fromUser true, as a user drag would, because only
        // such calls change the volume.
        shadowOf(a.volumeSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.volumeSeekBar, 3, true);
        assertEquals(3, a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.volume_up).performClick();
        // volume_up raises the stream one step, from 3 to 4, and the slider follows the new level.
        assertEquals(4, a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, a.volumeSeekBar.getProgress());
    }
}
