/*
 * Talks to the upgrade server and fetches update packages. buildUpdateParams gathers app details,
 * device details and locally stored upgrade state, then encodes them; requestFullConfig posts the
 * result and hands the parsed CommonResponse or an error to an UpdateCallback. checkDexUpdate and
 * checkFullUpdate validate their arguments and then share downloadFile. downloadFile runs an
 * OkDownload task keyed by the expected md5, checks the finished file against that md5 on a pool
 * thread, copies it to download.apk, and forwards each stage to the caller's DownloadListener. The
 * first start time, ignore time and old_md5 read from SPUtil are the values VersionRecord and
 * InstalledApkChecker store.
 */
package com.jaltetor.upgradecore.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.pelvivia.WlbInfoUtils;
import com.jaltetor.commonlib.fastjson.Tson;
import com.jaltetor.commonlib.http.HttpManager;
import com.jaltetor.commonlib.http.NormalJsonCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.EncodeUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.PlantStorageUtil;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.upgradecore.bean.CommonResponse;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNetHelper {
    /**
     * 根据名字获取存储文件的路径
     *
     * @param dir 文件夹的名字
     * @return 文件夹的路径（以分隔符结尾）
     */
    public static String getFilesDirPath(String dir) {
        // The trailing separator lets callers append a file name directly; downloadFile uses the
        // result both as the task folder and as the parent of download.apk.
        return PlantStorageUtil.getFilesDir(CommonUtil.getApplication(), dir) + File.separator;
    }

    /**
     * 构建网络请求参数
     *
     * @param isFullUpdate 为 true 时不上报首次启动时间和忽略时间
     */
    private static Map<String, String> buildUpdateParams(Context context, boolean isFullUpdate) {
        // A null context falls back to CommonUtil.getContext() for the device lookups; the package
        // name and channel below always use CommonUtil.getContext() regardless.
        Context currentContext = context == null ? CommonUtil.getContext() : context;
        //获取用户信息
        UpgradeConfig upgradeConfig = UpgradeManager.getUpgradeConfig();
        // Without an upgrade config the appkey and ext become empty strings and ignore-time
        // reporting is off.
        String appKey = upgradeConfig!=null?upgradeConfig.getAppkey():"";
        String extString =  upgradeConfig!=null?upgradeConfig.getExt():"";
        JSONObject ext = null;
        // If ext is not a valid JSON object, parsing throws and an empty object is used instead;
        // the finally block adds origin_channel and uid in both cases.
        try {
            ext = new JSONObject(extString);
        } catch (JSONException e) {
            e.printStackTrace();
            ext = new JSONObject();
        } finally {
            try {
                ext.put("origin_channel", WlbInfoUtils.getFirstInstallChannel(currentContext));
                ext.put("uid", WlbInfoUtils.getWlbUid(currentContext, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean needReportIgnoreTime = (upgradeConfig!=null?upgradeConfig.isNeedReportIgnoreTime():false);
        //本地信息
        String versionCode = String.valueOf(PackageUtil.getVersionCode());
        String versionName = PackageUtil.getVersionName();
        String imei = WlbInfoUtils.getIMEI(currentContext, "");
        String mac = WlbInfoUtils.getMAC(currentContext, "");
        String imsi = WlbInfoUtils.getIMSI(currentContext, "");
        String androidId = WlbInfoUtils.getAndroidID(currentContext, "");
        String osVersionCode = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String networkType = NetStateUtils.getNetworkType();
        // These keys match the ones VersionRecord builds from the same version code, so the times
        // are in seconds and read as 0 when never recorded.
        String firstUpdateTimeKey = versionCode + "_first_start_time";
        String appPackageName = PackageUtil.getPackageName(CommonUtil.getContext());
        String ignoreTimeKey = versionCode + "_ignore_time";
        long firstTime = SPUtil.getValue(firstUpdateTimeKey, 0L);
        long ignoreTime = SPUtil.getValue(ignoreTimeKey, 0L);
        // Digest of the installed APK with its extra values stripped, stored by
        // InstalledApkChecker; it is empty when no digest has been stored.
        String old_md5 = SPUtil.getValue("key_remove_extra_string_installed_apk_md5","");
        String channel = ChannelHelper.getInstalledChannel(
                CommonUtil.getContext(), "default_channel");
        Map<String, String> param = new HashMap<>();
        //参数
        Map<String, String> updateParams = new HashMap<>();
        updateParams.put("appkey", appKey);
        updateParams.put("user_version", versionName);
        updateParams.put("version", versionCode);
        updateParams.put("old_md5", old_md5);
        updateParams.put("type", "update");
        updateParams.put("channel", channel);
        updateParams.put("updateAppVersion", "3.0");
        updateParams.put("os_version", android.os.Build.VERSION.RELEASE);
        // The IMEI is sent only as an md5 digest, under uniDevice.
        updateParams.put("uniDevice", WlbMd5Utils.md5String(imei));
        // Both time fields are sent only when the config asks for them and this is not a full
        // request; e.g. a config flag of true with isFullUpdate true still omits them.
        if(needReportIgnoreTime&&!isFullUpdate) {
            updateParams.put("first_start_time", String.valueOf(firstTime));
            updateParams.put("ignore_time", String.valueOf(ignoreTime));
        }
        updateParams.put("sdk_version", "1.1.0");
        updateParams.put("phone_model", Build.MODEL);
        updateParams.put("network_type", networkType);
        updateParams.put("ext", ext.toString());

        // These device details are serialized to JSON with Tson and sent as the single string
        // field dimension.
        Map<String, String> dimension = new HashMap<>();
        dimension.put("mac", mac);
        dimension.put("imsi", imsi);
        dimension.put("android_id", androidId);
        dimension.put("phone_brand", Build.BRAND);
        dimension.put("os_version_code", osVersionCode);
        dimension.put("uuid", WlbInfoUtils.getWlbUUid(currentContext, ""));
        updateParams.put("package_name", appPackageName);
        updateParams.put("dimension", Tson.toJson(dimension));
        LogUtils.d("UpdateNetHelper", "update params is : " + updateParams.toString());
        // Only authkey and the encoded data string are posted; the plain map above is logged but
        // not sent.
        param.put("authkey", EncodeUtil.AUTH_KEY);
        param.put("data", EncodeUtil.dateEncode(updateParams));
        LogUtils.d("UpdateNetHelper", "encode update params is : " + param.get("data"));
        return param;
    }

    /**
     * 请求全量的更新配置文件
     *
     * @param context    上下文
     * @param isFullRequest 为 true 时不上报首次启动时间和忽略时间
     * @param callback   回调
     */
    public static void requestFullConfig(Context context, final boolean isFullRequest, final UpdateCallback<CommonResponse> callback) {
        // A null context or callback returns without any callback at all. Otherwise the parameters
        // are built right away on the calling thread, and the base URL comes from the
        // upgrade.server system property or a default.
        if (context == null || callback == null) {
            return;
        }
        //获取上下文是因为这里的参数build需要使用到，而不是请求网络
        HttpManager.startHttpForPost(System.getProperty("upgrade.server", "https://update.example") + "/api/index?r=NormalDiffApiV3", buildUpdateParams(context, isFullRequest), new NormalJsonCallback() {

            @Override
            public  void onBaseSuccess(Object data) {
                // The object delivered by NormalJsonCallback is cast to CommonResponse here.
                handleResponse((CommonResponse)data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                callback.onError(code, errorMsg);
            }

            public void handleResponse(CommonResponse response) {

                // A null parsed response is turned into error code 603, so a successful request
                // still ends in exactly one of onSuccess or onError.
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(603, "升级配置错误");
                }
            }
        }, "full_config");
    }

    /**
     * An empty url or md5 reports onError with a null Progress and starts nothing; otherwise the
     * file goes to the dex_update folder. The md5 is needed because downloadFile uses it both as
     * the task tag and as the expected digest.
     */
    public static void checkDexUpdate(String downloadUrl, String md5, DownloadListener downloadListener) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(md5)) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        downloadFile(downloadUrl, md5, "dex_update", downloadListener);

    }

    /**
     * Callers have already checked that url and md5 are non-empty. Because the md5 is the
     * OkDownload tag, requests with the same md5 share one task record. fileName names the storage
     * folder, not the file.
     */
    private static void downloadFile(final String downloadUrl, final String md5, final String fileName, DownloadListener downloadListener) {
        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        // A progress record already stored under this tag is restored into OkDownload before the
        // task is requested for the same tag.
        final Progress progress = DownloadManager.getInstance().get(md5);
        if (progress != null) {
            OkDownload.restore(progress);
        }
        final DownloadTask task = OkDownload.request(md5, OkGo.<File>get(downloadUrl));
        // The wrapping listener is registered under the md5 tag; it logs each event and forwards
        // it to the caller's listener when that listener is non-null.
        task.save().folder(getFilesDirPath(fileName)).register(new DownloadListener(md5) {
            @Override
            public void onStart(Progress progress) {
                LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->start");
                if (downloadListener != null) {
                    downloadListener.onStart(progress);
                }
            }

            @Override
            public void onFinish(File t, Progress progress) {//完成
                onFileDownloaded(t, progress);

            }

            public void onFileDownloaded(final File downloadFile, final Progress progress) {
                LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->finish");
                // Hashing and copying run as a ThreadPool task instead of inside the finish
                // callback.
                ThreadPool.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String fileMd5 = WlbMd5Utils.md5File(downloadFile);
                            // The comparison ignores case. An empty or different digest deletes
                            // the download and goes through onError, which also removes the task.
                            if (TextUtils.isEmpty(fileMd5) || !md5.equalsIgnoreCase(fileMd5)) {
                                LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->md5 mismatch");
                                FileUtil.deleteFile(downloadFile);
                                onError(progress);
                                return;
                            }
                            // The verified file is copied to download.apk in its folder, so dex
                            // and full updates each have their own download.apk.
                            File targetFile = new File(UpdateNetHelper.getFilesDirPath(fileName), "download.apk");
                            FileUtil.copyFileUsingFileChannels(downloadFile, targetFile);
                            //更改文件权限
                            boolean success = FileUtil.grantFilePermission(targetFile.getAbsolutePath());
                            // If the permission change fails or anything above throws, control
                            // falls through to onError instead of reporting finish.
                            if (success) {
                                LogUtils.d("UpdateNetHelper", "targetFile status is:" +(targetFile.exists()?"ready":"not ready"));
                                LogUtils.d("UpdateNetHelper", "downloadListener status is:" + (downloadListener != null ? "ready" : "not ready"));
                                // Passing true removes the task together with the file it
                                // downloaded, which is why the copy is made first; the caller's
                                // onFinish receives targetFile.
                                task.remove(true);
                                LogUtils.d("UpdateNetHelper", "file status is:" + (downloadFile.exists() ? "exit " : "not exists"));
                                if (downloadListener != null) {
                                    downloadListener.onFinish(targetFile, progress);
                                }
                                return;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The onError called here belongs to the enclosing listener, so the task
                        // is removed before the caller is notified.
                        onError(progress);//错误处理
                    }
                });
            }

            @Override
            public void onProgress(Progress progress) {//刷新进度
                if (progress != null) {
                    LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->progress:" + progress.fraction);
                }

                if (downloadListener != null) {
                    downloadListener.onProgress(progress);
                }
            }

            @Override
            public void onError(Progress progress) {//错误
                if (progress != null && progress.exception != null) {
                    LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->onTransError:" + progress.exception.getMessage());
                }
                // Every error removes the task and its file, so no partial download is kept under
                // this tag.
                task.remove(true);
                if (downloadListener != null) {
                    downloadListener.onError(progress);
                }
            }

            @Override
            public void onRemove(Progress progress) {//删除
                LogUtils.d("UpdateNetHelper", "download:" + downloadUrl + "-->onRemove");
                if (downloadListener != null) {
                    downloadListener.onRemove(progress);
                }
            }
        });
        LogUtils.d("UpdateNetHelper", "download task start");
        // An exception from start is only printed; the caller's listener is not told about it.
        try {
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks as checkDexUpdate, but the file is stored under the full_update folder.
     */
    public static void checkFullUpdate(String downloadUrl, String md5, DownloadListener downloadListener) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(md5)) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;

        }
        downloadFile(downloadUrl, md5, "full_update", downloadListener);
    }

    /**
     * 升级请求的回调
     */
    public interface UpdateCallback<T> {
        /**
         * requestFullConfig calls this only with a non-null parsed response.
         */
        void onSuccess(T response);

        /**
         * Receives the code and message from the request callback, or 603 when the response parsed
         * to null.
         */
        void onError(int code, String errorMsg);
    }

}
