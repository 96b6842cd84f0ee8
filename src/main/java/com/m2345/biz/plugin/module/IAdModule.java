package com.m2345.biz.plugin.module;

import com.m2345.biz.plugin.base.MParams;
import com.m2345.biz.plugin.out.IMAdListener;

/**
 * 广告module #AdModule 的管理接口
 * 设置广告模块的全局监听
 */
public interface IAdModule {

    /**
     * 检测是否支持广告
     *
     * @return 是否支持
     */
    boolean checkSupprotAd();

    /**
     * 根据参数打开原生广告
     * @param mParams
     */
    void openNativeAd(MParams mParams, IMAdListener adListener);

    /**
     * 设置广告全局监听
     * @param adListener
     */
    void setGlobalAdListener(IMAdListener adListener);
}
