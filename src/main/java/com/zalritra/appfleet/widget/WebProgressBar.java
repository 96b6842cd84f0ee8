/*
 * Draws a horizontal bar whose filled width is the stored progress percentage of the view's width.
 * setProgress clamps the value and asks for a redraw, and onDraw paints one rectangle from the
 * left edge.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar filled to the page's load progress (0..100). */
public class WebProgressBar extends View {
    private final Paint paint = new Paint();
    private float progress;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8E65FF"));
    }

    public void setProgress(float progress) {
        // Clamping keeps the filled width between zero and the full view width; for example 150
        // becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
