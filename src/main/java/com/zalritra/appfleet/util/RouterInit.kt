/*
 * Initializes ARouter with the given Application. In dev debug builds it enables debug mode and
 * logging first, so they apply from initialization onward.
 */
package com.zalritra.appfleet.util

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.zalritra.appfleet.BuildConfig

class RouterInit {

    companion object Initializer {
        @JvmStatic
        fun initRouter(application: Application?) {
            // dev debug builds: extra router setup before init
            if (BuildConfig.DEV_DEBUG) {
                ARouter.openDebug()
                ARouter.openLog()
            }
            ARouter.init(application)
        }
    }
}
