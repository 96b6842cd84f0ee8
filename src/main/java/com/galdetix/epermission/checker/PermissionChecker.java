/*
 * Decides in two tiers whether permissions are really usable. checkPermissions combines the
 * runtime grant from Context.checkPermission with an app-op check: it uses AppOpsManager on API
 * 23+ and AppOpsChecker for a fixed set of permissions on API 18–22. checkPermissionStrictly
 * instead exercises the resource itself by opening the camera, reading location, phone identifiers
 * and storage, querying or writing contacts, or starting audio capture, and it treats any
 * exception as denial. Most probes return true when the hardware, feature or storage they need is
 * absent, so a missing capability is not reported as a refusal.
 */
package com.galdetix.epermission.checker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdetix.epermission.util.AppOpsChecker;
import com.galdetix.epermission.util.DeviceEventStats;
import com.galdetix.epermission.util.Logger;
import com.galdetix.epermission.util.RomUtils;

import java.io.File;
import java.util.List;

/**
 * 检测权限的类
 * 普通
 * 运行时
 * 严格
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PermissionChecker {

    /**
     * 检测权限
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @return true 权限通过 false 未通过
     */
    @SuppressWarnings({"ConstantConditions", "deprecation", "NullableProblems"})
    public static boolean checkPermissions(Context context, String... permissions) {
        // Null input fails. An empty varargs array passes, since the loop below then has nothing
        // to reject.
        if (context == null || permissions == null) {
            return false;
        }

        // Where runtime permissions don't apply (below API 21, or API 21–22 except on the ROM
        // RomUtils matches), every permission is reported granted without being checked.
        if (!SdkPermissionChecker.isRuntimeSupported(permissions)) {
            return true;
        }

        for (String permission : permissions) {
            // An empty entry fails the whole check instead of being skipped.
            if (TextUtils.isEmpty(permission)) {
                return false;
            }

            // Checks against this process's own pid and uid, so the answer reflects the app's own
            // grant.
            int perm = context.checkPermission(permission, Process.myPid(), Process.myUid());
            Logger.info("checkPermission:" + perm + ":" + permission);

            if (perm == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                // A runtime grant alone is not accepted; the matching app-op must also allow it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String op = AppOpsManager.permissionToOp(permission);
                    // Permissions with no associated app-op have nothing more to verify, so the
                    // loop moves on to the next entry.
                    if (TextUtils.isEmpty(op)) {
                        continue;
                    }

                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    String packageName = context.getPackageName();
                    // Falls back to the first package that shares this uid; if no package is
                    // found, the check fails.
                    if (packageName == null) {
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            String[] packages = pm.getPackagesForUid(Process.myUid());
                            if (packages != null && packages.length > 0) {
                                packageName = packages[0];
                            } else {
                                return false;
                            }
                        }
                    }

                    // If no AppOpsManager is available, perm keeps PERMISSION_GRANTED, which is 0
                    // like MODE_ALLOWED, so the op check passes.
                    if (appOpsManager != null) {
                        perm = appOpsManager.checkOpNoThrow(op, Process.myUid(), packageName);
                    }

                    Logger.info("checkOpNoThrow:" + perm + ":" + permission);
                    // Any mode other than MODE_ALLOWED, including ignored, errored or default,
                    // counts as denied and is reported.
                    if (perm != AppOpsManager.MODE_ALLOWED) {
                        DeviceEventStats.reportCheckPermissionOp(context);
                        return false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // 4.3以上的手机
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        // On API 18–22, only these six permissions get an app-op check by op name;
                        // any other permission passes on the runtime grant alone.
                        if (!AppOpsChecker.isOpAllowed(context, "OP_READ_PHONE_STATE")) {
                            return false;
                        }
                    } else if (Manifest.permission.CAMERA.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_CAMERA")) {
                            return false;
                        }
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_FINE_LOCATION")) {
                            return false;
                        }
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_COARSE_LOCATION")) {
                            return false;
                        }
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_READ_EXTERNAL_STORAGE")) {
                            return false;
                        }
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_WRITE_EXTERNAL_STORAGE")) {
                            return false;
                        }
                    }
                }
            }
        }

        // Reached only when every entry passed both checks.
        return true;
    }


    /**
     * 严格检测权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return true 权限通过 false 未通过
     */
    @SuppressLint("NewApi")
    public static boolean checkPermissionStrictly(Context context, String permission) {
        try {
            // Rejects null and empty values before the switch, which would throw on a null string.
            if (TextUtils.isEmpty(permission)) {
                return false;
            }

            // Permissions not listed in the switch have no probe and pass.
            boolean strictChecker = true;
            switch (permission) {
                case Manifest.permission.CAMERA:
                    strictChecker = canUseCamera(context);
                    break;

                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    strictChecker = canAccessLocation(context, permission);
                    break;

                case Manifest.permission.READ_PHONE_STATE:
                    strictChecker = canReadPhoneState(context);
                    break;

                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    strictChecker = canReadExternalStorage();
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    strictChecker = canWriteExternalStorage();
                    break;

                case Manifest.permission.READ_CONTACTS:
                    strictChecker = canReadContacts(context);
                    break;

                case Manifest.permission.WRITE_CONTACTS:
                    strictChecker = canWriteContacts(context);
                    break;

                case Manifest.permission.RECORD_AUDIO:
                    strictChecker = canRecordAudio();
                    break;
            }

            Logger.info("strictChecker:" + strictChecker + "_" + permission);
            if (!strictChecker) {
                DeviceEventStats.reportStrictCheckFailed(context, permission);
            }
            return strictChecker;
        } catch (Throwable e) {
            DeviceEventStats.reportStrictCheckFailed(context, permission + e.getMessage());
            Logger.info("strictChecker:false" + "_" + permission + e.toString());
            return false;
        }
    }

    private static boolean canUseCamera(Context context) throws Throwable {
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera; the next line then
            // throws, and the catch decides the result.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            camera.setPreviewCallback(new PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                }
            });

            // Reaching startPreview without an exception is taken as proof of access.
            camera.startPreview();
        } catch (Throwable e) {
            // A failure counts as denied only if the device declares a camera; a device without
            // one passes.
            return !context.getPackageManager().hasSystemFeature("android.hardware.camera");
        } finally {
            // Releases the camera on every path, including after a successful return, so it can be
            // opened again later.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    private static boolean canAccessLocation(Context context, String permission) throws Throwable {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? null : manager.getProviders(true);
        // With no enabled providers, the result depends on the network-location feature: if it is
        // absent the check passes, and if it is present the check fails.
        if (providers == null || providers.size() <= 0) {
            return !context.getPackageManager().hasSystemFeature("android.hardware.location.network");
        }

        // Only the passive provider is consulted; without it, the check passes.
        if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            Location location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            // On vendor-restricted API levels a cached passive location is required as proof;
            // elsewhere the grant is accepted.
            if (SdkPermissionChecker.isVendorRestricted(permission)) {
                if (location != null) {
                    return true;
                }

                // 试试基站定位
                if (RomUtils.isMeizu()) {
                    // On one ROM, a cell location is accepted as a fallback when no cached
                    // location exists.
                    TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    CellLocation cellLocation = phoneManager != null ? phoneManager.getCellLocation() : null;
                    if (cellLocation != null) {
                        return true;
                    }
                }

                return false;
            }
        }

        return true;
    }

    @SuppressLint("MissingPermission")
    private static boolean canReadPhoneState(Context context) throws Throwable {
        PackageManager pm = context.getPackageManager();
        boolean isPhone = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // Devices without telephony, without a TelephonyManager or with phone type NONE pass,
        // since there are no identifiers to read.
        if (!isPhone) {
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return true;
        }
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        // These calls are the real probe: a SecurityException here propagates to
        // checkPermissionStrictly and becomes false.
        String deviceId = telephonyManager.getDeviceId();
        String subscriberId = telephonyManager.getSubscriberId();
        Logger.info("deviceId:" + deviceId + "_subscriberId:" + subscriberId);

        // Elsewhere, reaching this point is enough; on restricted ROMs at least one identifier
        // must be non-empty.
        if (!SdkPermissionChecker.isVendorRestricted(Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }

        return !TextUtils.isEmpty(deviceId) || !TextUtils.isEmpty(subscriberId);

    }

    private static boolean canReadExternalStorage() throws Throwable {
        String state = Environment.getExternalStorageState();
        // Unmounted storage or a missing root directory passes, since there is nothing to read.
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
            return true;
        }

        File externalDir = Environment.getExternalStorageDirectory();
        if (!externalDir.exists()) {
            return true;
        }

        // lastModified returns 0 when the file doesn't exist or an I/O error occurs, so a positive
        // timestamp is taken as read access.
        return externalDir.lastModified() > 0;

    }

    private static boolean canWriteExternalStorage() throws Throwable {
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
            return true;
        }

        File externalDir = Environment.getExternalStorageDirectory();
        if (!externalDir.exists()) {
            return true;
        }

        // Uses a directory named EPermission at the storage root. A plain file in its place is
        // deleted first, and failing to delete it or to create the directory fails the check.
        File checkFile = new File(externalDir, "EPermission");
        if (checkFile.exists() && checkFile.isFile() && !checkFile.delete()) {
            return false;
        }
        if (!checkFile.exists() && !checkFile.mkdirs()) {
            return false;
        }

        // The test file is toggled: if it exists, the check deletes it, otherwise it creates it.
        // Example: the first call creates PERMISSION.TEST and returns true, and the next call
        // deletes it and returns true.
        checkFile = new File(checkFile, "PERMISSION.TEST");
        if (checkFile.exists()) {
            return checkFile.delete();
        }

        return checkFile.createNewFile();
    }

    private static boolean canReadContacts(Context context) throws Throwable {
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Queries only the id and number of phone rows; a null cursor fails the check.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return false;
        }

        try {
            // 如果没有vendor permission，那运行时权限通过后，个别型号手机可以读取到0个联系人
            if (!SdkPermissionChecker.isVendorRestricted(Manifest.permission.READ_CONTACTS)) {
                return true;
            }

            // On restricted ROMs an empty result is treated as denied, so a device with no stored
            // phone contacts fails this probe.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private static boolean canWriteContacts(Context context) throws Throwable {
        ContentResolver cr = context.getContentResolver();

        // Looks for an existing structured-name row whose display name is PERMISSION, to reuse as
        // the test contact.
        Cursor cursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "PERMISSION"},
                null);

        if (cursor == null) {
            return false;
        }

        try {
            // If such a row is found, another name row is inserted under that raw contact;
            // otherwise a new empty raw contact is created and a name row is added to it. Each
            // successful call leaves a new data row in the contacts provider.
            if (cursor.moveToFirst()) {
                long contactId = cursor.getLong(0);

                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "PERMISSION");
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "PERMISSION");
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

                Uri insertUri = cr.insert(ContactsContract.Data.CONTENT_URI, values);
                // A null insert URI makes parseId throw, which checkPermissionStrictly turns into
                // false; a positive id means the write went through.
                long dataId = ContentUris.parseId(insertUri);
                return dataId > 0;
            }

            ContentValues values = new ContentValues();
            Uri insertUri = cr.insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawId = ContentUris.parseId(insertUri);

            values = new ContentValues();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "PERMISSION");
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "PERMISSION");
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            insertUri = cr.insert(ContactsContract.Data.CONTENT_URI, values);
            long dataId = ContentUris.parseId(insertUri);
            return dataId > 0;
        } finally {
            cursor.close();
        }

    }

    private static boolean canRecordAudio() throws Throwable {
        AudioRecord audioRecord = null;
        try {
            int sampleRate = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

            // Probes the microphone with 44100 Hz stereo 16-bit PCM, using the minimum buffer
            // size.
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // If getMinBufferSize returns an error code, the constructor throws and the catch
            // leads to false.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, minBufferSize);
            audioRecord.startRecording();
            // The actual recording state is read back instead of trusting that startRecording
            // succeeded.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }

            audioRecord.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The recorder is released on every path.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return false;
    }
}
