package com.galdetix.permissionsdk.listener;

/**
 * Listener of EPermission.checkPrivacyAgreement.
 */
public interface PrivacyListener extends PrivacyDialogCallback {
    /** The agreement was already given (or is not needed): no dialog is shown. */
    void onComplete();
}
