/*
 * Provides the layout for the dialog shown when the device is not on Wi-Fi. bindContentView finds
 * its cancel and confirm text views and exposes them, so the caller can attach behaviour. destory
 * drops both references.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.upgradeui.R;

public class DefaultNotWifiDialogMaker implements INotWifiDialogMaker {
    private TextView cancelView;
    private TextView confirmView;

    @Override
    public int getContentViewId() {
        return R.layout.update2345_dialog_not_wifi;
    }

    @Override
    public void bindContentView(View contentView) {
        // A null view leaves both getters returning whatever was bound earlier, which is null on a
        // fresh instance.
        if (contentView != null) {
            cancelView = contentView.findViewById(R.id.update2345_btn_cancel);
            confirmView = contentView.findViewById(R.id.update2345_confirm);
        }
    }

    @Override
    public TextView getCancelView() {
        return cancelView;
    }

    @Override
    public TextView getConfirmView() {
        return confirmView;
    }

    @Override
    public void destory() {
        cancelView = null;
        confirmView = null;
    }
}
