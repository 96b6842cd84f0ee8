/*
 * Sets up the Wlb statistics SDK at startup. It enables multi-process logging, sets the channel
 * and sets debug mode from AppConfig, and all three steps come before WlbStatistic.init. It then
 * keeps the app client and gives it the pass ID and phone when they are not null.
 */
package com.zalritra.appfleet.statistic;

import android.app.Application;
import android.util.Log;

import com.zalritra.appfleet.AppConfig;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;

public class AnalyticsInit {

    /**
     * Assigned by init, and stays null until init runs with a non-null application.
     */
    private static IWlbClient client;

    public static void init(Application application, String channel, String passId, String phone) {
        if (application == null) {
            return;
        }
        //开启多进程打点
        WlbConfigure.setMultiProcessEnable(true);
        //设置渠道ID
        WlbConfigure.setMainChannel(channel);
        //设置是否开启调试
        WlbConfigure.setDebugEnable(AppConfig.DEBUG_MODE);
        WlbStatistic.init(application);
        Log.e("StatisticWlb", "init成功...");
        client = WlbStatistic.getAppClient(application);
        if (client != null) {
            if (passId != null) {
                client.setPassId(passId);
            }
            if (phone != null) {
                client.setPhone(phone);
            }
        }
    }
}
