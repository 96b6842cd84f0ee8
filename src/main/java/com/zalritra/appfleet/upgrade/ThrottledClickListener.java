/*
 * Wraps a ThrottledClickCallback so that rapid repeated clicks reach it at most once per window.
 * The timestamp is updated only when a click is accepted, even when no callback is set.
 */
package com.zalritra.appfleet.upgrade;

import android.view.View;

// Ignores clicks that arrive within 600 ms of the last handled click.
public class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private ThrottledClickCallback listener = null;

    public interface ThrottledClickCallback {
        void onClick(View view);
    }

    public ThrottledClickListener(ThrottledClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict. If a click is accepted at 1000, clicks at 1000 to 1600 are
        // dropped and a click at 1601 passes. Because lastClickTime starts at 0, the first click
        // passes.
        if (currentTime - this.lastClickTime > 600) {
            this.lastClickTime = currentTime;
            if (this.listener != null) {
                this.listener.onClick(v);
            }
        }
    }
}
