package com.jaltetor.upgradecore.report;

import com.statistic.sdk.api.StatisticApi;

public class StatReporter implements Reporter {

    @Override
    public int report(String tag, String methodName, String data) {
        try {
            StatisticApi.report(tag, methodName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
