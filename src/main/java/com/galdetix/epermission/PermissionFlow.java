/*
 * Runs a queue of permission items through system requests, explanation dialogs and settings-page
 * retries, then hands the sorted result to a PermissionResultCallback. requestPermissions splits
 * the items into held, missing and worth asking, and seeds two static result lists.
 * requestNextPermission or requestNextPermissionWithDialog then takes the head of the queue, and
 * each outcome either removes it or leaves it to be asked again before requestNextStage picks the
 * next step by configType. SharedPreferences flags record which permissions were asked and whether
 * the guide or privacy dialog was shown.
 */
package com.galdetix.epermission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galdetix.epermission.callback.PermissionResultHandler;
import com.galdetix.permissionsdk.callback.PermissionResultCallback;
import com.galdetix.permissionsdk.helper.ActivityUtils;
import com.galdetix.permissionsdk.helper.PermissionTracker;
import com.galdetix.permissionsdk.helper.SpHelper;
import com.galdetix.permissionsdk.listener.PrivacyListener;
import com.galdetix.permissionsdk.listener.ViewActionListener;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限流程编排：负责请求权限并处理回调结果
 */
class PermissionFlow {

    /**
     * Items counted as granted in the current queued run, including items skipped for bad
     * parameters; turned into an array when requestNextStage finds the queue empty.
     */
    private static List<PermissionItem> grantedRequests = new ArrayList<>();
    /**
     * Items counted as denied in the current run: missing optional items that were not queued,
     * plus items refused without a retry.
     */
    private static List<PermissionItem> deniedRequests = new ArrayList<>();

    /**
     * 申请权限
     */
    static void requestPermissions(final FragmentActivity activity, final PermissionResultCallback callback,
                                   final PermissionItem... requestItems) {
        // Tracker config is loaded and the call reported before any branch, so the early exits
        // below are tracked too.
        PermissionTracker.loadConfig();
        PermissionTracker.reportCallAuthor(activity);
        // Below Android 6.0 runtime permissions are not requested, so every item is reported
        // granted and the run counts as ended.
        if (isPreMarshmallow()) {
            //检测是否为6.0以下
            notifyResult(activity, callback, requestItems, null, true, 0);
        } else if (activity == null) {
            // Without an activity nothing can be requested, so all items go back as denied with
            // ended false, and notifyResult then skips the guide flag and the success report.
            notifyResult(activity, callback, null, requestItems, false, 0);
        } else if (requestItems == null || requestItems.length == 0) {
            // A null or empty item list ends at once with nothing denied.
            notifyResult(activity, callback, requestItems, null, true, 0);
        } else {
            //找出需要请求的权限
            final List<PermissionItem> warningRequests = new ArrayList<>();
            final List<PermissionItem> warningGranteds = new ArrayList<>();
            final List<PermissionItem> warningDenieds = new ArrayList<>();
            // Null items are dropped. A missing item is queued when it is required, or when it is
            // optional and shouldShowRationale still allows asking; every missing item is also
            // noted as denied, whether it is queued or not.
            for (PermissionItem item : requestItems) {
                if (item != null) {
                    if (!hasPermissions(activity, item.getPermissions())) {
                        if (item.isRequired) {
                            warningRequests.add(item);
                        } else if (shouldShowRationale(item.getPermissions())) {
                            warningRequests.add(item);
                        }
                        warningDenieds.add(item);
                    } else {
                        warningGranteds.add(item);
                    }
                }
            }
            // Because this runs after the loop, shouldShowRationale above still read the
            // previously stored value, so a run that starts with an older stored value takes the
            // legacy guide-flag branch there.
            if (SpHelper.getInt("sp_sdk_version_key", 0) < 20002) {
                SpHelper.putInt("sp_sdk_version_key", 20002);//更新SDK版本
            }
            // With nothing to ask, the granted and denied notes go straight to the callback as an
            // ended run; if building the arrays throws, the callback still gets ended true, with
            // nulls.
            if (warningRequests.size() == 0) {
                try {
                    //无需发起申请，直接回调结果
                    notifyResult(activity, callback, warningGranteds.toArray(new PermissionItem[0]),
                            warningDenieds.toArray(new PermissionItem[0]), true, 0);
                } catch (Throwable t) {
                    t.printStackTrace();
                    notifyResult(activity, callback, null, null, true, 0);
                }
            } else {
                //存在需要请求的权限
                grantedRequests.clear();
                deniedRequests.clear();
                // Items already held and optional items not asked again keep their place in the
                // result next to the queued ones.
                grantedRequests.addAll(warningGranteds);
                // Queued items are removed from the denied notes so they are not reported twice,
                // because the queue outcome decides their place. Example: a required A and an
                // optional B with no rationale left, both missing, give A queued and B denied at
                // once.
                warningDenieds.removeAll(warningRequests);
                deniedRequests.addAll(warningDenieds);
                // The empty event marks the first attempt. Later retries pass
                // "#warning_dialog" so the tracker can tell them apart.
                requestNextPermission(activity, "", callback, warningRequests);
            }
        }
    }

