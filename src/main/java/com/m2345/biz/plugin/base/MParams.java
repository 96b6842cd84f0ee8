package com.m2345.biz.plugin.base;

import com.galdetix.ads.util.TextDecoder;

import org.json.JSONObject;

/**
 * Package: com.m2345.biz.plugin.base
 * For example: {@link com.m2345.biz.plugin.module.IAdModule#openNativeAd(MParams, com.m2345.biz.plugin.out.IMAdListener) }
 */
public class MParams extends JSONObject {

    private static final String TAG = MParams.class.getCanonicalName();


    public MParams() {

    }

    public MParams(String json) throws Exception {
        super(json);
    }

    public static MParams makeGameCenter(String appid,String adid){
        MParams mParams = new MParams();
        try{
            mParams.put(MKeyText.CHANNELID, 10002);                         //渠道号
            mParams.put(MKeyText.ADID, adid);                                  //广告id
            mParams.put(MKeyText.GCENTER_CHANNEL, TextDecoder.decode(""));
            mParams.put(MKeyText.APPID, appid);                             //appId/pkgName
            mParams.put(MKeyText.ACTION, TextDecoder.decode(""));
        }catch (Exception e){
            e.printStackTrace();
        }
        return mParams;
    }

    /**
     * 参数键名
     */
    public interface MKeyText {
        static final String MODULE = "module";                  //模块
        static final String CHANNELID = "channelid";                   //渠道id                  -- gamenter
        static final String ADID = "adid";                              //广告位id                -- gamenter
        static final String GCENTER_CHANNEL = "gcenter_channel";        //数据请求渠道             -- gamenter
        static final String APPID = "appid";                            //appid                 -- gamenter
        static final String ACTION = "action";                          //action                -- gamenter
    }

    public interface MValueText {
        static final String AD_MODULE = "";                        //广告模块        -- 广告
        static final String NATIVE_AD = "native";                        //原生广告        -- 广告
    }
}
