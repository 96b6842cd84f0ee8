/*
 * Helpers for comma lists and per-version times. The first start and ignore times are stored in
 * seconds, under keys built from the current version code, and UpdateNetHelper reads them back to
 * report them.
 */
package com.jaltetor.upgradecore.state;

import android.text.TextUtils;

import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class VersionRecord {

    /**
     * Returns null for null or empty input. Parts are not trimmed, so "a, b" gives "a" and " b".
     */
    public static ArrayList<String> splitCommaList(String commaList) {
        if (!TextUtils.isEmpty(commaList)) {
            String arrList[] = commaList.split(",");
            return new ArrayList<>(Arrays.asList(arrList));
        }
        return null;
    }

    /**
     * 记录当前版本的忽略时间（秒）
     */
    public static void recordIgnoreTime() {
        String keyIgnoreTime = PackageUtil.getVersionCode() + "_ignore_time";
        // The time is overwritten on every call, so only the latest ignore is kept.
        SPUtil.setValue(keyIgnoreTime, System.currentTimeMillis() / 1000);
    }

    public static boolean listContainsIgnoreCase(ArrayList<String> list, String str) {
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(str)) {
            for (String l : list) {
                if (l.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 记录当前版本的首次启动时间（秒），已记录过则不覆盖
     */
    public static void recordFirstStartTime() {
        String keyFirstTime = PackageUtil.getVersionCode() + "_first_start_time";
        long value = SPUtil.getValue(keyFirstTime, 0L);
        // 0 is the unset default, so only the first call for each version stores a time.
        if (value == 0) {
            SPUtil.setValue(keyFirstTime, System.currentTimeMillis() / 1000);
        }
    }

}
