/*
 * Holds reading-page appearance values: HTTPS flag, bar and progress colors, and title and channel
 * text settings. SettingBuilder.build creates one and copies its Params in through apply. The
 * getters and setters afterwards only read or assign fields of this object and call nothing else,
 * so changes made here do not reach the core configured during build.
 */
package com.we.setting;

/**
 * @Description: 阅读设置
 */
public class Setting {
    /**
     * 是否开启https，1:是 0:否
     */
    private int mIsSupportHttps;

    /**
     * 状态栏和顶部bar背景色
     */
    private String mStatusBarAndTopBarColor;

    /**
     * 顶部bar标题字体颜色
     */
    private String mTopBarTitleColor;

    /**
     * 顶部bar icon颜色
     */
    private String mTopBarIconColor;

    /**
     * progressbar起始颜色
     */
    private String mWebProgressStartColor;

    /**
     * progressbar结束颜色
     */
    private String mWebProgressEndColor;

    /**
     * 是否显示标题
     */
    private boolean mIsShowTitle = true;

    /**
     * 标题内容
     */
    private String mTitleName;

    /**
     * 标题字体大小
     */
    private int mTitleSize;

    /**
     * 频道字体大小
     */
    private int mChannelTextSize;

    /**
     * 频道选中颜色
     */
    private String mChannelSelectColor;

    /**
     * 频道未选中颜色
     */
    private String mChannelUnSelectColor;

    /**
     * 频道下面的下划线颜色
     */
    private String mChannelUnderLineColor;

    /**
     * Copies thirteen Params fields. isAddStatusHeight, topBarHeight and refreshHeaderViewColor
     * are not kept here; they reach the core only through SettingBuilder. A null params would
     * throw NullPointerException, but build always passes its own non-null Params.
     */
    public void apply(SettingBuilder.Params params) {
        mIsSupportHttps = params.isSupportHttps;
        mStatusBarAndTopBarColor = params.statusBarAndTopBarColor;
        mTopBarTitleColor = params.topBarTitleColor;
        mTopBarIconColor = params.topBarIconColor;
        mWebProgressStartColor = params.webProgressStartColor;
        mWebProgressEndColor = params.webProgressEndColor;

        // Params also defaults isShowTitle to true, so a build without setIsShowTitle keeps the
        // title shown.
        mIsShowTitle = params.isShowTitle;
        mTitleName = params.titleName;
        mTitleSize = params.titleSize;
        mChannelTextSize = params.channelTextSize;
        mChannelSelectColor = params.channelSelectColor;
        mChannelUnSelectColor = params.channelUnSelectColor;
        mChannelUnderLineColor = params.channelUnderLineColor;
    }

    /**
     * Each accessor reads or writes one field with no validation. Color strings are stored exactly
     * as given and never parsed here.
     */
    public boolean ismIsShowTitle() {
        return mIsShowTitle;
    }

    public void setmIsShowTitle(boolean mIsShowTitle) {
        this.mIsShowTitle = mIsShowTitle;
    }

    public String getmTitleName() {
        return mTitleName;
    }

    public void setmTitleName(String mTitleName) {
        this.mTitleName = mTitleName;
    }

    /**
     * Sizes are plain ints with no unit or range check; 0 is what an unset Params value produces.
     */
    public int getmTitleSize() {
        return mTitleSize;
    }

    public void setmTitleSize(int mTitleSize) {
        this.mTitleSize = mTitleSize;
    }

    public int getmChannelTextSize() {
        return mChannelTextSize;
    }

    public void setmChannelTextSize(int mChannelTextSize) {
        this.mChannelTextSize = mChannelTextSize;
    }

    public String getmChannelSelectColor() {
        return mChannelSelectColor;
    }

    public void setmChannelSelectColor(String mChannelSelectColor) {
        this.mChannelSelectColor = mChannelSelectColor;
    }

    public String getmChannelUnSelectColor() {
        return mChannelUnSelectColor;
    }

    public void setmChannelUnSelectColor(String mChannelUnSelectColor) {
        this.mChannelUnSelectColor = mChannelUnSelectColor;
    }

    public String getmChannelUnderLineColor() {
        return mChannelUnderLineColor;
    }

    public void setmChannelUnderLineColor(String mChannelUnderLineColor) {
        this.mChannelUnderLineColor = mChannelUnderLineColor;
    }

    /**
     * Holds 1 or 0 as produced by SettingBuilder.setIsSupportHttps, although this setter accepts
     * any int.
     */
    public int getmIsSupportHttps() {
        return mIsSupportHttps;
    }

    public void setmIsSupportHttps(int mIsSupportHttps) {
        this.mIsSupportHttps = mIsSupportHttps;
    }

    public String getmStatusBarAndTopBarColor() {
        return mStatusBarAndTopBarColor;
    }

    public void setmStatusBarAndTopBarColor(String mStatusBarAndTopBarColor) {
        this.mStatusBarAndTopBarColor = mStatusBarAndTopBarColor;
    }

    public String getmTopBarTitleColor() {
        return mTopBarTitleColor;
    }

    public void setmTopBarTitleColor(String mTopBarTitleColor) {
        this.mTopBarTitleColor = mTopBarTitleColor;
    }

    public String getmTopBarIconColor() {
        return mTopBarIconColor;
    }

    public void setmTopBarIconColor(String mTopBarIconColor) {
        this.mTopBarIconColor = mTopBarIconColor;
    }

    public String getmWebProgressStartColor() {
        return mWebProgressStartColor;
    }

    public void setmWebProgressStartColor(String mWebProgressStartColor) {
        this.mWebProgressStartColor = mWebProgressStartColor;
    }

    public String getmWebProgressEndColor() {
        return mWebProgressEndColor;
    }

    public void setmWebProgressEndColor(String mWebProgressEndColor) {
        this.mWebProgressEndColor = mWebProgressEndColor;
    }
}
