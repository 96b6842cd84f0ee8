/*
 * Supplies the layout for an alert toast and, once the host has inflated it and called
 * bindContentView, hands back its text view through getTitleView until destory clears that
 * reference.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.upgradeui.R;

public class DefaultAlertToastMaker implements IAleartToastMaker {

    private TextView titleView;

    @Override
    public int getContentViewId() {
        return R.layout.update2345_aleart_toast;
    }

    @Override
    public void bindContentView(View contentView) {
        // A null view leaves titleView as it was, so getTitleView then returns null on a fresh
        // instance.
        if (contentView != null) {
            titleView = contentView.findViewById(R.id.update2345_toast_tv);
        }
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void destory() {
        titleView = null;
    }
}
