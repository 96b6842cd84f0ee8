/*
 * Estimates how much network traffic each installed third-party app has used since a saved
 * snapshot. A TrafficRecord maps package names to their UID traffic in kilobytes and is stamped
 * with the boot time and wall-clock time at which it was taken. The snapshot is cached in mRecord
 * and also stored as JSON in the client's project preferences. getTrafficEntry compares current
 * traffic against the snapshot and answers only once an hour has passed. updateRecord starts a new
 * interval, and a snapshot from a different boot session is discarded and rebuilt.
 */
package com.pelvivia.internal.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.TrafficStatsUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbPMUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class TrafficRecorder {
    /**
     * The snapshot must be at least this old (3,600,000 ms) before getTrafficEntry reports any
     * usage.
     */
    private static final long TRAFFIC_ENTRY_DURATION_LIMIT = TimeUnit.HOURS.toMillis(1);

    private static final String KEY_LOCAL_RECORD = "traffic_local_record";

    private static final String TAG = "TrafficRecorder";

    private IClientImpl mClient;
    /**
     * Null until getLastRecord or updateRecord first fills it; after that it is replaced only when
     * it fails isValid or updateRecord runs.
     */
    private TrafficRecord mRecord;

    public TrafficRecorder(IClientImpl client) {
        mClient = client;
    }

    /**
     * The snapshot is written to preferences as well as returned, so a new process in the same
     * boot session can pick it up instead of starting its interval again.
     */
    private TrafficRecord createAndSaveNewRecord() {
        TrafficRecord record = createNewRecord();
        saveRecordLocal(record);
        return record;
    }

    private TrafficRecord createNewRecord() {
        // Only these packages are put in the map, so any other app later gets -1 from
        // getRecordTrafficKbs and a null entry.
        List<PackageInfo> infos = WlbPMUtils.getInstalledThirdPackages(mClient.getContext());

        Map<String, Long> map = new HashMap<String, Long>();

        int size = infos.size();
        for (int index = 0; index < size; index++) {
            PackageInfo item = infos.get(index);
            final ApplicationInfo appInfo = item.applicationInfo;
            long trafficKbs = TrafficStatsUtils.getUidTrafficKbs(appInfo.uid);
            // Traffic is measured per UID but stored per package, so packages sharing one UID each
            // get the same figure.
            map.put(appInfo.packageName, trafficKbs);
        }
        return TrafficRecord.create(map);
    }

    private TrafficRecord getLastRecord() {
        // Preferences are read only when nothing is cached. A cached record that has gone invalid
        // is replaced by a new snapshot directly.
        if (mRecord != null && mRecord.isValid()) {
            return mRecord;
        }
        boolean printLog = WlbLogger.isDebugEnable();
        TrafficRecord record = mRecord;
        if (record == null) {
            record = getRecordFromLocal();
            if (printLog) {
                WlbLogger.t(TAG).i("读取本地流量记录：%s", record);
            }
        }
        // After a reboot the stored boot time is more than a minute off, so a new snapshot stamped
        // now is taken, and getTrafficEntry returns null for the next hour.
        if (record == null || !record.isValid()) {
            record = createAndSaveNewRecord();
            if (printLog) {
                WlbLogger.t(TAG).w("流量记录无效, 重新读取： %s", record);
            }
        }
        mRecord = record;
        return mRecord;
    }

    private IPrefAccessor getPrefAccessor() {
        return mClient.getProjectPrefAccessor();
    }

    private TrafficRecord getRecordFromLocal() {
        return getPrefAccessor().getJsonAbleObject(KEY_LOCAL_RECORD,
                TrafficRecord.class);
    }

    private void saveRecordLocal(TrafficRecord record) {
        getPrefAccessor().putJsonAbleObject(KEY_LOCAL_RECORD, record);
    }

    TrafficEntry getTrafficEntry(ApplicationInfo appInfo) {
        TrafficRecord lastRecord = getLastRecord();

        final long lastTrafficKbs = lastRecord.getRecordTrafficKbs(appInfo.packageName);
        // -1 means the package was not in the snapshot, for example because it was installed after
        // the snapshot was taken.
        if (lastTrafficKbs == -1) {
            return null;
        }

        long newTrafficKbs = TrafficStatsUtils.getUidTrafficKbs(appInfo.uid);
        long deltaMills = System.currentTimeMillis() - lastRecord.recordTimeMillis;

        // Negative differences are clamped to zero. For example, snapshot 500 and now 1200 gives
        // 700, while snapshot 500 and now 300 gives 0.
        long deltaKbs = Math.max(0, newTrafficKbs - lastTrafficKbs);

        // Nothing is reset here, so traffic keeps adding up against the same snapshot until the
        // hour has passed.
        if (deltaMills < TRAFFIC_ENTRY_DURATION_LIMIT) {
            WlbLogger.t(TAG).v("距离上次流量记录时间不足一小时");
            return null;
        }

        TrafficEntry entry = new TrafficEntry();
        // For example, 90 minutes is 5,400,000 ms, which gives 5400 seconds.
        entry.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(deltaMills);
        entry.trafficKbs = deltaKbs;

        return entry;
    }

    void updateRecord() {
        // This resets the interval for every package at once and overwrites the stored copy too.
        mRecord= createAndSaveNewRecord();
    }

    public static class TrafficEntry {
        long durationSeconds;
        long trafficKbs;

        public long getDurationSeconds() {
            return durationSeconds;
        }

        public long getTrafficKbs() {
            return trafficKbs;
        }
    }

    /**
     * The fields are what is packed to JSON for toString and what is kept in preferences.
     */
    public static class TrafficRecord implements IJsonAble{
        /**
         * Used only by isValid to tell boot sessions apart.
         */
        long bootTimeMillis;
        long recordTimeMillis;

        Map<String, Long> trafficMap;

        public static TrafficRecord create(Map<String, Long> map) {
            TrafficRecord record = new TrafficRecord();
            record.trafficMap = map;
            record.bootTimeMillis = WlbUtilities.systemBootTimeMillis();
            record.recordTimeMillis =  System.currentTimeMillis();
            return record;
        }

        public long getRecordTrafficKbs(String pkgName) {
            // Assumes trafficMap is non-null. A package with no entry returns -1 rather than
            // throwing on unboxing.
            if (trafficMap.get(pkgName) == null) {
                return -1;
            }
            return trafficMap.get(pkgName);
        }

        public boolean isValid() {
            // A boot time within one minute counts as the same boot. For example, 1,000,000
            // against 1,030,000 differs by 30,000, which is under 60,000, so the record is valid.
            return Math.abs(WlbUtilities.systemBootTimeMillis() - bootTimeMillis) <
                    TimeUnit.MINUTES.toMillis(1);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + WlbJsonUtils.packToJson(this);
        }
    }
}
