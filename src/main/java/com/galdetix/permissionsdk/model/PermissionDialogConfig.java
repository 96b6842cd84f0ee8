/*
 * Holds settings for a positive and a negative warning dialog, plus an on/off flag.
 */
package com.galdetix.permissionsdk.model;

import com.galdetix.permissionsdk.ui.model.WarningDialogParams;

public class PermissionDialogConfig {
    public WarningDialogParams positiveDialog;
    public WarningDialogParams negativeDialog;
    public boolean enabled;
}
