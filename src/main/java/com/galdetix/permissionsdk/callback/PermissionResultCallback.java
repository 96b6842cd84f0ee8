/*
 * Receives the granted and denied items of a permission request, plus whether the request flow has
 * ended.
 */
package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.model.PermissionItem;

public interface PermissionResultCallback {
    void onResult(PermissionItem[] grantedItems,
                  PermissionItem[] deniedItems,
                  boolean ended);
}
