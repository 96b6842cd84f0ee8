package com.m2345.biz.plugin.module;

import android.content.Context;
import android.util.Log;

import com.m2345.biz.plugin.base.MParams;
import com.m2345.biz.plugin.out.IMAdListener;
import com.galdetix.ads.plugin.BizPluginLoader;
import com.galdetix.ads.util.TextDecoder;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Package: com.m2345.biz.plugin.module
 */
public class AdModule implements IAdModule {

    private static final String TAG = AdModule.class.getCanonicalName();

    private AtomicBoolean loaded = new AtomicBoolean(false);

    public AdModule(Context context) {
    }

    @Override
    public boolean checkSupprotAd() {
        if (!loaded.get() && BizPluginLoader.isReady()) {
            try {
                BizPluginLoader.getInstance().loadClass(TextDecoder.decode(""));
                loaded.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return loaded.get();
    }

    @Override
    public void openNativeAd(MParams mParams, IMAdListener listener) {
        if (checkSupprotAd()) {
            String json = mParams.toString();
            try {
                Class<?> cls = BizPluginLoader.getInstance().loadClass(TextDecoder.decode(""));
                Method getter = cls.getDeclaredMethod(TextDecoder.decode(""));
                getter.setAccessible(true);
                Object obj = getter.invoke(cls);
                if (obj != null) {
                    Method target = cls.getDeclaredMethod(TextDecoder.decode(""), String.class, Object.class);
                    target.setAccessible(true);
                    target.invoke(obj, json, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "");
        }
    }

    @Override
    public void setGlobalAdListener(IMAdListener listener) {
        if (checkSupprotAd()) {
            try {
                Class<?> cls = BizPluginLoader.getInstance().loadClass(TextDecoder.decode(""));
                Method getter = cls.getDeclaredMethod(TextDecoder.decode(""));
                getter.setAccessible(true);
                Object obj = getter.invoke(cls);
                if (obj != null) {
                    Method target = cls.getDeclaredMethod(TextDecoder.decode(""), Object.class);
                    target.setAccessible(true);
                    target.invoke(obj, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "");
        }
    }
}
