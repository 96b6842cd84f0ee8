package com.common.interactive.api;

import android.view.KeyEvent;

/**
 * Implemented by the plugin's news fragment; ContainerFragment forwards the host's calls to it.
 */
public interface IStarNewsFragment {
    /**
     * Lets the host hand key presses to the plugin fragment. By the onKeyDown convention, true
     * means the key was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void refreshCurrentNewsList();

    void scrollToChannel(String channelName);

    void scrollToFirstChannel();

    void scrollToFirstChannelNoSmoothScroll();

    void scrollTop();

    void showReadGuideView();
}
