/*
 * Attaches a NewsInfoFragment to a SingleTopActivity with no plugin loaded and checks that its
 * content area stays empty and no child fragment appears. It also checks that NewsFragment gives
 * no fragment and that the settings builders still return their values.
 */
package com.we.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galdetix.ads.R;
import com.we.setting.AdSetting;
import com.we.setting.Setting;
import com.we.setting.SettingBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFragmentTest {

    @Test
    public void newsFragmentAndSettingsPushEndCleanlyWithNoPlugin() {
        SingleTopActivity activity = Robolectric.setupActivity(SingleTopActivity.class);
        NewsInfoFragment info = new NewsInfoFragment();
        Bundle args = new Bundle();
        args.putString("subsenseId", "sub");
        info.setArguments(args);
        // commitNow builds the fragment's view at once, so the content container can be inspected
        // next.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();

        ViewGroup container = info.getView().findViewById(R.id.fl_info_content);
        // With no plugin, nothing is added to the content view or the child fragment manager.
        assertEquals(0, container.getChildCount());
        assertTrue(info.getChildFragmentManager().getFragments().isEmpty());
        assertNull(new NewsFragment(activity).getFragment("main", "sub"));

        // Builds the ad settings first; the next line checks that the title given to
        // SettingBuilder comes back from getmTitleName.
        AdSetting.getInstance(activity).getSettingBuilder().setSdkMainAdId("main").build();
        Setting setting = SettingBuilder.getInstance().setContext(activity).setTitleName("News").build();
        assertEquals("News", setting.getmTitleName());
    }
}
