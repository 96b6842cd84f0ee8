/*
 * Contract through which host-side shell code drives the news SDK living in the plugin; the host
 * holds the implementation only as this interface, because its class comes from the plugin's class
 * loader. The calls cover several areas: setup (init, shell version, debug and error flags),
 * fragments and detail pages the host embeds or opens, display modes such as night and no-picture,
 * and account and login state. The rest are the listeners and observers the host hands the plugin
 * for clicks, sharing, user data and font size.
 */
package com.common.interactive.api;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.common.interactive.plugin.PluginApplication;
import com.common.interactive.share.INewsShareListener;
import com.common.interactive.share.NewsShareMedia;

import java.util.List;

/**
 * The news SDK inside the plugin, created by StarNewsShell from the plugin's class loader. Each
 * method backs the StarNewsShell method of the same name.
 */
public interface INewsSdkShell {
    /**
     * Receives both the host Application and the plugin's PluginApplication, which answers with
     * plugin resources and class loader, along with the account id, user name, token and user
     * string.
     */
    boolean init(Application application, PluginApplication pluginApplication, int accountId,
                 String userName, String token, String user);

    void setShellVersion(int versionCode, String versionName);

    long getCumulativeTime();

    BrowseCustomSettingBuild getCustomBrowseSettings();

    Fragment getNewsFragment(String mediaId, String mainAdId, String subAdId, int supportTask);

    Fragment getNewsFragmentForBrowser(ViewGroup parent, String channelId, String scene, String sourceUrl, int style);

    Fragment getNewsListFragment(String channelId, boolean isShowCardForm);

    IStarNewsPageSettingsBuild getNewsPageSetings(Application application);

    int getNoPictureType();

    String getSCReportUrl();

    IStarNightModeListener getStarNightModeListener();

    IStarNoPictureListener getStarNoPictureListener();

    boolean isNightMode();

    boolean isNoPicture();

    void login(String userId, String userName);

    void logout();

    void notifyBrowseCustomObserver(boolean success);

    void registerBrowseCustomObserver(BrowseCustomObserver observer);

    void registerNewsShareListener(INewsShareListener listener);

    void removeBrowseCustomObserver(BrowseCustomObserver observer);

    void reportPushNewsArrive(String channelId, String newsId);

    void setAccountState(int state);

    void setChangeFontSizeByUserListener(IStarNewsChangeFontSizeByUserCallback callback);

    void setDebug(boolean isDebug);

    void setDefaultMediaId(String defaultChanId);

    void setIsCatchSelfError(boolean isCatchSelfError);

    void setMediaIdSupportListRedPacket(String channelId);

    void setNewsDetailClickListener(INewsDetailClickListener listener);

    void setNightMode(boolean isNightMode);

    /**
     * setNightModeListener is overloaded on the listener type; a bare null argument matches both
     * overloads and fails to compile, so cast null to the intended interface.
     */
    void setNightModeListener(IStarNewsNightModeListener listener);

    void setNightModeListener(IStarNightModeListener listener);

    void setNoPictureListener(IStarNoPictureListener listener);

    void setNoPictureStatus(int status);

    void setReadProcessClickListener(IShellReadProcessClickListener listener);

    void setSensorAnalyticsReportOpenDefault(boolean status);

    void setStarNewsLoginClickListener(IStarNewsLoginCallback listener);

    void setSupportShareTypes(List<NewsShareMedia> mediaList);

    void setUserListener(IStarNewsUserCallback callback);

    void showPushContent(String pushContent, ViewGroup rootView);

    void signSuccessByBrowser();

    void startNewsDetailActivity(String channelId, String newsId, int style);

    /**
     * Like startNewsDetailActivity, but the requestCode comes back with the result so the caller
     * can tell this launch apart.
     */
    void startNewsDetailActivityForResult(String channelId, String newsId, int style, int requestCode);

    void syncFontSizeToSdk(int fontSize);

    void unregisterNewsShareListener();
}
