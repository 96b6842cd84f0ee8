/*
 * Identifies the device's ROM family by probing vendor system properties with the getprop command.
 * The result is cached in a file-level variable, so later isRom calls only compare strings.
 * Properties are tried in a fixed order. If none is set, Build.DISPLAY is checked for FLYME, and
 * otherwise the upper-cased manufacturer name is used.
 */
package com.zalritra.appfleet.util

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader

private const val ROM_MIUI = "MIUI"
private const val ROM_EMUI = "EMUI"
private const val ROM_FLYME = "FLYME"
private const val ROM_OPPO = "OPPO"
private const val ROM_SMARTISAN = "SMARTISAN"
private const val ROM_VIVO = "VIVO"

private const val PROP_MIUI_VERSION = "ro.miui.ui.version.name"
private const val PROP_EMUI_VERSION = "ro.build.version.emui"
private const val PROP_OPPO_VERSION = "ro.build.version.opporom"
private const val PROP_SMARTISAN_VERSION = "ro.smartisan.version"
private const val PROP_VIVO_VERSION = "ro.vivo.os.version"

private var cachedRom: String? = null

fun getOppoRom(): String {
    return ROM_OPPO
}

fun isRom(romName: String?): Boolean {
    try {
        // The cache is only trusted when non-empty; an empty manufacturer name leaves it empty, so
        // every later call probes again.
        if (!TextUtils.isEmpty(cachedRom)) {
            return cachedRom.equals(romName)
        }
        // The first non-empty property wins, so a device exposing several of them gets the
        // earliest in this order.
        if (!TextUtils.isEmpty(readSystemProperty(PROP_MIUI_VERSION))) {
            cachedRom = ROM_MIUI
        } else if (!TextUtils.isEmpty(readSystemProperty(PROP_EMUI_VERSION))) {
            cachedRom = ROM_EMUI
        } else if (!TextUtils.isEmpty(readSystemProperty(PROP_OPPO_VERSION))) {
            cachedRom = ROM_OPPO
        } else if (!TextUtils.isEmpty(readSystemProperty(PROP_VIVO_VERSION))) {
            cachedRom = ROM_VIVO
        } else if (!TextUtils.isEmpty(readSystemProperty(PROP_SMARTISAN_VERSION))) {
            cachedRom = ROM_SMARTISAN
        } else {
            val display = Build.DISPLAY.toUpperCase()
            if (display.contains(ROM_FLYME)) {
                cachedRom = ROM_FLYME
            } else {
                cachedRom = Build.MANUFACTURER.toUpperCase()
            }
        }
        // Comparison is exact and case-sensitive: with "EMUI" cached, isRom("EMUI") is true,
        // isRom("emui") is false, and null gives false.
        return cachedRom.equals(romName)
    } catch (ignore: Exception) {
        return false
    }
}

private fun readSystemProperty(propName: String): String? {
    var bufferedReader: BufferedReader? = null
    var line: String? = null
    var process: Process? = null
    try {
        process = Runtime.getRuntime().exec("getprop $propName")
        bufferedReader = BufferedReader(InputStreamReader(process.inputStream), 1024)
        // Only the first output line is read; isRom treats an empty line and null alike as an
        // absent property.
        line = bufferedReader.readLine()
        bufferedReader.close()
    } catch (ignore: Exception) {
        return null
    } finally {
        if (bufferedReader != null) {
            try {
                bufferedReader.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        process?.destroy()
    }
    return line
}
