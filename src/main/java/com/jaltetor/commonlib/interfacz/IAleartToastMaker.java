package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/** Makes the view of the SDK's toasts. */
public interface IAleartToastMaker {
    /**
     * Layout resource of the toast. bindContentView then gets the view to fill.
     */
    int getContentViewId();

    void bindContentView(View contentView);

    TextView getTitleView();

    void destory();
}
