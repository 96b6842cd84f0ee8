/*
 * Stand-in for the open-source ViewPagerLayoutManager library's base class (not served), written
 * from the app's callers: lays the items out in a row, one item space apart, the page at the
 * scroll offset in the centre; optionally endless; reports page changes.
 */
package com.zalritra.appfleet.widget;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final int itemSpace;
    /** Scroll offset in pixels; virtual page p is centred when offset == p * itemSpace. */
    protected float offset;
    private boolean infinite;
    private int selectedPage = -1;
    private OnPageChangeListener listener;

    protected ViewPagerLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /** Sets scale, alpha etc. of a child whose centre is distance pixels from the middle. */
    protected abstract void setItemViewProperty(View itemView, float distance);

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Always horizontal in this stub, whereas the library's layout manager can also be set to lay
     * its pages out vertically.
     */
    public int getOrientation() {
        return OrientationHelper.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || itemSpace <= 0) {
            return;
        }
        int centre = Math.round(offset / itemSpace);
        int reach = getWidth() / itemSpace / 2 + 2;
        for (int virtual = centre - reach; virtual <= centre + reach; virtual++) {
            int position = toAdapterPosition(virtual);
            if (position < 0) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            float distance = virtual * itemSpace - offset;
            int left = (int) ((getWidth() - width) / 2f + distance);
            int top = (getHeight() - height) / 2;
            layoutDecorated(child, left, top, left + width, top + height);
            setItemViewProperty(child, distance);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        float target = offset + dx;
        if (!infinite) {
            target = Math.max(0, Math.min((getItemCount() - 1) * itemSpace, target));
        }
        int consumed = (int) (target - offset);
        offset = target;
        onLayoutChildren(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * itemSpace;
        requestLayout();
        notifyPage();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPage();
        }
    }

    /** Adapter position of the centred page. */
    public int getCurrentPosition() {
        return toAdapterPosition(Math.round(offset / itemSpace));
    }

    /** Virtual page of a laid-out child (counts on past the ends when endless). */
    public int getLayoutPositionOfView(View child) {
        float centre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - getWidth() / 2f;
        return Math.round((centre + offset) / itemSpace);
    }

    /** Pixels to scroll until virtual page position is centred. */
    int getOffsetToPosition(int position) {
        return (int) (position * itemSpace - offset);
    }

    private int toAdapterPosition(int virtual) {
        int count = getItemCount();
        if (infinite) {
            return (virtual % count + count) % count;
        }
        return virtual >= 0 && virtual < count ? virtual : -1;
    }

    private void notifyPage() {
        int page = getCurrentPosition();
        if (page != selectedPage && page >= 0) {
            selectedPage = page;
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }
    }
}
