package com.zalritra.appfleet.base;

import android.view.View;

/**
 * Fragment base of the app's pages: views are set up in initViews, data loaded in loadData, and
 * the hosting BaseActivity is at hand.
 */
public abstract class BaseSupportFragment extends BaseFragment {

    /**
     * Routes BaseFragment's initView and initData to initViews and loadData. Subclasses override
     * these, which do nothing by default.
     */
    @Override
    protected void initView(View view) {
        initViews(view);
    }

    protected void initViews(View view) {
    }

    @Override
    protected void initData() {
        loadData();
    }

    protected void loadData() {
    }

    protected void showLoading() {
    }

    protected void clearViewCache() {
    }

    /** The hosting activity, or null when the fragment is not in a BaseActivity. */
    public BaseActivity getHostActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}
