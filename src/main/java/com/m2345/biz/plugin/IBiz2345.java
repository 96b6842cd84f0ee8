package com.m2345.biz.plugin;

import android.content.Context;

import com.m2345.biz.plugin.base.MParams;
import com.m2345.biz.plugin.module.IAdModule;

/**
 * Biz2345 module interface,{@link com.m2345.biz.plugin.module.AdModule}
 */
public interface IBiz2345 {

    IAdModule loadAdModule(Context context);

    void openGameCenter(Context context, MParams mParams);

    void appAttachBaseContext(Context base);
}
