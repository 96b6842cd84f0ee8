/*
 * Declares image display into an ImageView in several forms: from a URL with an optional default
 * resource or drawable, from drawables alone with placeholder and error drawables, with rounded
 * corners, as a GIF from a resource id, or with no placeholder at all. The overloads that take an
 * IRequestListener report the outcome through it.
 */
package com.common.interactive.tool.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IGlideDelegator {
    void displayCornerImageViewWithListener(ImageView imageView, String url, int cornerRadius, IRequestListener listener);

    void displayGifImageView(int picRes, ImageView imageView);

    void displayImageViewWithListener(ImageView imageView, String url, IRequestListener listener);

    void load(ImageView iv, String url);

    void load(ImageView iv, String url, int defRes);

    void load(ImageView iv, String url, Drawable defDrawable);

    void load(ImageView iv, String url, Drawable defDrawable, IRequestListener requestListener);

    void load(ImageView iv, Drawable errDrawable);

    void load(ImageView iv, Drawable defDrawable, Drawable errDrawable);

    void load(ImageView iv, Drawable defDrawable, Drawable errDrawable, IRequestListener requestListener);

    void loadNoHolder(ImageView iv, Drawable errDrawable);
}
