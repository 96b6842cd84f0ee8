/*
 * Forwards ad-platform configuration from the host app into a class loaded by CoreLoader, using
 * reflection. A singleton resolves three method names through StringCipher once, in its
 * constructor. setAdConfig sends an app key and package name. The nested builder collects slot
 * ids, and its build hands them to setBusinessSdkIds, which invokes one static method with
 * eighteen strings and, when any GDT setter was used, a second static method with four. Reflection
 * failures are printed and swallowed, so callers get no signal when a value did not arrive.
 */
package com.we.setting;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.ads.config.ClassConfig;
import com.galdetix.ads.core.CoreLoader;
import com.galdetix.ads.encrypt.StringCipher;

import java.lang.reflect.Method;

/**
 * @Description: 广告SDK开发者配置
 */
public class AdSetting {
    /**
     * Shared by every caller; only the context passed on the first getInstance call is ever used.
     */
    private static AdSetting sInstance;
    /**
     * Left null when the first getInstance call passes null; a later call cannot fill it in.
     */
    private Context mContext;

    /**
     * Each name is resolved once in the constructor and reused. This one is used by setAdConfig,
     * the next by the eighteen-argument call, and the third by the four-argument GDT call.
     */
    private String mSettingIdsMethod;
    private String mSettingSdkIdsMethod;
    private String mSettingGdtConfigMethod;

