/*
 * Keeps one process-wide application Context; initialize stores the first context's
 * applicationContext and ignores later calls, and getAppContext returns null until then.
 */
package com.zenrilio.httplibrary

import android.content.Context

class AppContextHolder {

    companion object {
        private var appContext: Context? = null

        private fun setAppContext(context: Context?) {
            appContext = context
        }

        fun getAppContext(): Context? = appContext


        @JvmStatic
        fun initialize(appContext: Context) {
            if (getAppContext() == null) {
                setAppContext(appContext.applicationContext)
            }
        }
    }
}
