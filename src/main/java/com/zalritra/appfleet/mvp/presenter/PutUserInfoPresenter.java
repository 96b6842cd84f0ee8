/*
 * Sends a user to the save-user endpoint and hands the result to whichever callback is attached. A
 * caller constructs it with an Activity, calls attachView before putUserInfo, and calls detachView
 * when the screen goes away. Both callbacks check view for null, so results that arrive after
 * detachView are dropped. The request goes through RequestHelper against API_BASE_URL, and the
 * Activity is passed to both subscribe and the observer.
 */
package com.zalritra.appfleet.mvp.presenter;

import android.app.Activity;

import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.mvp.AppApi;
import com.zalritra.appfleet.mvp.contract.PutUserInfoContract;
import com.zalritra.appfleet.params.CommonParams;
import com.zalritra.appfleet.status.UrlConstants;
import com.zenrilio.httplibrary.model.BaseRspBean;
import com.zenrilio.httplibrary.request.RequestHelper;
import com.zenrilio.httplibrary.request.RequestObserver;
import com.zenrilio.httplibrary.request.ResultCallback;

/**
 * Saves the user on the server; the answer carries the stored user (with its userId).
 */
public class PutUserInfoPresenter {
    private final Activity activity;
    /**
     * Not final: it is set by attachView and cleared by detachView, and may be null whenever a
     * response arrives.
     */
    private PutUserInfoContract.PutUserInfoCallback view;

    public PutUserInfoPresenter(Activity activity) {
        this.activity = activity;
    }

    public void attachView(PutUserInfoContract.PutUserInfoCallback view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void putUserInfo(UserBean userBean) {
        AppApi api = RequestHelper.create(UrlConstants.API_BASE_URL, AppApi.class);
        // The request body is built from userBean by CommonParams.getUserParams.
        RequestHelper.subscribe(activity, api.saveUser(CommonParams.getUserParams(userBean)),
                new RequestObserver<>(activity, new ResultCallback<BaseRspBean<UserBean>>() {
                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.onPutUserInfoError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRspBean<UserBean> data) {
                        if (view != null) {
                            // Only the payload of the response wrapper reaches the callback, not
                            // the wrapper itself.
                            view.onPutUserInfoSuccess(data.getData());
                        }
                    }
                }, false, true));
    }
}
