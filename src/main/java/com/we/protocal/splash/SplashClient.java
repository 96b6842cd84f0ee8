/*
 * Entry point for splash ads whose implementation lives in a class loaded at run time through
 * PluginLoader. getRealSplashAd hands the SplashAdOptions to a static factory on that class and
 * wraps the returned object in PluginSplashAd. PluginSplashAd forwards loadAd, destroyAd and
 * clickSkipView to that object by reflection. Class and method names are decoded once in the
 * static initializer and reused by every call. Errors are logged and swallowed, so a missing
 * plugin shows up as a null ad or as a call that does nothing.
 */
package com.we.protocal.splash;

import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.utils.LogUtils;
import com.galdetix.ads.utils.StringDecoder;

import java.lang.reflect.Method;

/**
 * 开屏广告调用入口
 *
 */
public class SplashClient {
    private static final String TAG = "SplashClient";
    private static final String CLASS_SERVER_NAME;
    private static final String METHOD_CREATE_SPLASH;
    private static final String METHOD_CLICK_SKIP_VIEW;
    private static final String METHOD_SET_HOT_START_RES;

    static {
        // Runs once when the class initializes; an exception thrown here would stop SplashClient
        // from loading at all.
        CLASS_SERVER_NAME = StringDecoder.decode("");
        METHOD_CREATE_SPLASH = StringDecoder.decode("");
        METHOD_CLICK_SKIP_VIEW = StringDecoder.decode("");
        METHOD_SET_HOT_START_RES = StringDecoder.decode("");

    }

    /**
     * 获取开屏广告
     *
     * @param options 开屏广告参数配置
     * @return 真实的开屏广告实例
     */
    public static ISplashAd getRealSplashAd(SplashAdOptions options) {
        // Returns null for null options, and also when the factory fails or returns null, so
        // callers must check for null before calling loadAd.
        if (options == null) {
            return null;
        }
        /* 获取内嵌的广告SDK */
        Object pluginImpl = getPluginImpl(options);
        if (pluginImpl == null) {
            LogUtils.warn(TAG, "plugin impl is null");
            return null;
        }
        return new PluginSplashAd(pluginImpl);
    }

    private static Object getPluginImpl(SplashAdOptions options) {
        try {
            Class<?> clazz = PluginLoader.getInstance().loadClass(CLASS_SERVER_NAME);
            // The factory is looked up with an Object parameter, so the options reach the plugin
            // untyped. getDeclaredMethod finds only methods declared on that class itself, and
            // setAccessible allows a non-public one to be called.
            Method method = clazz.getDeclaredMethod(METHOD_CREATE_SPLASH, Object.class);
            method.setAccessible(true);
            // A null receiver makes this a static call; if the method is an instance method,
            // invoke throws and control ends in the catch.
            return method.invoke(null, options);
        } catch (Exception e) {
            LogUtils.error(TAG, "getPluginImpl error", e);
        }
        return null;
    }

    /**
     * 热启动时设置广告布局样式资源
     */
    public static void setHotStartRes(int bottomLayout, int ivLogo, int tvContent, int ivContent) {
        try {
            Class<?> clazz = PluginLoader.getInstance().loadClass(CLASS_SERVER_NAME);
            // The four ints are passed in the order given, so the plugin method must declare
            // exactly four int parameters.
            Method method = clazz.getDeclaredMethod(METHOD_SET_HOT_START_RES, int.class, int.class, int.class, int.class);
            method.setAccessible(true);
            method.invoke(null, bottomLayout, ivLogo, tvContent, ivContent);
        } catch (Exception e) {
            LogUtils.error(TAG, "setHotStartRes error", e);
        }
    }

    /**
     * 内嵌广告sdk的开屏广告实例，所有操作均做反射调用
     */
    private static class PluginSplashAd implements ISplashAd {
        /**
         * Object returned by the plugin factory. It is never null when created through
         * getRealSplashAd, though each method still checks it.
         */
        private Object pluginImpl;

        public PluginSplashAd(Object pluginImpl) {
            this.pluginImpl = pluginImpl;
        }

        @Override
        public void loadAd() {
            if (pluginImpl == null) {
                return;
            }
            try {
                // The method is resolved on the runtime class at every call rather than cached,
                // and only a method declared on that class itself is found.
                Class<?> clazz = pluginImpl.getClass();
                Method method = clazz.getDeclaredMethod("loadAd");
                method.setAccessible(true);
                method.invoke(pluginImpl);
            } catch (Exception e) {
                LogUtils.error(TAG, "loadAd error", e);
            }
        }

        @Override
        public void destroyAd() {
            if (pluginImpl == null) {
                return;
            }
            try {
                Class<?> clazz = pluginImpl.getClass();
                Method method = clazz.getDeclaredMethod("destroyAd");
                method.setAccessible(true);
                method.invoke(pluginImpl);
            } catch (Exception e) {
                LogUtils.error(TAG, "destroyAd error", e);
            }
        }

        @Override
        public void clickSkipView(long clickDelay) {
            if (pluginImpl == null) {
                return;
            }
            try {
                Class<?> clazz = pluginImpl.getClass();
                // Unlike loadAd and destroyAd, this method name comes from the decoded constant.
                // invoke boxes the delay to Long and unboxes it into the long parameter.
                Method method = clazz.getDeclaredMethod(METHOD_CLICK_SKIP_VIEW, long.class);
                method.setAccessible(true);
                method.invoke(pluginImpl, clickDelay);
            } catch (Exception e) {
                LogUtils.error(TAG, "clickSkipView error", e);
            }
        }
    }
}
