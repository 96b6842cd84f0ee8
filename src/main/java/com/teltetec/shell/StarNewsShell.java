/*
 * Exposes a static facade over a news SDK whose implementation lives in a separately loaded
 * plugin. init asks PluginLoader to load it, then builds an INewsSdkShell by reflection from the
 * plugin's class loader and records whether the shell's own init succeeded. The other methods
 * forward to that object through the shared static fields sNewsSdkShell and sIsInitSuccess.
 * Queries return a fixed default until init has succeeded. Commands run at once after success and
 * are otherwise handed to InitNotifier as pending tasks. Fragment and settings getters return a
 * placeholder container or holder straight away and fill it in either now or when the queued task
 * runs.
 */
package com.teltetec.shell;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.common.interactive.api.BrowseCustomObserver;
import com.common.interactive.api.BrowseCustomSettingBuild;
import com.common.interactive.api.INewsDetailClickListener;
import com.common.interactive.api.INewsSdkShell;
import com.common.interactive.api.IShellReadProcessClickListener;
import com.common.interactive.api.IStarNewsChangeFontSizeByUserCallback;
import com.common.interactive.api.IStarNewsLoginCallback;
import com.common.interactive.api.IStarNewsNightModeListener;
import com.common.interactive.api.IStarNewsPageSettingsBuild;
import com.common.interactive.api.IStarNewsUserCallback;
import com.common.interactive.api.IStarNightModeListener;
import com.common.interactive.api.IStarNoPictureListener;
import com.common.interactive.share.INewsShareListener;
import com.common.interactive.share.NewsShareMedia;
import com.providers.downloads.DownloadsManager;
import com.teltetec.pluginsdk.InitNotifier;
import com.teltetec.pluginsdk.PluginLoadListener;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.pluginsdk.config.AppVersion;
import com.teltetec.pluginsdk.utils.Reflect;
import com.teltetec.pluginsdk.util.StringDecoder;
import com.teltetec.pluginsdk.plugin.core.PluginInstance;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.teltetec.pluginsdk.tool.sensors.SensorsManager;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;

import java.util.List;

/**
 * All members are static, so the SDK state is process-wide and shared by every caller of these
 * methods.
 */
public class StarNewsShell implements INoProGuard {

    /**
     * Encoded fully qualified name of the plugin class that implements INewsSdkShell. onLoaded
     * passes it through StringDecoder.decode before resolving it, so naming a different
     * implementation class means encoding that name the same way.
     */
    private static final String NEWS_SDK_SHELL_CLAZZ = "Y29tLnN0YXJuZXdzMjM0NS5hcGkuTmV3c1Nka1NoZWxsSW1wbA==";

    /**
     * Created in onLoaded and null until the plugin has loaded and the class has been constructed.
     * Every forwarding method checks it for null before use.
     */
    private static INewsSdkShell sNewsSdkShell;
    /**
     * True only after the shell's own init returned true. Being volatile, a value written in the
     * load callback is visible to callers on other threads. It decides whether a call runs now or
     * is queued.
     */
    private static volatile boolean sIsInitSuccess;
    /**
     * Set by init and read only by onTrimMemory.
     */
    private static Application sApplication;

