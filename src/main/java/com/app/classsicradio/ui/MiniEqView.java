/*
 * Draws three bars whose heights follow the clock. setColor and setPlaying trigger a redraw.
 * onDraw requests the next frame only while playing is true, so the bars stay still at 30% height
 * when playback stops.
 */
package com.app.classsicradio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three small equalizer bars that move only while the stream plays. */
public class MiniEqView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;

    public MiniEqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into five slots, and the bars use slots 0, 2 and 4. For a 100 px
        // width, w is 20 and the bars span 0–20, 40–60 and 80–100.
        float w = getWidth() / 5f, h = getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // The level runs from 0.3 to 1.0. Each bar has its own period (t divided by 180, 240
            // or 300) and its own phase i, so the bars move out of step.
            float level = playing ? 0.3f + 0.7f * (float) Math.abs(Math.sin(t / (180.0 + 60 * i) + i)) : 0.3f;
            canvas.drawRect(i * 2 * w, h * (1 - level), i * 2 * w + w, h, paint);
        }
        // Requesting the next animation frame from onDraw keeps redrawing until setPlaying(false).
        if (playing) postInvalidateOnAnimation();
    }
}
