/*
 * Robolectric tests drive EPermission's privacy-consent and runtime-permission flows end to end,
 * through the host activity's fragment manager and the PermissionActivity that the library starts.
 * Each test calls a public entry point and drains the main looper. It then either finds dialogs by
 * fragment tag and clicks their views, or builds the started PermissionActivity from its recorded
 * intent and feeds it a permission result. The two anonymous listeners record what the library
 * reports: privacy callbacks go into calls as names, and permission results go into granted,
 * denied and ended. setUp registers the application with EPermission and creates a fresh host
 * activity before each test.
 */
package com.galdetix.epermission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galdetix.epermission.callback.PermissionResultHandler;
import com.galdetix.epermission.checker.PermissionChecker;
import com.galdetix.permissionsdk.callback.PermissionResultCallback;
import com.galdetix.permissionsdk.helper.SpHelper;
import com.galdetix.permissionsdk.listener.PrivacyListener;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.model.PermissionItem;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;
import com.galdetix.permissionsdk.ui.model.WarningDialogParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
/* Its own sandbox: the trackers create the statistics SDK's client, which it keeps in statics. */
@Config(application = Application.class, instrumentedPackages = "com.galdetix.epermission")
public class EPermissionTest {

    private Application app;
    private FragmentActivity host;
    /**
     * Ordered log of PrivacyListener callbacks; tests compare the whole list, so both order and
     * repeats matter.
     */
    private final List<String> calls = new ArrayList<>();
    private PermissionItem[] granted;
    private PermissionItem[] denied;
    /**
     * Boxed so that null means onResult has not run yet; the required-permission test checks that
     * it is still null partway through the flow.
     */
    private Boolean ended;

    /**
     * Each callback appends a fixed name, so an expected list such as [agree, finished] checks
     * both which callbacks ran and their order.
     */
    private final PrivacyListener privacyListener = new PrivacyListener() {
        public void onComplete() { calls.add("complete"); }
        public void onPrivacy() { calls.add("privacy"); }
        public void onProtocol() { calls.add("protocol"); }
        public void onAgree() { calls.add("agree"); }
        public void onFinished() { calls.add("finished"); }
        public void onDisagree() { calls.add("disagree"); }
        public void onError() { calls.add("error"); }
    };

