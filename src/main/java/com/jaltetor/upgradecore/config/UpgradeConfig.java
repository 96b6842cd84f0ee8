/*
 * Gathers the upgrade module's settings into one object that only its nested builder can create.
 * The builder collects optional dialog and toast makers, a theme, the app key, extra text, pop-up
 * white and black lists and a few switches. build passes the builder to the private constructor,
 * which takes over the scalars and lists and fills every missing maker with a default. The theme
 * matters only for the upgrade and not-Wi-Fi dialog makers, and only when no maker of that kind
 * was set explicitly. Once built, the config has no setters.
 */
package com.jaltetor.upgradecore.config;

import com.jaltetor.commonlib.interfacz.IAleartToastMaker;
import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultAlertToastMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultDownloadLoadingDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultLoadingDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultNotWifiDialogMaker;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedThemeNotWifiDialogMaker;
import com.jaltetor.upgradeui.widget.theme.RedThemeUpgradeDialogMaker;

import java.util.ArrayList;

public class UpgradeConfig {
    private static final String TAG = UpgradeConfig.class.getSimpleName();
    public static final int THEME_DIALOG_UPGRADE_DEFAULT = 0;
    public static final int THEME_DIALOG_UPGRADE_RED = 1;
    private boolean needReportIgnoreTime = false;
    /**
     * Taken unchanged from setIntervalRequestTim; no unit or range is checked here.
     */
    private long intervalRequestTime = 0;
    /**
     * This false is never seen, because the constructor always overwrites it with the builder's
     * value, which defaults to true; an untouched builder therefore yields true.
     */
    private boolean uMengStatisticsSwitch = false;
    private IUpgradeDialogMaker upgradeDialogMaker;
    private INotWifiDialogMaker notWifiDialogMaker;
    private ILoadingDialogMaker loadingDialogMaker;
    private ILoadingDialogMaker downLoadLoadingDialogMaker;//下载Dialog
    private IAleartToastMaker alertToastMaker;
    private String appkey;
    private String ext;
    private ArrayList<String> popWhiteList;
    private ArrayList<String> popBlackList;

    /**
     * Runs only through build and reads the builder at that moment, so setter calls made on the
     * builder afterwards do not change a config already built.
     */
    private UpgradeConfig(UpgradeConfigBuilder builder) {

        // For example, with no maker set and setTheme(1) this picks RedThemeUpgradeDialogMaker;
        // with setTheme(0), setTheme(5) or no theme call it picks DefaultUpgradeDialogMaker,
        // because only THEME_DIALOG_UPGRADE_RED selects red.
        upgradeDialogMaker = builder.getUpgradeDialogMaker() != null ? builder.getUpgradeDialogMaker()
                : (builder.getTheme() == THEME_DIALOG_UPGRADE_RED ? new RedThemeUpgradeDialogMaker() : new DefaultUpgradeDialogMaker());

        // An explicit not-Wi-Fi maker wins; otherwise the theme picks the red or the default maker.
        if (builder.getNotWifiDialogMaker() != null) {
            notWifiDialogMaker = builder.getNotWifiDialogMaker();
        } else if (builder.getTheme() != THEME_DIALOG_UPGRADE_RED) {
            notWifiDialogMaker = new DefaultNotWifiDialogMaker();
        } else {
            notWifiDialogMaker = new RedThemeNotWifiDialogMaker();
        }

        // The loading and download-loading makers share the ILoadingDialogMaker type but are
        // resolved separately, get different default classes, and ignore the theme.
        loadingDialogMaker = builder.getLoadingDialogMaker() != null ? builder.getLoadingDialogMaker() : new DefaultLoadingDialogMaker();

        downLoadLoadingDialogMaker = builder.getDownLoadLoadingDialogMaker() != null ? builder.getDownLoadLoadingDialogMaker() : new DefaultDownloadLoadingDialogMaker();

        alertToastMaker = builder.getAlertToastMaker() != null ? builder.getAlertToastMaker() : new DefaultAlertToastMaker();

        // No null substitution here: a null passed to setAppkey or setExt stays null, while an
        // untouched builder gives empty strings.
        appkey = builder.getAppkey();
        ext = builder.getExt();
        // The config keeps the very list objects handed to the builder, so later changes to those
        // lists show through getPopWhiteList and getPopBlackList; either may be null if never set.
        popWhiteList = builder.getPopWhiteList();
        popBlackList = builder.getPopBlackList();
        intervalRequestTime = builder.getIntervalRequestTime();
        needReportIgnoreTime = builder.isNeedReportIgnoreTime();
        uMengStatisticsSwitch = builder.isuMengStatisticsSwitch();
    }

    public IAleartToastMaker getAlertToastMaker() {
        return alertToastMaker;
    }

    public String getAppkey() {
        return appkey;
    }

    public ILoadingDialogMaker getDownLoadLoadingDialogMaker() {
        return downLoadLoadingDialogMaker;
    }

    public String getExt() {
        return ext;
    }

    public long getIntervalRequestTim() {
        return intervalRequestTime;
    }

    public ILoadingDialogMaker getLoadingDialogMaker() {
        return loadingDialogMaker;
    }

    public INotWifiDialogMaker getNotWifiDialogMaker() {
        return notWifiDialogMaker;
    }

    public ArrayList<String> getPopBlackList() {
        return popBlackList;
    }

