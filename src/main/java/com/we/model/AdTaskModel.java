/*
 * Calls a static method of the ad plugin's core class by reflection, passing the ad id, the count
 * and the media id. The returned entity list is converted through DataConvert and given to the
 * listener. The work runs synchronously on the caller's thread.
 */
package com.we.model;

import com.galdetix.ads.constants.AdConstants;
import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.util.NameResolver;
import com.we.interfaces.DataLoadListener;
import com.we.model.news.DataConvert;
import com.we.sdk.bean.MobSdkNewsEntity;

import java.lang.reflect.Method;
import java.util.List;

/** Fetches ad items from the ad plugin and hands them on as DataEntity list. */
public class AdTaskModel {
    @SuppressWarnings("unchecked")
    public static void getAd(String innerAdId, int count, DataLoadListener listener, String mediaId) {
        try {
            // The class comes from the plugin's loader. A missing class, a missing method or a
            // wrong signature ends in onFail.
            Class<?> loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.CORE_CLASS);
            Method getAd = loadClass.getDeclaredMethod(NameResolver.resolve(""), String.class, int.class, String.class);
            getAd.setAccessible(true);
            // An exception thrown inside the plugin arrives wrapped in InvocationTargetException.
            // Because onSuccess is called inside the try, an exception thrown by the listener also
            // reaches onFail.
            List<MobSdkNewsEntity> ads = (List<MobSdkNewsEntity>) getAd.invoke(null, innerAdId, count, mediaId);
            listener.onSuccess(DataConvert.convertToDataEntity(ads));
        } catch (Exception e) {
            listener.onFail(e);
        }
    }
}
