/*
 * Builds a four-tab screen whose tab bodies are created lazily and swapped by hide and show in one
 * container, and puts first use behind the privacy SDK. onCreate wires the tab buttons, renames
 * tabs from the cached cloud config and shows any push text carried by the launch intent. Only
 * after that does it start the privacy check. The first tab and the update check come from the
 * consent callbacks, while disagreeing or an error closes the activity. tabs and currentTab hold
 * the only fragment state, indexed the same way as TAB_IDS.
 */
package com.zalritra.appfleet.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.listener.PrivacyListener;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.ui.model.WarningDialogParams;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.base.BaseActivity;
import com.zalritra.appfleet.bean.CloudBean;
import com.zalritra.appfleet.bean.TabEntity;
import com.zalritra.appfleet.permission.CustomPmsPrivacyDialog;
import com.zalritra.appfleet.permission.CustomPmsPrivacyWarningDialog;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.ui.fragment.NewsFragment;
import com.zalritra.appfleet.ui.fragment.PairFragment;
import com.zalritra.appfleet.ui.fragment.UserFragment;
import com.zalritra.appfleet.upgrade.UpgradeHelper;
import com.zalritra.appfleet.util.ConfigCache;
import com.zenrilio.httplibrary.json.JsonUtils;

/**
 * Launcher: asks for the privacy consent on first launch, then hosts the fortune, pair, news and
 * user tabs. A tapped push notification brings its title and content here.
 */
public class MainActivity extends BaseActivity {
    /**
     * The index order here is the tab index everywhere: newTab maps 0 to fortune, 1 to pair, 2 to
     * news and anything else to user, and the cloud config's specificType indexes this array.
     */
    private static final int[] TAB_IDS = {R.id.tab_fortune, R.id.tab_pair, R.id.tab_news, R.id.tab_user};
    /**
     * A slot stays null until its tab is first selected; after that, the same fragment is hidden
     * and shown again rather than recreated.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied into a final local so that each listener captures its own index.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        applyTabConfig();
        showPushMessage(getIntent());
        // Runs last, and no tab is selected by this code until a consent callback fires, so the
        // container stays empty unless a tab button is tapped.
        checkPrivacy();
    }

    private void checkPrivacy() {
        PermissionDialogConfig config = new PermissionDialogConfig();
        config.enabled = true;
        config.positiveDialog = new WarningDialogParams();
        config.positiveDialog.dialog = new CustomPmsPrivacyDialog();
        config.negativeDialog = new WarningDialogParams();
        config.negativeDialog.dialog = new CustomPmsPrivacyWarningDialog();
        // Both onComplete and onFinished count as consent, and onDisagree and onError end the
        // activity; the remaining callbacks do nothing here.
        EPermission.checkPrivacyAgreement(this, config, new PrivacyListener() {
            @Override
            public void onComplete() {
                onConsented();
            }

            @Override
            public void onFinished() {
                onConsented();
            }

            @Override
            public void onDisagree() {
                finish();
            }

            @Override
            public void onError() {
                finish();
            }

            @Override
            public void onAgree() {
            }

            @Override
            public void onPrivacy() {
            }

            @Override
            public void onProtocol() {
            }
        });
    }

    /** With the privacy consent (given now or on an earlier launch): the fortune tab and the silent update check. */
    private void onConsented() {
        selectTab(0);
        UpgradeHelper.checkUpdate(this, false);
    }

    /** Tab names from the cloud tab config: a valid entry renames the tab of its specificType. */
    private void applyTabConfig() {
        // When parsing gives null or a config without tabs, the layout's own tab names stay.
        CloudBean cloud = JsonUtils.fromJson(ConfigCache.Store.getTabConfigData(), CloudBean.class);
        if (cloud == null || cloud.getTabs() == null) {
            return;
        }
        for (TabEntity tab : cloud.getTabs()) {
            // specificType is used directly as a TAB_IDS index, so it must be 0 to 3; entries that
            // fail isValid or have empty names are skipped.
            if (tab.isValid() && !TextUtils.isEmpty(tab.getName())) {
                ((TextView) findViewById(TAB_IDS[tab.getSpecificType()])).setText(tab.getName());
            }
        }
    }

    public void selectTab(int index) {
        // Reselecting the visible tab does nothing, and nothing is committed once the activity is
        // finishing, for example after onDisagree.
        if (index == currentTab || isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            // Hiding rather than removing keeps the previous fragment and its views alive for the
            // next show.
            transaction.hide(tabs[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_container, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // A selection made after onSaveInstanceState does not throw, but such a commit can be lost
        // if the activity is restored.
        transaction.commitAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new FortuneFragment();
            case 1:
                return new PairFragment();
            case 2:
                return new NewsFragment();
            default:
                return new UserFragment();
        }
    }

    private void showPushMessage(Intent intent) {
        // These are the push SDK's notification title and alert extras; a normal launch carries
        // neither, so no dialog appears.
        String title = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String content = intent.getStringExtra("cn.jpush.android.ALERT");
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            // Either text alone is enough to show the dialog; the other may be null.
            new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause.
        UmengAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }
}
