/*
 * Hosts a dialog whose content and behavior come from a DialogInstallListener passed in the "type"
 * extra. onCreate hands the activity to onInstallReady and clicks go to onInstallClick. Back calls
 * onInstallStart and closes, unless "disableBackKey" is set. onDestroy calls onInstallFinish. The
 * listener reaches the views through the public rootView frame.
 */
package com.jaltetor.upgradecore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.callback.DialogInstallListener;

/**
 * Translucent dialog screen of the SDK; the DialogInstallListener passed as "type" fills and runs it.
 */
public class DialogAppInstallForUpdateActivity extends Activity implements View.OnClickListener {
    public FrameLayout rootView;
    private DialogInstallListener listener;
    private boolean disableBackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update2345_dialog_root_layout);
        rootView = findViewById(R.id.update2345_dialog_root);
        // The listener arrives through the intent as a Serializable, so it must be serializable.
        listener = (DialogInstallListener) getIntent().getSerializableExtra("type");
        disableBackKey = getIntent().getBooleanExtra("disableBackKey", false);
        // Without a listener there is nothing to show, so the screen closes at once. The null
        // check in onDestroy covers this path.
        if (listener == null) {
            finish();
            return;
        }
        listener.onInstallReady(this);
    }

    @Override
    public void onClick(View v) {
        listener.onInstallClick(this, v);
    }

    @Override
    public void onBackPressed() {
        // With the back key disabled, the press is swallowed and the dialog stays open.
        if (disableBackKey) {
            return;
        }
        listener.onInstallStart();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the one after a back press: no enter animation, and
        // the upgradeui exit animation.
        overridePendingTransition(0, com.jaltetor.upgradeui.R.anim.dialog_out_dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onInstallFinish(this);
        }
    }
}
