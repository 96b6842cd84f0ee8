/*
 * Opens a game center through a class loaded by CoreLoader. The singleton keeps the context from
 * its first creation. openGameCenter goes ahead only when that context is non-null and CoreLoader
 * reports ready. It then gets an object from a static no-argument method on the loaded class and
 * calls an instance method on it with the extra string; exceptions are printed and swallowed.
 */
package com.we.setting;

import android.content.Context;

import com.galdetix.ads.config.ClassConfig;
import com.galdetix.ads.core.CoreLoader;
import com.galdetix.ads.encrypt.StringCipher;

import java.lang.reflect.Method;

/**
 * @Description: 游戏开发者配置
 */
public class GameSetting {
    /**
     * Only the first getInstance call's context counts; later arguments are ignored.
     */
    private static GameSetting sInstance;
    private Context mContext;

    /**
     * 获取游戏开发者配置单例
     */
    public static GameSetting getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GameSetting.class) {
                if (sInstance == null) {
                    sInstance = new GameSetting(context);
                }
            }
        }
        return sInstance;
    }

    private GameSetting(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * Returns false for a null context even when the core is ready. A singleton first created with
     * null therefore never opens anything, because mContext is never reassigned.
     */
    private boolean isCoreReady(Context context) {
        if (context == null)
            return false;
        //检查核心SDK是否已就绪
        return CoreLoader.isReady();
    }

    /**
     * 打开游戏中心
     */
    public void openGameCenter(String extra) {
        if (!isCoreReady(mContext))
            return;

        try {
            Class<?> gameSettingClass = CoreLoader.getInstance().loadClass(ClassConfig.ClassNames.gameSettingClassName);
            // getDeclaredMethod allows a non-public accessor. The getMethod call below requires
            // the open method to be public.
            Method getInstance = gameSettingClass.getDeclaredMethod(
                    StringCipher.decrypt(""));
            getInstance.setAccessible(true);
            // The static accessor's result becomes the receiver of the next call.
            Object gameSetting = getInstance.invoke(null);

            Method openGameCenter = gameSettingClass.getMethod(
                    StringCipher.decrypt(""),
                    String.class);
            openGameCenter.setAccessible(true);
            openGameCenter.invoke(gameSetting,
                    extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
