package com.we.protocal.splash;

public interface ISplashAdListener {

    /**
     * 广告被展示
     */
    void onAdExposure();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * 广告被取消
     */
    void onAdDismissed();

    /**
     * 广告加载失败
     *
     * @param reason 失败原因记录
     */
    void onAdFail(String reason);

    /**
     * 广告成功展示
     */
    void onAdPresent();

    /**
     * 广告倒计时，单位为毫秒
     */
    void onAdTick(long millisUntilFinished);
}
