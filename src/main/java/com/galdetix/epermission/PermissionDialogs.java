/*
 * Shows permission and privacy dialogs as fragments in a FragmentActivity, each under a fixed tag
 * and committed with state loss allowed. The rationale and setting dialogs build default title,
 * content and (for rationale) icons from the first permission of a PermissionItem. They store
 * those defaults on the item when it has none, then show either a caller-supplied fragment or a
 * default one. The privacy flow has two steps: the first dialog's secondary button opens a warning
 * dialog on top. Agreeing in either dialog stores false under show_privacy_agreement_key,
 * dismisses, and calls onAgree then onFinished. Each show and click is reported through
 * PermissionTracker.
 */
package com.galdetix.epermission;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.galdetix.epermission.util.Logger;
import com.galdetix.permissionsdk.callback.PermissionDialogListener;
import com.galdetix.permissionsdk.helper.ActivityUtils;
import com.galdetix.permissionsdk.helper.PermissionTracker;
import com.galdetix.permissionsdk.helper.SpHelper;
import com.galdetix.permissionsdk.helper.SpannableTextHelper;
import com.galdetix.permissionsdk.listener.PrivacyDialogCallback;
import com.galdetix.permissionsdk.listener.ViewActionListener;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.model.PermissionItem;
import com.galdetix.permissionsdk.ui.model.PrivacyDialogParams;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;

/**
 * 权限弹框
 */
class PermissionDialogs {

