/*
 * Sets the music stream volume to the slider's progress, but only for user drags, so moving the
 * slider from code does not write a volume back; the touch start and stop callbacks do nothing.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.app.classsicradio.activities.MainActivity;

public class VolumeSeekHandler implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public VolumeSeekHandler(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
