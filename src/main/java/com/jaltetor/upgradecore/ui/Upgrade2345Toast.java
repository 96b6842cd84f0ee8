/*
 * Shows short toasts whose view comes from the alert toast maker in UpgradeManager's config.
 * showShort may be called from any thread: it posts the work to a main-looper handler, where the
 * toast is built and shown. UpgradeManager.init must have set a config that has a toast maker.
 */
package com.jaltetor.upgradecore.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.upgradecore.manager.UpgradeManager;

/** Short toasts of the SDK in the view of the configured toast maker, shown on the main thread. */
public class Upgrade2345Toast {
    private static final Upgrade2345Toast INSTANCE = new Upgrade2345Toast();
    /**
     * Bound to the main looper, so posted toasts are built on the UI thread whatever thread calls
     * showShort.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Upgrade2345Toast getInstance() {
        return INSTANCE;
    }

    public void showShort(final String text) {
        mainHandler.post(() -> {
            Toast toast = new Toast(CommonUtil.getContext());
            // The config is read when the posted block runs, not when showShort is called.
            IAleartToastMaker maker = UpgradeManager.getUpgradeConfig().getAlertToastMaker();
            View view = LayoutInflater.from(CommonUtil.getContext()).inflate(maker.getContentViewId(), null);
            // The maker binds to the freshly inflated view before its title view is asked for and
            // given the text.
            maker.bindContentView(view);
            maker.getTitleView().setText(text);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
