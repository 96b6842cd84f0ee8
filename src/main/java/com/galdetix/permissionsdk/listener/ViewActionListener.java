/*
 * Two-button action callback, extended by PermissionDialogListener for dialog views.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface ViewActionListener {
    void onPrimaryClick(View view);
    void onSecondaryClick(View view);
}