    /**
     * 权限申请前的提醒弹框， {@link ViewActionListener}
     */
    static void showWarningDialog(final FragmentActivity activity, final int type, final PermissionItem pmsItem, final ViewActionListener listener) {
        // A missing listener, an invalid activity or a null item makes this a silent no-op, apart
        // from the log line for the listener case.
        if (listener == null) {
            Logger.error("method:showWarningDialog, listener == null");
            return;
        }
        if (ActivityUtils.isInvalid(activity) || pmsItem == null) {
            return;
        }

        final FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        try {
            // An older dialog under the same tag is dismissed only once its view exists. One not
            // yet created stays, and the new fragment is still added under the same tag.
            AbstractPmsDialog fragment = (AbstractPmsDialog) manager
                    .findFragmentByTag("PmsWarningDialog");

            if (fragment != null && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

            // 创建权限默认弹框
            PrivacyDialogParams params = buildWarningInfo(activity, pmsItem, type);
            // The built default parameters are stored only when the item has none, so
            // caller-supplied rationale settings take priority. The default is still passed as
            // dialogParams below.
            if (pmsItem.rationaleDialog == null) {
                pmsItem.rationaleDialog = params;
            }

            // 使用自定义弹框
            fragment = null;
            // A fragment supplied in rationaleDialog.dialog replaces the default PmsWarningDialog.
            // That fragment still gets the listener and the built params below.
            if (pmsItem.rationaleDialog != null) {
                fragment = pmsItem.rationaleDialog.dialog;
            }

            if (fragment == null) {
                // The default dialog is configured from the item's rationaleDialog. That is the
                // caller's object when one was set, otherwise the params just built.
                fragment = new PmsWarningDialog();
                ((PmsWarningDialog) fragment).setDialogType(type);
                ((PmsWarningDialog) fragment).setDialogParams(pmsItem.rationaleDialog);
            }

            // The listener receives the dialog's button actions. This class adds no handling of
            // its own for these dialogs.
            fragment.legacyCallback = listener;

            fragment.dialogParams = params;
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(fragment, "PmsWarningDialog");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. The fragment may then be missing after a restore.
            ft.commitAllowingStateLoss();

            // One show event is reported per permission in the item. None is reported when the
            // array is null or empty.
            if (pmsItem.getPermissions() != null && pmsItem.getPermissions().length > 0) {
                for (String permission : pmsItem.getPermissions()) {
                    PermissionTracker.reportShow(activity, permission, "warning_dialog", type, pmsItem.rationale);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 权限拒绝后的引导弹框， {@link ViewActionListener}
     */
    static void showSettingDialog(final FragmentActivity activity, final int type, final PermissionItem pmsItem, final ViewActionListener listener) {
        // Follows the same steps as showWarningDialog, using the denied-state params, the
        // PmsSettingDialog tag and the setting_dialog show event.
        if (listener == null) {
            Logger.error("method:showSettingDialog, listener == null");
            return;
        }
        if (ActivityUtils.isInvalid(activity) || pmsItem == null) {
            return;
        }
        final FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        try {
            AbstractPmsDialog fragment = (AbstractPmsDialog) manager
                    .findFragmentByTag("PmsSettingDialog");

            if (fragment != null && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

            // 创建权限默认弹框
            PrivacyDialogParams params = buildSettingInfo(activity, pmsItem, type);
            // Built defaults are stored only when the item has no deniedDialog, so caller settings
            // take priority for the default fragment.
            if (pmsItem.deniedDialog == null) {
                pmsItem.deniedDialog = params;
            }

            fragment = null;
            if (pmsItem.deniedDialog != null) {
                // A caller-supplied fragment in deniedDialog.dialog replaces the default
                // PmsSettingDialog.
                fragment = pmsItem.deniedDialog.dialog;
            }
            if (fragment == null) {
                fragment = new PmsSettingDialog();

                ((PmsSettingDialog) fragment).setDialogType(type);
                ((PmsSettingDialog) fragment).setDialogParams(pmsItem.deniedDialog);

            }

            fragment.legacyCallback = listener;

            // dialogParams always gets the built defaults, even when the item already carried its
            // own deniedDialog.
            fragment.dialogParams = params;
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(fragment, "PmsSettingDialog");
            ft.commitAllowingStateLoss();

            // The item's rationale value is sent with each per-permission show event, in the same
            // way as for the warning dialog.
            if (pmsItem.getPermissions() != null && pmsItem.getPermissions().length > 0) {
                for (String permission : pmsItem.getPermissions()) {
                    PermissionTracker.reportShow(activity, permission, "setting_dialog", type, pmsItem.rationale);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示隐私部分提示弹框, {@link PrivacyDialogCallback}
     */
    static void showPrivacyDialog(final FragmentActivity activity, final PermissionDialogConfig config, final PrivacyDialogCallback callback) {
        // Unlike the permission dialogs, a null callback is allowed (every call on it is
        // null-checked), and config may be null.
        if (ActivityUtils.isInvalid(activity)) {
            Logger.error("method: showPrivacyDialog, activity == null");
            return;
        }
        final FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            Logger.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        // onAgree and onDisagree only forward to callback.onPrivacy and callback.onProtocol. They
        // do not dismiss the dialog or store anything.
        final PermissionDialogListener actionListener = new PermissionDialogListener() {

            @Override
            public void onAgree() {

                PermissionTracker.reportClickEvent(activity, "privacy_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacy();
                }
            }

            @Override
            public void onDisagree() {

                PermissionTracker.reportClickEvent(activity, "privacy_dialog", "#protocol");
                if (callback != null) {
                    callback.onProtocol();
                }
            }

            @Override
            public void onPrimaryClick(View v) {
                PermissionTracker.reportClickEvent(activity, "privacy_dialog", "#known");
                PermissionTracker.reportPrivacyAgree(activity);
                // Agreement is recorded by storing false under this key before the dialog is
                // dismissed.
                SpHelper.putBoolean("show_privacy_agreement_key", false);
                dismissDialog(activity, "PmsPrivacyDialog");

                //执行回调
                if (callback != null) {
                    // onAgree is called before onFinished, and both run after the dismiss request.
                    callback.onAgree();
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onSecondaryClick(View v) {

                PermissionTracker.reportClickEvent(activity, "privacy_dialog", "#close");
                // The privacy dialog is not dismissed here. The warning dialog is added on top,
                // and a final choice there dismisses both.
                showPrivacyWarningDialog(activity, config, callback);
            }
        };

        try {

            AbstractPmsDialog fragment = (AbstractPmsDialog) manager.findFragmentByTag("PmsPrivacyDialog");
            if (fragment != null && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

            fragment = null;
            // A caller fragment in config.positiveDialog.dialog takes the place of the default
            // PmsPrivacyDialog. It is not given the config.
            if (config != null && config.positiveDialog != null) {
                fragment = config.positiveDialog.dialog;
            }
            if (fragment == null) {
                // The default dialog receives the whole config, which may be null.
                fragment = new PmsPrivacyDialog();
                ((PmsPrivacyDialog) fragment).setConfig(config);
            }

            fragment.legacyCallback = actionListener;
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(fragment, "PmsPrivacyDialog");
            ft.commitAllowingStateLoss();

            PermissionTracker.reportShowEvent(activity, "privacy_dialog");

        } catch (Throwable e) {
            // If showing fails, the callback hears only onError. onFinished is not called.
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }


    /**
     * Opened only from the privacy dialog's secondary button. It reuses that call's activity,
     * config and callback.
     */
    private static void showPrivacyWarningDialog(final FragmentActivity activity, final PermissionDialogConfig config, final PrivacyDialogCallback callback) {
        if (ActivityUtils.isInvalid(activity)) {
            Logger.error("method: showPrivacyWarningDialog, activity == null");
            return;
        }
        final FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            Logger.error("method: showPrivacyWarningDialog, FragmentManager == null");
            return;
        }

        final PermissionDialogListener actionListener = new PermissionDialogListener() {

            @Override
            public void onAgree() {

                PermissionTracker.reportClickEvent(activity, "privacy_warning_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacy();
                }
            }

            @Override
            public void onDisagree() {

                PermissionTracker.reportClickEvent(activity, "privacy_warning_dialog", "#protocol");
                if (callback != null) {
                    callback.onProtocol();
                }
            }

            @Override
            public void onPrimaryClick(View v) {
                PermissionTracker.reportClickEvent(activity, "privacy_warning_dialog", "#agree");
                PermissionTracker.reportPrivacyAgree(activity);
                SpHelper.putBoolean("show_privacy_agreement_key", false);
                // Both tags are dismissed, so agreeing here also closes the privacy dialog still
                // open underneath.
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");

                if (callback != null) {
                    callback.onAgree();
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onSecondaryClick(View v) {
                PermissionTracker.reportClickEvent(activity, "privacy_warning_dialog", "#disagree");
                // Disagreeing closes both dialogs and calls onDisagree without touching the stored
                // flag, so onFinished is not called.
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");
                if (callback != null) {
                    callback.onDisagree();

                }
            }
        };

        try {

            AbstractPmsDialog fragment = (AbstractPmsDialog) manager.findFragmentByTag("PmsPrivacyWarningDialog");

            if (fragment != null && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

            fragment = null;
            // A caller fragment in config.negativeDialog.dialog takes the place of the default
            // PmsPrivacyWarningDialog.
            if (config != null && config.negativeDialog != null) {
                fragment = config.negativeDialog.dialog;
            }

            if (fragment == null) {
                fragment = new PmsPrivacyWarningDialog();
                // setParams is skipped only for a null config. With a config present it may still
                // receive a null negativeDialog.
                if (config != null) {
                    ((PmsPrivacyWarningDialog) fragment).setParams(config.negativeDialog);
                }
            }

            fragment.legacyCallback = actionListener;
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(fragment, "PmsPrivacyWarningDialog");
            ft.commitAllowingStateLoss();

            PermissionTracker.reportShowEvent(activity, "privacy_warning_dialog");


        } catch (Throwable e) {
            e.printStackTrace();
            // On failure the callback hears only onError, the same as in showPrivacyDialog.
            if (callback != null) {
                callback.onError();
            }
        }
    }


    /**
     * Does nothing for an invalid activity, an empty tag, no fragment under the tag, or a fragment
     * whose view is not created yet.
     */
    static void dismissDialog(final FragmentActivity activity, String tag) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        final FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        try {
            AbstractPmsDialog fragment = (AbstractPmsDialog) manager
                    .findFragmentByTag(tag);

            if (fragment != null && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 组装权限申请前弹窗参数
     */
    private static PrivacyDialogParams buildWarningInfo(Context context, PermissionItem item, int type) {
        // Returns null only for a null item or context, and the only caller rejects both first.
        if (item == null || context == null) {
            return null;
        }

        // With type 1 the main title is the permission's own name and each category's desc1 text
        // is used. Any other type uses the shared title and desc2.
        boolean hotfixEnable = type == 1;
        String permission = "";
        // Only the first entry decides the category. For example, {CAMERA, RECORD_AUDIO} gives
        // camera text and icons.
        if (item.permissionNames != null && item.permissionNames.length > 0) {
            permission = item.permissionNames[0];
        } else if (item.permissionName != null) {
            permission = item.permissionName;
        }
        // permissionNames[0] can be null, and a switch on a null String throws
        // NullPointerException, so null becomes the empty string here.
        if (permission == null) {
            permission = "";
        }
        int pmsType = -1;

        String pmsName = "";
        String pmsTitle = "";
        String pmsContent = "";

        Drawable pmsIcon = null;
        Drawable pmsBackground = null;
        Resources resources = context.getResources();
        String appLabel = SpannableTextHelper.getAppLabel(context);

        // Maps the permission name to a category code. No match keeps -1, which later falls to the
        // default texts.
        switch (permission) {

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                pmsType = 1;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                pmsType = 0;
                break;
            case Manifest.permission.CAMERA:
                pmsType = 2;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                pmsType = 3;
                break;
            case Manifest.permission.READ_CALL_LOG:
                pmsType = 5;
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                pmsType = 6;
                break;
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                pmsType = 7;
                break;
            case Manifest.permission.USE_SIP:
                pmsType = 8;
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                pmsType = 9;
                break;
            case Manifest.permission.CALL_PHONE:
                pmsType = 4;
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                pmsType = 10;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                pmsType = 11;
                break;
            case Manifest.permission.RECORD_AUDIO:
                pmsType = 12;
                break;
            default:
                break;
        }

        // Codes 0 and 1 select storage, 2 camera, 3 to 9 device, 10 and 11 location, 12
        // microphone. For example, ACCESS_FINE_LOCATION gives 11, which selects the location
        // strings, icon and background.
        switch (pmsType) {

            //存储
            case 0:
            case 1:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_storage_pms_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_storage_pms_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_storage_pms_warning_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_storage_pms_warning_desc2);
                    }
                }

                pmsIcon = resources.getDrawable(R.drawable.pms_icon_storage);
                pmsBackground = resources.getDrawable(R.drawable.pms_bg_stroage);
                break;

            //相机
            case 2:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_camera_pms_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_camera_pms_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_camera_pms_warning_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_camera_pms_warning_desc2);
                    }
                }
                pmsIcon = resources.getDrawable(R.drawable.pms_icon_camera);
                pmsBackground = resources.getDrawable(R.drawable.pms_bg_camera);
                break;

            //设备信息
            case 3:

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            // CALL_PHONE maps to 4, which joins the device group even though it is listed last.
            case 4:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_device_pms_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_device_pms_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_device_pms_warning_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_device_pms_warning_desc2);
                    }
                }

                pmsIcon = resources.getDrawable(R.drawable.pms_icon_phone);
                pmsBackground = resources.getDrawable(R.drawable.pms_bg_phone);
                break;

            //定位
            case 10:
            case 11:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_location_pm_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_location_pm_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_location_pm_warning_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_location_pm_warning_desc2);
                    }
                }
                pmsIcon = resources.getDrawable(R.drawable.pms_icon_location);
                pmsBackground = resources.getDrawable(R.drawable.pms_bg_location);
                break;

            //麦克风
            case 12:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_audio_pms_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_audio_pms_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_audio_pms_warning_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_audio_pms_warning_desc2);
                    }
                }
                pmsIcon = resources.getDrawable(R.drawable.pms_icon_audio);
                pmsBackground = resources.getDrawable(R.drawable.pms_bg_audio);
                break;
            // Unknown permissions get no icon or background. Unless type is 1, their content is
            // the empty string.
            default:
                if (TextUtils.isEmpty(pmsName)) {
                    pmsName = resources.getString(R.string.ep_default_pms_name);
                }
                if (TextUtils.isEmpty(pmsTitle)) {
                    pmsTitle = resources.getString(R.string.ep_default_pms_desc_name);
                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_default_pms_warning_desc1);
                    } else {
                        pmsContent = "";
                    }

                }
                break;
        }

        PrivacyDialogParams params = new PrivacyDialogParams();

        // The other types share one title string resource whatever the permission.
        params.mainTitle = hotfixEnable ? pmsName : resources.getString(R.string.ep_pms_desc_title);
        // Only the title has #APPNAME# replaced by the app label here. The content is used as it
        // is.
        params.title = pmsTitle.replaceAll("#APPNAME#", appLabel);
        params.content = pmsContent;
        params.iconDrawable = pmsIcon;
        params.backgroundDrawable = pmsBackground;

        return params;

    }


    /**
     * 组装权限拒绝后弹窗参数
     */
    private static PrivacyDialogParams buildSettingInfo(Context context, PermissionItem item, int type) {
        // Uses the same first-permission lookup and category codes as buildWarningInfo, but builds
        // only text, with no icon or background.
        if (item == null || context == null) {
            return null;
        }
        // Type 1 selects the title1 and desc1 strings of each category. Any other type selects
        // title2 and desc2.
        boolean hotfixEnable = type == 1;

        String permission = "";
        if (item.permissionNames != null && item.permissionNames.length > 0) {
            permission = item.permissionNames[0];
        } else if (item.permissionName != null) {
            permission = item.permissionName;
        }
        // As in buildWarningInfo, a null first name becomes the empty string so the String switch
        // does not throw.
        if (permission == null) {
            permission = "";
        }
        int pmsType = -1;

        String pmsTitle = "";
        String pmsContent = "";

        Resources resources = context.getResources();
        String appLabel = SpannableTextHelper.getAppLabel(context);

        switch (permission) {

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                pmsType = 1;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                pmsType = 0;
                break;
            case Manifest.permission.CAMERA:
                pmsType = 2;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                pmsType = 3;
                break;
            case Manifest.permission.READ_CALL_LOG:
                pmsType = 5;
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                pmsType = 6;
                break;
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                pmsType = 7;
                break;
            case Manifest.permission.USE_SIP:
                pmsType = 8;
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                pmsType = 9;
                break;
            case Manifest.permission.CALL_PHONE:
                pmsType = 4;
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                pmsType = 10;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                pmsType = 11;
                break;
            case Manifest.permission.RECORD_AUDIO:
                pmsType = 12;
                break;
            default:
                break;
        }

        // The category groups match buildWarningInfo. The unmatched default also gets both title
        // and content, for either type.
        switch (pmsType) {

            //存储
            case 0:
            case 1:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_storage_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_storage_pms_setting_title2);
                    }

                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_storage_pms_setting_decs1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_storage_pms_setting_decs2);
                    }
                }

                break;

            //相机
            case 2:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_camera_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_camera_pms_setting_title2);
                    }

                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_camera_pms_setting_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_camera_pms_setting_desc2);
                    }
                }


                break;

            //设备信息
            case 3:

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 4:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_device_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_device_pms_setting_title2);
                    }

                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_device_pms_setting_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_device_pms_setting_desc2);
                    }
                }
                break;

            //定位
            case 10:
            case 11:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_loctation_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_loctation_pms_setting_title2);
                    }

                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_loctation_pms_setting_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_loctation_pms_setting_desc2);
                    }
                }
                break;

            //麦克风
            case 12:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_audio_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_audio_pms_setting_title2);
                    }

                }
                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_audio_pms_setting_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_audio_pms_setting_desc2);
                    }
                }
                break;
            default:

                if (TextUtils.isEmpty(pmsTitle)) {
                    if (hotfixEnable) {
                        pmsTitle = resources.getString(R.string.ep_default_pms_setting_title1);
                    } else {
                        pmsTitle = resources.getString(R.string.ep_default_pms_setting_title2);
                    }
                }

                if (TextUtils.isEmpty(pmsContent)) {
                    if (hotfixEnable) {
                        pmsContent = resources.getString(R.string.ep_default_pms_setting_desc1);
                    } else {
                        pmsContent = resources.getString(R.string.ep_default_pms_setting_desc2);
                    }
                }

                break;
        }

        PrivacyDialogParams params = new PrivacyDialogParams();

        // mainTitle is the same shared string for every type here, unlike the warning params.
        params.mainTitle = resources.getString(R.string.ep_pms_desc_title);
        // Both title and content have #APPNAME# replaced by the app label, so either text may
        // contain the placeholder.
        params.title = pmsTitle.replaceAll("#APPNAME#", appLabel);
        params.content = pmsContent.replaceAll("#APPNAME#", appLabel);

        return params;
    }
}
