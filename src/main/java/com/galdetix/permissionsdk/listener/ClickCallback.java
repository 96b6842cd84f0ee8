/*
 * Single-method hook that receives the clicked view from DebouncedClickListener.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface ClickCallback {
    void onClicked(View view);
}
