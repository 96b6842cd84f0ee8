/*
 * A WebView subclass whose constructors forward to WebView unchanged. PreloadWebView builds and
 * caches these views, and its getWebView hands them out or creates new ones on a caller's context.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The parent's width and height specs are passed on as received.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
