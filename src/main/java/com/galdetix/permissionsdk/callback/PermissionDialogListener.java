package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.listener.ViewActionListener;

/**
 * 隐私协议框的监听回调
 */

public interface PermissionDialogListener extends ViewActionListener {
    /**
     * Callback for the privacy dialog that adds agree and disagree outcomes to the inherited view
     * actions.
     */
    void onAgree();
    void onDisagree();
}
