/*
 * Checks that the business delegator from PluginServiceImpl, with no ad plugin present, answers an
 * ad request through fetchAdFail and gives no business fragment.
 */
package com.teltetec.pluginsdk.tool.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.common.interactive.tool.mod.FetchAdDataLoadListener;
import com.common.interactive.tool.mod.IBusinessDelegator;
import com.common.interactive.tool.mod.IDataEntityDelegator;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.tool.PluginServiceImpl;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessDelegatorImplTest {

    /** Without the ad SDK's plugin, the news plugin's ad request fails and there is no ad fragment. */
    @Test
    public void adRequestWithoutAdPluginReportsFailure() {
        PluginManager.getInstance().attachContext(RuntimeEnvironment.getApplication());
        IBusinessDelegator business = new PluginServiceImpl().getBusinessDelegator();
        // A one-element array lets the anonymous listener store the failure; it is checked right
        // after businessGetAd returns, so the failure must arrive during that call.
        final Throwable[] failure = new Throwable[1];
        business.businessGetAd("100059", 3, new FetchAdDataLoadListener() {
            @Override
            public void fetchAdSuccess(List<IDataEntityDelegator> list) {
                Assert.fail("no ad plugin, no ads");
            }

            @Override
            public void fetchAdFail(Throwable e) {
                failure[0] = e;
            }
        }, "300101");
        assertNotNull(failure[0]);
        // The same ids as the ad request, with -1 as the last argument, yield null.
        assertNull(business.getBusinessFragment("300101", "100059", -1));
    }
}
