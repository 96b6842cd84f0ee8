package com.we.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galdetix.ads.constants.AdConstants;
import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.util.NameResolver;

import java.lang.reflect.Method;

public class NewsFragment {
    private String mMethodNameInstance;
    private String mMethodNameFragment;
    private String mSettingIdsMethod;
    private Context mContext;

    public NewsFragment(Context context) {
        this.mMethodNameInstance = NameResolver.resolve("");
        this.mMethodNameFragment = NameResolver.resolve("");
        this.mSettingIdsMethod = NameResolver.resolve("");
        this.mContext = context;
    }

    /**
     * @param adId       广告场景id
     * @param subsenseId 子场景id
     */
    @Deprecated
    public Fragment getFragment(String adId, String subsenseId, String thirdId) {
        if (!this.isCoreReady()) {
            return null;
        } else {
            Fragment fragment = null;

            try {
                Class loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.CORE_CLASS);
                Method getInstance = loadClass.getMethod(this.mMethodNameInstance, Context.class);
                getInstance.setAccessible(true);
                Object instance = getInstance.invoke(null, this.mContext);
                Method getFragment = loadClass.getMethod(this.mMethodNameFragment);
                fragment = (Fragment) getFragment.invoke(instance);
                this.setAdIds(adId, subsenseId, thirdId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return fragment;
        }
    }

    public void startLockScreenActivity(Context context) {
        if (!this.isCoreReady()) {
            return;
        }
        try {
            Class loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.CORE_CLASS);
            Method getInstance = loadClass.getMethod(this.mMethodNameInstance, Context.class);
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null, context);
            Method startLockScreen = loadClass.getMethod(NameResolver.resolve(""), Context.class);
            startLockScreen.setAccessible(true);
            startLockScreen.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getFragment(String adId, String subsenseId, int refreshInterval) {
        if (!this.isCoreReady()) {
            return null;
        } else {
            Fragment fragment = null;

            try {
                Class loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.CORE_CLASS);
                Method getInstance = loadClass.getMethod(this.mMethodNameInstance, Context.class);
                getInstance.setAccessible(true);
                Object instance = getInstance.invoke(null, this.mContext);
                Method getFragment = loadClass.getMethod(this.mMethodNameFragment, int.class);
                fragment = (Fragment) getFragment.invoke(instance, refreshInterval);
                this.setAdIds(adId, subsenseId, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return fragment;
        }
    }

    /**
     * @param adId       广告场景id
     * @param subsenseId 子场景id
     */
    public Fragment getFragment(String adId, String subsenseId) {
        return !this.isCoreReady() ? null : this.getFragment(adId, subsenseId, -1);
    }

    private boolean isCoreReady() {
        return this.mContext == null ? false : PluginLoader.isReady();
    }

    private void setAdIds(String adId, String subsenseId, String thirdId) {
        if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(subsenseId)) {
            try {
                Class loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.SETTING_CLASS);
                Method setNewsIds = loadClass.getMethod(this.mSettingIdsMethod, String.class, String.class, String.class);
                setNewsIds.setAccessible(true);
                setNewsIds.invoke(null, adId, subsenseId, thirdId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            throw new IllegalArgumentException("");
        }
    }
}