    /**
     * 根据是否第一次判断，决定是否显示权限说明
     */
    private static boolean shouldShowRationale(String[] permissions) {
        // Null or empty arrays never ask. When the stored version is 20000 or more, the answer is
        // true as soon as one permission's own flag is still true (default true); for example,
        // CAMERA flagged false and AUDIO unset gives true.
        if (permissions != null && permissions.length != 0) {
            if (SpHelper.getInt("sp_sdk_version_key", 0) >= 20000) {
                //按单个权限记录是否首次申请
                boolean isShowStatement = false;
                for (String permission : permissions) {
                    boolean isNeedShow = SpHelper.getBoolean(permission, true);
                    if (isNeedShow) {
                        isShowStatement = isNeedShow;
                        break;
                    }
                }
                return isShowStatement;
            }
            // With an older stored version one global guide flag decides, and once that flag is
            // false every permission of this item is flagged false, so the per-permission branch
            // agrees later.
            boolean isShowStatement = SpHelper.getBoolean("show_permission_guide_key", true);
            if (!isShowStatement) {
                //已展示过引导，标记这些权限非首次申请
                for (String p : permissions) {
                    SpHelper.putBoolean(p, false);
                }
            }
            return isShowStatement;
        }
        return false;
    }

    /**
     * 标准流程，准备发起系统权限申请
     */
    private static void requestNextPermission(final FragmentActivity activity, final String event,
                                              final PermissionResultCallback callback, final List<PermissionItem> requestItems) {
        // A destroyed activity and an exhausted queue both end with nulls and ended false; normal
        // completion goes through requestNextStage with an empty list instead.
        if (activity == null) {
            //activity 被销毁
            notifyResult(activity, callback, null, null, false, 0);
            return;
        } else if (requestItems == null || requestItems.size() == 0) {
            //Queue request completed
            notifyResult(activity, callback, null, null, false, 0);
            return;
        }
        // Only peeks at the head. Each outcome below removes the item itself, except the retry
        // paths, which leave it in place to be asked again.
        final PermissionItem item = requestItems.get(0);//取出队列首位，进行权限申请；并删除队列首位
        // A null or empty item is counted as granted and skipped, and the queue continues with an
        // empty event.
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
            //权限参数错误，跳过
            grantedRequests.add(item);
            requestItems.remove(item);
            requestNextStage(activity, "", callback, requestItems, 0);
            return;
        }
        final String[] permissions = item.getPermissions();
        for (String permission : permissions) {
            // Optional items have their per-permission flag cleared before asking, so once the
            // version branch applies, shouldShowRationale no longer queues them in later runs.
            if (!item.isRequired) {
                SpHelper.putBoolean(permission, false);//标记该权限已申请过
            }
            // event is empty for a first ask and "#warning_dialog" when the item is asked again
            // after the explanation dialog.
            PermissionTracker.reportRequest(activity, event, permission, 0, null);//上报首次申请遍历
        }

