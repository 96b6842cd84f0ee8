package com.m2345.biz.plugin;

import android.content.Context;

import com.m2345.biz.plugin.base.MParams;
import com.m2345.biz.plugin.module.AdModule;
import com.m2345.biz.plugin.module.IAdModule;
import com.galdetix.ads.plugin.BizPluginLoader;
import com.galdetix.ads.util.TextDecoder;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Package: com.m2345.biz.plugin
 * 可以加载#IAdModule>>AdModule,其他模块待扩展...
 */
final class Biz2345 implements IBiz2345 {
    @Override
    public IAdModule loadAdModule(Context context) {
        return new AdModule(context);
    }

    @Override
    public void openGameCenter(Context context, MParams mParams) {
        try {
            //通过反射加载插件中的类
            Class<?> cls = BizPluginLoader.getInstance().loadClass(TextDecoder.decode(""));
            //静态调用获取对象
            Method getter = cls.getDeclaredMethod(TextDecoder.decode(""));
            Object obj = getter.invoke(cls);
            if (obj != null) {
                //将参数传给插件
                Method target = cls.getDeclaredMethod(TextDecoder.decode(""),
                        Context.class,JSONObject.class);
                target.invoke(obj, context, mParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appAttachBaseContext(Context context) {
        //nothing to do
    }
}
