/*
 * Runs one-time upgrade steps keyed by an internal version number kept in global preferences. A
 * missing value of -1 runs the legacy migration and then the 5.0.10 step. Stored versions up to 2
 * run only the 5.0.10 step. The newest version is then stored, so later calls return early.
 */
package com.pelvivia.internal.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.sp.IPrefAccessor;

public class UpgradeManager {
    private static final String TAG = "UpgradeManager";

    /**
     * These are internal codes, not release numbers. They increase with each release and are
     * compared numerically.
     */
    private static final int SDK_VERSION_5_0_5 = 1;
    private static final int SDK_VERSION_5_0_10 = 2;
    private static final int SDK_VERSION_5_1_0 = 3;
    private static final int SDK_NEWEST_VERSION = SDK_VERSION_5_1_0;

    private static String KEY_SDK_LOCAL_VERSION = "sdk_local_internal_version";

    public static void upgradeAndMigrageIfNeed(Context context) {
        if (context == null) {
            return;
        }
        WlbLogger.t(TAG).d("upgradeAndMigrageIfNeed");
        IPrefAccessor accessor = SdkUsages.getGlobalPref(context);
        int localVersion = accessor.getInt(KEY_SDK_LOCAL_VERSION, -1);

        if (localVersion == SDK_NEWEST_VERSION) {
            WlbLogger.t(TAG).d("is newest version");
            return;
        }

        // -1 also satisfies the <= check below, so a fresh install runs both steps. For example, a
        // stored 1 skips this step, runs upgradeV5_0_10 and then writes 3.
        if (localVersion == -1) {
            upgradeNewly(context);
        }

        if (localVersion <= SDK_VERSION_5_0_10) {
            upgradeV5_0_10(context);
        }

        // The version is written even if migration only logged an error, so the steps are not
        // retried on later calls.
        accessor.putInt(KEY_SDK_LOCAL_VERSION, SDK_NEWEST_VERSION);
    }


    private static void upgradeNewly(Context context) {
        WlbLogger.t(TAG).d("upgradeNewly");
        if (context == null) {
            return;
        }

        RefactorMigrate.migrateIfNeed(context);
    }

    private static void upgradeV5_0_10(Context context) {
        WlbLogger.t(TAG).d("upgradeV5_0_10");
        if (context == null) {
            return;
        }

        String uid = WlbIdentifier.getUID(context, null);
        // A UID already on record marks the user as having existed before the GUID.
        if (!TextUtils.isEmpty(uid)) {
            SdkUsages.setOldUserBeforeGuid(context, true);
        }
    }
}
