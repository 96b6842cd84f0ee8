/*
 * Builds pixel sizes and rounded button backgrounds in code. dpToPx converts density-independent
 * values, and createButtonBackground uses it for the default corner radius and stroke width, then
 * combines a normal shape and a pressed overlay into one drawable that changes with the button's
 * state.
 */
package com.galdetix.permissionsdk.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

public class DrawableUtils {

    /**
     * Scales by the display density and adds 0.5 before truncating, so positive values round to
     * the nearest pixel: 18dp at density 1.5 gives 27.5, which becomes 27. A null context yields
     * 0.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static Drawable createButtonBackground(
            Context context,
            int bgColor,
            int bgCornerRadius,
            boolean hasStroke
    ) {
        if (context == null) {
            return null;
        }
        // A radius of zero or less falls back to 18dp, for example 45px at density 2.5.
        if (bgCornerRadius <= 0) {
            bgCornerRadius = DrawableUtils.dpToPx(context, 18);
        }
        int strokeWidth = DrawableUtils.dpToPx(context, 1);

        // 正常状态背景
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(bgCornerRadius);
        normal.setColor(bgColor);
        if (hasStroke) {
            normal.setStroke(strokeWidth, Color.parseColor("#FFD9D9D9"));
        }

        // 按压状态背景 在正常背景上叠加一层半透明黑色
        int pressColor = Color.parseColor("#1A000000");
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(bgCornerRadius);
        pressed.setColor(pressColor);
        if (hasStroke) {
            pressed.setStroke(strokeWidth, pressColor);
        }

        // The pressed look stacks the translucent layer over the normal shape, so the button keeps
        // its color and only darkens. The pressed entry is added before the empty state set, which
        // matches every state, because StateListDrawable uses the first entry that matches.
        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{normal, pressed});
        //创建 StateListDrawable
        StateListDrawable stateDrawable = new StateListDrawable();

        // 按钮按下状态，使用 pressedLayer
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedLayer);

        // 默认状态，使用 normal
        stateDrawable.addState(new int[]{}, normal);

        return stateDrawable;
    }

}
