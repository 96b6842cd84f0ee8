/*
 * Starts activities from any Context and checks whether an intent has a handler. openUri sends an
 * ACTION_VIEW intent for a URI. launchActivity targets a given class and copies a map of extras
 * into the intent. canResolve asks the package manager for matching activities. Both launch
 * methods add FLAG_ACTIVITY_NEW_TASK and report failure as false instead of throwing.
 */
package com.zalritra.appfleet.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import java.io.Serializable

class IntentLauncher {

    companion object ActivityLauncher {

        @JvmStatic
        fun openUri(context: Context?, uri: Uri?): Boolean {
            uri ?: return false
            context ?: return false
            return try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context
                // such as the application fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        @JvmStatic
        fun launchActivity(context: Context, clz: Class<*>, map: HashMap<String, Any>?):
                Boolean {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // setClass makes the intent explicit, so the ACTION_VIEW action does not decide
                // which activity opens.
                intent.setClass(context, clz)

                map?.let {
                    if (!map.isEmpty()) {
                        for ((key, value) in map) {
                            // Entries with an empty key are skipped, and values of any type not
                            // listed below are dropped without error.
                            if (!TextUtils.isEmpty(key)) {
                                // Branch order matters: Bundle is Parcelable, and String and boxed
                                // numbers are Serializable, so the specific cases come first. Each
                                // smart cast then picks the matching putExtra overload; for
                                // example, an Int is stored as an int extra, not as a
                                // Serializable.
                                when (value) {
                                    is Bundle -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Char -> {
                                        intent.putExtra(key, value)
                                    }
                                    is String -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Short -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Int -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Long -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Float -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Double -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Byte -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Boolean -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Parcelable -> {
                                        intent.putExtra(key, value)
                                    }
                                    is Serializable -> {
                                        intent.putExtra(key, value)
                                    }
                                }
                            }
                        }
                    }
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        @JvmStatic
        fun canResolve(context: Context, intent: Intent): Boolean {
            return try {
                // Flags 0 query all matching activities, and true means at least one exists. Only
                // NullPointerException is caught, giving false.
                context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
            } catch (e: NullPointerException) {
                false
            }
        }
    }

}
