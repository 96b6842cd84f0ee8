/*
 * Reuses the default loading dialog. After the parent binds the spinning image, it replaces the
 * layout's loading text with the download message, and destory releases the references held by
 * both classes.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.upgradeui.R;

public class DefaultDownloadLoadingDialogMaker extends DefaultLoadingDialogMaker {

    private TextView loadingText;

    @Override
    public void bindContentView(View contentView) {
        super.bindContentView(contentView);
        if (contentView != null) {
            loadingText = contentView.findViewById(R.id.update2345_loading_text);
            // The layout must contain this id, because the result is used without a null check.
            loadingText.setText(R.string.update2345_download_text);
        }
    }

    @Override
    public void destory() {
        super.destory();
        loadingText = null;
    }
}
