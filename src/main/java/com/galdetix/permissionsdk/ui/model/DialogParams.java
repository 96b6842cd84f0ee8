package com.galdetix.permissionsdk.ui.model;

/**
 * Texts and button looks shared by all permission dialogs. Empty text and 0 mean "not set".
 */
public class DialogParams {
    /** Header at the top of the dialog. */
    public String mainTitle;
    public String positiveText;
    public String negativeText;
    public int positiveTextColor;
    public int negativeTextColor;
    /**
     * A drawable resource id. No valid resource id is 0, which is why 0 can mean not set.
     */
    public int positiveBackgroundRes;
    public int positiveBackgroundColor;
    /** Corner radius in pixels. */
    public int positiveRadius;
    public int negativeBackgroundRes;
    public int negativeBackgroundColor;
    public int negativeRadius;
}
