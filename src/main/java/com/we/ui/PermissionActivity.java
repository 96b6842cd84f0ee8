package com.we.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.galdetix.ads.AdSdk;
import com.galdetix.ads.constants.AdConstants;

public class PermissionActivity extends Activity {
    private String[] mPermissions;

    public PermissionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPermissions = null;
        Intent intent = this.getIntent();
        if (intent != null) {
            this.mPermissions = intent.getStringArrayExtra(AdConstants.IntentKeys.PERMISSIONS);
        }

        if (this.mPermissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(this.mPermissions, 1);
        } else {
            this.finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.mPermissions = null;
        if (intent != null) {
            this.mPermissions = intent.getStringArrayExtra(AdConstants.IntentKeys.PERMISSIONS);
        }

        if (this.mPermissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(this.mPermissions, 1);
        } else {
            this.finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdSdk.initSdk(this.getApplicationContext());
        this.finish();
    }
}
