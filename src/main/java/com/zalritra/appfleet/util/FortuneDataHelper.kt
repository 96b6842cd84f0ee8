/*
 * Keeps app-level values under fixed keys in an SpHelper named "app_sp_name": the channel id, the
 * new-version flag, the server date and several cached data strings. Every getter and setter goes
 * through the nullable prefs field, so initPrefs must run first; before that, setters do nothing
 * and getters return null. Each getter passes a default with its key: "" for strings and false for
 * the version flag.
 */
package com.zalritra.appfleet.util

class FortuneDataHelper {
    companion object Store {
        private var prefs: SpHelper? = null
        @JvmStatic
        fun initPrefs() {
            if (prefs == null) {
                prefs = SpHelper("app_sp_name")
            }
        }
        fun setFirstStartApp(firstStart: Boolean?) {
            prefs?.put("isFirstStartApp", firstStart)
        }
        /**
         * 渠道号
         */
        @JvmStatic
        fun getChannelId(): String? {
            return prefs?.get("channel_id","")
        }
        @JvmStatic
        fun setChannelId(channelId: String?) {
            prefs?.put("channel_id",channelId)
        }
        /**
         * app是否有最新版本
         */
        @JvmStatic
        fun hasNewVersion(): Boolean? {
            return prefs?.get("app_has_new_version_key", false)
        }
        @JvmStatic
        fun setHasNewVersion(hasNewVersion: Boolean) {
            prefs?.put("app_has_new_version_key", hasNewVersion)
        }
        /**
         * 运势数据
         */
        @JvmStatic
        fun getFortuneData(): String? {
            return prefs?.get("sp_fortune_data","")
        }
        /**
         * 时间数据
         */
        fun setServerDate(date: String?) {
            // getServerDate reads the same key, so this pair round-trips a single stored string.
            prefs?.put("sp_date_server",date)
        }
        @JvmStatic
        fun getServerDate(): String? {
            return prefs?.get("sp_date_server","")
        }
        /**
         * Generic access for keys not covered by the named pairs; a null key is passed straight to
         * SpHelper.
         */
        fun putString(key: String?, value: String?) {
            prefs?.put(key,value)
        }
        @JvmStatic
        fun getString(key: String?): String? {
            return prefs?.get(key,"")
        }
        /**
         * 本周运势数据
         */
        fun setWeekData(date: String?) {
            prefs?.put("sp_week_data",date)
        }
        @JvmStatic
        fun getWeekData(): String? {
            return prefs?.get("sp_week_data","")
        }
        /**
         * 运势计算
         */
        fun setCalculateData(date: String?) {
            prefs?.put("sp_calculate_data",date)
        }
        @JvmStatic
        fun getCalculateData(): String? {
            return prefs?.get("sp_calculate_data","")
        }
        /**
         * 提示数据
         */
        fun setTipsData(date: String?) {
            prefs?.put("sp_tips_data",date)
        }
        @JvmStatic
        fun getTipsData(): String? {
            return prefs?.get("sp_tips_data","")
        }
    }

}