    /**
     * Returns the shell's cumulative time, or 0 when the shell is missing, init has not succeeded,
     * or the call throws.
     */
    public static long getCumulativeTime() {
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.getCumulativeTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a holder at once. If init has already succeeded it is filled before returning;
     * otherwise filling is deferred, so a caller that reads it early sees it before setSettings
     * has run.
     */
    public static BrowseCustomSettingBuild getCustomBrowseSettings() {
        final BrowseCustomSettingHolder setting = new BrowseCustomSettingHolder();
        if (sIsInitSuccess) {
            try {
                if (sNewsSdkShell != null) {
                    setting.setSettings(sNewsSdkShell.getCustomBrowseSettings());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The task captures the same holder instance, so a later fill reaches the object
            // already returned to the caller.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sNewsSdkShell != null) {
                            setting.setSettings(sNewsSdkShell.getCustomBrowseSettings());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Per the init callback, queued tasks run on success and are removed on failure, in
            // which case this holder is not filled.
            InitNotifier.getInstance().addPendingTask(task);
        }

        return setting;
    }

    /**
     * Unlike the other fragment getters, this checks only that the shell exists, not
     * sIsInitSuccess. It returns the raw fragment with no container, so it gives null before the
     * plugin has loaded or when the call throws.
     */
    public static Fragment getInternalFragment(String mediaId, String mainAdId,
                                           String subAdId, int supportTask) {
        try {
            if (sNewsSdkShell != null) {
                return sNewsSdkShell.getNewsFragment(mediaId, mainAdId, subAdId, supportTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a ContainerFragment immediately so the caller can attach it before the SDK is ready.
     * The real fragment is set into it now, or later when the pending task runs.
     */
    public static ContainerFragment getNewsFragment(final String mediaId, final String mainAdId,
                                                final String subAdId, final int supportTask) {
        final ContainerFragment container = ContainerFragment.newInstance();
        if (sIsInitSuccess) {
            try {
                if (sNewsSdkShell != null) {
                    Fragment fragment = sNewsSdkShell.getNewsFragment(mediaId, mainAdId, subAdId, supportTask);
                    // The immediate and the queued paths both set the NORMAL key and then the same
                    // four params, so the container ends up alike whichever path filled it.
                    container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_NORMAL, fragment);
                    container.setParams(mediaId, mainAdId, subAdId, supportTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sNewsSdkShell != null) {
                            Fragment fragment = sNewsSdkShell.getNewsFragment(mediaId, mainAdId, subAdId, supportTask);
                            container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_NORMAL, fragment);
                            container.setParams(mediaId, mainAdId, subAdId, supportTask);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            InitNotifier.getInstance().addPendingTask(task);
        }

        return container;
    }

    /**
     * Same placeholder pattern as getNewsFragment, but with the BROWSER key and without setParams.
     * The parent view is captured and used only when the fragment is created, which may happen
     * after this method has returned.
     */
    public static ContainerFragment getNewsFragmentForBrowser(final ViewGroup parent, final String channelId, final String scene,
                                                          final String sourceUrl, final int style) {
        final ContainerFragment container = ContainerFragment.newInstance();
        if (sIsInitSuccess) {
            try {
                if (sNewsSdkShell != null) {
                    Fragment fragment = sNewsSdkShell.getNewsFragmentForBrowser(parent, channelId, scene, sourceUrl, style);
                    container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_BROWSER, fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sNewsSdkShell != null) {
                            Fragment fragment = sNewsSdkShell.getNewsFragmentForBrowser(parent, channelId, scene, sourceUrl, style);
                            container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_BROWSER, fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            InitNotifier.getInstance().addPendingTask(task);
        }

        return container;
    }

    /**
     * Same placeholder pattern with the SINGLE key. channelId and isShowCardForm are captured as
     * they were at call time for a possible deferred call.
     */
    public static ContainerFragment getNewsListFragment(final String channelId, final boolean isShowCardForm) {
        final ContainerFragment container = ContainerFragment.newInstance();
        if (sIsInitSuccess) {
            try {
                if (sNewsSdkShell != null) {
                    Fragment fragment = sNewsSdkShell.getNewsListFragment(channelId, isShowCardForm);
                    container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_SINGLE, fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sNewsSdkShell != null) {
                            Fragment fragment = sNewsSdkShell.getNewsListFragment(channelId, isShowCardForm);
                            container.setRealFragment(ContainerFragment.KEY_FRAGMENT_TYPE_SINGLE, fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            InitNotifier.getInstance().addPendingTask(task);
        }

        return container;
    }

    /**
     * Same deferred-fill pattern as getCustomBrowseSettings, wrapping the shell's result in a
     * NewsPageSettingsHolder. The application argument is passed straight to the shell; the one
     * stored by init is not used here.
     */
    public static IStarNewsPageSettingsBuild getNewsPageSetings(final Application application) {
        final NewsPageSettingsHolder holder = new NewsPageSettingsHolder();
        if (sIsInitSuccess) {
            try {
                if (sNewsSdkShell != null) {
                    holder.setSettings(sNewsSdkShell.getNewsPageSetings(application));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sNewsSdkShell != null) {
                            holder.setSettings(sNewsSdkShell.getNewsPageSetings(application));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            InitNotifier.getInstance().addPendingTask(task);
        }

        return holder;
    }

    /**
     * Falls back to 1, not 0, when the shell is missing, init has not succeeded, or the call
     * throws.
     */
    public static int getNoPictureType(){
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.getNoPictureType();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Returns an empty string as the fallback. init passes this result to SensorsManager, so when
     * the shell's init fails, sensors are set up with an empty report URL.
     */
    public static String getSCReportUrl() {
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.getSCReportUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null until init succeeds, so callers must handle a null listener.
     */
    public static IStarNightModeListener getStarNightModeListener() {
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.getStarNightModeListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null under the same conditions as getStarNightModeListener.
     */
    public static IStarNoPictureListener getStarNoPictureListener(){
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.getStarNoPictureListener();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Being static synchronized, concurrent init calls serialize on the class, but the lock covers
     * only this method body; the listener callbacks fall under it only if PluginLoader invokes
     * them before init returns. The password goes to PluginLoader but is not passed on to the
     * shell's init.
     */
    public static synchronized void init(final Application application, final int accountId,
                                         final String userName, final String password,
                                         final String token, final String user) {
        // Stored before loading begins, so onTrimMemory has the Application even if the plugin
        // then fails to load.
        sApplication = application;
        PluginLoader.getInstance().init(application, accountId, userName, password, token, user,
                new PluginLoadListener() {
                    // No work is needed before loading starts.
                    @Override
                    public void onPreLoad() {
                    }

                    // Runs with the loaded plugin instance. Its class loader, not the host's, is
                    // used to find the shell class.
                    @Override
                    public void onLoaded(@NonNull PluginInstance instance) {
                        try {
                            // Decodes the class name, loads and initializes the class (the true
                            // argument) through the plugin class loader, then calls its public
                            // no-argument constructor. A missing class or constructor, or a failed
                            // cast, throws into the catch below.
                            sNewsSdkShell = (INewsSdkShell) Reflect.forName(StringDecoder.decode(NEWS_SDK_SHELL_CLAZZ),
                                    true, instance.getClassLoader()).getConstructor(new Class[0]).newInstance(new Object[0]);
                            if (sNewsSdkShell != null) {
                                // The shell receives both the host Application and the plugin's
                                // own Application. Its boolean result becomes the flag that every
                                // gated method reads.
                                sIsInitSuccess = sNewsSdkShell.init(application, instance.getPluginApplication(),
                                        accountId, userName, token, user);

                                // 第一个参数是sdk内部定义的version_code，第二个参数是sdk内部定义的version_name
                                sNewsSdkShell.setShellVersion(AppVersion.versionCode, AppVersion.versionName);

                                // setShellVersion above runs whether or not init succeeded. The
                                // notifier learns the outcome only after sIsInitSuccess has been
                                // written, so code running after the flush already sees the final
                                // flag.
                                if (sIsInitSuccess) {
                                    // 初始化成功后，执行ready等待列表中的Runnable
                                    InitNotifier.getInstance().onInitSuccess();
                                } else {
                                    // 初始化失败后，从ready队列中移除等待列表中的Runnable
                                    InitNotifier.getInstance().onInitFailure();
                                }

                                // Sensors start after the pending queue has been handled, whatever
                                // the init result, using getSCReportUrl, which is empty when init
                                // failed.
                                SensorsManager.getInstance().initSensors(application,
                                        getSCReportUrl());
                            }
                        } catch (Exception e) {
                            // Any failure in reflection, construction or init leaves
                            // sIsInitSuccess false, so queued tasks are dropped and accessors
                            // keep returning their defaults.
                            e.printStackTrace();
                            // Reports the exception, then signals failure to the notifier, the
                            // same outcome as onLoadFailed.
                            StatisticsHelper.reportPluginError(e);
                            InitNotifier.getInstance().onInitFailure();
                        }
                    }

                    // When the plugin fails to load, no shell is created here and only the pending
                    // queue is failed; sIsInitSuccess keeps its earlier value.
                    @Override
                    public void onLoadFailed() {
                        InitNotifier.getInstance().onInitFailure();
                    }
                });
    }

    /**
     * Returns false when the shell is unavailable or the call throws, so callers cannot tell "off"
     * from "not ready".
     */
    public static boolean isNightMode() {
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.isNightMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same fallback as isNightMode: false covers both "pictures shown" and "SDK not ready".
     */
    public static boolean isNoPicture() {
        try {
            if (sNewsSdkShell != null && sIsInitSuccess) {
                return sNewsSdkShell.isNoPicture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared pattern for the remaining void methods: wrap the shell call in a Runnable, run it on
     * the calling thread if init has succeeded, otherwise queue it. The arguments are captured at
     * call time, so a queued call replays with the values given then.
     */
    public static void login(final String userId, final String userName) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.login(userId, userName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // After a failed init the flag is still false, so calls made then are queued rather than
        // dropped here; what happens to them next is up to InitNotifier.
        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Takes no arguments. If login and logout are both called before init finishes, the order in
     * which they replay is the order InitNotifier keeps.
     */
    public static void logout() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Forwards the success flag to the shell. If called before init, it is queued alongside any
     * queued observer registrations and replays with them.
     */
    public static void notifyBrowseCustomObserver(final boolean success) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.notifyBrowseCustomObserver(success);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Not gated on init. It goes straight to DownloadsManager with sApplication, which stays null
     * until init has been called; any exception is caught and printed.
     */
    public static void onTrimMemory(int level){
        try{
            DownloadsManager.getInstance(sApplication).onTrimMemory(level);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The observer reference is held by the queued task until replay, and the shell receives it
     * only after its init.
     */
    public static void registerBrowseCustomObserver(final BrowseCustomObserver observer) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.registerBrowseCustomObserver(observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Registers the share listener with the shell, deferred like the other commands when init has
     * not yet succeeded.
     */
    public static void registerNewsShareListener(final INewsShareListener listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.registerNewsShareListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Removal before init is queued rather than applied at once. A register and a matching remove
     * made before init both replay later.
     */
    public static void removeBrowseCustomObserver(final BrowseCustomObserver observer) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.removeBrowseCustomObserver(observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Both ids are passed through unchanged; a push arrival reported before init is recorded only
     * once the queue is flushed.
     */
    public static void reportPushNewsArrive(final String channelId, final String newsId) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.reportPushNewsArrive(channelId, newsId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * The int state is passed through unchanged to the shell.
     */
    public static void setAccountState(final int state) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setAccountState(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * The callback is handed to the shell after init, or held by the queued task until then.
     */
    public static void setChangeFontSizeByUserListener(
            final IStarNewsChangeFontSizeByUserCallback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setChangeFontSizeByUserListener(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Since a call made before success is queued and queued tasks run only after the shell's init
     * has returned, the shell's init always runs before this flag is applied.
     */
    public static void setDebug(final boolean isDebug) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setDebug(isDebug);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Records the default channel id in the shell. It follows the same run-now-or-queue rule as
     * the other commands.
     */
    public static void setDefaultMediaId(final String defaultChanId) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setDefaultMediaId(defaultChanId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Passes the flag to the shell. Before init succeeds the call is queued, so the shell's own
     * init runs before this setting reaches it.
     */
    public static void setIsCatchSelfError(final boolean isCatchSelfError) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setIsCatchSelfError(isCatchSelfError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Forwards the channel id to the shell's red packet setting, deferred until init like the
     * other commands.
     */
    public static void setMediaIdSupportListRedPacket(final String channelId) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setMediaIdSupportListRedPacket(channelId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Detail click listener, forwarded once the shell is ready.
     */
    public static void setNewsDetailClickListener(final INewsDetailClickListener listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNewsDetailClickListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Forwards the mode to the shell. isNightMode keeps returning false until init succeeds, even
     * if this was called earlier with true.
     */
    public static void setNightMode(final boolean isNightMode) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNightMode(isNightMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Overload for IStarNewsNightModeListener. With two overloads, passing a bare null does not
     * compile without a cast.
     */
    public static void setNightModeListener(final IStarNewsNightModeListener listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNightModeListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Overload for IStarNightModeListener. The shell method chosen depends on the argument's
     * static type.
     */
    public static void setNightModeListener(final IStarNightModeListener listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNightModeListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Registers the no-picture listener with the shell under the same deferral rule.
     */
    public static void setNoPictureListener(final IStarNoPictureListener listener){
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNoPictureListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Passes the int status through unchanged. isNoPicture and getNoPictureType report their
     * fallbacks until init succeeds.
     */
    public static void setNoPictureStatus(final int status){
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setNoPictureStatus(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Forwards the read-process click listener to the shell.
     */
    public static void setReadProcessClickListener(final IShellReadProcessClickListener listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setReadProcessClickListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Sets the sensor analytics default in the shell. Sensors are started separately in init,
     * after the pending queue has been handled.
     */
    public static void setSensorAnalyticsReportOpenDefault(final boolean status) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setSensorAnalyticsReportOpenDefault(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Login click callback, forwarded once the shell is ready.
     */
    public static void setStarNewsLoginClickListener(final IStarNewsLoginCallback listener) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setStarNewsLoginClickListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * The list reference is captured, not a copy, so changes the caller makes to it before a
     * queued call replays are seen by the shell.
     */
    public static void setSupportShareTypes(final List<NewsShareMedia> mediaList) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setSupportShareTypes(mediaList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * User callback, forwarded once the shell is ready.
     */
    public static void setUserListener(final IStarNewsUserCallback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.setUserListener(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * The rootView is held by the queued task until replay. If init is slow, the content is shown
     * into that view later.
     */
    public static void showPushContent(final String pushContent, final ViewGroup rootView) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.showPushContent(pushContent, rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Takes no arguments. A sign success reported before init is queued and delivered once the
     * shell is ready.
     */
    public static void signSuccessByBrowser() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.signSuccessByBrowser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Opening the detail screen is deferred until init succeeds, so a call made early opens it
     * only once the queue is flushed.
     */
    public static void startNewsDetailActivity(final String channelId, final String newsId,
                                               final int style) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.startNewsDetailActivity(channelId, newsId, style);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Same as startNewsDetailActivity, plus the requestCode, passed through so the caller can
     * match the result.
     */
    public static void startNewsDetailActivityForResult(final String channelId, final String newsId,
                                                        final int style, final int requestCode) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.startNewsDetailActivityForResult(channelId, newsId, style, requestCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Passes the int font size through unchanged. Before init it is queued and applied after the
     * shell's init.
     */
    public static void syncFontSizeToSdk(final int fontSize) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.syncFontSizeToSdk(fontSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }

    /**
     * Takes no arguments. It is queued before init like the other commands, so it replays after
     * any earlier queued registerNewsShareListener.
     */
    public static void unregisterNewsShareListener() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (sNewsSdkShell != null) {
                        sNewsSdkShell.unregisterNewsShareListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (sIsInitSuccess) {
            runnable.run();
        } else {
            InitNotifier.getInstance().addPendingTask(runnable);
        }
    }
}
