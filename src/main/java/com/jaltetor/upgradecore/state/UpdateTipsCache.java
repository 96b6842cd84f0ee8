/*
 * Decides whether an update tip should be held back, using counters kept in SPUtil for the last
 * seen version name. shouldSuppressTips makes the decision, and recordShowAction updates the
 * counter that the chosen notice type reads. Types 1, 2 and 3 count requests, days since the last
 * show, and ignores. A new version name resets every counter and is never suppressed.
 */
package com.jaltetor.upgradecore.state;

import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;

public class UpdateTipsCache {
    public static void recordShowAction(String versionName, int noticeType) {
        // Type 1 restarts the request count at 1, type 2 stores the current time in milliseconds,
        // and type 3 adds one to the ignore count; other types store nothing.
        if (noticeType == 1) {
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", 1);
        } else if (noticeType == 2) {
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS", System.currentTimeMillis());
        } else if (noticeType == 3) {
            int times = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", 0);
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", times + 1);
        }
    }

    /**
     * Returns true to suppress. Each non-zero type first clears the other types' counters, so only
     * the current type's counter survives. Unknown types with an unchanged version return false.
     */
    public static boolean shouldSuppressTips(String versionName, int noticeType, int noticeNum) {
        LogUtils.d("UpdateUtil", "versionName=" + versionName + " noticeType=" + noticeType + " noticeNum" + noticeNum);
        boolean isIgnore = false;
        // Type 0 also clears the stored version name, so the next call with a non-zero type takes
        // the new-version branch.
        if (noticeType == 0) {//始终显示，清除所有标志
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_VERSION_NAME");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
            LogUtils.d("UpdateUtil", "is always show tips");
        } else if (SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_VERSION_NAME", "").equals(versionName)) {//版本没有变 ，根据标志判断是否忽略
            if (noticeType == 1) {//按请求次数判断
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
                int times = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", 0);
                LogUtils.d("UpdateUtil", "last cache request times=" + times);
                // Example with noticeNum 2: after recordShowAction stores 1, the next two calls
                // see 1 and then 2, suppress, and bump the count to 2 and then 3. The call that
                // sees 3 shows the tip, and a count of 0 always shows.
                if (times > 0 && times <= noticeNum) {//times大于0且不超过noticeNum时，不显示
                    LogUtils.d("UpdateUtil", "record new cache request rimes=" + (times + 1));
                    isIgnore = true;
                    SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", times + 1);
                }
            } else if (noticeType == 2) {//按间隔天数判断
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
                long lastShowTime = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS", 0L);
                // Whole days since the last recorded show, rounded down. With noticeNum 3, a show
                // 2.5 days ago gives 2 and suppresses, while 4.2 days ago gives 4 and shows. With
                // no record the stored time is 0, the interval is huge, and the tip shows.
                long mode = 1000 * 60 * 60 * 24;
                long cacheInterval = (System.currentTimeMillis() - lastShowTime) / mode;
                LogUtils.d("UpdateUtil", "cacheInterval Days is = " + cacheInterval);
                if (cacheInterval <= noticeNum) {
                    isIgnore = true;
                }
            } else if (noticeType == 3) {//按忽略次数判断
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
                int times = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", 0);
                LogUtils.d("UpdateUtil", "cache ignore times = " + times);
                // Suppression starts only once the ignore count exceeds noticeNum; e.g. with
                // noticeNum 2 it begins after the third recorded ignore.
                if (times > noticeNum) {
                    isIgnore = true;
                }
            }
        } else {//版本有变化，清除所有标志，记录版本
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_VERSION_NAME");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_VERSION_NAME", versionName);
            LogUtils.d("UpdateUtil", "remove all record, && record new version " + versionName);
        }
        LogUtils.d("UpdateUtil", "isIgnore =" + isIgnore);
        return isIgnore;
    }

}
