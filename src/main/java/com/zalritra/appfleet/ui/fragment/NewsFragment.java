/*
 * Hosts a news fragment, supplied by an external plugin shell, as a child fragment. The child is
 * created in initView and added in onActivityCreated. Nothing is added when the container already
 * holds a fragment, as after recreation, or when creation failed. Page analytics events start on
 * resume and end on pause.
 */
package com.zalritra.appfleet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.base.BaseSupportFragment;
import com.zalritra.appfleet.statistic.AnalyzeEvent;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.teltetec.shell.StarNewsShell;

public class NewsFragment extends BaseSupportFragment {

    private ContainerFragment containerFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View rootView) {
        if (rootView == null || getHostActivity() == null) return;

        getHostActivity().resetStatusBar();
        loadNewsFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachNewsFragment();
    }

    @Override
    protected void loadData() {
        // The status bar is reset here too, not only in initView.
        getHostActivity().resetStatusBar();
    }

    private void loadNewsFragment() {
        if (getActivity() == null) return;
        try {
            // The fixed arguments are passed as given. Any exception leaves containerFragment
            // null, so attachNewsFragment adds nothing.
            containerFragment = StarNewsShell.getNewsFragment("300101", "100059",
                    "10005901", -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void attachNewsFragment() {
        if (containerFragment == null
                || getChildFragmentManager().findFragmentById(R.id.advertise_tab_fragment_container) != null) return;
        try {
            // commitAllowingStateLoss lets the add go ahead even after state has been saved,
            // though the add may then be missing from that saved state.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.advertise_tab_fragment_container, containerFragment)
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.trackPageStart(AnalyzeEvent.ANALYZE_EVENT_NEWSPAGE.getUmengEventId());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.trackPageEnd(AnalyzeEvent.ANALYZE_EVENT_NEWSPAGE.getUmengEventId());
    }
}
