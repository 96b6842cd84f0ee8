/*
 * Collects the options for one ARouter navigation through a fluent builder, where each with method
 * changes this instance and returns it, so calls chain after newInstance(). Extras build up in one
 * Bundle that with(bundle) can replace whole, so call order matters. The flag, action, transition,
 * request code and interceptor choice are plain fields, and the numeric ones default to -1.
 * withCallback adapts an ActionCallback to ARouter's NavigationCallback.
 */
package com.zalritra.appfleet.bean

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.zalritra.appfleet.callback.ActionCallback

class RouterOptions {

    companion object{
        @JvmStatic
        fun newInstance():RouterOptions{
            return RouterOptions()
        }
    }

    /**
     * Stays null until withRouteType is called.
     */
    var routeType:RouterType? = null


    /**
     * -1 until withRequestCode sets another value.
     */
    var requestCode = -1

    var flag = -1

    var action:String? = ""

    var enterAnim = -1
    var exitAnim = -1

    /**
     * Starts true; greenChannel() sets it true again, and needInterceptor() is the only method
     * that sets it false.
     */
    var greenChannel = true

    fun withExtra(
        key: String,
        extra: String): RouterOptions {
        // The check is needed because mExtraParamBundle is a public nullable var; if it is null,
        // the extra is silently dropped and the builder is still returned.
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putString(key, extra)
        }
        return this
    }

    /**
     * Starts as a fresh empty Bundle, so withExtra works without any setup call.
     */
    var mExtraParamBundle:Bundle? = Bundle()

    /***********Bundle extra Start******/
    /**
     * Replaces all extras at once
     *
     * @param bundle Bundle that is used as the extras from now on.
     */
    fun with(bundle: Bundle): RouterOptions {
        // Extras added earlier with withExtra are lost, because later withExtra calls write into
        // this bundle and not the old one.
        mExtraParamBundle = bundle
        return this
    }

    fun withFlag(flag: Int): RouterOptions {
        this.flag = flag
        return this
    }

    fun withAction(action: String): RouterOptions {
        this.action = action
        return this
    }

    fun withExtra(key: String,
                  extra: Char): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putChar(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: CharSequence): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putCharSequence(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Boolean?): RouterOptions {
        if (mExtraParamBundle != null) {
            // The parameter is nullable, but passing null throws a NullPointerException here
            // unless the bundle is null.
            mExtraParamBundle?.putBoolean(key, extra!!)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Int): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putInt(key, extra)
        }
        return this
    }


    fun withExtra(key: String,
                  extra: Float): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putFloat(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Double): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putDouble(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Long): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putLong(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Byte): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putByte(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Short): RouterOptions {
        if (mExtraParamBundle != null) {
            mExtraParamBundle?.putShort(key, extra)
        }
        return this
    }

    fun withExtra(key: String,
                  extra: Bundle): RouterOptions {
        if (mExtraParamBundle != null) {
            // Stores the given bundle nested under the key; it does not merge its entries into the
            // extras.
            mExtraParamBundle?.putBundle(key, extra)
        }
        return this
    }

    /***********Bundle extra End******/


    fun withTransition(enterAnim: Int,
                       exitAnim: Int): RouterOptions {
        // Both values are stored together, and each defaults to -1 when this method is never
        // called.
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
        return this
    }

    fun greenChannel(): RouterOptions {
        this.greenChannel = true
        return this
    }

    fun needInterceptor(): RouterOptions {
        this.greenChannel = false
        return this
    }

    fun withRouteType(routeType:RouterType):RouterOptions{
        this.routeType = routeType
        return this
    }

    var callback:NavigationCallback? = null

    fun withCallback(actionCallback:ActionCallback?):RouterOptions{
        // Replaces any earlier callback. onArrival maps to onAccept, while onLost and onInterrupt
        // both map to onReject, and onFound is ignored. If actionCallback is null, the callback is
        // still installed but does nothing.
        callback = object :NavigationCallback{
            override fun onFound(postcard: Postcard) {
            }

            override fun onLost(postcard: Postcard) {
                actionCallback?.onReject()
            }

            override fun onArrival(postcard: Postcard) {
                actionCallback?.onAccept()
            }

            override fun onInterrupt(postcard: Postcard) {
                actionCallback?.onReject()
            }
        }
        return this
    }

    fun withRequestCode(requestCode:Int):RouterOptions{
        this.requestCode = requestCode
        return this
    }
}
