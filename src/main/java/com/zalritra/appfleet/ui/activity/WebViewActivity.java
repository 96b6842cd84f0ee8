/*
 * Opens a page in a single WebFragment. start packs all of its arguments into intent extras, but
 * onCreate reads only url and sourceFrom and hands them to WebFragment.newInstance. The other
 * extras stay in the intent, unread by this class.
 */
package com.zalritra.appfleet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.base.BaseActivity;
import com.zalritra.appfleet.base.WebFragment;

/** The in-app browser: one WebFragment on the given url. */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String title, String url, boolean isShare, boolean isNeedShowTitle,
                             String appName, String key, String desc, boolean showTitle, String sourceFrom) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShare", isShare);
        intent.putExtra("isNeedShowTitle", isNeedShowTitle);
        intent.putExtra("appName", appName);
        intent.putExtra("key", key);
        intent.putExtra("desc", desc);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("sourceFrom", sourceFrom);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an
        // Application or a Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start avoids two stacked WebFragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_fragment_container, WebFragment.newInstance(
                            getIntent().getStringExtra("url"), getIntent().getStringExtra("sourceFrom")))
                    .commit();
        }
    }
}
