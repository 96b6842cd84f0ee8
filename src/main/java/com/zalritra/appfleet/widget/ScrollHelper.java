/*
 * Smoothly scrolls a RecyclerView until a given child's position is in place under a
 * ViewPagerLayoutManager. The manager computes the pixel distance to that position, and the scroll
 * runs along the manager's orientation. For any other layout manager, nothing happens.
 */
package com.zalritra.appfleet.widget;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {
    static void smoothScrollToPosition(RecyclerView recyclerView, final ViewPagerLayoutManager layoutManager, int position) {
        // The manager supplies the pixel distance, which smoothScrollBy then applies along a
        // single axis.
        int offsets = layoutManager.getOffsetToPosition(position);
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, offsets);
        } else {
            recyclerView.smoothScrollBy(offsets, 0);
        }
    }

    public static void smoothScrollToTargetView(final RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only ViewPagerLayoutManager provides getOffsetToPosition, so the call returns without
        // scrolling for other managers or none.
        if (!(manager instanceof ViewPagerLayoutManager)){
            return;
        }
        final ViewPagerLayoutManager pagerLayoutManager = (ViewPagerLayoutManager) manager;
        smoothScrollToPosition(recyclerView, pagerLayoutManager, pagerLayoutManager.getLayoutPositionOfView(targetView));
    }
}
