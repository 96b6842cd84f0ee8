package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/** Makes the view of the "not on Wi-Fi" confirm dialog. */
public interface INotWifiDialogMaker {
    /**
     * Layout resource of the dialog. bindContentView then gets the view to fill.
     */
    int getContentViewId();

    void bindContentView(View contentView);

    View getCancelView();

    TextView getConfirmView();

    void destory();
}
