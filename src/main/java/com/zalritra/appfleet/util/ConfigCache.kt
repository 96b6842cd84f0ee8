/*
 * Reads the main tab configuration string through an SpHelper named "config_sp_name", which the
 * companion's init block creates on first use.
 */
package com.zalritra.appfleet.util

class ConfigCache {
    companion object Store {
        private var prefs: SpHelper? = null
        /**
         * 主tab配置
         */
        fun getTabConfigData(): String? {
            return prefs?.get("tab_config_data_key","")
        }
        init {
            if (prefs == null) {
                prefs = SpHelper("config_sp_name")
            }
        }
    }
}
