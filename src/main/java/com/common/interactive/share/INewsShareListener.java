/*
 * Single callback for sharing a news item to a NewsShareMedia target, reporting back through a
 * NewsShareCallback.
 */
package com.common.interactive.share;

import android.app.Activity;

import java.io.File;

public interface INewsShareListener {
    void onNewsShare(Activity activity, NewsShareMedia shareMedia, String shareName, String charSequenceShareContent, String charSequenceShareUrl, File shareImageFile, NewsShareCallback newsShareCallback);
}
