/*
 * Collects reading-page appearance options into a Params object. On build it produces a Setting
 * and pushes the values into the loaded core through two reflective calls. Only one instance
 * exists, created by the holder class, and every setter returns it. Chained calls and separate
 * getInstance calls therefore edit the same Params, and values persist across builds. setContext
 * must run first: every other setter and build throw IllegalArgumentException while mContext is
 * null.
 */
package com.we.setting;

import android.app.Activity;
import android.content.Context;

import com.galdetix.ads.config.ClassConfig;
import com.galdetix.ads.core.CoreLoader;
import com.galdetix.ads.encrypt.StringCipher;

import java.lang.reflect.Method;

/**
 * @Description: APP开发者阅读属性配置
 */
public class SettingBuilder {
    /**
     * An Activity is replaced by its application context, so the process-wide builder does not
     * keep an Activity reachable.
     */
    private Context mContext;
    /**
     * Created once in the constructor and never replaced. A value set before one build stays for
     * every later build unless it is overwritten.
     */
    private Params mParams;
    private Setting mSetting;

    private SettingBuilder() {
        mParams = new Params();
    }

    public SettingBuilder setContext(Context context) {
        // A null context returns null instead of throwing, so chaining after setContext(null)
        // throws NullPointerException. Any previously stored context is kept.
        if (context == null)
            return null;

        if (context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
        // getInstance is this same object, because the private constructor is only called by the
        // holder.
        return getInstance();
    }

    public SettingBuilder setIsSupportHttps(boolean isSupportHttps) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        // Converts the flag to 1 or 0, the encoding Setting documents for this field.
        if (isSupportHttps) {
            mParams.isSupportHttps = 1;
        } else {
            mParams.isSupportHttps = 0;
        }
        return getInstance();
    }

    public SettingBuilder setStatusBarAndTopBarColor(String statusBarAndTopBarColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.statusBarAndTopBarColor = statusBarAndTopBarColor;
        return getInstance();
    }

    public SettingBuilder setTopBarTitleColor(String topBarTitleColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.topBarTitleColor = topBarTitleColor;
        return getInstance();
    }

    public SettingBuilder setTopBarIconColor(String topBarIconColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.topBarIconColor = topBarIconColor;
        return getInstance();
    }

    public SettingBuilder setWebProgressStartColor(String webProgressStartColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.webProgressStartColor = webProgressStartColor;
        return getInstance();
    }

    public SettingBuilder setWebProgressEndColor(String webProgressEndColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.webProgressEndColor = webProgressEndColor;
        return getInstance();
    }

