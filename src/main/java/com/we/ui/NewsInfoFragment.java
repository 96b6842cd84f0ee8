package com.we.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.ads.R;

public class NewsInfoFragment extends Fragment {
    private String mMainAdId;
    private String mSubsenseIds;

    public NewsInfoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // 不恢复保存的状态
            super.onCreate(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_info, container, false);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.mMainAdId = arguments.getString("", "");
            this.mSubsenseIds = arguments.getString("subsenseId", "");
        }

        this.addFragment();
        return view;
    }

    private void addFragment() {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                FragmentManager fragmentManager = this.getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Context applicationContext = activity.getApplicationContext();
                NewsFragment fragment = new NewsFragment(applicationContext);
                Fragment newsFragment = fragment.getFragment(this.mMainAdId, this.mSubsenseIds);
                if (newsFragment != null) {
                    transaction.replace(R.id.fl_info_content, newsFragment);
                    transaction.commit();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
