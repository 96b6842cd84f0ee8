/*
 * Connects the generic business interface to the news and ad modules. It pushes the main ad ID,
 * pass ID and login state into their configuration, fetches ads and returns a news fragment. Ad
 * results arrive through a DataLoadListener callback and are each wrapped in a DataEntityWrapper
 * before they reach the caller's FetchAdDataLoadListener.
 */
package com.teltetec.pluginsdk.tool.business;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.common.interactive.tool.mod.FetchAdDataLoadListener;
import com.common.interactive.tool.mod.IBusinessDelegator;
import com.common.interactive.tool.mod.IDataEntityDelegator;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.we.bean.DataEntity;
import com.we.config.BusinessConfig;
import com.we.interfaces.DataLoadListener;
import com.we.model.AdTaskModel;
import com.we.model.NewsTaskModel;
import com.we.setting.AdSetting;
import com.we.ui.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessDelegatorImpl implements IBusinessDelegator {

    @Override
    public void businessSetAdSetting(String mainAdId) {
        // The application comes from PluginManager rather than from the caller; each call rebuilds
        // the setting with the new main ad ID.
        AdSetting.getInstance(PluginManager.getInstance().getApplication())
                .getSettingBuilder()
                .setSdkMainAdId(mainAdId)
                .build();
    }

    @Override
    public void businessGetAd(String innerAdId, int count, final FetchAdDataLoadListener listener, String mediaId) {
        // A null listener still starts the request; the results or failure are then dropped.
        AdTaskModel.getAd(innerAdId, count, new DataLoadListener() {

            public void onDataLoaded(List<DataEntity> result) {
                if (listener != null) {
                    List<IDataEntityDelegator> list = new ArrayList<>();
                    // Keeps the order of the loaded entities, one wrapper per entity.
                    for (DataEntity entity : result) {
                        list.add(new DataEntityWrapper(entity));
                    }
                    listener.fetchAdSuccess(list);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The cast is unchecked, so an element of another type only fails with
                // ClassCastException when the loop reads it.
                onDataLoaded((List<DataEntity>) result);
            }

            @Override
            public void onFail(Throwable e) {
                if (listener != null) {
                    listener.fetchAdFail(e);
                }
            }
        }, mediaId);
    }

    @Override
    public void businessSetPassId(String passId) {
        BusinessConfig.setPassId(passId);
    }

    @Override
    public void businessSetAccountState(Context context, int loginStatus) {
        // A null context skips the update without any error.
        if (context != null) {
            NewsTaskModel.setAccountState(context, loginStatus);
        }
    }

    @Override
    public Fragment getBusinessFragment(String mediaId, String mainAdId, int supportTask) {
        // A new NewsFragment helper is created on every call, so each call yields a fragment from
        // a fresh helper.
        return new NewsFragment(PluginManager.getInstance().getApplication()).getFragment(mediaId, mainAdId, supportTask);
    }
}
