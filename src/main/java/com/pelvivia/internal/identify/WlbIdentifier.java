/*
 * Creates, stores and reads the uid, uuid, guid and gsign identifiers. Every getter checks a
 * static cache, then the global preferences, then a system property, and copies a value found only
 * in the property back into preferences. setup creates a missing uid from IMEI, MAC or random
 * digits, and a missing uuid by AES-encoding four device values. The save methods write cache,
 * preferences and property; with syncToGlobalOverlay false they do nothing when a value already
 * exists.
 */
package com.pelvivia.internal.identify;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbPermissionUtils;
import com.pelvivia.util.WlbSystemProp;
import com.pelvivia.util.WlbTextUtils;
import com.pelvivia.util.encrypt.WlbAESUtil;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.Random;

public class WlbIdentifier {
    private static final String TAG = WlbIdentifier.class.getSimpleName();
    private static final String KEY_UID = "global_uid";
    private static final String KEY_UUID = "global_uuid";
    private static final String KEY_GUID = "global_guid";
    private static final String KEY_GSIGN = "global_gsign";
    private static String sUID;
    private static String sUUID;

    /**
     * Chooses the first source that is non-empty and passes getDiffCharNumber greater than 2:
     * cached IMEI, then cached MAC, else random digits, and reports which source was used.
     */
    private static String createUID(Context context) {
        if (context == null) return "";
        String baseUid = "";
        String reportEvent = "";
        baseUid = WlbDeviceUtils.getIMEIUseCache(context, "");
        if (!TextUtils.isEmpty(baseUid) && WlbTextUtils.getDiffCharNumber(baseUid) > 2) {
            WlbLogger.t(TAG).d("创建uid使用imei: %s", baseUid);
            // 报点
            reportEvent = SelfReporter.EVENT_UID_CREATE_IMEI;
        } else {
            baseUid = WlbDeviceUtils.getMACUseCache(context, "");
            if (!TextUtils.isEmpty(baseUid) && WlbTextUtils.getDiffCharNumber(baseUid) > 2) {
                WlbLogger.t(TAG).d("创建uid使用mac: %s", baseUid);
                reportEvent = SelfReporter.EVENT_UID_CREATE_MAC;
            } else {
                // Gives 15 characters, such as "#03918274650192": the marker and 14 digits.
                baseUid = "#" + getRandomNumStr(14);
                WlbLogger.t(TAG).d("创建uid使用随机数： %s", baseUid);
                reportEvent = SelfReporter.EVENT_UID_CREATE_RANDOM;
            }
        }
        SelfReporter.reportEvent(context, reportEvent);
        return baseUid;
    }

    private static String createUUID(Context context) {
        if (context == null) return "";

        String uuidKey = "YOUR_UUID_KEY__";
        String imeiParam = WlbDeviceUtils.getIMEIUseCache(context, "");
        String imsiParam = WlbDeviceUtils.getIMSI(context, "");
        String androidIDParam = WlbDeviceUtils.getAndroidIDUseCache(context, "");
        String macParam = WlbDeviceUtils.getMACUseCache(context, "");
        String aesKey = uuidKey + "1";
        // Empty parts add nothing, so with only an Android ID and a MAC the encoded text is just
        // those two joined.
        String encodeStr = imeiParam + imsiParam + androidIDParam + macParam;
        return WlbAESUtil.encodeStr(aesKey, encodeStr);
    }

    /**
     * True only when both uid and uuid resolve to non-empty values from cache, preferences or
     * property.
     */
    public static boolean isReady(Context context) {
        if (context == null) return false;
        String uid = getUID(context, "");
        String uuid = getUUID(context, "");
        return !WlbTextUtils.isAnyEmpty(uid, uuid);
    }

    /**
     * The property is written with putStringNoOverlay regardless of the flag, while saveGUID
     * passes its flag through.
     */
    public static void saveUid(Context context, String uid, boolean syncToGlobalOverlay) {
        if (context == null) return;
        if (TextUtils.isEmpty(uid)) return;
        if (!syncToGlobalOverlay) {
            String currentUid = getUID(context, "");
            if (!TextUtils.isEmpty(currentUid)) return;
        }
        // The value is written to the cache, to preferences and to the system property. getUID
        // reads them in that order.
        sUID = uid;
        SdkUsages.getGlobalPref(context).putString(KEY_UID, uid);
        WlbSystemProp.putStringNoOverlay(context, WlbSystemProp.PROP_UID, uid);
    }

    public static void saveUUid(Context context, String uuid, boolean syncToGlobalOverlay) {
        if (context == null) return;
        if (TextUtils.isEmpty(uuid)) return;
        if (!syncToGlobalOverlay) {
            String currentUuid = getUUID(context, "");
            if (!TextUtils.isEmpty(currentUuid)) return;
        }
        sUUID = uuid;
        SdkUsages.getGlobalPref(context).putString(KEY_UUID, uuid);
        WlbSystemProp.putStringNoOverlay(context, WlbSystemProp.PROP_UUID, uuid);
    }

    /**
     * Only guid is checked for emptiness; gsign is stored as given, even if empty.
     */
    public static void saveGUID(Context context, String guid, String gsign, boolean syncToGlobalOverlay) {
        if (context == null) return;
        if (TextUtils.isEmpty(guid))
            return;
        if (!syncToGlobalOverlay) {
            String currentGuid = getGUID(context, "");
            if (!TextUtils.isEmpty(currentGuid)) return;
        }
        sGUID = guid;
        sGSIGN = gsign;
        IPrefAccessor preference = SdkUsages.getGlobalPref(context);
        preference.putString(KEY_GUID, guid);
        preference.putString(KEY_GSIGN, gsign);
        WlbSystemProp.putString(context, WlbSystemProp.PROP_GUID, guid, syncToGlobalOverlay);
        WlbSystemProp.putString(context, WlbSystemProp.PROP_GSIGN, gsign, syncToGlobalOverlay);
    }

