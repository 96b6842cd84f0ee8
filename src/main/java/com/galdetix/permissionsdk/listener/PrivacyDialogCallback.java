package com.galdetix.permissionsdk.listener;

/**
 * Outcome of the privacy dialog and its warning dialog.
 */
public interface PrivacyDialogCallback {
    /** The privacy-policy link was tapped. */
    void onPrivacy();

    /** The user-agreement link was tapped. */
    void onProtocol();

    /**
     * The user agreed. Act on the closed dialogs only after onFinished.
     */
    void onAgree();

    /** Follows onAgree once both dialogs are closed. */
    void onFinished();

    void onDisagree();

    /** A dialog could not be shown. */
    void onError();
}
