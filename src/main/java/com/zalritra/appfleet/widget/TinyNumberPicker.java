/*
 * Draws three rows of a list around a current index and moves that index in response to drags,
 * taps or scrollBySteps. The movable range is minValue to maxValue, further limited by the list
 * size when drawing or reading. With wrap on, positions past either end come round from the other
 * end. Only scrollBySteps notifies the listener; setValue and the setters move the index silently.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small wheel: shows the entry before, at and after the current index; a drag moves by whole
 * rows, a tap on the upper or lower row moves one step. Entries are shown by toString().
 */
public class TinyNumberPicker<T> extends View {

    public interface OnValueChangeListener<T> {
        void onValueChange(TinyNumberPicker picker, T oldVal, T newVal);
    }

    /**
     * Rows are drawn at offsets -1, 0 and +1 from index, so the middle row is the current entry.
     */
    private static final int ROWS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> values = new ArrayList<>();
    private int minValue;
    private int maxValue;
    /**
     * Position in values. The setters keep it within minValue to maxValue, but it can pass the
     * list's end when maxValue is larger than the list, and getCurrentValue then returns null.
     */
    private int index;
    /**
     * On by default, so a newly built picker wraps.
     */
    private boolean wrap = true;
    private float downY;
    private OnValueChangeListener<T> listener;

    public TinyNumberPicker(Context context) {
        this(context, null);
    }

    public TinyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Setting min and then max clamps index from both sides; index starts at 0.
        index = Math.max(index, minValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        index = Math.min(index, maxValue);
    }

    public void setDisplayedValues(List<T> values) {
        this.values = values;
        // Clamps into minValue to min(maxValue, size - 1); with an empty list and minValue 0 this
        // gives 0, and getCurrentValue then returns null.
        index = Math.max(minValue, Math.min(index, Math.min(maxValue, values.size() - 1)));
        invalidate();
    }

    /** Moves to the entry shown as label, without telling the listener; unknown labels are ignored. */
    public void setValue(String label) {
        // Compares toString labels inside the allowed range, and the first match wins.
        for (int i = minValue; i <= maxValue && i < values.size(); i++) {
            if (String.valueOf(values.get(i)).equals(label)) {
                index = i;
                invalidate();
                return;
            }
        }
    }

    public T getCurrentValue() {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
    }

    public void setOnValueChangedListener(OnValueChangeListener<T> listener) {
        this.listener = listener;
    }

    /** Moves by steps rows (negative: up), wrapping or stopping at the ends, and tells the listener. */
    public void scrollBySteps(int steps) {
        // The range size comes from minValue and maxValue, not from the list; with max below min
        // nothing moves.
        int count = maxValue - minValue + 1;
        if (count <= 0 || steps == 0) {
            return;
        }
        int target = index + steps;
        if (wrap) {
            // The double modulo handles negatives: with min 0, max 11, index 0 and steps -1 it
            // gives ((-1 % 12) + 12) % 12 = 11, and index 11 with steps 1 gives 0.
            target = minValue + ((target - minValue) % count + count) % count;
        } else {
            // Without wrap, a move past either end stops there, and no event fires when the index
            // is already at that end.
            target = Math.max(minValue, Math.min(maxValue, target));
        }
        if (target == index) {
            return;
        }
        // Read before index changes, so the listener gets both the old and the new entry.
        T old = getCurrentValue();
        index = target;
        invalidate();
        if (listener != null) {
            listener.onValueChange(this, old, getCurrentValue());
        }
    }

    /**
     * Maps a row offset to a list position, or to -1 for an empty slot above the first or below
     * the last entry when wrap is off.
     */
    private int entryAt(int offset) {
        int count = maxValue - minValue + 1;
        int i = index + offset;
        if (wrap && count > 0) {
            return minValue + ((i - minValue) % count + count) % count;
        }
        return i >= minValue && i <= maxValue ? i : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row is 2.5 text sizes tall; the height request is three rows, and the width is
        // taken from the parent's spec.
        int rowHeight = (int) (paint.getTextSize() * 2.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        for (int row = 0; row < ROWS; row++) {
            int i = entryAt(row - 1);
            if (i < 0 || i >= values.size()) {
                continue;
            }
            paint.setColor(row == 1 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of descent plus ascent centres the text vertically in its row.
            float baseline = rowHeight * row + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(values.get(i)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) ROWS;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && rowHeight > 0) {
            float dy = event.getY() - downY;
            // A drag of half a row or more moves by whole rows against the drag. With 100 px rows,
            // dragging down 160 px rounds to 2 and calls scrollBySteps(-2), showing earlier
            // entries.
            if (Math.abs(dy) >= rowHeight / 2) {
                scrollBySteps(-Math.round(dy / rowHeight));
            } else if (event.getY() < rowHeight) {
                scrollBySteps(-1);
            } else if (event.getY() > rowHeight * 2) {
                scrollBySteps(1);
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP.
        return true;
    }
}
