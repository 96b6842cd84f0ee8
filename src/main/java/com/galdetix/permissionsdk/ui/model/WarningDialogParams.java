/*
 * Adds text fields, a dialog type number and an AbstractPmsDialog reference to the fields
 * inherited from DialogParams.
 */
package com.galdetix.permissionsdk.ui.model;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

public class WarningDialogParams extends DialogParams {
    public String title;
    public String content;
    public String subContent;
    public String remark;
    public int dialogType;
    public AbstractPmsDialog dialog;
}
