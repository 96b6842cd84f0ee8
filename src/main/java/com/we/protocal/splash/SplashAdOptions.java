/*
 * Bundle of everything a splash ad needs: the host Activity, the ViewGroup that shows the ad, a
 * skip view, the listener, a timeout, and whether the ad is shown on a hot start. It can only be
 * built through Builder, whose setters chain and return the same Builder. The fields are final and
 * none is validated: unset references stay null, timeoutMillis defaults to 0 and hotStart to
 * false.
 */
package com.we.protocal.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SplashAdOptions {

    private final Activity activity;
    private final ViewGroup adContainer;
    private final View skipContainer;
    private final ISplashAdListener adListener;
    private final int timeoutMillis;
    private final boolean hotStart;

    /**
     * Copies the Builder's current values, so later changes to the Builder do not affect this
     * instance.
     */
    private SplashAdOptions(Builder builder) {
        this.activity = builder.activity;
        this.adContainer = builder.adContainer;
        this.skipContainer = builder.skipContainer;
        this.adListener = builder.adListener;
        this.timeoutMillis = builder.timeoutMillis;
        this.hotStart = builder.hotStart;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public View getSkipContainer() {
        return skipContainer;
    }

    public ISplashAdListener getAdListener() {
        return adListener;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isHotStart() {
        return hotStart;
    }

    /**
     * The fields are package-private, so the options constructor reads them directly and no
     * getters are needed on the Builder.
     */
    public static class Builder {

        /**
         * Host Activity for the ad; it may be left null, because nothing here checks it.
         */
        Activity activity;
        /**
         * 广告容器
         */
        ViewGroup adContainer;
        /**
         * 跳过UI元素容器
         */
        View skipContainer;
        /**
         * 广告监听器
         */
        ISplashAdListener adListener;
        /**
         * 广告超时或者关闭最大时间毫秒缓存
         */
        int timeoutMillis;
        /**
         * 广告是否为热启动的时候显示
         */
        boolean hotStart;

        public Builder() {

        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 设置广告容器
         */
        public Builder adContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        /**
         * 设置跳过UI元素容器
         *
         * @param skipContainer 跳过容器
         */
        public Builder skipContainer(View skipContainer) {
            this.skipContainer = skipContainer;
            return this;
        }

        public Builder adListener(ISplashAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder hotStart(boolean hotStart) {
            this.hotStart = hotStart;
            return this;
        }

        /**
         * Stored as given; zero or negative values are not rejected here.
         */
        public Builder timeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /**
         * Each call creates a new SplashAdOptions from the current values, so one Builder can
         * produce several option objects.
         */
        public SplashAdOptions build() {
            return new SplashAdOptions(this);
        }
    }
}
