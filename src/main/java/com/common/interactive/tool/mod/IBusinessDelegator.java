/*
 * Declares hooks into a business module: fetching ads through a FetchAdDataLoadListener, pushing
 * account state, ad settings and a pass ID, and building a Fragment from a name, params and an
 * index.
 */
package com.common.interactive.tool.mod;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IBusinessDelegator {
    void businessGetAd(String adId, int adCount, FetchAdDataLoadListener fetchAdDataLoadListener, String extra);

    void businessSetAccountState(Context context, int state);

    void businessSetAdSetting(String setting);

    void businessSetPassId(String passId);

    Fragment getBusinessFragment(String name, String params, int index);
}
