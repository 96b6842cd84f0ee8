/*
 * Forwards upgrade events to a single registered IUpgradeCallback held through a WeakReference, so
 * registering does not keep the callback alive. Each notify method checks the reference first. It
 * drops the event silently when no callback is set or the callback has been collected.
 */
package com.jaltetor.upgradecore.download;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.NetStateUtils;

import java.lang.ref.WeakReference;

public class UpgradeCallbackDispatcher {

    private static WeakReference<IUpgradeCallback> callbackRef;

    /**
     * Replaces any earlier callback. Passing null stores a reference whose get() is null, which
     * turns off all notifications.
     */
    public static void setCallback(IUpgradeCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public static void notifyResponse(UpgradeResponse response) {
        if (hasCallback()) {
            callbackRef.get().onResponseUpgrade(response);
        }
    }

    public static void notifyStartUpgrade() {
        if (hasCallback()) {
            callbackRef.get().onStartUpgrade();
        }
    }

    public static void notifyStaticDownload(boolean apkExist) {
        if (hasCallback()) {
            callbackRef.get().onStaticDownload(apkExist);
        }
    }

    public static void notifyError(int code, String msg) {
        if (hasCallback()) {
            callbackRef.get().onErrorUpgrade(code, msg);
        }
    }

    public static void notifyFinishUpgrade() {
        if (hasCallback()) {
            callbackRef.get().onFinishUpgrade();
        }
    }

    public static void notifyUpdateDialogShow() {
        if (hasCallback()) {
            callbackRef.get().onUpdateDialogShow();
        }
    }

    public static void notifyUpdateDialogDismiss(boolean isForce, boolean isChoose) {
        if (hasCallback()) {
            // The Wi-Fi state is read at dismissal time and passed along with the two flags.
            boolean isWifi = NetStateUtils.isWifiNetwork(CommonUtil.getApplication());
            callbackRef.get().onUpdateDialogDismiss(isForce, isChoose, isWifi);
        }
    }

    public static void notifyWifiDialogDismiss(boolean confirm) {
        if (hasCallback()) {
            callbackRef.get().onWifiDialogDismiss(confirm);
        }
    }

    /**
     * False both before any setCallback and after the referenced callback has been garbage
     * collected.
     */
    private static boolean hasCallback() {
        if (callbackRef != null && callbackRef.get() != null) {
            return true;
        }
        return false;
    }

}