    public ArrayList<String> getPopWhiteList() {
        return popWhiteList;
    }

    public IUpgradeDialogMaker getUpgradeDialogMaker() {
        return upgradeDialogMaker;
    }

    public boolean isNeedReportIgnoreTime() {
        return needReportIgnoreTime;
    }

    public boolean isuMengStatisticsSwitch() {
        return uMengStatisticsSwitch;
    }

    /**
     * Fluent builder: each setter stores its argument and returns this so calls can be chained
     * before build; nothing is validated, and build only replaces null maker fields with defaults.
     */
    public static final class UpgradeConfigBuilder {
        private IUpgradeDialogMaker upgradeDialogMaker;
        private INotWifiDialogMaker notWifiDialogMaker;
        private ILoadingDialogMaker loadingDialogMaker;
        private ILoadingDialogMaker downLoadLoadingDialogMaker;
        private IAleartToastMaker alertToastMaker;
        private ArrayList<String> popWhiteList;
        private ArrayList<String> popBlackList;
        private long intervalRequestTime = 0;
        private boolean needReportIgnoreTime = false;
        /**
         * Defaults to true, the opposite of the outer class's field initialiser; this is the value
         * a config gets when the switch is never set.
         */
        private boolean uMengStatisticsSwitch = true;

        private String appkey = "";
        private String ext = "";
        private int theme = THEME_DIALOG_UPGRADE_DEFAULT;

        /**
         * Getters like this one are private yet readable by UpgradeConfig, because an enclosing
         * class may access the private members of its nested class.
         */
        private IUpgradeDialogMaker getUpgradeDialogMaker() {
            return upgradeDialogMaker;
        }


        private String getAppkey() {
            return appkey;
        }

        private String getExt() {
            return ext;
        }

        private INotWifiDialogMaker getNotWifiDialogMaker() {
            return notWifiDialogMaker;
        }

        private ArrayList<String> getPopWhiteList() {
            return popWhiteList;
        }

        private ArrayList<String> getPopBlackList() {
            return popBlackList;
        }

        private ILoadingDialogMaker getLoadingDialogMaker() {
            return loadingDialogMaker;
        }

        private ILoadingDialogMaker getDownLoadLoadingDialogMaker() {
            return downLoadLoadingDialogMaker;
        }

        private IAleartToastMaker getAlertToastMaker() {
            return alertToastMaker;
        }

        private long getIntervalRequestTime() {
            return intervalRequestTime;
        }

        /**
         * Each call makes a new config with fresh default makers; two configs from the same
         * builder share any makers and lists that were set explicitly.
         */
        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }

        public int getTheme() {
            return theme;
        }

        public boolean isNeedReportIgnoreTime() {
            return needReportIgnoreTime;
        }

        public boolean isuMengStatisticsSwitch() {
            return uMengStatisticsSwitch;
        }

        public UpgradeConfigBuilder setAlertToastMaker(IAleartToastMaker alertToastMaker) {
            this.alertToastMaker = alertToastMaker;
            return this;
        }

        public UpgradeConfigBuilder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public UpgradeConfigBuilder setDownLoadLoadingDialogMaker(ILoadingDialogMaker downLoadLoadingDialogMaker) {
            this.downLoadLoadingDialogMaker = downLoadLoadingDialogMaker;
            return this;
        }

        public UpgradeConfigBuilder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public UpgradeConfigBuilder setIntervalRequestTim(long intervalRequestTime) {
            this.intervalRequestTime = intervalRequestTime;
            return this;
        }

        public UpgradeConfigBuilder setLoadingDialogMaker(ILoadingDialogMaker loadingDialogMaker) {
            this.loadingDialogMaker = loadingDialogMaker;
            return this;
        }

        /**
         * 是否上报忽略时间
         *
         * @param needReportIgnoreTime 默认是false
         */
        public UpgradeConfigBuilder setNeedReportIgnoreTime(boolean needReportIgnoreTime) {
            this.needReportIgnoreTime = needReportIgnoreTime;
            return this;
        }

        public UpgradeConfigBuilder setNotWifiDialogMaker(INotWifiDialogMaker notWifiDialogMaker) {
            this.notWifiDialogMaker = notWifiDialogMaker;
            return this;
        }

        public UpgradeConfigBuilder setPopBlackList(ArrayList<String> popBlackList) {
            this.popBlackList = popBlackList;
            return this;
        }

        public UpgradeConfigBuilder setPopWhiteList(ArrayList<String> popWhiteList) {
            this.popWhiteList = popWhiteList;
            return this;
        }

        /**
         * Any int is accepted; values other than THEME_DIALOG_UPGRADE_RED behave like the default
         * theme.
         */
        public UpgradeConfigBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Setting this overrides the theme only for the upgrade dialog; the not-Wi-Fi dialog still
         * follows the theme unless setNotWifiDialogMaker is also called.
         */
        public UpgradeConfigBuilder setUpgradeDialogMaker(IUpgradeDialogMaker upgradeDialogMaker) {
            this.upgradeDialogMaker = upgradeDialogMaker;
            return this;
        }

        /**
         * 是否开启友盟统计
         *
         * @param uMengStatisticsSwitch 默认为true开启
         */
        public UpgradeConfigBuilder setuMengStatisticsSwitch(boolean uMengStatisticsSwitch) {
            this.uMengStatisticsSwitch = uMengStatisticsSwitch;
            return this;
        }
    }

}
