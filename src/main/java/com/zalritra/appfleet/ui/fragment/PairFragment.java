/*
 * Shows the pair page inside this fragment by hosting a web fragment in the layout's web
 * container, and times the page for analytics while it is visible. When the view is built, it asks
 * the host activity to refresh and creates a web fragment of the pair page type. It adds that
 * fragment as a child only if the container is empty.
 */
package com.zalritra.appfleet.ui.fragment;

import android.view.View;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.base.BaseSupportFragment;
import com.zalritra.appfleet.base.WebFragment;
import com.zalritra.appfleet.statistic.AnalyzeEvent;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.status.PageType;

public class PairFragment extends BaseSupportFragment {
    private static String TAG = "PairFragment";

    private WebFragment webFragment;

    @Override
    protected void initView(View view) {
        // Without a view or host activity nothing is set up, so no web fragment exists and
        // addWebFragment is never reached.
        if (view == null || getHostActivity() == null) {
            return;
        }

        getHostActivity().refreshPage();

        // A new instance is built on every view creation, but addWebFragment drops it if the
        // container already holds a fragment.
        webFragment = WebFragment.newInstance(PageType.PAGE_PAIR, "pair_fragment");
        addWebFragment();
    }

    private void addWebFragment() {
        // A recreated view finds the earlier web fragment still in the child manager.
        if (webFragment == null || getChildFragmentManager().findFragmentById(R.id.fl_web_container) != null) {
            return;
        }
        try {
            // commitAllowingStateLoss lets the add go through even after the state has been saved;
            // such an add can be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fl_web_container, webFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause under the same event id, so each visible span is
        // timed once.
        UmengAnalytics.trackPageStart(AnalyzeEvent.ANALYZE_EVENT_STARLUCPAGE.getUmengEventId());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.trackPageEnd(AnalyzeEvent.ANALYZE_EVENT_STARLUCPAGE.getUmengEventId());
    }

    @Override
    protected void showLoading() {
        getHostActivity().refreshPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pair;
    }
}
