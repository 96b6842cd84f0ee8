package com.we.model.rewardvideo;

/**
 * Callbacks for one reward-video ad, covering the request result, play start, play finish, click
 * and close.
 */
public interface IRewardVideoListener {

    /**
     * 广告请求成功
     */
    void onAdSuccess();

    /**
     * 广告请求失败
     */
    void onAdFail();

    /**
     * 广告被关闭
     */
    void onAdClose();

    /**
     * 广告被点击
     */
    void onAdClick();

    /**
     * 广告视频播放完成
     */
    void onVideoAdFinish();

    /**
     * 广告视频开始播放
     */
    void onVideoAdStartPlay();

}
