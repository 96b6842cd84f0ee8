/*
 * Forwards lock-screen and news switch settings, logout and a lock-close listener to a class
 * loaded through CoreLoader. Each public method first needs a non-null stored context and
 * CoreLoader.isReady(); otherwise it returns silently. It then looks up a static method by a name
 * from StringCipher with exact parameter types and invokes it. The lookup is repeated on every
 * call, and exceptions are printed rather than thrown.
 */
package com.we.setting;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.ads.config.ClassConfig;
import com.galdetix.ads.core.CoreLoader;
import com.galdetix.ads.encrypt.StringCipher;
import com.we.interfaces.LockCloseListener;

import java.lang.reflect.Method;

/**
 * @Description: 锁屏与资讯开发者配置
 */
public class LiveSetting {
    /**
     * Created once; the first caller's context decides whether any method here can ever pass
     * isCoreReady.
     */
    private static LiveSetting sInstance;
    private Context mContext;

    /**
     * 获取锁屏与资讯开发者配置单例
     */
    public static LiveSetting getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LiveSetting.class) {
                if (sInstance == null) {
                    sInstance = new LiveSetting(context);
                }
            }
        }
        return sInstance;
    }

    private LiveSetting(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * A null context fails this check even when the core is ready, and mContext never changes
     * after construction.
     */
    private boolean isCoreReady(Context context) {
        if (context == null)
            return false;
        //检查核心SDK是否已就绪
        return CoreLoader.isReady();
    }

    /**
     * 设置动态数据拉取
     */
    public void setPullSwitchState(String appKey, String appPkgName, int version) {
        if (!isCoreReady(mContext))
            return;

        // Null or empty key and package name become empty strings, so the target never receives
        // null for them. setAllSwitchState has no such step and passes nulls through.
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }
        if (TextUtils.isEmpty(appPkgName)) {
            appPkgName = "";
        }

        try {
            Class<?> liveSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.liveSettingClassName);
            // int.class must match a primitive int parameter; Integer.class would not be found.
            // invoke boxes version automatically.
            Method setPullSwitchState = liveSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""),
                    String.class,
                    String.class,
                    int.class);
            setPullSwitchState.setAccessible(true);
            setPullSwitchState.invoke(
                    null,
                    appKey,
                    appPkgName,
                    version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public void logoutXQ() {
        if (!isCoreReady(mContext))
            return;
        try {
            Class<?> liveSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.liveSettingClassName);
            Method logoutXQ = liveSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""));
            logoutXQ.setAccessible(true);
            // A static method with no arguments.
            logoutXQ.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置锁屏的开关状态
     */
    public void setLockSwitchState(int state, String apiKey) {
        if (!isCoreReady(mContext))
            return;
        try {
            Class<?> liveSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.liveSettingClassName);
            // The parameter order here is int then String, the reverse of the other lookups.
            Method setLockSwitchState = liveSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""),
                    int.class,
                    String.class);
            setLockSwitchState.setAccessible(true);
            setLockSwitchState.invoke(
                    null,
                    state,
                    apiKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁屏关闭时回调
     */
    public void setLockCloseListener(final LockCloseListener lockCloseListener) {
        // A null listener returns before anything is sent, so passing null never reaches the
        // loaded class.
        if (lockCloseListener == null)
            return;
        if (!isCoreReady(mContext))
            return;
        try {
            Class<?> liveSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.liveSettingClassName);
            // The lookup uses Object.class, so the target must declare its parameter as exactly
            // Object. The listener is then passed through unchanged.
            Method setLockCloseListener = liveSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""),
                    Object.class);
            setLockCloseListener.setAccessible(true);
            setLockCloseListener.invoke(null, lockCloseListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置资讯与锁屏的开关状态
     */
    public void setAllSwitchState(String appKey, String appPkgName, int version, int isHttps) {
        if (!isCoreReady(mContext))
            return;
        try {
            Class<?> liveSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.liveSettingClassName);
            // Despite the local name, this looks up the four-argument method. appKey and
            // appPkgName are passed as given, null included.
            Method setLockSwitchState = liveSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""),
                    String.class,
                    String.class,
                    int.class,
                    int.class
            );
            setLockSwitchState.setAccessible(true);
            setLockSwitchState.invoke(
                    null,
                    appKey,
                    appPkgName,
                    version,
                    isHttps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