    public SettingBuilder setIsShowTitle(boolean isShowTitle) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.isShowTitle = isShowTitle;
        return getInstance();
    }

    public SettingBuilder setTitleName(String titleName) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.titleName = titleName;
        return getInstance();
    }

    public SettingBuilder setTitleSize(int titleSize) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.titleSize = titleSize;
        return getInstance();
    }

    public SettingBuilder setChannelTextSize(int channelTextSize) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.channelTextSize = channelTextSize;
        return getInstance();
    }

    public SettingBuilder setChannelSelectColor(String channelSelectColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.channelSelectColor = channelSelectColor;
        return getInstance();
    }

    public SettingBuilder setChannelUnSelectColor(String channelUnSelectColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.channelUnSelectColor = channelUnSelectColor;
        return getInstance();
    }

    public SettingBuilder setChanelUnderLineColor(String channelUnderLineColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.channelUnderLineColor = channelUnderLineColor;
        return getInstance();
    }

    /**
     * 设置是否加上顶部状态栏高度
     */
    public SettingBuilder setIsAddStatusHeight(boolean isAddStatusHeight) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.isAddStatusHeight = isAddStatusHeight;
        return getInstance();
    }

    /**
     * 设置顶部topbar高度
     */
    public SettingBuilder setTopBarHeight(int topBarHeight) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.topBarHeight = topBarHeight;
        return getInstance();
    }

    /**
     * 设置下拉刷新颜色配置
     */
    public SettingBuilder setRefreshHeaderViewColor(String refreshHeaderViewColor) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mParams.refreshHeaderViewColor = refreshHeaderViewColor;
        return getInstance();
    }

    /**
     * The Setting is filled before the two reflective calls run. Their failures are only printed,
     * so build still returns the Setting. Each build creates a new Setting and replaces mSetting.
     */
    public Setting build() {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        mSetting = new Setting();
        mSetting.apply(mParams);
        initSettingConfig(mSetting);
        initNewsSettingConfig(mSetting);
        return mSetting;
    }

    public static SettingBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder is initialized on the first getInstance call, which gives lazy creation with
     * thread safety from class initialization.
     */
    private static class InstanceHolder {
        private static final SettingBuilder instance = new SettingBuilder();
    }

    /**
     * Defaults: ints 0, Strings null, isShowTitle true. The isSupportHttps encoding is described
     * at setIsSupportHttps.
     */
    class Params {
        protected int isSupportHttps;
        protected String statusBarAndTopBarColor;
        protected String topBarTitleColor;
        protected String topBarIconColor;
        protected String webProgressStartColor;
        protected String webProgressEndColor;

        protected String titleName;
        protected int titleSize;
        protected int channelTextSize;
        protected String channelSelectColor;
        protected String channelUnSelectColor;
        protected String channelUnderLineColor;
        protected boolean isAddStatusHeight;
        protected int topBarHeight;
        String refreshHeaderViewColor;

        protected boolean isShowTitle = true;
    }

    /**
     * Repeats build's context check, so calling it outside build keeps the same precondition.
     */
    private void initSettingConfig(Setting setting) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        if (setting != null) {
            try {
                Class<?> settingBuilderClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.settingClassName);
                // The first parameter is Integer.class, so the target must declare a boxed
                // Integer. The int field is autoboxed by invoke. The receiver is CoreLoader's core
                // object, which makes this an instance call; the news call below is static.
                Method set = settingBuilderClass.getDeclaredMethod(
                        StringCipher.decrypt(""),
                        Integer.class, String.class, String.class, String.class, String.class, String.class
                );
                set.invoke(CoreLoader.getInstance().getCoreObject(),
                        mParams.isSupportHttps,
                        mParams.statusBarAndTopBarColor,
                        mParams.topBarTitleColor,
                        mParams.topBarIconColor,
                        mParams.webProgressStartColor,
                        mParams.webProgressEndColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initNewsSettingConfig(Setting setting) {
        if (mContext == null)
            throw new IllegalArgumentException("must call setContext method first");

        if (setting != null) {
            try {
                Class<?> settingClass;
                // The same loaded class that AdSetting sends its ad ids to.
                settingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.adSettingClassName);
                if (settingClass != null) {
                    // getMethod finds only public methods. The fifteen types must match the
                    // declaration exactly: nine Strings, two Integers, two Booleans, an Integer
                    // and a String. The int and boolean fields below are boxed by invoke.
                    Method initSettingNews = settingClass
                            .getMethod(
                                    StringCipher.decrypt(""),
                                    String.class, String.class, String.class, String.class, String.class,
                                    String.class, String.class, String.class, String.class,
                                    Integer.class, Integer.class,
                                    Boolean.class, Boolean.class, Integer.class,
                                    String.class);
                    initSettingNews.setAccessible(true);
                    initSettingNews.invoke(
                            null,
                            mParams.statusBarAndTopBarColor,
                            mParams.topBarTitleColor,
                            mParams.topBarIconColor,
                            mParams.webProgressStartColor,
                            mParams.webProgressEndColor,

                            mParams.channelSelectColor,
                            mParams.channelUnSelectColor,
                            mParams.channelUnderLineColor,
                            mParams.titleName,
                            mParams.titleSize,

                            mParams.channelTextSize,
                            mParams.isShowTitle,
                            mParams.isAddStatusHeight,
                            mParams.topBarHeight,

                            mParams.refreshHeaderViewColor
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
