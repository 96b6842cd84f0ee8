/*
 * Stores the permission library's flags and counters in one private SharedPreferences file and
 * moves older values into it. The public put and get methods use only that file. The private
 * helpers take a file name, so migrateLegacyPrefs can read legacy files through containsKey and
 * getValue and copy entries with putValue. Every access goes through getPrefs, which needs
 * EPermission.getApplication() to be non-null; without it, reads return false or 0 and writes are
 * dropped silently.
 */
package com.galdetix.permissionsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.util.Logger;

public class SpHelper {

    /**
     * Flag kept in the library's own file. If it is absent, migration has not run yet; it is set
     * to false as soon as migration begins.
     */
    private static final String SP_DATA_RELOAD_KEY = "sp_need_reload_data";

    /**
     * desc     : 只执行一次，把旧sp文件中的key迁移到 com_light2345_permissionlibrary 文件中，
     * 先按包名从对应的旧文件迁移，最后再从默认的 包名_sp 文件迁移
     */
    public static void migrateLegacyPrefs() {
        // Any error, including a type mismatch in a legacy file, is caught here so callers never
        // see it.
        try {
            if (getBoolean(SP_DATA_RELOAD_KEY, true)) {
                // The flag is cleared before copying, so migration runs at most once even if a
                // later copy step throws; a failed run is not retried.
                putBoolean(SP_DATA_RELOAD_KEY, false);
                String applicationId = EPermission.getApplication().getPackageName();
                if (!TextUtils.isEmpty(applicationId)) {
                    int actionType;
                    // Each known package name maps to an action number. Any other name gets -1,
                    // copies nothing in the second switch and goes straight to the default file.
                    switch (applicationId) {
                        case "com.daohang2345":
                            actionType = 5;
                            break;
                        case "com.popnews2345":
                            actionType = 1;
                            break;
                        case "com.melrevik":
                            actionType = 0;
                            break;
                        case "com.seltarel.light2345":
                            actionType = 2;
                            break;
                        case "com.browser2345":
                            actionType = 3;
                            break;
                        case "com.browser_llqhz":
                            actionType = 4;
                            break;
                        default:
                            actionType = -1;
                            break;
                    }

                    // Actions 0, 3, 4 and 5 all read the same legacy file, while 1 and 2 each read
                    // a file of their own.
                    switch (actionType) {
                        case 0:
                            Logger.debug("application id = " + applicationId + " copy data from SP_NAME_XINGQIUSDK and SP_NAME_DEFAULE_NAME");
                            migrateKeys("planetSdk");
                            break;
                        case 1:
                            Logger.debug("application id = " + applicationId + " copy data from SP_NAME_QUKANKAN");
                            migrateKeys("popnews");
                            break;
                        case 2:
                            Logger.debug("application id = " + applicationId + " copy data from SP_NAME_WANZHUANXINGQIU");
                            migrateKeys("planetLight");
                            break;
                        case 3:
                        case 4:
                        case 5:
                            Logger.debug("application id = " + applicationId + " copy data from SP_NAME_XINGQIUSDK");
                            migrateKeys("planetSdk");
                            break;
                        default:
                            break;
                    }
                }
                // 所有包名都会再从默认文件迁移一次
                Logger.debug("application id = " + applicationId + " copy data from SP_NAME_DEFAULE_NAME");
                // Runs for every package, including an empty name, after the package-specific
                // file. When both files hold a key, the default file's value is written last and
                // wins: legacy true followed by default false leaves false.
                migrateKeys(getDefaultSpName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The default file name is the package name plus a suffix. Without an application this returns
     * null, which migrateKeys treats as nothing to copy.
     */
    private static String getDefaultSpName() {
        return EPermission.getApplication() != null ?
                EPermission.getApplication().getPackageName() + "_sp" : null;
    }

    /**
     * Copies seven known keys from the named file into the library's file, only where the source
     * contains the key, and overwrites any value already there. The default passed to getValue
     * picks the typed getter: false reads a boolean and 0 reads an int. If a stored value has
     * another type, SharedPreferences throws ClassCastException, the catch below ends the method,
     * and the remaining keys from this file are not copied.
     */
    private static void migrateKeys(String spName) {
        if (TextUtils.isEmpty(spName)) {
            return;
        }

        try {
            if (containsKey(spName, "is_first_show")) {
                Object value = getValue(spName, "is_first_show", false);
                putValue("com_light2345_permissionlibrary", "is_first_show", value);
                Logger.debug(spName + " contains spkey IS_FIRST_SHOW value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "show_privacy_agreement_key")) {
                Object value = getValue(spName, "show_privacy_agreement_key", false);
                putValue("com_light2345_permissionlibrary", "show_privacy_agreement_key", value);
                Logger.debug(spName + " contains spkey SHOW_PRIVACY_AGREEMENT_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "show_permission_guide_key")) {
                Object value = getValue(spName, "show_permission_guide_key", false);
                putValue("com_light2345_permissionlibrary", "show_permission_guide_key", value);
                Logger.debug(spName + " contains spkey SHOW_PERMISSION_GUIDE_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "show_result_after_request_key")) {
                // This key and the next hold int counts, so they are read with a default of 0
                // rather than false.
                Object value = getValue(spName, "show_result_after_request_key", 0);
                putValue("com_light2345_permissionlibrary", "show_result_after_request_key", value);
                Logger.debug(spName + " contains spkey SHOW_RESULT_AFTER_REQUEST_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "request_permission_count_key")) {
                Object value = getValue(spName, "request_permission_count_key", 0);
                putValue("com_light2345_permissionlibrary", "request_permission_count_key", value);
                Logger.debug(spName + " contains spkey REQUEST_PERMISSION_COUNT_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "permission_dialog_first_show_key")) {
                Object value = getValue(spName, "permission_dialog_first_show_key", false);
                putValue("com_light2345_permissionlibrary", "permission_dialog_first_show_key", value);
                Logger.debug(spName + " contains spkey PERMISSION_DIALOG_FIRST_SHOW_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }

            if (containsKey(spName, "permission_dialog_from_setting_first_show_key")) {
                Object value = getValue(spName, "permission_dialog_from_setting_first_show_key", false);
                putValue("com_light2345_permissionlibrary", "permission_dialog_from_setting_first_show_key", value);
                Logger.debug(spName + " contains spkey PERMISSION_DIALOG_FROM_SETTING_FIRST_SHOW_KEY value=" + value +
                        " put to new file com_light2345_permissionsdk");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the library's own file. An empty key or a missing application makes this a no-op.
     */
    public static void putBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor("com_light2345_permissionlibrary");
            if (editor != null) {
                editor.putBoolean(key, value);
                applyEditor(editor);
            }
        }
    }

    /**
     * Returns defaultValue only when the key is absent. An empty key or a missing application
     * returns false, even when defaultValue is true.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = getPrefs("com_light2345_permissionlibrary");
            return preferences != null && preferences.getBoolean(key, defaultValue);
        }
        return false;
    }

    public static void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor("com_light2345_permissionlibrary");
            if (editor != null) {
                editor.putInt(key, value);
                applyEditor(editor);
            }
        }
    }

    /**
     * Like getBoolean, this yields 0 rather than defaultValue when the key is empty or no
     * application is set. A stored value that is not an int makes getInt throw ClassCastException.
     */
    public static int getInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = getPrefs("com_light2345_permissionlibrary");
            return preferences != null ? preferences.getInt(key, defaultValue) : 0;
        }
        return 0;
    }

    private static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply writes to disk asynchronously but updates the in-memory values at once, so a
            // read right after sees the new value; older platforms use the synchronous commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Returns null when there is no application or the name is empty. Every caller checks for null
     * before using the result.
     */
    private static SharedPreferences getPrefs(String spName) {
        if (EPermission.getApplication() != null && !TextUtils.isEmpty(spName)) {
            return EPermission.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return null;
    }

    private static SharedPreferences.Editor getEditor(String spName) {
        SharedPreferences preferences = getPrefs(spName);
        return preferences != null ? preferences.edit() : null;
    }

    private static boolean containsKey(String spName, String key) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences preferences = getPrefs(spName);
            return preferences != null && preferences.contains(key);
        }
        return false;
    }

    /**
     * Picks the typed put from the value's runtime class, so a boolean is stored as a boolean in
     * the target file. A null value writes nothing, and each call applies its own edit.
     */
    private static void putValue(String spName, String key, Object value) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = getEditor(spName);
            if (editor != null) {
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    // Any other type is stored as its toString form.
                    editor.putString(key, value.toString());
                }
                applyEditor(editor);
            }
        }
    }

    /**
     * Reads with the getter that matches defaultValue's type and returns defaultValue when the key
     * is absent. A null or unsupported default returns null, which putValue then ignores.
     */
    private static Object getValue(String spName, String key, Object defaultValue) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPrefs(spName);
            if (sp != null) {
                if (defaultValue instanceof String) {
                    return sp.getString(key, (String) defaultValue);
                } else if (defaultValue instanceof Integer) {
                    return sp.getInt(key, (Integer) defaultValue);
                } else if (defaultValue instanceof Boolean) {
                    return sp.getBoolean(key, (Boolean) defaultValue);
                } else if (defaultValue instanceof Float) {
                    return sp.getFloat(key, (Float) defaultValue);
                } else if (defaultValue instanceof Long) {
                    return sp.getLong(key, (Long) defaultValue);
                }
            }
        }
        return null;
    }

}
