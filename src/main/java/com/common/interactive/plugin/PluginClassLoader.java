/*
 * Loads classes from a plugin dex path through the usual BaseDexClassLoader route. When that
 * fails, it retries with an optional extra loader set by setExtraClassLoader.
 */
package com.common.interactive.plugin;

import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

/**
 * - 先按常规方式(parent及插件dex)加载类, 加载不了再交给额外的ClassLoader加载
 */
public class PluginClassLoader extends BaseDexClassLoader {

    private ClassLoader mExtraClassLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        // optimizedDirectory must be non-null, since it is wrapped in a File here.
        super(dexPath, new File(optimizedDirectory), librarySearchPath, parent);
    }

    public void setExtraClassLoader(ClassLoader extraClassLoader) {
        mExtraClassLoader = extraClassLoader;
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        try {
            return super.loadClass(className);
        } catch (ClassNotFoundException e) {
            if (mExtraClassLoader == null) {
                Log.e("PluginClassLoader", "load class failed: " + className);
                throw e;
            } else {
                try {
                    return mExtraClassLoader.loadClass(className);
                } catch (ClassNotFoundException e2) {
                    Log.e("PluginClassLoader", "load class failed: " + className);
                    throw e2;
                }
            }
        }
    }
}
