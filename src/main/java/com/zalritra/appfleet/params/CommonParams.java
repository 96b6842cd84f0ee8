/*
 * Builds string maps of request parameters. getCommonParams gathers app details from AppInfo,
 * device details from DeviceInfo and a timestamp. getUserParams copies selected fields of a
 * UserBean. Each call returns a new mutable HashMap, so callers can add their own entries without
 * affecting later calls.
 */
package com.zalritra.appfleet.params;

import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.util.AppInfo;
import com.zalritra.appfleet.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class CommonParams {


    /**
     * 获取空的参数结构
     *
     * @return
     */
    public static Map<String, String> getEmptyParams() {
        return new HashMap<>();
    }

    /**
     * 获取通用参数
     *
     * @return
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appVerName", AppInfo.getVersionName()); // app version name
        params.put("appVerCode", String.valueOf(AppInfo.getVersionCode())); // app version code
        params.put("packageName", AppInfo.getPackageName());
        params.put("appChannel", AppInfo.getChannel());
        params.put("osPlatform", "android");
        params.put("osVerName", DeviceInfo.getOsVerName());
        params.put("osVerCode", String.valueOf(DeviceInfo.getOsVerCode()));

        params.put("deviceId", DeviceInfo.getUuid());
        params.put("imei", DeviceInfo.getImei());
        params.put("mac", DeviceInfo.getMac());
        params.put("imsi", DeviceInfo.getImsi());
        params.put("androidId", DeviceInfo.getAndroidId());
        params.put("brand", DeviceInfo.getBrand());
        params.put("model", DeviceInfo.getModel());
        params.put("resolution", DeviceInfo.getResolution());
        params.put("netType", DeviceInfo.getNetType());
        params.put("iccid", DeviceInfo.getIccid());
        // Unix time in whole seconds. For example, 1700000123456 ms divided by 1000 gives
        // 1700000123, because integer division drops the remainder.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 获取通用UserOp参数
     *
     * @return
     */
    public static Map<String, String> getUserParams(UserBean userBean) {
        Map<String, String> params = new HashMap<>();
        // A null user yields an empty map rather than an exception, so the result can be merged
        // without a check.
        if (userBean == null) {
            return params;
        }
        params.put("userId", userBean.getUserId());
        params.put("nickName", userBean.getNickName());
        params.put("birth", userBean.getBirth());
        // Concatenating with an empty string turns whatever getSex returns into its text form.
        params.put("sex", userBean.getSex() + "");
        params.put("constellation", userBean.getConstellation());
        return params;
    }
}