    /**
     * 获取随机数字字符串
     */
    private static String getRandomNumStr(int num) {
        // Zero or negative lengths give an empty string.
        if (num <= 0) {
            return "";
        }
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            // Each digit is 0 to 9, giving 10^14 possible 14-digit strings.
            int r = random.nextInt(10);
            builder.append(r);
        }
        return builder.toString();
    }

    public static String getUID(Context context, String defaultUid) {
        if (context == null) {
            return defaultUid;
        }

        // The cache is never cleared here. saveUid updates it along with storage.
        if (!TextUtils.isEmpty(sUID)) {
            return sUID;
        }

        String uid = null;
        IPrefAccessor preference = SdkUsages.getGlobalPref(context);
        uid = preference.getString(KEY_UID, null);

        if (!TextUtils.isEmpty(uid)) {
            sUID = uid;
            return uid;
        }

        uid = WlbSystemProp.getString(context, WlbSystemProp.PROP_UID, "");

        // A value found only in the property is copied to preferences, reported as
        // EVENT_UID_CREATE_SDCARD and cached, so later calls stop at the cache.
        if (!TextUtils.isEmpty(uid)) {
            preference.putString(KEY_UID, uid);
            SelfReporter.reportEvent(context, SelfReporter.EVENT_UID_CREATE_SDCARD);
            sUID = uid;
            return uid;
        }

        // The default is returned without being cached, so the next call checks storage again.
        return defaultUid;
    }


    public static void setup(Context context) {
        WlbLogger.t(TAG).d("setup identifier");
        if (context == null) {
            return;
        }
        // Any failure while creating or saving is logged only, leaving the identifiers possibly
        // still empty.
        try {
            if (TextUtils.isEmpty(getUID(context, ""))) {
                // Creation happens only when no stored uid exists, so passing true here does not
                // replace an earlier one.
                saveUid(context, createUID(context), true);
            }
            if (TextUtils.isEmpty(getUUID(context, ""))) {
                saveUUid(context, createUUID(context), true);
            }
        } catch (Throwable e) {
            WlbLogger.t(TAG).e(e, "setup error");
        }
    }


    public static String getOrCreateUID(Context context, String defaultUid) {
        if (context == null) {
            return defaultUid;
        }
        // Passing null as default keeps the emptiness test below from mistaking a caller's default
        // for a stored uid.
        String uid = getUID(context, null);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        // Without READ_PHONE_STATE no uid is created; if none is stored, the caller's default
        // comes back.
        if (WlbPermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            setup(context);
            uid = getUID(context, null);
        }
        return TextUtils.isEmpty(uid) ? defaultUid : uid;
    }

    public static String getUUID(Context context, String defaultUuid) {
        if (context == null) {
            return defaultUuid;
        }
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        String uuid = null;
        IPrefAccessor preference = SdkUsages.getGlobalPref(context);
        uuid = preference.getString(KEY_UUID, null);
        if (!TextUtils.isEmpty(uuid)) {
            sUUID = uuid;
            return sUUID;
        }

        uuid = WlbSystemProp.getString(context, WlbSystemProp.PROP_UUID, "");

        if (!TextUtils.isEmpty(uuid)) {
            // A uuid found only in the property is copied to preferences and cached, with no
            // report event, unlike the uid path.
            preference.putString(KEY_UUID, uuid);
            sUUID = uuid;
            return sUUID;
        }

        return defaultUuid;
    }

    /**
     * Caches shared by saveGUID, getGUID and getGsign; each is filled on its first successful
     * lookup.
     */
    private static String sGUID;
    private static String sGSIGN;

    /**
     * Same lookup order as getUID, for the guid.
     */
    public static String getGUID(Context context, String defaultGuid) {
        if (context == null) {
            return defaultGuid;
        }
        if (!TextUtils.isEmpty(sGUID)) {
            return sGUID;
        }

        IPrefAccessor preference = SdkUsages.getGlobalPref(context);
        String guid = preference.getString(KEY_GUID, null);
        if (!TextUtils.isEmpty(guid)) {
            sGUID = guid;
            return sGUID;
        }

        guid = WlbSystemProp.getString(context, WlbSystemProp.PROP_GUID, "");

        if (!TextUtils.isEmpty(guid)) {
            preference.putString(KEY_GUID, guid);
            sGUID = guid;
            return sGUID;
        }

        return defaultGuid;
    }


    /**
     * Uses the same three-layer lookup as getGUID but resolves gsign independently, so one can be
     * found without the other.
     */
    public static String getGsign(Context context, String defaultGsign) {
        if (context == null) {
            return defaultGsign;
        }
        if (!TextUtils.isEmpty(sGSIGN)) {
            return sGSIGN;
        }

        IPrefAccessor preference = SdkUsages.getGlobalPref(context);
        String gsign = preference.getString(KEY_GSIGN, null);
        if (!TextUtils.isEmpty(gsign)) {
            sGSIGN = gsign;
            return sGSIGN;
        }

        gsign = WlbSystemProp.getString(context, WlbSystemProp.PROP_GSIGN, "");

        if (!TextUtils.isEmpty(gsign)) {
            preference.putString(KEY_GSIGN, gsign);
            sGSIGN = gsign;
            return sGSIGN;
        }

        return defaultGsign;
    }
}
