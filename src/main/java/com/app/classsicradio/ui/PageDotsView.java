/*
 * Draws count gray dots centred in the view, then one gold dot at activeIndex plus pageOffset, so
 * an offset between 0 and 1 puts the highlight between two dots. Callers set the public fields
 * directly, and they take effect on the next draw.
 */
package com.app.classsicradio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of page dots; the highlight follows the pager between two pages. */
public class PageDotsView extends View {
    public int activeIndex;
    public float pageOffset;
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a fifth of the height and the spacing is four radii. For example, with
        // height 20, width 200 and count 4: r is 4, step is 16 and x0 is (200−48)/2 = 76, so the
        // dots sit at 76, 92, 108 and 124.
        float r = getHeight() / 5f, step = r * 4, x0 = (getWidth() - step * (count - 1)) / 2, y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < count; i++) canvas.drawCircle(x0 + i * step, y, r, paint);
        paint.setColor(Color.rgb(201, 162, 39));
        canvas.drawCircle(x0 + (activeIndex + pageOffset) * step, y, r, paint);
    }
}
