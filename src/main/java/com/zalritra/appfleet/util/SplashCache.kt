/*
 * Lazily creates one SpHelper named "fleet_splash"; repeated initPrefs calls keep the first
 * instance.
 */
package com.zalritra.appfleet.util

class SplashCache {
    companion object Store {
        private var prefs: SpHelper? = null
        @JvmStatic
        fun initPrefs() {
            if (prefs == null) {
                prefs = SpHelper("fleet_splash")
            }
        }
    }
}
