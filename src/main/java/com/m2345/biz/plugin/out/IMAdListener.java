package com.m2345.biz.plugin.out;

/**
 * 广告模块监听IMAdlistener统一回调接口
 */
public interface IMAdListener {

    /**
     * 当广告展示的时候所触发的回调.
     */
    void onImpression(String adid, Object data);

    /**
     * 当点击广告的时候所触发的回调.
     */
    void onClicked(String adid, Object data);

    /**
     * 当广告被关闭时所触发的回调.
     */
    void onClosed(String adid, Object data);

    /**
     * when video start.
     *
     * @param adid
     */
    void onPlayStart(String adid);

    /**
     * all video completed.
     *
     * @param adid
     */
    void onPlayCompleted(String adid);

    /**
     * when ad loaded.
     *
     * @param id
     * @param data
     */
    void onLoaded(String id, Object data);
}
