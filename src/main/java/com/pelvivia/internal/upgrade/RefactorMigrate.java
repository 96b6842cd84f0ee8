/*
 * Moves state from an older preference file and an external-storage uuid file into the SDK's
 * current stores. It runs only when that old preference file exists. The whole run sits in a catch
 * that logs failures instead of throwing them. The preference values are migrated first, then the
 * file is cleared and deleted, and then the uuid line is read. Once the file is gone, needMigrate
 * returns false, so later calls do nothing, and that includes the uuid step.
 */
package com.pelvivia.internal.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvivia.internal.AppArriveReceiver;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbFileUtils;
import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RefactorMigrate {
    private static final String OLD_PREF_NAME = "tongji2345";

    private static final String TAG = "RefactorMigrate";

    /**
     * The preference step runs first. The uuid step therefore runs only when the old preference
     * file existed.
     */
    private static void migrate(Context context) {
        migrateTongJiSp(context);

        migrateUUid(context);
    }

    public static void migrateIfNeed(Context context) {
        try {
            WlbLogger.t(TAG).v("migrateIfNeed");
            if (context != null && needMigrate(context)) {
                WlbLogger.t(TAG).d("migerate start");
                migrate(context);
            } else {
                WlbLogger.t(TAG).v("old file not exist, return");
            }
        } catch (Exception ex) {
            WlbLogger.t(TAG).e(ex, "migerate error");
        }
    }

    private static void migrateTongJiSp(Context context) {
        WlbLogger.t(TAG).d("migrateTongJiSp start");

        SharedPreferences sp = context.getSharedPreferences(OLD_PREF_NAME, Context.MODE_PRIVATE);

        // setActiveDone
        String firstImsi = sp.getString("first_imsi", "");
        int activeFlag = sp.getInt("PARAM_ACTIVATE", 0);
        // Activation is carried over only when a first IMSI is stored and the flag equals exactly
        // 1. It then marks the IMSI's record as already sent.
        if (!TextUtils.isEmpty(firstImsi) && activeFlag == 1) {
            ActiveStrategy.ActiveRecord record = ActiveStrategy
                    .getOrCreateRecord(context, firstImsi);
            record.hasSendActive = true;
            WlbLogger.t(TAG).d("migerate activeFlag");
            ActiveStrategy.saveRecordLocal(context, record);
        }

        // setAppArriveComplete
        boolean isAppArriveSending = sp.getBoolean("sys_data_issended", false);
        if (isAppArriveSending) {
            WlbLogger.t(TAG).d("migerate arriveComplete");
            AppArriveReceiver.setAppArriveComplete(context);
        }

        // uid
        String uid = sp.getString("uid", "");
        // Each value below is migrated only when present and non-empty. An empty default means the
        // key is skipped.
        if (!TextUtils.isEmpty(uid)) {
            WlbLogger.t(TAG).d("migerate uid: %s", uid);
            WlbIdentifier.saveUid(context, uid, false);
        }

        // imei
        String imei = sp.getString("tj_imei", "");
        if (!TextUtils.isEmpty(imei)) {
            WlbLogger.t(TAG).d("migerate imei: %s", imei);
            WlbDeviceUtils.migrateImei(context, imei);
        }

        // mac
        String mac = sp.getString("MAC", "");
        if (!TextUtils.isEmpty(mac)) {
            WlbLogger.t(TAG).d("migerate mac: %s", mac);
            WlbDeviceUtils.migrateMac(context, mac);
        }

        // bluetooth_address
        String blueAddress = sp.getString("bluetooth_address", "");
        if (!TextUtils.isEmpty(blueAddress)) {
            WlbLogger.t(TAG).d("migerate bluetooth_address: %s", blueAddress);
            WlbDeviceUtils.migrateBlueToothAddress(context, blueAddress);
        }

        // local day count
        int migratedLocalDayCount = sp.getInt("local_day_count", 0);
        // Only positive day counts are carried over. Zero or negative values are ignored.
        if (migratedLocalDayCount > 0) {
            WlbLogger.t(TAG).d("migerate local_day_count: %d", migratedLocalDayCount);
            SdkUsages.migrateUsedDays(context, migratedLocalDayCount);
        }

        // clear it
        sp.edit().clear().commit();

        // delete file
        File spFile = WlbFileUtils.getSharedPrefFile(context, OLD_PREF_NAME);
        if (spFile != null && spFile.exists()) {
            spFile.delete();
        }
    }

    private static void migrateUUid(Context context) {
        // The file is read from the root of external storage, not from app-private storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/.system_uuid");
        if (!file.exists()) {
            return;
        }
        String uuid = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            // The first line that contains "uuid:" and is longer than 6 characters wins. Reading
            // stops at that line or at end of file.
            while (line != null) {
                line = reader.readLine();
                if(line == null){
                    break;
                }
                if (!line.contains("uuid:")) {
                    continue;
                }
                if (line.length() <= 6) {
                    continue;
                }
                uuid = line;
                break;
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes all three streams whether or not reading succeeded.
            WlbIoUtils.closeSilently(inputStream, inputStreamReader, reader);
        }

        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        if (uuid.length() <= 6) {
            return;
        }
        // Index 5 is just past "uuid:" when the line starts with it. For example, "uuid: abc123"
        // becomes " abc123", and trim gives "abc123".
        final int uuidStartIndex = 6 - 1;
        uuid = uuid.substring(uuidStartIndex, uuid.length()).trim();
        WlbLogger.t(TAG).d("migerate uuid: %s", uuid);
        WlbIdentifier.saveUUid(context, uuid, false);
    }

    private static boolean needMigrate(Context context) {
        // Existence of the old preference file is the only signal that migration is needed.
        File spFile = WlbFileUtils.getSharedPrefFile(context, OLD_PREF_NAME);
        return spFile != null && spFile.exists();
    }
}
