package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/** Result of a silent update check. */
public interface ICheckUpdateCallback {
    /**
     * Gets the update that was found. onSuccess and onError report a code instead.
     */
    void onResponse(UpgradeResponse response);

    void onSuccess(int code);

    void onError(int code, String msg);
}
