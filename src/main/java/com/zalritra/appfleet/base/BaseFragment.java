/*
 * Gives subclasses a fixed order for building a fragment's view: the context saved in onAttach
 * inflates the layout that getLayoutId returns, then initView receives the inflated view and
 * initData runs, both before onCreateView hands the view back.
 */
package com.zalritra.appfleet.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, which the framework calls before onCreateView, so the inflation below
     * always has a context to use.
     */
    private Context context;
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        initView(view);

        initData();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void initView(View view) {
    }

    protected void initData() {
    }
    protected abstract int getLayoutId();
}
