package com.zalritra.appfleet.mvp;

import com.google.gson.JsonObject;
import com.zalritra.appfleet.bean.UserBean;
import com.zenrilio.httplibrary.model.BaseRspBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server calls (base url UrlConstants.API_BASE_URL); RequestHelper encrypts the
 * parameters and decrypts the answers.
 */
public interface AppApi {
    /**
     * Paths have no leading slash, so retrofit resolves them under API_BASE_URL's own path.
     */
    @GET("api/user/info")
    Observable<BaseRspBean<UserBean>> getUserInfo(@Query("userId") String userId);

    @POST("api/user/save")
    Observable<BaseRspBean<UserBean>> saveUser(@Body Map<String, String> params);

    /** data: {serverDate, week, calculate, tips, signs: {key: {...}}} */
    @GET("api/fortune/data")
    Observable<BaseRspBean<JsonObject>> getFortuneData(@Query("date") String date);
}
