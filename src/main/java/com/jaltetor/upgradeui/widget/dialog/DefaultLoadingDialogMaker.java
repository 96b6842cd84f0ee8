/*
 * Provides the layout for a loading dialog with a spinning image. bindContentView loads the
 * animation and finds the image, startLoading runs the animation on that image, and stopLoading
 * clears it. Before binding, or after destory, the fields are null, so both start and stop do
 * nothing.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.upgradeui.R;

public class DefaultLoadingDialogMaker implements ILoadingDialogMaker {

    private Animation loadingAnimation;
    private ImageView progressBar;

    @Override
    public int getContentViewId() {
        return R.layout.update2345_download_progress;
    }

    @Override
    public void bindContentView(View contentView) {
        if (contentView != null) {
            // The animation is loaded with the context returned by CommonUtil, not the content
            // view's own context.
            loadingAnimation = AnimationUtils.loadAnimation(
                    CommonUtil.getContext(),
                    R.anim.update2345_loading_progress);
            progressBar = contentView.findViewById(R.id.update2345_load_progressBar);
        }
    }

    @Override
    public void startLoading() {
        // Both references are needed, so a call made before bindContentView is silently ignored.
        if (progressBar != null && loadingAnimation != null) {
            progressBar.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void stopLoading() {
        if (progressBar != null) {
            progressBar.clearAnimation();
        }
    }

    @Override
    public void destory() {
        progressBar = null;
        loadingAnimation = null;
    }
}