    /**
     * 获取广告SDK开发者配置单例
     */
    public static AdSetting getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check under the lock
        // stops two racing threads from both constructing. Later calls ignore their context
        // argument.
        if(sInstance == null) {
            synchronized (AdSetting.class) {
                if(sInstance == null) {
                    sInstance = new AdSetting(context);
                }
            }
        }
        return sInstance;
    }

    private AdSetting(Context context) {
        mSettingIdsMethod = StringCipher.decrypt("");
        mSettingSdkIdsMethod = StringCipher.decrypt("");
        mSettingGdtConfigMethod = StringCipher.decrypt("");

        if(context != null) {
            mContext = context;
        }
    }

    /**
     * Empty or null arguments throw IllegalArgumentException before any loading. Every later
     * failure is only printed.
     */
    public void setAdConfig(String appKey, String appPkgName) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appPkgName)) {
            throw new IllegalArgumentException("");
        }

        try {
            // The class name here comes from StringCipher, while setBusinessSdkIds takes its class
            // name from ClassConfig.
            Class<?> adSettingClass = CoreLoader.getInstance().loadClass(StringCipher.decrypt(""));
            // getMethod finds only public methods, including inherited ones. The target therefore
            // has to be public and take exactly two String parameters.
            Method setAdConfig = adSettingClass.getMethod(mSettingIdsMethod, String.class, String.class);
            setAdConfig.setAccessible(true);
            // The null receiver means the target is a static method.
            setAdConfig.invoke(null, appKey, appPkgName);
        }catch (Exception e) {
            // ClassNotFoundException, NoSuchMethodException and exceptions thrown by the target
            // all end here and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 广点通、穿山甲以及百度sdk id
     */
    private void setBusinessSdkIds(AdSettingBuilder builder) {
        // Only build calls this, passing its own builder, so the null branch does not run on that
        // path.
        if(builder == null) {
            return;
        }

        try {
            // 设置广点通，百度，穿山甲sdk广告位id
            Class<?> adSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.adSettingClassName);
            // getDeclaredMethod matches the exact declared signature of eighteen Strings,
            // including non-public methods but not inherited ones. Adding or reordering a builder
            // field means changing this type list and the argument list below together.
            Method configMethod = adSettingClass.getDeclaredMethod(
                    mSettingSdkIdsMethod,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class
                    );
                    configMethod.setAccessible(true);
            // Arguments are positional: the eighth and thirteenth always receive an empty string.
            // Any builder field whose setter was never called is passed as null.
            configMethod.invoke(null,
                    builder.mMainAdId,
                    builder.mSubSenseIds,
                    builder.mBdAppId,
                    builder.mBdAdId,
                    builder.mLockFloatAdId,
                    builder.mLockMainAdId,
                    builder.mLockSubSenseIds,
                    "",
                    builder.mLockBdAdId,
                    builder.mInfoFloatAdId,
                    builder.mSdkMainAdId,
                    builder.mSdkSubSenseIds,
                    "",
                    builder.mSdkBdAdId,
                    builder.mSdkCsjAdId,
                    builder.mCsjAdId,
                    builder.mCsjLockAdId,
                    builder.mCsjAppId);
            // GDT ids go in a separate call, made only once some setGdt* setter has created the
            // config. If only setGdtAppId was called, the other three values are sent as null.
            GdtConfig gdtConfig = builder.mGdtConfig;
            if(gdtConfig != null) {
                Method setGdtIdsMethod = adSettingClass.getDeclaredMethod(mSettingGdtConfigMethod, String.class, String.class, String.class, String.class);
                setGdtIdsMethod.setAccessible(true);
                setGdtIdsMethod.invoke(null, gdtConfig.appId, gdtConfig.adId, gdtConfig.lockAdId, gdtConfig.sdkAdId);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a fresh builder, so values never carry over from one build to the next.
     * Because the builder is an inner class, it is bound to this singleton.
     */
    public AdSettingBuilder getSettingBuilder() {
        return new AdSettingBuilder();
    }

    /**
     * Every field starts null and stays null unless its setter runs; build forwards nulls as they
     * are.
     */
    public class AdSettingBuilder {
        private String mMainAdId;
        private String mSubSenseIds;
        /**
         * 百度appId
         */
        private String mBdAppId;
        private String mBdAdId;
        private String mLockFloatAdId;
        private String mLockMainAdId;
        private String mLockSubSenseIds;
        private String mLockBdAdId;
        private String mSdkMainAdId;
        private String mSdkSubSenseIds;
        private String mSdkBdAdId;
        private String mSdkCsjAdId;
        private String mInfoFloatAdId;
        private String mCsjAdId;
        private String mCsjLockAdId;
        private String mCsjAppId;
        private GdtConfig mGdtConfig;

        /**
         * Each setter overwrites one field and returns this for chaining. When a setter is called
         * twice, the last value wins.
         */
        public AdSettingBuilder setSdkMainAdId(String sdkMainAdId) {
            this.mSdkMainAdId = sdkMainAdId;
            return this;
        }

        public AdSettingBuilder setSdkSubSenseIds(String sdkSubSenseIds) {
            this.mSdkSubSenseIds = sdkSubSenseIds;
            return this;
        }

        public AdSettingBuilder setSdkBdAdId(String sdkBdAdId) {
            this.mSdkBdAdId = sdkBdAdId;
            return this;
        }

        public AdSettingBuilder setLockMainAdId(String mainAdId) {
            this.mLockMainAdId = mainAdId;
            return this;
        }

        public AdSettingBuilder setLockSubSenseIds(String lockSubSenseIds) {
            this.mLockSubSenseIds = lockSubSenseIds;
            return this;
        }

        public AdSettingBuilder setMainAdId(String mainAdId) {
            this.mMainAdId = mainAdId;
            return this;
        }

        public AdSettingBuilder setSubSenseIds(String subSenseIds) {
            this.mSubSenseIds = subSenseIds;
            return this;
        }

        public AdSettingBuilder setBdAppId(String bdAppId) {
            this.mBdAppId = bdAppId;
            return this;
        }

        public AdSettingBuilder setBdAdId(String bdAdId) {
            this.mBdAdId = bdAdId;
            return this;
        }

        public AdSettingBuilder setLockFloatAdId(String lockFloatAdId) {
            this.mLockFloatAdId = lockFloatAdId;
            return this;
        }

        public AdSettingBuilder setLockBdAdId(String lockBdAdId) {
            this.mLockBdAdId = lockBdAdId;
            return this;
        }

        public AdSettingBuilder setInfoFloatAdId(String infoFloatAdId) {
            this.mInfoFloatAdId = infoFloatAdId;
            return this;
        }

        public AdSettingBuilder setSdkCsjAdId(String sdkCsjAdId) {
            this.mSdkCsjAdId = sdkCsjAdId;
            return this;
        }

        public AdSettingBuilder setCsjAdId(String csjAdId) {
            this.mCsjAdId = csjAdId;
            return this;
        }
        public AdSettingBuilder setCsjLockAdId(String csjLockAdId) {
            this.mCsjLockAdId = csjLockAdId;
            return this;
        }

        public AdSettingBuilder setCsjAppId(String csjAppId) {
            this.mCsjAppId = csjAppId;
            return this;
        }

        /**
         * 设置广点通appid
         */
        public AdSettingBuilder setGdtAppId(String appId) {
            // Lazily creates the config, so the four GDT setters can run in any order and all fill
            // the same object.
            if(mGdtConfig == null) {
                mGdtConfig = new GdtConfig();
            }
            mGdtConfig.appId = appId;
            return this;
        }
        /**
         * 设置广点通默认广告位
         */
        public AdSettingBuilder setGdtAdId(String adId) {
            if(mGdtConfig == null) {
                mGdtConfig = new GdtConfig();
            }
            mGdtConfig.adId = adId;
            return this;
        }

        /**
         * 设置广点通锁屏广告位
         */
        public AdSettingBuilder setLockGdtAdId(String adId) {
            if(mGdtConfig == null) {
                mGdtConfig = new GdtConfig();
            }
            mGdtConfig.lockAdId = adId;
            return this;
        }


        /**
         * 设置广点通sdk广告位
         */
        public AdSettingBuilder setSdkGdtAdId(String adId) {
            if(mGdtConfig == null) {
                mGdtConfig = new GdtConfig();
            }
            mGdtConfig.sdkAdId = adId;
            return this;
        }

        /**
         * Configuration happens at once and reports nothing back. Calling build again resends the
         * builder's current values.
         */
        public void build() {
            setBusinessSdkIds(this);
        }
    }

    /**
     * Exists only after a GDT setter has run, which is the condition setBusinessSdkIds checks
     * before its second call.
     */
    private static class GdtConfig {
        private String appId;
        private String adId;
        private String lockAdId;
        private String sdkAdId;
    }
}
