/*
 * Converts dp to whole pixels and builds pressed/normal color lists; getRippleColor is one such
 * list with a transparent normal color.
 */
package com.zalritra.appfleet.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color

class ColorUtils {
    companion object Helper {
        @JvmStatic
        fun dpToPx(dpValue: Float): Int {
            // Adding 0.5 before toInt rounds positive results to the nearest pixel: 10dp at
            // density 2.75 gives 27.5 + 0.5 = 28.
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
        @JvmStatic
        fun dpToPx(c: Context?, dpValue: Float): Int {
            if (c != null) {
                val scale = c.resources.displayMetrics.density
                return (dpValue * scale + 0.5f).toInt()
            }
            return dpToPx(dpValue)
        }
        @JvmStatic
        fun getRippleColor(): ColorStateList {
        return createStateList(Color.TRANSPARENT, Color.parseColor("#0A000000"))
        }
        fun createStateList(normalColor: Int,pressedColor: Int): ColorStateList {
            val colors = intArrayOf(
                pressedColor,
                normalColor
            )
            val normal = IntArray(0)
            val pressed = intArrayOf(android.R.attr.state_pressed,)
            // Pressed must come first because a ColorStateList returns the first matching state
            // set, and the empty set matches every state.
            val states = arrayOf(pressed,normal)
            return ColorStateList(states,colors)
        }
    }
}
