/*
 * Callbacks for the outcome of an image load, each given the model and whether it was the first
 * resource, and each returning a boolean.
 */
package com.common.interactive.tool.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface IRequestListener {
    boolean onLoadFailed(@Nullable Exception exception, Object model, boolean isFirstResource);

    boolean onResourceReady(Drawable drawable, Object model, boolean isFirstResource);
}
