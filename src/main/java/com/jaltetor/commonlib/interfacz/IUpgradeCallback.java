/*
 * Implemented by the host; each method reports one step, with onResponseUpgrade carrying the
 * check's result and the dismiss methods carrying the user's choices as flags.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/** Steps of the upgrade flow reported to the host app. */
public interface IUpgradeCallback {
    void onResponseUpgrade(UpgradeResponse response);

    void onStartUpgrade();

    void onStaticDownload(boolean apkExist);

    void onErrorUpgrade(int code, String msg);

    void onFinishUpgrade();

    void onUpdateDialogShow();

    void onUpdateDialogDismiss(boolean isForce, boolean isChoose, boolean isWifi);

    void onWifiDialogDismiss(boolean confirm);
}
