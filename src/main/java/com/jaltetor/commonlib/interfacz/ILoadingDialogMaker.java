package com.jaltetor.commonlib.interfacz;

import android.view.View;

/** Makes the view of the checking and downloading dialogs. */
public interface ILoadingDialogMaker {
    /**
     * Layout resource of the dialog. bindContentView then gets the view to fill.
     */
    int getContentViewId();

    void bindContentView(View contentView);

    void startLoading();

    void stopLoading();

    void destory();
}
