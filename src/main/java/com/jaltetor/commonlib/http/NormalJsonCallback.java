/*
 * Turns a successful body into a CommonResponse with Gson; a body that fails to parse goes to
 * onError with code 603 instead, so exactly one of the two abstract methods runs per body.
 */
package com.jaltetor.commonlib.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltetor.upgradecore.bean.CommonResponse;

/** Callback of HttpManager: the JSON answer parsed into a CommonResponse, or the error. */
public abstract class NormalJsonCallback {
    private static final Gson GSON = new Gson();

    public abstract void onBaseSuccess(Object data);

    public abstract void onError(int code, String errorMsg);

    void onBody(String body) {
        CommonResponse data;
        try {
            data = GSON.fromJson(body, CommonResponse.class);
        } catch (JsonParseException e) {
            onError(603, e.getMessage());
            return;
        }
        onBaseSuccess(data);
    }
}
