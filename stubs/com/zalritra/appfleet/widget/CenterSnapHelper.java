/*
 * Stand-in for the open-source ViewPagerLayoutManager library's snap helper (not served), written
 * from the app's callers: when a scroll stops between pages it glides to the nearest page.
 */
package com.zalritra.appfleet.widget;

import android.support.v7.widget.RecyclerView;

public class CenterSnapHelper extends RecyclerView.OnScrollListener {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager manager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        int dx = manager.getOffsetToPosition(Math.round(manager.offset / manager.itemSpace));
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
