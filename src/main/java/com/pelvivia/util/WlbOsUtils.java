/*
 * Identifies the device's ROM by checking a fixed, ordered list of detectors and caching the first
 * one that matches. Each RomInfo supplies a name, a version read from a system property, and a
 * match test. The list starts with a detector keyed on system properties, followed by brand
 * detectors that compare Build.BRAND without regard to case. When nothing matches, a shared
 * fallback reports "unknow" for both name and version.
 */
package com.pelvivia.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * OS 相关的一些工具类
 */
public class WlbOsUtils {

    /**
     * Order matters: getRomInfo returns the first match, so the property-based detector is tried
     * before any brand.
     */
    private static final List<RomInfo> PREDEFINED_ROM_INFOS = new LinkedList<>();

    private static final RomInfo UNKNOWN_ROM_INFO = new UnknownRomInfo();

    /**
     * Set on the first getRomInfo call and never reset, so later calls return the same detector
     * without checking again.
     */
    private static RomInfo sRomInfo;

    static {
        PREDEFINED_ROM_INFOS.add(new YunOsRomInfo());
        // Each entry gives the brand, the ROM name and the system property that holds the raw
        // version; two brands share one name and one property key.
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("vivo", "Funtouch OS", "ro.vivo.os.build.display.id"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("oppo", "Color OS", "ro.build.version.opporom"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("huawei", "EMUI", "ro.build.version.emui"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("honor", "EMUI", "ro.build.version.emui"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("Xiaomi", "MIUI", "ro.build.version.incremental"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("Meizu", "Flyme OS", "ro.build.display.id"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo("gionee", "Amigo", "ro.build.display.id"));
    }

    public static RomInfo getRomInfo() {
        if (sRomInfo != null) {
            return sRomInfo;
        }
        for (RomInfo romInfo : PREDEFINED_ROM_INFOS) {
            if (romInfo.match()) {
                sRomInfo = romInfo;
                return sRomInfo;
            }
        }
        sRomInfo = UNKNOWN_ROM_INFO;
        return sRomInfo;
    }

    public abstract static class RomInfo {

        public abstract String getRomName();

        public abstract String getRomVersion();

        protected abstract boolean match();

        /**
         * Returns the text from the first digit to the end, so "V11.0.2" gives "11.0.2"; a string
         * with no digits, or an empty one, gives "".
         */
        protected String extractRomVersion(String rawVersion) {

            if (TextUtils.isEmpty(rawVersion)) {
                return "";
            }
            int romVersionPos = -1;
            int rawVersionLen = rawVersion.length();
            for (int i = 0; i < rawVersionLen; i++) {
                if (Character.isDigit(rawVersion.charAt(i))) {
                    romVersionPos = i;
                    break;
                }
            }
            return romVersionPos != -1 ? rawVersion.substring(romVersionPos, rawVersion.length()) : "";
        }
    }

    private static class YunOsRomInfo extends RomInfo {
        @Override
        public String getRomName() {
            return "yunos";
        }

        @Override
        public String getRomVersion() {
            return WlbUtilities.getSystemProperty("ro.yunos.version", "");
        }

        @Override
        protected boolean match() {
            String yunosVersion = WlbUtilities.getSystemProperty("ro.yunos.version", "");
            String vmName = WlbUtilities.getSystemProperty("java.vm.name", "");
            // Matches when the version property is non-empty, or when the VM name contains "lemur"
            // in any letter case.
            return !TextUtils.isEmpty(yunosVersion) || (!TextUtils.isEmpty(vmName) && vmName.toLowerCase().contains("lemur"));
        }
    }

    private static class BrandPatternRomInfo extends RomInfo {

        private String osBrand;
        private String romName;
        private String romVersionPropKey;

        public BrandPatternRomInfo(String brand, String romName, String verPropKey) {
            this.osBrand = brand;
            this.romName = romName;
            this.romVersionPropKey = verPropKey;
        }

        @Override
        public String getRomName() {
            return romName;
        }

        @Override
        public String getRomVersion() {
            String rawVersion = WlbUtilities.getSystemProperty(romVersionPropKey, "");
            // An empty property returns "" without scanning for digits.
            if (!TextUtils.isEmpty(rawVersion)) {
                return extractRomVersion(rawVersion);
            }
            return "";
        }

        @Override
        protected boolean match() {
            // An empty brand never matches; because case is ignored, a brand of "Abc" matches a
            // Build.BRAND of "ABC".
            return !TextUtils.isEmpty(osBrand) && osBrand.equalsIgnoreCase(Build.BRAND);
        }
    }

    /**
     * 这个类似于 Java 当中的 UnknownHostException
     */
    private static class UnknownRomInfo extends RomInfo {
        @Override
        public String getRomName() {

            return "unknow";
        }

        @Override
        public String getRomVersion() {

            return "unknow";
        }

        @Override
        protected boolean match() {

            // Never matches, so this detector is reached only as the fallback at the end of
            // getRomInfo.
            return false;
        }
    }
}
