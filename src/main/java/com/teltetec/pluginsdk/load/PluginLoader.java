/*
 * Picks which copy of a plugin jar to run and loads it off the main thread. choosePlugin compares
 * the version bundled in AppConfig with the versions saved as JSON in preferences for a private
 * and a public copy. It moves the winning copy into the private file, either by extracting the
 * asset or by moving the public jar, and returns a PluginSource. LoadTask then checks the jar's
 * MD5, starts an update check and hands the path to PluginManager. A failed or refused load falls
 * back to a backup jar, and each successful non-backup load refreshes that backup. choosePlugin
 * must run before restorePrivateFromPublic or the MD5 check, because it sets the shared file and
 * public-info fields.
 */
package com.teltetec.pluginsdk.load;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.teltetec.pluginsdk.PluginLoadListener;
import com.teltetec.pluginsdk.config.AppConfig;
import com.teltetec.pluginsdk.split.AssetSplitUtil;
import com.teltetec.pluginsdk.utils.GsonUtil;
import com.teltetec.pluginsdk.utils.Logger;
import com.teltetec.pluginsdk.utils.PreferenceUtil;
import com.teltetec.pluginsdk.utils.ThreadUtil;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.plugin.core.PluginInstance;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;
import com.teltetec.pluginsdk.update.UpdateHelper;
import com.teltetec.shell.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginLoader {
    private final static String LOG_TAG = "";
    private Application application;
    /**
     * Set by choosePlugin. Every chosen source ends up in this jar, since both asset extraction
     * and the public copy are written here.
     */
    private File privateFile;
    /**
     * Set by choosePlugin, and deleted once its content has been copied into privateFile.
     */
    private File publicFile;
    /**
     * Public info as parsed by choosePlugin. It is kept in a field because
     * restorePrivateFromPublic removes its preference entry before verifyMd5 reads the MD5 from
     * here.
     */
    private PluginPackageInfo publicPackageInfo;

    public PluginLoader(@NonNull Application application) {
        this.application = application;
    }

    /**
     * Writes the named asset into desFile and returns its absolute path, or an empty string on
     * missing input or failure.
     */
    private String resolveFile(File desFile, String sourceFileName) {
        String path = "";
        if (application == null || desFile == null || TextUtils.isEmpty(sourceFileName)) {
            return path;
        }
        // When split parts exist, the value read from the PREFIX plus SUFFIX entry is passed as
        // the md5 to assembleSplitFile, together with the part name built from the part count.
        // Otherwise the asset is copied whole.
        if (AssetSplitUtil.hasSplitParts(application, sourceFileName)) {
            int count = AssetSplitUtil.countSplitParts(AssetSplitUtil.PREFIX, application, sourceFileName);
            String md5 = AssetSplitUtil.readSplitMetadata(sourceFileName, application, AssetSplitUtil.PREFIX + AssetSplitUtil.SUFFIX, count);
            return AssetSplitUtil.assembleSplitFile(sourceFileName, application, AssetSplitUtil.PREFIX + count + AssetSplitUtil.SUFFIX, md5, desFile);
        } else {
            return copyAssetToFile(desFile, sourceFileName);
        }
    }

    /**
     * Copies src over des in 1 KB chunks and returns des's absolute path. It returns an empty
     * string when src does not exist or the copy throws, and the error is reported.
     */
    private String copyFile(@NonNull File des, @NonNull File src) {
        String path = "";
        if (des == null || src == null) {
            return path;
        }
        // Only the immediate parent is created, since mkdir makes no missing ancestors.
        File dir = new File(des.getParent());
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            if (src.exists()) {
                try (InputStream is = new FileInputStream(src); OutputStream fos = new FileOutputStream(des)) {
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                path = des.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsHelper.reportPluginError(e);
        }
        return path;
    }

    //choose a valid plugin for running,,
    // picks the newest of the private file, the public file and the bundled asset
    private PluginSource choosePlugin() {
        if (application == null) {
            return null;
        }
        privateFile = new File(application.getFilesDir() + "/startNewsPluginPrivate/", "Start_News_Business.jar");
        publicFile = new File(application.getFilesDir() + "/startNewsPluginPublic/", "Start_News_Business.jar");
        // Missing saved info becomes an empty PluginPackageInfo whose int version is 0, so any
        // bundled version above 0 beats it.
        String pluginInfo = PreferenceUtil.getString(PluginSpKeys.PLUGIN_INFO_KEY, "");
        PluginPackageInfo privateInfo = null;
        if (!TextUtils.isEmpty(pluginInfo)) {
            privateInfo = GsonUtil.getInstance().fromJson(pluginInfo, PluginPackageInfo.class);
        } else {
            privateInfo = new PluginPackageInfo();
        }
        String publicPluginInfo = PreferenceUtil.getString(PluginSpKeys.PUBLIC_INFO_KEY, "");
        if (!TextUtils.isEmpty(publicPluginInfo)) {
            publicPackageInfo = GsonUtil.getInstance().fromJson(publicPluginInfo, PluginPackageInfo.class);
        } else {
            publicPackageInfo = new PluginPackageInfo();
        }
        //there is something wrong if privateFile or publicFile is null
        if (privateFile != null && publicFile != null) {
            String from = "private";
            String path = "";
            //1.private already exit
            if (privateFile.exists()) {
                if (!publicFile.exists()) {
                    if (AppConfig.VERSION > privateInfo.getVersion()) {
                        // Extraction writes over the private jar. Info is saved only when a path
                        // came back, so a failed extraction keeps the old info while the returned
                        // source carries an empty path.
                        path = resolveFile(privateFile, "Start_News_Business.jar");
                        from = "assets";
                        if (!TextUtils.isEmpty(path)) {
                            privateInfo = new PluginPackageInfo(AppConfig.VERSION, AppConfig.VERSION_NAME, AppConfig.MD5, AppConfig.PACK_NAME);
                            savePluginInfo(privateInfo);
                        }
                    } else {
                        //private is enough
                        path = privateFile.getAbsolutePath();
                        from = "private";
                    }
                } else {
                    if (AppConfig.VERSION > privateInfo.getVersion()) {
                        if (AppConfig.VERSION > publicPackageInfo.getVersion()) {
                            path = resolveFile(privateFile, "Start_News_Business.jar");
                            from = "assets";
                            if (!TextUtils.isEmpty(path)) {
                                privateInfo = new PluginPackageInfo(AppConfig.VERSION, AppConfig.VERSION_NAME, AppConfig.MD5, AppConfig.PACK_NAME);
                                savePluginInfo(privateInfo);
                            }
                        } else {
                            //copy from public to private
                            from = "public";
                            // The returned path is privateFile's, not publicFile's, because the
                            // public jar is moved into the private location.
                            path = restorePrivateFromPublic();
                            if (!TextUtils.isEmpty(path)) {
                                privateInfo = publicPackageInfo;
                                savePluginInfo(privateInfo);
                            }
                        }
                    } else {
                        // The asset is not newer than private here, so only a newer public copy
                        // can replace it.
                        if (publicPackageInfo.getVersion() > privateInfo.getVersion()) {
                            from = "public";
                            path = restorePrivateFromPublic();
                            if (!TextUtils.isEmpty(path)) {
                                privateInfo = publicPackageInfo;
                                savePluginInfo(privateInfo);
                            }
                        } else {
                            from = "private";
                            path = privateFile.getAbsolutePath();
                        }
                    }
                }
            } else {
                if (!publicFile.exists()) {
                    //private not exit,public not exit,
                    path = resolveFile(privateFile, "Start_News_Business.jar");
                    from = "assets";
                    if (!TextUtils.isEmpty(path)) {
                        privateInfo = new PluginPackageInfo(AppConfig.VERSION, AppConfig.VERSION_NAME, AppConfig.MD5, AppConfig.PACK_NAME);
                        savePluginInfo(privateInfo);
                    }
                } else {
                    // With no private copy, the public info's version is compared only with the
                    // bundled one.
                    if (AppConfig.VERSION > publicPackageInfo.getVersion()) {
                        path = resolveFile(privateFile, "Start_News_Business.jar");
                        from = "assets";
                        if (!TextUtils.isEmpty(path)) {
                            privateInfo = new PluginPackageInfo(AppConfig.VERSION, AppConfig.VERSION_NAME, AppConfig.MD5, AppConfig.PACK_NAME);
                            savePluginInfo(privateInfo);
                        }
                    } else {
                        from = "public";
                        path = restorePrivateFromPublic();
                        if (!TextUtils.isEmpty(path)) {
                            privateInfo = publicPackageInfo;
                            savePluginInfo(privateInfo);
                        }
                    }
                }
            }
            // The source carries privateInfo: the new info on success, but the older saved or
            // empty info when the path is empty. run treats an empty path as a failure.
            return new PluginSource(from, path,privateInfo);

        } else {
            return null;
        }
    }

    /**
     * Streams the asset into desFile and returns its absolute path, or an empty string on bad
     * input or any exception, which is reported.
     */
    private String copyAssetToFile(File desFile, String sourceFileName) {
        String path = "";
        try {
            if (application == null || desFile == null || TextUtils.isEmpty(sourceFileName)) {
                return path;
            }
            File dir = new File(desFile.getParent());
            if (!dir.exists()) {
                dir.mkdir();
            }
            try (InputStream is = application.getAssets().open(sourceFileName); OutputStream fos = new FileOutputStream(desFile)) {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
            path = desFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsHelper.reportPluginError(e);
        }
        return path;
    }

    /**
     * Takes the destination first and the source second, like copyFile. An empty string for either
     * one yields an empty result.
     */
    private String copyFileByPath(@NonNull String des, @NonNull String src) {
        if (!TextUtils.isEmpty(des) && !TextUtils.isEmpty(src)) {
            return copyFile(new File(des), new File(src));
        }
        return "";
    }

    /**
     * Moves the public jar into the private location. The public info key is removed only after
     * both a successful copy and a successful delete, so a failed copy leaves the public file and
     * its info in place.
     */
    private String restorePrivateFromPublic() {
        String path = "";
        if (privateFile != null && publicFile != null) {
            path = copyFile(privateFile, publicFile);
            if (!TextUtils.isEmpty(path) && publicFile.delete()) {
                PreferenceUtil.remove(PluginSpKeys.PUBLIC_INFO_KEY);
            }
        }
        return path;
    }

    /**
     * A fixed location separate from the private and public directories. isBackupPath compares
     * against this exact string.
     */
    public String getBackupPath() {
        return application.getFilesDir() + "/startNewsPluginBackUpPrivate/Start_News_Business.jar";
    }

    /**
     * Returns at once; choosing, checking and loading run on a pooled thread, and results reach
     * the listener through LoadTask.
     */
    public void loadPlugin(PluginLoadListener loadListener) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new PluginLoader.LoadTask(this, loadListener));
    }


    /**
     * Only the private info is written here; the public and backup infos live under their own
     * keys.
     */
    public void savePluginInfo(PluginPackageInfo packageInfo) {
        if (packageInfo != null) {
            PreferenceUtil.putString(PluginSpKeys.PLUGIN_INFO_KEY, GsonUtil.getInstance().toJson(packageInfo));
        }
    }


    /**
     * Copies the jar at path into the backup location and records its info under BACKUP_INFO_KEY,
     * so a later failed load has something to fall back to. The copy is skipped when path already
     * is the backup, or when the backup's MD5 matches the info. It is also skipped when the saved
     * backup info has an equal or higher version; for example, a saved version 4 against a new
     * version 4 keeps the old backup.
     */
    public void backupPlugin(String path, PluginPackageInfo pluginPackageInfo) {

        if (pluginPackageInfo == null || TextUtils.isEmpty(path)) {
            Logger.error(LOG_TAG, "path or pluginInfo is null");
            return;
        }
        if (path.equals(getBackupPath())) {
            Logger.info(LOG_TAG, "backup path equals new path");
            return;
        }
        File file = new File(getBackupPath());
        if (file.exists()) {
            String md5Str = WlbMd5Utils.md5File(file);
            if (md5Str.equalsIgnoreCase(pluginPackageInfo.getMd5())) {
                Logger.info(LOG_TAG, "");
                return;
            }
            String oldPluginInfor = PreferenceUtil.getString(PluginSpKeys.BACKUP_INFO_KEY, "");
            // A null parse result counts as no recorded backup and leads to a copy.
            PluginPackageInfo saveInforInSp = GsonUtil.getInstance().fromJson(oldPluginInfor, PluginPackageInfo.class);
            if (saveInforInSp != null) {
                if (saveInforInSp.getVersion() < pluginPackageInfo.getVersion()) {
                    String path2 = copyFileByPath(file.getAbsolutePath(), path);
                    if (!TextUtils.isEmpty(path2)) {
                        Logger.info("oldPlugin need refresh,,copy success");
                        PreferenceUtil.putString(PluginSpKeys.BACKUP_INFO_KEY, GsonUtil.getInstance().toJson(pluginPackageInfo));
                        return;
                    }
                }
            } else {
                //not exit before
                String path2 = copyFileByPath(file.getAbsolutePath(), path);
                if (!TextUtils.isEmpty(path2)) {
                    Logger.info(LOG_TAG, "oldPlugin infor not exit,,copy success");
                    PreferenceUtil.putString(PluginSpKeys.BACKUP_INFO_KEY, GsonUtil.getInstance().toJson(pluginPackageInfo));
                    return;
                }
            }
        } else {
            // With no backup file yet, the loaded plugin becomes the backup.
            String path2 = copyFileByPath(file.getAbsolutePath(), path);
            if (!TextUtils.isEmpty(path2)) {
                Logger.info(LOG_TAG, "backup file not exit,copy success");
                PreferenceUtil.putString(PluginSpKeys.BACKUP_INFO_KEY, GsonUtil.getInstance().toJson(pluginPackageInfo));
                return;
            }
        }
        // Reached when the version is not newer or a copy failed; the existing backup is kept.
        Logger.info(LOG_TAG, "");
    }

    /**
     * Runs on the executor thread. pluginSource is filled in by run and read later by the listener
     * callbacks in doLoad.
     */
    private static class LoadTask implements Runnable {
        private PluginLoader loader;
        private PluginLoadListener callback;
        private PluginSource pluginSource;

        LoadTask(PluginLoader loader, PluginLoadListener callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Failures before doLoad call onLoadFailed on this worker thread, while doLoad
                // posts its outcomes to the main thread.
                if (loader == null) {
                    callback.onLoadFailed();
                    return;
                }
                pluginSource = loader.choosePlugin();
                if (pluginSource == null || pluginSource.getPackageInfo() == null) {
                    callback.onLoadFailed();
                    return;
                }
                // Statistics are set up only after choosePlugin, using the chosen plugin's version
                // and name.
                if (loader.application != null) {
                    StatisticsHelper.init(loader.application, loader.application.getString(R.string.plugin_news2345_wlb_appkey), loader.application.getString(R.string.plguin_news2345_wlb_project_name), pluginSource.getPackageInfo().getVersion(), pluginSource.getPackageInfo().getVersionName());
                }
                if (TextUtils.isEmpty(pluginSource.getPath())) {
                    //get plugin path fail
                    StatisticsHelper.recordEvent(new String[]{"get_plugin_path_fail_plugin_path_" + pluginSource.getFrom()});
                    Logger.error(LOG_TAG, pluginSource.getFrom() + ", plugin infor is " + pluginSource.getPackageInfo());
                    callback.onLoadFailed();
                    return;
                } else {
                    //get plugin path success
                    StatisticsHelper.recordEvent(new String[]{"get_plugin_path_success_plugin_path_" + pluginSource.getFrom()});
                    Logger.info(LOG_TAG, pluginSource.getFrom() + ", plugin infor is " + pluginSource.getPackageInfo());
                }

                // The update check runs before the MD5 check and regardless of its result.
                checkUpdate();
                // When AppConfig.SKIP_MD5_CHECK is set, verification is skipped entirely.
                if (!AppConfig.SKIP_MD5_CHECK && !verifyMd5(pluginSource)) {
                    Logger.warn(LOG_TAG, "checkMd5 fail on load plugin");
                    // Asset and public copies that fail the check get no fallback and end in
                    // onLoadFailed, even if a backup exists.
                    if ("assets".equals(pluginSource.getFrom())) {
                        StatisticsHelper.recordEvent(new String[]{"plugin_md5_error_from_asset"});
                    } else if ("public".equals(pluginSource.getFrom())) {
                        StatisticsHelper.recordEvent(new String[]{"plugin_md5_error_from_public"});
                    } else if (backupFileExists()) {
                        // a refused private copy goes where a failed load goes: to the backup
                        doLoad(false);
                        return;
                    }
                    callback.onLoadFailed();
                    return;
                }
                // A verified jar goes to PluginManager, and any load failure is retried from the
                // backup in the listener.
                doLoad(true);
            }catch (Exception e){
                StatisticsHelper.reportPluginError(e);
                callback.onLoadFailed();
            }
        }

        /**
         * Registers a listener and asks PluginManager to load the chosen path. When verified is
         * false, it instead calls the listener's failure handler directly with that path, so the
         * backup branch runs without a load attempt. The same listener then receives the backup
         * load's result: a backup success skips the re-backup, and a backup failure matches
         * isBackupPath and ends in onLoadFailed.
         */
        private void doLoad(boolean verified) {
            PluginManager.PluginListener listener = new PluginManager.PluginListener() {
                @Override
                public void onPluginLoaded(@NonNull final PluginInstance pluginInstance) {
                    Logger.info(LOG_TAG, "load plugin success, path is " + pluginSource.getPath());
                    // Only a non-backup plugin is copied to the backup after it loads.
                    if (!isBackupPath(pluginInstance.getPackagePath())) {
                        StatisticsHelper.recordEvent(new String[]{"patch_install_success"});
                        loader.backupPlugin(pluginSource.getPath(), pluginSource.getPackageInfo());
                    } else {
                        StatisticsHelper.recordEvent(new String[]{"patch_install_backup_success"});
                    }
                    if (pluginSource.getPackageInfo() != null)
                        StatisticsHelper.setVersion(pluginSource.getPackageInfo().getVersion(), pluginSource.getPackageInfo().getVersionName());
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(pluginInstance);
                        }
                    });
                }

                @Override
                public void onPluginLoadFailed(String e) {
                    // The argument is compared as a path. A failure reported for the backup path,
                    // or with no backup file, ends the chain instead of loading again.
                    if (!isBackupPath(e) && backupFileExists()) {
                        StatisticsHelper.recordEvent(new String[]{"patch_install_fail"});
                        StatisticsHelper.recordEvent(new String[]{"patch_install_backup_start"});
                        PluginManager.getInstance().loadPlugin(loader.getBackupPath());
                    } else {
                        StatisticsHelper.recordEvent(new String[]{"patch_install_backup_fail"});
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoadFailed();
                            }
                        });
                    }
                }
            };
            PluginManager.getInstance().addListener(listener);
            StatisticsHelper.recordEvent(new String[]{"patch_install_start"});
            if (verified) {
                PluginManager.getInstance().loadPlugin(pluginSource.getPath());
            } else {
                listener.onPluginLoadFailed(pluginSource.getPath());
            }

        }

        /**
         * Hashes the file at the source's path, which for all three sources is the private jar
         * location, and compares case-insensitively. A public copy needs a non-empty MD5 in the
         * saved public info, and an asset must match AppConfig.MD5.
         */
        private boolean verifyMd5(PluginSource pluginSource) {
            if (pluginSource == null) {
                return false;
            }
            File file = new File(pluginSource.getPath());
            String md5 = WlbMd5Utils.md5File(file);
            if ("public".equals(pluginSource.getFrom())) {
                String infoMd5 = loader.publicPackageInfo.getMd5();
                if (!TextUtils.isEmpty(infoMd5)) {
                    return infoMd5.equalsIgnoreCase(md5);
                } else {
                    return false;
                }
            } else if ("assets".equals(pluginSource.getFrom())) {
                String infoMd5 = AppConfig.MD5;
                return infoMd5.equalsIgnoreCase(md5);
            }
            // a private copy is saved before its check, so it is checked against the md5 its saved info has
            String infoMd5 = pluginSource.getPackageInfo().getMd5();
            return TextUtils.isEmpty(infoMd5) || infoMd5.equalsIgnoreCase(md5);
        }

        /**
         * Uses an exact string match against getBackupPath, so a path spelled differently counts
         * as not the backup.
         */
        private boolean isBackupPath(String path) {
            if (loader == null || TextUtils.isEmpty(loader.getBackupPath())) {
                return false;
            }
            return loader.getBackupPath().equals(path);
        }

        /**
         * Any exception while checking counts as no backup.
         */
        private boolean backupFileExists() {
            String path = loader.getBackupPath();
            try {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    return file.exists();
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        //检测更新信息
        private void checkUpdate() {
            // Skipped when no source or info was chosen. Otherwise the chosen info is passed to
            // UpdateHelper with PluginManager's context.
            if (pluginSource == null || pluginSource.getPackageInfo() == null) {
                return;
            }
            UpdateHelper helper = new UpdateHelper(PluginManager.getInstance().getContext(), pluginSource.getPackageInfo());
            helper.checkForUpdate();
        }
    }
}
