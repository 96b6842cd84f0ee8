/*
 * Host-supplied view for the upgrade dialog: a layout id, a hook to bind the inflated view, and
 * getters for the buttons and texts inside it.
 */
package com.jaltetor.commonlib.interfacz;

import android.view.View;
import android.widget.TextView;

/** Makes the view of the upgrade dialog. */
public interface IUpgradeDialogMaker {
    int getContentViewId();

    void bindContentView(View contentView);

    View getCancelView();

    TextView getConfirmView();

    String getFreeFlowConfirmContent();

    TextView getVersionTiTleView();

    TextView getContentView();

    View getIgnoreVersionView();

    View getDownloadFinishView();

    void destory();
}
