package com.we.protocal.splash;

/**
 * 开屏广告操作接口
 *
 */
public interface ISplashAd {

    /**
     * 加载广告
     */
    void loadAd();

    /**
     * 销毁广告
     */
    void destroyAd();

    /**
     * 点击跳过布局
     * @param clickDelay 延迟多少毫秒后执行
     */
    void clickSkipView(long clickDelay);

}
