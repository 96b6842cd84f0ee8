/*
 * Collects ad network configuration into two static JSON objects, one for splash ads and one for
 * reward ads. Each entry is keyed by network and holds an object with appId and posId. The add
 * methods fill these objects, and the getters return the same live objects, so later add calls are
 * seen by anyone already holding them. Adding under a key that is already used replaces the
 * earlier entry.
 */
package com.we.protocal;

import android.text.TextUtils;

import org.json.JSONObject;

public class MobAdConfigure {

    private static final JSONObject AD_CONFIG_JSON = new JSONObject();
    private static final JSONObject AD_REWARD_CONFIG = new JSONObject();

    /**
     * 添加广点通开屏广告配置
     */
    public static void addSplashGdtAd(String appId, String posId){
       // Only this method rejects an empty appId or posId; the other add methods store whatever
       // they are given.
       if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)){
           return;
       }
       try{
           JSONObject adInfo = new JSONObject();
           adInfo.put("appId", appId);
           adInfo.put("posId", posId);
           // Exceptions from put are swallowed, which leaves the stored config as it was.
           AD_CONFIG_JSON.put("", adInfo);
       }catch (Exception e){
       }
    }

    /**
     * 添加百度开屏广告配置
     */
    public static void addSplashBaiduAd(String appId, String posId){
       try{
           JSONObject adInfo = new JSONObject();
           // org.json drops a key whose value is null, so a null appId or posId is left out of the
           // entry rather than stored.
           adInfo.put("appId", appId);
           adInfo.put("posId", posId);
           AD_CONFIG_JSON.put("baidu", adInfo);
       }catch (Exception e){
       }
    }

    /**
     * 添加Api开屏广告
     */
    public static void addSplashApiAd(String appId, String posId){
       try{
           JSONObject adInfo = new JSONObject();
           adInfo.put("appId", appId);
           adInfo.put("posId", posId);
           AD_CONFIG_JSON.put("api", adInfo);
       }catch (Exception e){
       }
    }

    /**
     * 添加Api激励广告
     */
    public static void addRewardApiAd(String posId){
        try {
            JSONObject adInfo = new JSONObject();
            // Reward API entries carry only a posId and no appId.
            adInfo.put("posId", posId);
            AD_REWARD_CONFIG.put("api", adInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 添加穿山甲激励广告
     */
    public static void addRewardCsjAd(String appId, String posId){
        try {
            JSONObject adInfo = new JSONObject();
            adInfo.put("appId", appId);
            adInfo.put("posId", posId);
            AD_REWARD_CONFIG.put("", adInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 添加广点通激励广告
     */
    public static void addRewardGdtAd(String appId, String posId){
        try {
            JSONObject adInfo = new JSONObject();
            adInfo.put("appId", appId);
            adInfo.put("posId", posId);
            AD_REWARD_CONFIG.put("", adInfo);
        } catch (Exception e) {
        }
    }

    public static JSONObject getMobAdCfgJSON(){
        // Returns the stored object itself rather than a copy, so changes made through it change
        // the config.
        return AD_CONFIG_JSON;
    }

    public static JSONObject getMobRewardCfgJson(){
        return AD_REWARD_CONFIG;
    }

}