        // The next item is requested only after this handler gets the grant or denial for the
        // current one.
        requestWithCallback(activity, new PermissionResultHandler() {//调用单个权限申请入口
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                if (grantedPermissions != null) {
                    for (String permission : grantedPermissions) {
                        PermissionTracker.reportGranted(activity, event, permission, 0, null);
                    }
                }
                // On a grant the item moves from the queue to the granted list and the queue
                // continues.
                grantedRequests.add(item);
                requestItems.remove(item);
                requestNextStage(activity, "", callback, requestItems, 0);
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                try {
                    boolean isForeverDenied = false;
                    if (deniedPermissions != null) {
                        // One check over all denied permissions decides both the tracker event and
                        // whether the settings dialog appears.
                        isForeverDenied = hasPermanentlyDenied(activity, deniedPermissions.toArray(new String[0]));
                        for (String permission : deniedPermissions) {
                            if (isForeverDenied) {
                                PermissionTracker.reportForeverDenied(activity, event, permission, 0, null);
                            } else {
                                PermissionTracker.reportDenied(activity, event, permission, 0, null);
                            }
                        }
                    }
                    // A required item is not moved to the denied list here. It stays at the head
                    // and is asked again, either through the settings route or after the user
                    // acknowledges the warning dialog; the secondary buttons do nothing in this
                    // flow.
                    if (item.isRequired) {
                        if (isForeverDenied) {
                            PermissionDialogs.showSettingDialog(activity, 0, item, new ViewActionListener() {
                                @Override
                                public void onPrimaryClick(View view) {
                                    for (String permission : deniedPermissions) {
                                        PermissionTracker.reportClick(activity, permission, "setting_dialog",
                                                "#go_setting", 0, item.rationale);
                                    }
                                    // showSettingDialog re-requests this item and then continues
                                    // the queue from whatever state that request leaves.
                                    showSettingDialog(activity, 0, item, requestItems, callback);
                                }

                                @Override
                                public void onSecondaryClick(View view) {

                                }
                            });
                        } else {
                            PermissionDialogs.showWarningDialog(activity, 0, item, new ViewActionListener() {
                                @Override
                                public void onPrimaryClick(View v) {
                                    if (deniedPermissions != null) {
                                        for (String permission : deniedPermissions) {
                                            PermissionTracker.reportClick(activity, permission, "warning_dialog",
                                                    "#known", 0, item.rationale);
                                        }
                                    }
                                    PermissionDialogs.dismissDialog(activity, "PmsWarningDialog");
                                    //申请下一个权限
                                    requestNextStage(activity, "#warning_dialog", callback, requestItems, 0);
                                }

                                @Override
                                public void onSecondaryClick(View v) {
                                }
                            });
                        }
                    } else {
                        // An optional item is recorded as denied after one refusal, and the queue
                        // moves on.
                        deniedRequests.add(item);
                        requestItems.remove(item);
                        requestNextStage(activity, "", callback, requestItems, 0);
                    }
                } catch (Exception e) {
                    // Any exception while handling the denial falls back to counting the item as
                    // denied and continuing, so the queue keeps moving.
                    e.printStackTrace();
                    deniedRequests.add(item);
                    requestItems.remove(item);
                    requestNextStage(activity, "", callback, requestItems, 0);
                }
            }
        }, permissions);
    }

    /**
     * 配置型流程，准备权限说明，发起系统权限申请
     */
    private static void requestNextPermissionWithDialog(final FragmentActivity activity, final String event,
                                                        final PermissionResultCallback callback, final List<PermissionItem> requestItems) {
        // Same guards as the standard flow but with configType 1, so notifyResult never touches
        // the guide flag or the success report for this flow.
        if (activity == null) {
            //activity 被销毁
            notifyResult(activity, callback, null, null, false, 1);
            return;
        } else if (requestItems == null || requestItems.size() == 0) {
            //Queue request completed
            notifyResult(activity, callback, null, null, false, 1);
            return;
        }
        final PermissionItem item = requestItems.get(0);//取出队列首位，进行权限申请；并删除队列首位
        // Unlike the standard flow, an item that is already held is also skipped as granted, with
        // no system request.
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0
                || hasPermissions(activity, item.getPermissions())) {
            //权限参数错误 或者 该权限已授权，跳过
            grantedRequests.add(item);
            requestItems.remove(item);
            requestNextStage(activity, "", callback, requestItems, 1);
            return;
        }
        //先申请权限，发现没有通过权限，才进入权限说明
        final String[] permissions = item.getPermissions();
        // No per-permission asked flag is written in this flow, and the rationale text goes with
        // every tracker event.
        for (String permission : permissions) {
            PermissionTracker.reportRequest(activity, event, permission, 1, item.rationale);//上报首次申请遍历
        }

        requestWithCallback(activity, new PermissionResultHandler() {//调用单个权限申请入口
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                if (grantedPermissions != null) {
                    for (String permission : grantedPermissions) {
                        PermissionTracker.reportGranted(activity, event, permission, 1, item.rationale);
                    }
                }
                grantedRequests.add(item);
                requestItems.remove(item);
                requestNextStage(activity, "", callback, requestItems, 1);
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                // A permanent denial leads to the settings dialog first; otherwise showRationale
                // and cancelable choose between skipping and a single explanation.
                boolean isForeverDenied = false;
                if (deniedPermissions != null) {
                    isForeverDenied = hasPermanentlyDenied(activity, deniedPermissions.toArray(new String[0]));
                    for (String permission : deniedPermissions) {
                        if (isForeverDenied) {
                            PermissionTracker.reportForeverDenied(activity, event, permission, 1, item.rationale);
                        } else {
                            PermissionTracker.reportDenied(activity, event, permission, 1, item.rationale);
                        }
                    }
                }
                //先决断是否直接失败
                if (isForeverDenied) {
                    //显示弹框去打开设置页
                    PermissionDialogs.showSettingDialog(activity, 1, item, new ViewActionListener() {
                        @Override
                        public void onPrimaryClick(View v) {
                            //点击开启权限
                            for (String permission : deniedPermissions) {
                                PermissionTracker.reportClick(activity, permission, "setting_dialog",
                                        "#go_setting", 1, item.rationale);
                            }
                            showSettingDialog(activity, 1, item, requestItems, callback);
                        }

                        @Override
                        public void onSecondaryClick(View v) {
                            //点击暂不开启权限
                            for (String permission : deniedPermissions) {
                                PermissionTracker.reportClick(activity, permission, "setting_dialog",
                                        "#not_setting", 1, item.rationale);
                            }
                            //关闭弹框，去申请下一个权限
                            PermissionDialogs.dismissDialog(activity, "PmsSettingDialog");
                            // Declining the settings route records the item as denied and advances
                            // the queue.
                            deniedRequests.add(item);
                            requestItems.remove(item);
                            requestNextStage(activity, "", callback, requestItems, 1);
                        }
                    });
                } else {
                    //再判断弹框是否需要显示
                    if (!item.showRationale) {
                        //直接跳过
                        deniedRequests.add(item);
                        requestItems.remove(item);
                        requestNextStage(activity, "", callback, requestItems, 1);
                    } else if (item.cancelable) {
                        // cancelable works as a one-shot marker. The first denial sets it true and
                        // shows the explanation; a second refusal finds it true, resets it to
                        // false and records the item as denied, so each item gets at most one
                        // explanation per run.
                        item.cancelable = false;
                        deniedRequests.add(item);
                        requestItems.remove(item);
                        requestNextStage(activity, "", callback, requestItems, 1);
                    } else {
                        //弹框展示说明
                        item.cancelable = true;
                        // The flag is set before the dialog opens, so if the re-request started by
                        // its primary button is refused again, it lands in the cancelable branch.
                        PermissionDialogs.showWarningDialog(activity, 1, item, new ViewActionListener() {
                            @Override
                            public void onPrimaryClick(View v) {
                                if (deniedPermissions != null) {
                                    for (String permission : deniedPermissions) {
                                        PermissionTracker.reportClick(activity, permission, "warning_dialog",
                                                "#known", 1, item.rationale);
                                    }
                                }
                                PermissionDialogs.dismissDialog(activity, "PmsWarningDialog");
                                //申请下一个权限
                                requestNextStage(activity, "#warning_dialog", callback, requestItems, 1);
                            }

                            @Override
                            public void onSecondaryClick(View v) {
                            }
                        });
                    }
                }
            }
        }, permissions);
    }

    /**
     * 再次进入队列，根据队列处理类型，「标准流程|配置型流程」
     */
    private static void requestNextStage(FragmentActivity activity, String event,
                                         PermissionResultCallback callback, List<PermissionItem> requestItems, int configType) {
        // configType 0 goes to the standard flow and any other value to the dialog flow. An empty
        // queue is the normal end and reports the collected lists with ended true; a null queue
        // reports nulls with ended false.
        if (requestItems != null) {
            if (requestItems.size() > 0) {
                if (configType == 0) {
                    requestNextPermission(activity, event, callback, requestItems);//标准流程
                } else {
                    requestNextPermissionWithDialog(activity, event, callback, requestItems);//配置型流程
                }
            } else {
                //申请队列处理完毕，调用回调
                try {
                    notifyResult(activity, callback, grantedRequests.toArray(new PermissionItem[0]),
                            deniedRequests.toArray(new PermissionItem[0]), true, configType);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(activity, callback, null, null, true, configType);
                }
            }
        } else {
            //申请队列为空
            notifyResult(activity, callback, null, null, false, configType);
        }
    }

    /**
     * 是否拥有权限
     */
    static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0 every permission counts as held; otherwise a null context gives false,
        // and the check is handed to hasAllGranted.
        return isPreMarshmallow()
                || context != null && EPermission.request(context, permissions).hasAllGranted();
    }

    /**
     * 隐私权限协议弹框
     */
    static void checkPrivacyAgreement(final FragmentActivity activity, final PermissionDialogConfig dialogConfig, final PrivacyListener listener) {
        // When the activity is destroyed or no config is given, nothing is shown and the listener
        // is not called.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (dialogConfig == null) {
            return;
        }
        //验证是否为覆盖安装
        boolean isCoverInstall = false;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            // An app updated in place has an update time later than its install time; if the
            // package lookup throws, it is treated as a fresh install.
            if (lastUpdateTime > firstInstallTime) {
                isCoverInstall = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //获取是否显示过权限协议声明
        boolean needShowStatement = SpHelper.getBoolean("show_privacy_agreement_key", true);
        // onComplete is called at once, with no dialog, when the dialog was already shown or when
        // an updated install has a config with enabled false. Example: a fresh install with the
        // flag unset shows the dialog whatever enabled is.
        if (!needShowStatement || (isCoverInstall && !dialogConfig.enabled)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        PermissionDialogs.showPrivacyDialog(activity, dialogConfig, listener);
    }

    /**
     * 通知结果
     */
    private static void notifyResult(Context context, final PermissionResultCallback callback,
                                     PermissionItem[] grantedRequests, PermissionItem[] deniedRequests, boolean ended, int configType) {
        // Only an ended standard-flow result clears the guide flag and reports success; early
        // exits with ended false leave both untouched.
        if (ended && configType == 0) {
            //标准流程接口，全部处理结束
            SpHelper.putBoolean("show_permission_guide_key", false);
            PermissionTracker.reportAuthorSuccess(context);
        }
        // A null callback still gets the side effects above.
        if (callback == null) {
            return;
        }
        callback.onResult(grantedRequests, deniedRequests, ended);
    }

    private static boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static boolean hasPermanentlyDenied(Context context, String... permissions) {
        // needsRequest on the denied permissions is used as the permanent-denial signal in both
        // flows.
        return EPermission.request(context, permissions).needsRequest();
    }

    /**
     * startMultiRequest asks for all of an item's permissions together, whereas the settings retry
     * below uses startSingleRequest.
     */
    private static void requestWithCallback(Context context, PermissionResultHandler permissionResultHandler, String... permissions) {
        //call单个权限申请
        EPermission.request(context, permissions).startMultiRequest(permissionResultHandler);
    }

    private static void showSettingDialog(final FragmentActivity activity, final int configType, final PermissionItem item,
                                          final List<PermissionItem> requestItems, final PermissionResultCallback callback) {
        // Without an activity or permissions the item is counted as denied and the queue
        // continues; a null item is not recorded at all.
        if (activity == null || item == null || item.getPermissions() == null) {
            if (item != null) {
                deniedRequests.add(item);
                requestItems.remove(item);
            }
            requestNextStage(activity, "", callback, requestItems, configType);
            return;
        }
        // The settings dialog is closed before the repeat request starts.
        PermissionDialogs.dismissDialog(activity, "PmsSettingDialog");
        EPermission.request(activity, item.getPermissions())
                .startSingleRequest(new PermissionResultHandler() {
                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions) {
                        if (grantedPermissions != null) {
                            for (String permission : grantedPermissions) {
                                PermissionTracker.reportGoSettingGranted(activity, permission, configType, item.rationale);
                            }
                        }
                        // A grant by this route removes the item from the queue as granted.
                        grantedRequests.add(item);
                        requestItems.remove(item);
                        requestNextStage(activity, "", callback, requestItems, configType);
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                        if (deniedPermissions != null) {
                            for (String permission : deniedPermissions) {
                                PermissionTracker.reportGoSettingDenied(activity, permission, configType, item.rationale);
                            }
                        }
                        try {//去申请下一个权限
                            // A refusal here leaves the item in the queue, so the next stage asks
                            // for it again from the head; exceptions from that continuation are
                            // only printed.
                            requestNextStage(activity, "", callback, requestItems, configType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
