package com.zalritra.appfleet.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.util.StatusBarUtils;

/**
 * Host of the app's fragments: content runs under a translucent status bar (a page pads its top
 * bar by the bar's height), and a loading view (id host_loading_view, when the layout has one)
 * shows while a page loads.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn under the translucent status bar, which is why setClipPaddingView pads
        // pages.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void resetStatusBar() {
        StatusBarUtils.showStatusBar(this);
    }

    public void setClipPaddingView(View view) {
        if (view == null) {
            return;
        }
        // Height comes from the platform's status_bar_height dimen, or 0 when absent. It replaces
        // the view's top padding rather than adding to it.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void refreshPage() {
        setLoadingVisible(true);
    }

    public void onContentLoaded() {
        setLoadingVisible(false);
    }

    private void setLoadingVisible(boolean visible) {
        // Looked up each time. Without host_loading_view in the layout, refreshPage and
        // onContentLoaded do nothing.
        View loading = findViewById(R.id.host_loading_view);
        if (loading != null) {
            loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
