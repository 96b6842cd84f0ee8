/*
 * Stand-in for the open-source ViewPagerLayoutManager library's carousel (not served), written
 * from the app's callers: the centred card is full size, the others shrink and fade with their
 * distance and lie under it.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.view.View;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private static final float MIN_SCALE = 0.6f;

    public CarouselLayoutManager(Context context, int itemSpace) {
        super(itemSpace);
    }

    @Override
    protected void setItemViewProperty(View itemView, float distance) {
        float ratio = Math.min(1f, Math.abs(distance) / itemSpace);
        float scale = 1f - (1f - MIN_SCALE) * ratio;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(1f - 0.5f * ratio);
        itemView.setTranslationZ(-Math.abs(distance));
    }
}
