/*
 * Implements ApkPatcher by passing the old, patch and new paths to StatisticApi.report, printing
 * any exception and returning 0 every time.
 */
package com.jaltetor.upgradecore.report;

import com.statistic.sdk.api.StatisticApi;

public class StatisticApiPatcher implements ApkPatcher {

    @Override
    public int patch(String oldApkPath, String patchPath, String newApkPath) {
        try {
            StatisticApi.report(oldApkPath, patchPath, newApkPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
