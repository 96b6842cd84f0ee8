/*
 * Calls the splash, reward video and biz entry points with no ad plugin loaded, and checks that
 * they end without throwing: there is no splash ad, the ad module reports no ad support, and the
 * other calls just return.
 */
package com.we.protocal.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.m2345.biz.plugin.Biz2345Helper;
import com.m2345.biz.plugin.base.MParams;
import com.m2345.biz.plugin.module.IAdModule;
import com.we.model.rewardvideo.RewardVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashClientTest {

    @Test
    public void splashRewardVideoAndBizEndOnTheirNoPluginPaths() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A real activity and container with a 3000 ms timeout, so the null below comes from the
        // missing plugin, not from missing options.
        SplashAdOptions options = new SplashAdOptions.Builder().activity(activity)
                .adContainer(new FrameLayout(activity)).timeoutMillis(3000).build();
        assertNull(SplashClient.getRealSplashAd(options));
        SplashClient.setHotStartRes(1, 2, 3, 4);

        // A null listener is registered, and opening a reward video afterwards must not throw.
        RewardVideoModel.registerRewardVideoListener(null);
        RewardVideoModel.openRewardVideo(activity);

        IAdModule adModule = Biz2345Helper.getInstance().biz().loadAdModule(activity);
        // The loaded module reports no ad support, and opening a native ad or the game center
        // afterwards must still return normally.
        assertFalse(adModule.checkSupprotAd());
        adModule.openNativeAd(new MParams(), null);
        Biz2345Helper.getInstance().biz().openGameCenter(activity, MParams.makeGameCenter("app", "ad"));
    }
}
