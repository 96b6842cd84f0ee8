/*
 * Posts the hot-app list once per day and records the send time in the project preferences.
 */
package com.pelvivia.internal.commiter;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BeanHotInstallApks;
import com.pelvivia.internal.bean.BodyThirdApps;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.HotInstallApks;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.sp.IPrefAccessor;

/** Sends the installed hot apps at most once a day. */
public class ThirdAppDataCommiter extends LoopCommiter {
    private static final String KEY_THIRD_APPS_SEND_TIME = "third_apps_send_time";

    public ThirdAppDataCommiter(IClientImpl client) {
        super(client);
    }

    @Override
    int commit() {
        Context context = mClient.getContext();
        IPrefAccessor pref = mClient.getProjectPrefAccessor();
        // A send time from today ends the loop; the default 0 lies on a past day, so the first run
        // sends.
        if (DateUtils.isToday(pref.getLong(KEY_THIRD_APPS_SEND_TIME, 0))) return DONE;
        BeanHotInstallApks apps = HotInstallApks.create(context);
        // With no list to send, the loop also ends for this process.
        if (apps == null) return DONE;
        SendDataResponse response = HttpRequestHelper.postThirdAppData(mClient, BodyThirdApps.create(mClient, apps));
        if (response == null || !response.isSuccess()) return FAIL;
        // The time is stored only after success, so a failed post is retried with backoff.
        pref.putLong(KEY_THIRD_APPS_SEND_TIME, System.currentTimeMillis());
        return DONE;
    }
}
