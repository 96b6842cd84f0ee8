/*
 * Wraps a click callback so that clicks within 800 ms of the last accepted click are dropped.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private ClickCallback listener = null;
    private static final long WAIT_TIME = 800;

    public DebouncedClickListener(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long curClickTime = System.currentTimeMillis();
        // The first click always passes because lastClickTime starts at 0. A click exactly 800 ms
        // after the last accepted one is still dropped.
        if ((curClickTime - lastClickTime) > WAIT_TIME) {
            lastClickTime = curClickTime;
            if (null != listener) {
                listener.onClicked(view);
            }
        }
    }
}
