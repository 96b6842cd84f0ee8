/*
 * Describes one permission request entry: its permission names, rationale text and dialogs, and
 * whether it is required or cancelable.
 */
package com.galdetix.permissionsdk.model;

import android.text.TextUtils;

import com.galdetix.permissionsdk.ui.model.PrivacyDialogParams;

public class PermissionItem {
    public String permissionName;
    public String[] permissionNames;
    public String rationale;
    public boolean showRationale;
    public PrivacyDialogParams rationaleDialog;
    public PrivacyDialogParams deniedDialog;
    public boolean isRequired;
    public boolean cancelable;

    /**
     * The array field wins when it is non-empty; otherwise a non-empty single name is wrapped in a
     * new array. Returns null when neither is set.
     */
    public String[] getPermissions() {
        if (permissionNames != null && permissionNames.length > 0) {
            return permissionNames;
        } else if (!TextUtils.isEmpty(permissionName)) {
            return new String[]{permissionName};
        }
        return null;
    }
}
