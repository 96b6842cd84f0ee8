/*
 * Static entry points that forward listener registration, listener unregistration and video
 * display to a class loaded at run time through PluginLoader. Each one calls a method on that
 * class by reflection. Class and method names come from StringDecoder, so this class has no
 * compile-time link to the implementation. Any exception, including a missing class or method, is
 * caught and printed, so callers get no signal when a call did nothing.
 */
package com.we.model.rewardvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.utils.ReflectUtils;
import com.galdetix.ads.utils.StringDecoder;

public class RewardVideoModel {


    /**
     * 注册广告数据监听器
     */
    public static void registerRewardVideoListener(@NonNull IRewardVideoListener rewardVideoListener){
        try
        {
            Class serviceClass = PluginLoader.getInstance().loadClass(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            // The target is looked up with an Object parameter, so the listener is passed untyped
            // rather than as IRewardVideoListener, and null is passed as the target object.
            Class[] parameterTypes = new Class[]{Object.class };
            Object[] parameterValues = new Object[]{rewardVideoListener };
            ReflectUtils.invokeMethod(serviceClass, null, methodName, parameterTypes, parameterValues);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 反注册广告数据监听器
     */
    public static void unregisterRewardVideoListener(@Nullable IRewardVideoListener rewardVideoListener){
        try
        {
            Class serviceClass = PluginLoader.getInstance().loadClass(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            Class[] parameterTypes = new Class[]{Object.class };
            // The listener is forwarded as given, including null, which the annotation allows
            // here.
            Object[] parameterValues = new Object[]{rewardVideoListener };
            ReflectUtils.invokeMethod(serviceClass, null, methodName, parameterTypes, parameterValues);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示奖励视频
     * @param activity 当前Activity
     */
    public static void openRewardVideo(Context activity){
        // A null context returns before any plugin class is loaded.
        if(activity == null){
            return;
        }
        try
        {
            Class serviceClass = PluginLoader.getInstance().loadClass(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            Class[] parameterTypes = new Class[]{Context.class, String.class};
            // The Context goes with a fixed String argument to match the (Context, String)
            // signature being looked up.
            Object[] parameterValues = new Object[]{activity, "" };
            ReflectUtils.invokeMethod(serviceClass, null, methodName, parameterTypes, parameterValues);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
