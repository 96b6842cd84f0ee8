/*
 * Stores the current user's profile fields and a gesture position in an SpHelper named
 * "fleet_userInfo". initPrefs must run before use; until then setters do nothing and getters
 * return null. saveUser copies a UserBean into storage and forwards its constellation to
 * PushResultHandler, while buildUser reads the stored fields back into a new UserBean.
 */
package com.zalritra.appfleet.util

import com.zalritra.appfleet.app.AppFleetApplication
import com.zalritra.appfleet.bean.UserBean
import com.zalritra.appfleet.upgrade.PushResultHandler

class UserInfoUtils {
    companion object Store {
        private var prefs: SpHelper? = null
        @JvmStatic
        fun initPrefs() {
            if (prefs == null) {
                prefs = SpHelper("fleet_userInfo")
            }
        }
        @JvmStatic
        fun getUserId(): String? {
            return prefs?.get("userId","")
        }
        fun setUserId(userId: String?) {
            prefs?.put("userId",userId)
        }
        @JvmStatic
        fun getNickName(): String? {
            return prefs?.get("nickName","")
        }
        fun setNickName(nickName: String?) {
            prefs?.put("nickName",nickName)
        }
        @JvmStatic
        fun getBirth(): String? {
            return prefs?.get("birth","")
        }
        fun setBirth(birth: String?) {
            prefs?.put("birth",birth)
        }
        /**
         * 公历农历
         */
        fun getBirthType(): Int? {
            // The value passed with the key serves as the default: 0 here, 1 for sex and -1 for
            // the gesture position.
            return prefs?.get("birth_type",0)
        }
        @JvmStatic
        fun setBirthType(birthType: Int?) {
            prefs?.put("birth_type",birthType)
        }
        @JvmStatic
        fun getSex(): Int? {
            return prefs?.get("sex",1)
        }
        fun setSex(sex: Int?) {
            prefs?.put("sex",sex)
        }
        @JvmStatic
        fun getConstellation(): String? {
            return prefs?.get("constellation","")
        }
        fun setConstellation(constellation: String?) {
            prefs?.put("constellation",constellation)
        }
        @JvmStatic
        fun saveUser(user: UserBean?) {
            // A null user changes nothing. Otherwise all five fields are written before the push
            // handler is called, and that call happens even when prefs was never created.
            if (user != null) {
                Store.setUserId(user.userId)
                Store.setNickName(user.nickName)
                Store.setBirth(user.birth)
                Store.setSex(user.sex)
                Store.setConstellation(user.constellation)
                PushResultHandler.getInstance().handle(AppFleetApplication.getInstance(), user.constellation)
            }
        }
        fun buildUser(): UserBean? {
            // Birth type and gesture position are not part of the rebuilt bean, and before
            // initPrefs every argument is null.
            return UserBean(getUserId(), getNickName(), getBirth(), getSex(), getConstellation())
        }
        /**
         * 滑动位置
         */
        @JvmStatic
        fun getGesturePosition(): Int?{
            return prefs?.get("gesture_position",-1)
        }
        /**
         * 滑动位置
         */
        @JvmStatic
        fun setGesturePosition(position:Int?){
            prefs?.put("gesture_position",position)
        }
    }

}
