/*
 * Identifies the device's vendor ROM by reading system properties through a getprop subprocess,
 * then answers name checks against the cached result. Detection runs once, on the first isRom
 * call, in a fixed priority order. Later calls reuse romName and spawn no more processes.
 */
package com.galdetix.epermission.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Null until the first isRom call; afterwards holds an upper-case vendor name.
     */
    private static String romName = null;
    /**
     * Holds the value that decided the ROM: the property text, Build.DISPLAY for the Meizu check,
     * or "unknown" for the manufacturer fallback.
     */
    private static String romProp = null;

    public static boolean isHuawei() {
        return isRom("HUAWEI");
    }

    public static boolean isXiaomi() {
        return isRom("XIAOMI");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isMeizu() {
        return isRom("MEIZU");
    }
    public static boolean isGionee() {
        return isRom("GIONEE");
    }
    public static boolean isLenovo() {
        return isRom("LENOVO");
    }

    /**
     * The match is a substring test, so isRom("HUAWEI") is also true when romName is a longer
     * manufacturer string containing it.
     */
    public static boolean isRom(String rom) {
        if (romName != null) {
            return romName.contains(rom);
        }
        // 小米ROM
        romProp = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romProp)) {
            romName = "XIAOMI";
        } else {
            // 华为
            romProp = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romProp)) {
                romName = "HUAWEI";
            } else {
                // OPPO
                romProp = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romProp)) {
                    romName = "OPPO";
                } else {
                    // VIVO
                    romProp = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romProp)) {
                        romName = "VIVO";
                    } else {
                        // SMARTISAN
                        romProp = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romProp)) {
                            romName = "SMARTISAN";
                        } else {
                            // Meizu has no property probe; it is recognised only by "MEIZU"
                            // appearing anywhere in the display build string, ignoring case.
                            romProp = Build.DISPLAY;
                            if (romProp.toUpperCase().contains("MEIZU")) {
                                romName = "MEIZU";
                            } else {
                                romProp = "unknown";
                                // Gionee and Lenovo are matched only through this upper-cased
                                // manufacturer fallback.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.contains(rom);
    }

    /**
     * Returns the first line getprop prints, which may be empty for an unset property, or null
     * when the command fails. The reader and process are released on both paths.
     */
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}
