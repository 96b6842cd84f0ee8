package com.zalritra.appfleet.ui;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.topDialog;
import static com.zalritra.appfleet.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.ui.activity.WebViewActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.ui.fragment.NewsFragment;
import com.zalritra.appfleet.ui.fragment.PairFragment;
import com.zalritra.appfleet.ui.fragment.UserFragment;
import com.zalritra.appfleet.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    @Test
    public void firstLaunchAsksConsentThenShowsTheTabs() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> topDialog(first) != null);
        assertNull(fragment(first, FortuneFragment.class));
        TextView content = topDialog(first).findViewById(R.id.pms_privacy_content_tv);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent policy = shadowOf(first).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(UrlConstants.HOST + "/calendar/privacy.html?app=constellation", policy.getStringExtra("url"));

        MainActivity activity = launchConsented();
        click(activity.findViewById(R.id.tab_pair));
        assertNotNull(fragment(activity, PairFragment.class));
        assertNull(fragment(activity, FortuneFragment.class));
        assertTrue(activity.findViewById(R.id.tab_pair).isSelected());
        click(activity.findViewById(R.id.tab_news));
        // no news plugin here: the news container waits for it
        assertTrue(fragment(activity, NewsFragment.class).getChildFragmentManager().getFragments().get(0) instanceof ContainerFragment);
        click(activity.findViewById(R.id.tab_user));
        UserFragment user = fragment(activity, UserFragment.class);
        click(user.getView().findViewById(R.id.imageView));
        assertNotNull(fragment(activity, UserFragment.class));
        click(activity.findViewById(R.id.tab_fortune));
        assertNotNull(fragment(activity, FortuneFragment.class));
    }

    @Test
    public void theCloudTabConfigRenamesValidTabs() throws Exception {
        new SpHelper("config_sp_name").put("tab_config_data_key",
                "{\"tabs\":[{\"name\":\"星座\",\"specificType\":0},{\"name\":\"坏\",\"specificType\":3}]}");
        MainActivity activity = launchConsented();
        assertEquals("星座", ((TextView) activity.findViewById(R.id.tab_fortune)).getText().toString());
        assertEquals("我的", ((TextView) activity.findViewById(R.id.tab_user)).getText().toString());
    }

    @Test
    public void refusingConsentTwiceClosesTheApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> topDialog(activity) != null);
        click(topDialog(activity).findViewById(R.id.other_pms_positive_btn));
        waitFor(() -> topDialog(activity) != null && topDialog(activity).findViewById(R.id.pms_negative_btn) != null);
        click(topDialog(activity).findViewById(R.id.pms_negative_btn));
        assertTrue(activity.isFinishing());
        assertNull(fragment(activity, FortuneFragment.class));
    }
}
