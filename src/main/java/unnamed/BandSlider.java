/*
 * Turns the vertical touch position into a value and draws a track with a knob at that value.
 * Because setValue clamps, both touches and callers stay within -1..1. The handler gets the
 * clamped value after each touch event.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A vertical slider, value -1 (bottom) to 1 (top); a drag reports to its BandChangeHandler. */
public class BandSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private BandChangeHandler onChange;

    public BandSlider(Context context) {
        super(context);
    }

    public void setValue(float value) {
        // Out-of-range input is clamped: 1.4 becomes 1, and -3 becomes -1.
        this.value = Math.max(-1, Math.min(1, value));
        invalidate();
    }

    public void setOnChange(BandChangeHandler onChange) {
        this.onChange = onChange;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider ignores touches. A slider with height 0 does too, since the division
        // below would break.
        if (!isEnabled() || getHeight() == 0) return false;
        // The top edge gives 1, the middle gives 0 and the bottom gives -1. With height 200, y =
        // 50 gives 1 − 0.5 = 0.5; a drag past an edge is clamped.
        setValue(1 - 2 * event.getY() / getHeight());
        if (onChange != null) onChange.onChange(value);
        // Returning true claims the gesture, so the later move events come here too.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the inverse of the touch mapping: value 0.5 with height 200 puts the knob at y =
        // 50.
        float x = getWidth() / 2f, y = (1 - value) * getHeight() / 2;
        paint.setColor(Color.GRAY);
        canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        paint.setColor(isEnabled() ? Color.rgb(201, 162, 39) : Color.DKGRAY);
        // The knob radius is a quarter of the width, capped at 12 px.
        canvas.drawCircle(x, y, Math.min(getWidth() / 4f, 12), paint);
    }
}
