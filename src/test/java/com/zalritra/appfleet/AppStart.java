package com.zalritra.appfleet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivia.WlbTestEnv;
import com.standin.server.StandInServer;
import com.standin.server.WlbStatsHandler;
import com.zalritra.appfleet.app.AppFleetApplication;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.util.ConfigCache;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.SpHelper;
import com.zalritra.appfleet.util.SplashCache;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.SettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start (./build.sh start): the app with the server stand-in, launched from its launcher
 * intent; writes target/app-start-privacy.png (first launch: the privacy consent) and, after
 * consenting, target/app-start.png (the fortune tab with the profile dialog), printing the texts
 * each shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = AppStart.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The app's own Application on a device process: Robolectric's process has pid 0 and is not
     * listed among the running processes, so the SDKs could not tell it is the main process; and
     * every server setting points at the server stand-in before the app reads it.
     */
    public static class Device extends AppFleetApplication {
        /**
         * The server properties and runAsMainProcess come before super.onCreate, so the app and
         * its SDKs see the StandInServer address and the main process from their first read.
         */
        @Override
        public void onCreate() {
            String server = StandInServer.start();
            System.setProperty("appfleet.host", server + "/appfleet");
            System.setProperty("pelvivia.server", server + "/wlb");
            System.setProperty("upgrade.server", server + "/upgrade");
            System.setProperty("bigdata.report.host", server + "/bigdata");
            WlbTestEnv.runAsMainProcess(this);
            super.onCreate();
        }
    }

    /**
     * The activity comes from the launcher intent rather than a named class, so whatever the
     * manifest declares as launcher is what starts.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        freshStart();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A package with no launcher activity fails here, since launch is then null.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        waitFor(() -> topDialog(activity) != null);
        show("app-start-privacy", activity);

        // Consent leads on to the fortune tab. The wait is for a SettingDialog in particular, not
        // for any dialog.
        click(topDialog(activity).findViewById(R.id.pms_positive_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
        show("app-start", activity);
        // the user stays on the screen a while: the statistics SDK sets up and uploads meanwhile
        for (int i = 0; i < 60 && WlbStatsHandler.received("sendData").isEmpty(); i++) {
            // Each pass moves the main looper's clock on by 5 s, so 60 passes give the SDK up to 5
            // simulated minutes. The short real sleep lets its background threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(50);
        }
        // These counts are only printed; nothing here asserts them.
        for (String action : new String[]{"guidCreate", "sendData", "cheatAppList", "serverConf"}) {
            System.out.println("== statistics server, " + action + ": " + WlbStatsHandler.received(action).size());
        }
    }

    /**
     * Points the app and its upgrade SDK at the server stand-in (before the app's hosts are first read) and, as the
     * app's prefs stores are process-wide while Robolectric gives each test a new application,
     * points them at this test's application, as a fresh process would.
     */
    public static void freshStart() throws Exception {
        System.setProperty("appfleet.host", StandInServer.start() + "/appfleet");
        System.setProperty("upgrade.server", StandInServer.url() + "/upgrade");
        // Clearing each static prefs field drops the store bound to an earlier test's application.
        // The initPrefs calls below bind new ones to the current application.
        for (Class<?> store : new Class<?>[]{UserInfoUtils.class, FortuneDataHelper.class, SplashCache.class, ConfigCache.class}) {
            Field prefs = store.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        }
        UserInfoUtils.initPrefs();
        FortuneDataHelper.initPrefs();
        SplashCache.initPrefs();
        // ConfigCache gets its store set directly under the name "config_sp_name", the same name
        // MainActivityTest writes its tab config to.
        Field config = ConfigCache.class.getDeclaredField("prefs");
        config.setAccessible(true);
        config.set(null, new SpHelper("config_sp_name"));
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each time, so it gives up
     * after roughly 10 s. It then fails through the final assertion.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Idling after the click runs the work the click posted, so callers can check its effect at
     * once.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app's main screen and gives the privacy consent when it is asked for. */
    public static MainActivity launchConsented() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View privacy = topDialog(activity);
        // A dialog without the consent button is left alone. The launch then goes straight to
        // waiting for the fortune tab.
        if (privacy != null && privacy.findViewById(R.id.pms_positive_btn) != null) {
            click(privacy.findViewById(R.id.pms_positive_btn));
        }
        waitFor(() -> fragment(activity, FortuneFragment.class) != null);
        return activity;
    }

    /** The shown fragment of that class in the activity, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Hidden fragments of the type are skipped, so after a tab switch only the shown tab's
            // fragment is returned.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The decor view of the dialog on top of the activity (the last privacy dialog, else the latest dialog), if one shows. */
    public static View topDialog(FragmentActivity activity) {
        Dialog dialog = null;
        // Iterating all fragments leaves the last showing dialog fragment in dialog, not the
        // first.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                dialog = ((DialogFragment) fragment).getDialog();
            }
        }
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        // A dialog not shown through a DialogFragment is found only as the shadow's latest dialog,
        // and only while it is still showing.
        dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static void show(String name, FragmentActivity activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's current layout. A view not yet laid out has
        // zero size, and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        View dialog = topDialog(activity);
        if (dialog != null) {
            // A dialog window is not part of the activity's decor view. It is drawn separately,
            // centred over a black dim of alpha 0x80 (128/255, about half).
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
            canvas.save();
            canvas.translate((window.getWidth() - dialog.getWidth()) / 2f, (window.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
            collectTexts(dialog, texts);
        }
        // The path is relative to the working directory, so target must exist or the stream fails
        // to open.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "), visible texts:");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown gives no text, and neither do its children. Hidden tabs
        // therefore stay out of the list.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
