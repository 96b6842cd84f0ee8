/*
 * Holds privacy dialog display data on top of DialogParams: text, two drawables and an
 * AbstractPmsDialog reference.
 */
package com.galdetix.permissionsdk.ui.model;

import android.graphics.drawable.Drawable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

public class PrivacyDialogParams extends DialogParams {
    public String title;
    public String content;
    public Drawable iconDrawable;
    public Drawable backgroundDrawable;
    public AbstractPmsDialog dialog;
}