    /**
     * Only the latest result is kept, since each call overwrites all three fields.
     */
    private final PermissionResultCallback resultCallback = new PermissionResultCallback() {
        @Override
        public void onResult(PermissionItem[] g, PermissionItem[] d, boolean e) {
            granted = g;
            denied = d;
            ended = e;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the application before any check; the legacy-consent test calls this again
        // after editing preferences.
        EPermission.setApplication(app);
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void agreeingStoresConsentAndTheNextLaunchCompletesAtOnce() {
        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), privacyListener);
        AbstractPmsDialog dialog = shownDialog("PmsPrivacyDialog");
        assertTrue(dialog instanceof PmsPrivacyDialog);

        // The agree click's effects are checked only after idle() drains the main looper, when
        // both callbacks have run and the fragment is gone.
        dialog.getPositiveView().performClick();
        idle();
        assertEquals(Arrays.asList("agree", "finished"), calls);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"));

        calls.clear();
        // A second check with the same config must finish with only complete and no dialog, which
        // shows that the earlier agreement was stored.
        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), privacyListener);
        idle();
        assertEquals(Arrays.asList("complete"), calls);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"));
    }

    @Test
    public void closingShowsTheWarningWhoseLinksCallBackAndDisagreeKeepsAsking() {
        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), privacyListener);
        // Closing the privacy dialog brings up the warning dialog instead of ending the flow.
        shownDialog("PmsPrivacyDialog").getCloseView().performClick();
        AbstractPmsDialog warning = shownDialog("PmsPrivacyWarningDialog");
        assertTrue(warning instanceof PmsPrivacyWarningDialog);

        TextView content = warning.getView().findViewById(R.id.pms_privacy_warning_content_tv);
        Spanned text = (Spanned) content.getText();
        // The warning text carries exactly two clickable spans; clicking them in order must report
        // privacy and then protocol.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        links[1].onClick(content);

        // Closing the warning is the disagree path: the privacy dialog is removed and consent is
        // not stored, so the next check shows the privacy dialog again.
        warning.getCloseView().performClick();
        idle();
        assertEquals(Arrays.asList("privacy", "protocol", "disagree"), calls);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"));

        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), privacyListener);
        assertTrue(shownDialog("PmsPrivacyDialog") instanceof PmsPrivacyDialog);
    }

    @Test
    public void customDialogsFromTheConfigReplaceTheBuiltInOnes() {
        PermissionDialogConfig config = new PermissionDialogConfig();
        // Both dialog slots get their own TwoButtonDialog instance, and the library is expected to
        // show these very objects under the built-in tags.
        config.positiveDialog = new WarningDialogParams();
        config.positiveDialog.dialog = new TwoButtonDialog();
        config.negativeDialog = new WarningDialogParams();
        config.negativeDialog.dialog = new TwoButtonDialog();

        EPermission.checkPrivacyAgreement(host, config, privacyListener);
        // Reference comparison: the fragment found under the tag must be the config's own
        // instance.
        assertTrue(shownDialog("PmsPrivacyDialog") == config.positiveDialog.dialog);
        config.positiveDialog.dialog.getCloseView().performClick();
        assertTrue(shownDialog("PmsPrivacyWarningDialog") == config.negativeDialog.dialog);
        // The positive view of the custom warning dialog leads to agreement, giving the same
        // agree-then-finished calls as the built-in privacy dialog.
        config.negativeDialog.dialog.getPositiveView().performClick();
        idle();
        assertEquals(Arrays.asList("agree", "finished"), calls);
    }

    @Test
    public void legacyConsentIsMigratedAndAGoneActivityIsIgnored() {
        // Clears the library's current preference file, so only the older key written next can
        // supply consent.
        app.getSharedPreferences("com_light2345_permissionlibrary", Context.MODE_PRIVATE).edit().clear().commit();
        // A false show_privacy_agreement_key in the package-named preferences is the older form of
        // consent, and the test expects it to count as agreement.
        app.getSharedPreferences(app.getPackageName() + "_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("show_privacy_agreement_key", false).commit();
        // Registered again so that this registration runs over the older key just written.
        EPermission.setApplication(app);

        // An activity that is already destroyed; a check against it must produce no callback at
        // all.
        FragmentActivity gone = Robolectric.buildActivity(FragmentActivity.class).setup().destroy().get();
        EPermission.checkPrivacyAgreement(gone, new PermissionDialogConfig(), privacyListener);
        assertTrue(calls.isEmpty());

        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), privacyListener);
        idle();
        assertEquals(Arrays.asList("complete"), calls);
    }

    @Test
    public void requiredPermissionDeniedTwiceGoesThroughWarningAndSettingsUntilGranted() {
        PermissionItem camera = item(CAMERA, true);
        // With rationale on, the denial counts as one the app may ask about again, which leads to
        // the warning dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        EPermission.requestPermissions(host, resultCallback, camera);
        answerSystemDialog(PackageManager.PERMISSION_DENIED);

        // denied but may be asked again: the warning dialog shows the header, then asks again
        AbstractPmsDialog warning = shownDialog("PmsWarningDialog");
        assertTrue(warning instanceof PmsWarningDialog);
        assertEquals(app.getString(R.string.ep_pms_desc_title), titleOf(warning));
        warning.getPositiveView().performClick();
        // Rationale is switched off before the second answer, so this denial counts as permanent
        // and the settings dialog follows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answerSystemDialog(PackageManager.PERMISSION_DENIED);
        // A required permission keeps the flow open after two denials, so no result has been
        // reported yet.
        assertNull(ended);

        // denied for good: the setting dialog leads to the app's settings page
        AbstractPmsDialog setting = shownDialog("PmsSettingDialog");
        assertTrue(setting instanceof PmsSettingDialog);
        assertEquals(app.getString(R.string.ep_pms_desc_title), titleOf(setting));
        // The positive view makes PermissionActivity start the app-details settings screen for
        // this package and wait for its result.
        setting.getPositiveView().performClick();
        idle();
        ActivityController<PermissionActivity> page = startedPermissionActivity();
        Intent settings = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The permission is granted before the settings result is delivered, so the library's
        // re-check finds it held and reports camera as granted with the flow ended.
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(page.get()).receiveResult(settings, Activity.RESULT_OK, null);
        // The result is checked only after the activity is destroyed and the looper drained.
        page.destroy();
        idle();
        assertArrayEquals(new PermissionItem[]{camera}, granted);
        assertEquals(0, denied.length);
        assertTrue(ended);
    }

    @Test
    public void optionalPermissionIsAskedOnlyOnce() {
        PermissionItem calendar = item(READ_CALENDAR, false);
        EPermission.requestPermissions(host, resultCallback, calendar);
        // An optional permission that is denied ends the request at once, with the item in denied.
        answerSystemDialog(PackageManager.PERMISSION_DENIED);
        assertEquals(0, granted.length);
        assertArrayEquals(new PermissionItem[]{calendar}, denied);

        // Reset to null so that the next assertions prove a new callback arrived.
        granted = null;
        // The recorded intents are cleared, so a null next intent below means this request started
        // no PermissionActivity.
        shadowOf(app).clearNextStartedActivities();
        EPermission.requestPermissions(host, resultCallback, calendar);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, granted.length);
        assertArrayEquals(new PermissionItem[]{calendar}, denied);
        assertTrue(ended);
    }

    @Test
    public void helperChecksAndAsksOnlyForTheMissingPermissions() {
        shadowOf(app).grantPermissions(CAMERA);
        // request(...).hasAllGranted() checks the current grants without any UI; with only CAMERA
        // held, the pair with READ_CALENDAR gives false.
        assertTrue(EPermission.request(app, CAMERA).hasAllGranted());
        assertFalse(EPermission.request(app, CAMERA, READ_CALENDAR).hasAllGranted());

        final List<String> result = new ArrayList<>();
        EPermission.request(host, CAMERA, READ_CALENDAR).startMultiRequest(new PermissionResultHandler() {
            public void onPermissionsGranted(List<String> g) { result.add("granted " + g); }
            public void onPermissionsDenied(List<String> d, List<String> g) { result.add("denied " + d); }
        });
        idle();
        ActivityController<PermissionActivity> asked = startedPermissionActivity();
        // Only the missing READ_CALENDAR reaches the system request; CAMERA is already held and is
        // left out.
        assertArrayEquals(new String[]{READ_CALENDAR},
                shadowOf(asked.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(READ_CALENDAR);
        asked.get().onRequestPermissionsResult(1, new String[]{READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        asked.destroy();
        idle();
        // The granted list holds both permissions in the order they were passed, including the one
        // that was already held.
        assertEquals(Arrays.asList("granted [" + CAMERA + ", " + READ_CALENDAR + "]"), result);
    }

    @Test
    public void heldAndSkippedItemsStayInTheResultNextToTheAskedOnes() {
        // Writes a stored SDK version value and a false entry under READ_CONTACTS into SpHelper
        // before the request.
        SpHelper.putInt("sp_sdk_version_key", 20002);
        SpHelper.putBoolean(READ_CONTACTS, false);
        shadowOf(app).grantPermissions(CAMERA);
        PermissionItem camera = item(CAMERA, true);
        PermissionItem contacts = item(READ_CONTACTS, false);
        PermissionItem calendar = item(READ_CALENDAR, true);
        EPermission.requestPermissions(host, resultCallback, camera, contacts, calendar);
        shadowOf(app).grantPermissions(READ_CALENDAR);
        // CAMERA was held beforehand and READ_CALENDAR is granted here; the result keeps the
        // passed order for the granted items and reports contacts as denied.
        answerSystemDialog(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new PermissionItem[]{camera, calendar}, granted);
        assertArrayEquals(new PermissionItem[]{contacts}, denied);
        assertTrue(ended);
    }

    @Test
    public void strictContactsCheckClosesItsCursor() {
        // Registers the Contacts provider below under the contacts authority, so the strict
        // check's query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The strict check queries the provider, which returns one row; the cursor it handed out
        // must be closed afterwards.
        assertTrue(PermissionChecker.checkPermissionStrictly(app, READ_CONTACTS));
        assertTrue(Contacts.cursor.isClosed());
    }

    /**
     * Builds a PermissionItem; in these tests required decides whether a denial goes on to the
     * warning and settings dialogs or ends the request at once.
     */
    private static PermissionItem item(String permission, boolean required) {
        PermissionItem item = new PermissionItem();
        item.permissionName = permission;
        item.isRequired = required;
        return item;
    }

    /**
     * Finds the PermissionActivity started by the last request and answers every permission it
     * asked for with the same result. It then destroys the activity and drains the looper so the
     * library's callback runs.
     */
    private void answerSystemDialog(int grantResult) {
        idle();
        ActivityController<PermissionActivity> controller = startedPermissionActivity();
        // Uses the permissions that were actually requested, so the results line up with them one
        // to one.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grantResult);
        controller.get().onRequestPermissionsResult(1, asked, results);
        controller.destroy();
        idle();
    }

    /**
     * Fails unless the next recorded started activity is PermissionActivity, then builds and sets
     * up that activity from the same intent.
     */
    private ActivityController<PermissionActivity> startedPermissionActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    /**
     * Drains the looper first, because fragments are added through queued work; isViewCreated
     * makes sure the views the tests click exist.
     */
    private AbstractPmsDialog shownDialog(String tag) {
        idle();
        AbstractPmsDialog dialog = (AbstractPmsDialog) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, dialog != null && dialog.isViewCreated());
        return dialog;
    }

    private static String titleOf(AbstractPmsDialog dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.pms_title_tv)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper; tests call this after actions whose effects
        // are queued there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contacts provider: one phone row. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can reach the last cursor the provider created; each query replaces
         * it.
         */
        static MatrixCursor cursor;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs exactly as many values as there are columns, so this row fits a
            // projection of two columns.
            cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "10086"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Stands for an app's own privacy dialog handed in through the config. */
    public static class TwoButtonDialog extends AbstractPmsDialog {
        private View positive;
        private View negative;

        @Override
        public int getLayoutRes() {
            // Reuses the library's privacy warning layout, which has the positive and negative
            // buttons looked up in initViews.
            return R.layout.pms_dialog_privacy_warning;
        }

        @Override
        public void initViews(View contentView, Bundle savedInstanceState) {
            positive = contentView.findViewById(R.id.pms_positive_btn);
            negative = contentView.findViewById(R.id.pms_negative_btn);
        }

        @Override
        public View getPositiveView() {
            return positive;
        }

        /**
         * The negative button serves as the close view, so the library treats a click on it like
         * the built-in close.
         */
        @Override
        public View getCloseView() {
            return negative;
        }
    }
}
