/*
 * An ImageView that can tint its image with a color state list in SRC_ATOP mode. Tinting stays off
 * until setColorMaskEnable(true). After that, each image setter routes through setImageDrawable,
 * which wraps the drawable and applies the stored list. The list starts as
 * ColorUtils.getRippleColor() and can be replaced through setColorStateList. Any drawable state
 * change triggers a redraw, so the color for the current state is shown.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalritra.appfleet.util.ColorUtils;

/**
 * 带着色功能的ImageView, 默认不启用着色， 如果需要启用着色， 请手动调用setColorMaskEnable(true)。
 * 启用着色后， 请使用colorStateList 接口来设置颜色以及各种状态
 */
public class MaskableImageView extends ImageView {

    private ColorStateList mDefaultColorStateList;
    private boolean mColorMaskEnable;

    public MaskableImageView(Context context) {
        super(context);
        mDefaultColorStateList = ColorUtils.getRippleColor();
    }

    public MaskableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDefaultColorStateList = ColorUtils.getRippleColor();
    }

    public MaskableImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultColorStateList = ColorUtils.getRippleColor();
    }

    /**
     * Only sets the flag; an image already displayed keeps its look until an image setter or
     * applyColorState runs.
     */
    public void setColorMaskEnable(boolean colorMaskEnable) {
        this.mColorMaskEnable = colorMaskEnable;
    }

    public void setColorStateList(final ColorStateList colorStateList) {
        // A null list is ignored and the previous one stays in use.
        if (colorStateList != null) {
            mDefaultColorStateList = colorStateList;
            if (getDrawable() != null && mColorMaskEnable) {
                Drawable drawable = DrawableCompat.wrap(getDrawable());
                DrawableCompat.setTintList(drawable, colorStateList);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                // Goes to super directly because the drawable already carries this tint, so the
                // override would only wrap and tint it a second time.
                super.setImageDrawable(drawable);
            }
        }
    }


    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // Passes the loaded drawable back through the override so it gets the tint.
        if (mColorMaskEnable)
            setImageDrawable(getDrawable());
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null && mColorMaskEnable) {
            // DrawableCompat.wrap returns a drawable that accepts setTintList on older platforms
            // too.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, mDefaultColorStateList);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mColorMaskEnable)
            setImageDrawable(getDrawable());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws after pressed, selected or similar changes so the tint shows the color for the
        // new state.
        invalidate();
    }

    /**
     * Re-tints the current drawable with the stored list, e.g. right after enabling masking on a
     * view that already shows an image.
     */
    public void applyColorState(){
        setImageDrawable(getDrawable());
    }
}
