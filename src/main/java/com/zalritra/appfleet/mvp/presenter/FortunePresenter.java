/*
 * Requests today's fortune data and caches its parts in FortuneDataHelper.Store, and only after
 * that answer requests the user. The user request runs whether or not the fortune request
 * succeeded, and fortune errors never reach the view. Only the user outcome is reported to the
 * attached view. A view attached after loadUserInfo still hears the answer, and detachView stops
 * later callbacks from reaching it.
 */
package com.zalritra.appfleet.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.mvp.AppApi;
import com.zalritra.appfleet.mvp.contract.FortuneContract;
import com.zalritra.appfleet.status.Constellations;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zenrilio.httplibrary.model.BaseRspBean;
import com.zenrilio.httplibrary.request.RequestHelper;
import com.zenrilio.httplibrary.request.RequestObserver;
import com.zenrilio.httplibrary.request.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the fortune data of the day (stored in FortuneDataHelper) and then the user.
 */
public class FortunePresenter {
    private final Context context;
    private FortuneContract.FortuneView view;

    public FortunePresenter(Context context) {
        this.context = context;
    }

    public void attachView(FortuneContract.FortuneView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadUserInfo() {
        AppApi api = RequestHelper.create(UrlConstants.API_BASE_URL, AppApi.class);
        // Uses the device's local date in yyyy-MM-dd form; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        RequestHelper.subscribe(context, api.getFortuneData(today), new RequestObserver<>(context,
                new ResultCallback<BaseRspBean<JsonObject>>() {
                    @Override
                    public void onError(Integer code, String msg) {
                        // A failed fortune request still goes on to the user request.
                        requestUser(api);
                    }

                    @Override
                    public void onSuccess(BaseRspBean<JsonObject> data) {
                        saveFortuneData(data.getData());
                        requestUser(api);
                    }
                }, false, false));
    }

    private void requestUser(AppApi api) {
        String userId = UserInfoUtils.getUserId();
        // With no saved user id the view is told null at once and no request is made.
        if (TextUtils.isEmpty(userId)) {
            if (view != null) {
                view.onUserLoaded(null);
            }
            return;
        }
        RequestHelper.subscribe(context, api.getUserInfo(userId), new RequestObserver<>(context,
                new ResultCallback<BaseRspBean<UserBean>>() {
                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRspBean<UserBean> data) {
                        // Only a non-null user is saved, but the view is notified either way, so
                        // it may receive null.
                        if (data.getData() != null) {
                            UserInfoUtils.saveUser(data.getData());
                        }
                        if (view != null) {
                            view.onUserLoaded(data.getData());
                        }
                    }
                }, false, true));
    }

    private static void saveFortuneData(JsonObject data) {
        if (data == null) {
            return;
        }
        // The whole object is kept under "sp_fortune_data" in addition to its separate parts.
        FortuneDataHelper.Store.putString("sp_fortune_data", data.toString());
        FortuneDataHelper.Store.setServerDate(string(data.get("serverDate")));
        FortuneDataHelper.Store.setWeekData(string(data.get("week")));
        FortuneDataHelper.Store.setCalculateData(string(data.get("calculate")));
        FortuneDataHelper.Store.setTipsData(string(data.get("tips")));
        // A missing "signs" member gives null, and the loop then stores nothing. Only keys listed
        // in CONSTELLATION_KEYS are stored, each as its JSON text under its own key.
        JsonObject signs = data.getAsJsonObject("signs");
        for (String key : Constellations.CONSTELLATION_KEYS) {
            if (signs != null && signs.has(key)) {
                FortuneDataHelper.Store.putString(key, signs.get(key).toString());
            }
        }
    }

    /**
     * A primitive gives its plain value, so "Monday" comes back without quotes; an object or array
     * gives its JSON text; a missing or JSON null value gives "".
     */
    private static String string(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
