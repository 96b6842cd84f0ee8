/*
 * Hosts a child fragment inside a fixed container view and shows a progress view until that child
 * can be attached. The host hands over the child and its parameters through setRealFragment and
 * setParams. onCreateView inflates the layout and attaches the child if one is set, and
 * onInitSuccess, reached through the InitNotifier listener registered in onCreate, attaches it
 * again or builds it first. The parameters and type go into the saved state, so after re-creation
 * a normal-type child can be rebuilt through StarNewsShell.getInternalFragment.
 */
package com.teltetec.pluginsdk.plugin.delegate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.interactive.api.IStarNewsFragment;
import com.teltetec.pluginsdk.InitNotifier;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;
import com.teltetec.shell.R;
import com.teltetec.shell.StarNewsShell;

public class ContainerFragment extends Fragment implements InitNotifier.InitListener, INoProGuard {

    /**
     * Only the normal type is checked in this class. It is the one type rebuilt after a restore;
     * children of other types stay unset until setRealFragment is called again.
     */
    public static final int KEY_FRAGMENT_TYPE_NORMAL = 1;
    public static final int KEY_FRAGMENT_TYPE_BROWSER = 2;
    public static final int KEY_FRAGMENT_TYPE_SINGLE = 3;

    /**
     * Every onSaveInstanceState call writes this as true, so finding it marks a re-created
     * instance; a missing entry reads as false.
     */
    public static final String KEY_SAVE_STATE_FLAG = "key_save_state_flag";
    public static final String KEY_SAVE_MEDIA_ID = "key_save_media_id";
    public static final String KEY_SAVE_MAIN_AD_ID = "key_save_main_ad_id";
    public static final String KEY_SAVE_SUB_AD_ID = "key_save_sun_ad_id";
    public static final String KEY_SAVE_SUPPORT_TASK = "key_save_support_task";
    public static final String KEY_SAVE_TYPE = "key_save_type";

    /**
     * Child shown in the container; it is null until setRealFragment or a restore rebuild, and
     * every forwarding method does nothing while it is null.
     */
    private Fragment mRealFragment;
    /**
     * Set in onCreateView; setChildFragment looks up the progress view in it.
     */
    private View mContentView;

    private boolean mRestored; // true when restored from a saved instance state
    private String mMediaId;
    private String mMainAdId;
    private String mSubAdId;
    private int mSupportTask;
    private int mType;

    /**
     * The argument bundle stays empty; the child and its parameters come from setParams and
     * setRealFragment instead.
     */
    public static ContainerFragment newInstance() {
        Bundle args = new Bundle();
        ContainerFragment fragment = new ContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * replace swaps out any child already in the container, so calls from both onCreateView and
     * onInitSuccess leave one child. commitAllowingStateLoss lets the commit run after state has
     * been saved, where commit would throw IllegalStateException. Any exception, including one
     * raised when this runs before onCreateView has set mContentView, is printed and reported to
     * StatisticsHelper rather than propagated.
     */
    private void setChildFragment() {
        try {
            // With no child, the progress view stays visible.
            if (mRealFragment != null) {
                mContentView.findViewById(R.id.plugin_fragment_container_progress).setVisibility(View.GONE);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.plugin_fragment_container, mRealFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsHelper.reportCrash(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads back what onSaveInstanceState wrote; an absent int key yields 0, which matches
        // none of the type constants.
        if (savedInstanceState != null) {
            mRestored = savedInstanceState.getBoolean(KEY_SAVE_STATE_FLAG, false);
            mMediaId = savedInstanceState.getString(KEY_SAVE_MEDIA_ID);
            mMainAdId = savedInstanceState.getString(KEY_SAVE_MAIN_AD_ID);
            mSubAdId = savedInstanceState.getString(KEY_SAVE_SUB_AD_ID);
            mSupportTask = savedInstanceState.getInt(KEY_SAVE_SUPPORT_TASK);
            mType = savedInstanceState.getInt(KEY_SAVE_TYPE);
            if (mRestored && mType == KEY_FRAGMENT_TYPE_NORMAL) {
                mRealFragment = StarNewsShell.getInternalFragment(mMediaId,
                        mMainAdId,
                        mSubAdId,
                        mSupportTask);
            }
            // super.onCreate gets null, so the superclass sees no saved state; the child comes
            // from the rebuild above or from onInitSuccess.
            savedInstanceState = null;
        }

        // Registered before super.onCreate, so onInitSuccess may run at any later point, even
        // before the view exists.
        InitNotifier.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.plguinsdk_fragment_container, container, false);
        setChildFragment();
        return mContentView;
    }

    @Override
    public void onInitSuccess() {
        // Retries the rebuild when onCreate produced no child; an existing child is kept as is.
        if (mRealFragment == null && mRestored && mType == KEY_FRAGMENT_TYPE_NORMAL) {
            mRealFragment = StarNewsShell.getInternalFragment(mMediaId, mMainAdId, mSubAdId, mSupportTask);
        }
        setChildFragment();
    }

    /**
     * Returns false when the child cannot take key events, so the caller can handle the key
     * itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mRealFragment instanceof IStarNewsFragment) {
            return ((IStarNewsFragment) mRealFragment).onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so onCreate can tell a re-created instance from a fresh one.
        outState.putBoolean(KEY_SAVE_STATE_FLAG, true);
        outState.putString(KEY_SAVE_MEDIA_ID, mMediaId);
        outState.putString(KEY_SAVE_MAIN_AD_ID, mMainAdId);
        outState.putString(KEY_SAVE_SUB_AD_ID, mSubAdId);
        outState.putInt(KEY_SAVE_SUPPORT_TASK, mSupportTask);
        outState.putInt(KEY_SAVE_TYPE, mType);
    }

    public void refreshCurrentNewsList() {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).refreshCurrentNewsList();
        }
    }

    public void scrollToChannel(String channelName) {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).scrollToChannel(channelName);
        }
    }

    public void scrollToFirstChannel() {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).scrollToFirstChannel();
        }
    }

    public void scrollToFirstChannelNoSmoothScroll() {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).scrollToFirstChannelNoSmoothScroll();
        }
    }

    public void scrollTop() {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).scrollTop();
        }
    }

    /**
     * These values are only stored and saved for a restore rebuild; an already attached child is
     * not updated.
     */
    public void setParams(String mediaId, String mainAdId, String subAdId, int supportTask) {
        mMediaId = mediaId;
        mMainAdId = mainAdId;
        mSubAdId = subAdId;
        mSupportTask = supportTask;
    }

    /**
     * The child is attached only by onCreateView or onInitSuccess, so a call after the view exists
     * shows nothing until one of those runs.
     */
    public void setRealFragment(int type, Fragment fragment) {
        mType = type;
        mRealFragment = fragment;
    }


    /**
     * Has no effect before a child is set; the request is not kept for later.
     */
    public void showReadGuideView() {
        if (mRealFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mRealFragment).showReadGuideView();
        }
    }

}
