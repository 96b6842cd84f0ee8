/*
 * Stand-in for the news/ad entity that the ad plugin hands to the host (the plugin is not here): it
 * holds the entity's JSON. Click and show handling belong to the plugin's entity, so here they have no
 * plugin to act in and do nothing.
 */
package com.we.sdk.bean;

import android.app.Activity;
import android.view.View;

import dalvik.system.BaseDexClassLoader;

public class MobSdkNewsEntity {
    private final String dataObj;

    public MobSdkNewsEntity(String dataObj) {
        this.dataObj = dataObj;
    }

    public String getDataObj() {
        return dataObj;
    }

    public void handleClick(Activity activity, View view, BaseDexClassLoader pluginClassLoader) {
    }

    public void handleShow(View view, BaseDexClassLoader pluginClassLoader) {
    }

    public void handleNativeShow(View view, BaseDexClassLoader pluginClassLoader) {
    }
}
