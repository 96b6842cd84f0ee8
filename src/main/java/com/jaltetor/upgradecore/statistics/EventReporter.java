/*
 * Sends named upgrade events to the WlbStatistic app client, tagged with the test id last given to
 * setUpgradeTestId. It also copies each event to Umeng when UpgradeManager enables that. A null
 * context or an empty name drops the event silently.
 */
package com.jaltetor.upgradecore.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbStatistic;
import com.umeng.analytics.MobclickAgent;
import com.jaltetor.upgradecore.manager.UpgradeManager;

public class EventReporter {

    /**
     * Shared by all reports and null until setUpgradeTestId runs; every later event carries the
     * latest value.
     */
    private static String upgradeTestId;

    public static void reportEvent(Context context, String eventName) {
        if (null == context || TextUtils.isEmpty(eventName)) {
            return;
        }

        WlbStatistic.getAppClient(context).newPropEvent(eventName)
                .addExtendProp("upgrade_test_id", upgradeTestId)
                .send();
        reportToUmeng(context, eventName);
    }

    public static void setUpgradeTestId(String aUpgradeTestId) {
        upgradeTestId = aUpgradeTestId;
    }

    /**
     * 开启友盟上报时，同时上报一份到友盟统计
     */
    private static void reportToUmeng(Context context, String eventType) {
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (UpgradeManager.isReportToUmeng()) {
            try {
                // Any exception from the Umeng call is swallowed, so it never reaches the caller.
                MobclickAgent.onEvent(context, eventType);
            } catch (Exception e1) {
            }
        }
    }

}
