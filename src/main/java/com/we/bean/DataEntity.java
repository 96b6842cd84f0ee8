/*
 * Serializable holder for one feed item or ad. Most fields are exposed only through getters, and
 * originEntity and adatabox are the only fields with setters. The three handle methods forward
 * click and exposure events to the wrapped MobSdkNewsEntity, passing the class loader of the
 * plugin context obtained from PluginLoader. Any exception in them is printed and swallowed, so
 * originEntity must be set through setOriginEntity before those calls have any effect.
 */
package com.we.bean;

import android.app.Activity;
import android.view.View;

import com.galdetix.ads.plugin.PluginLoader;
import com.we.sdk.bean.MobSdkNewsEntity;

import dalvik.system.BaseDexClassLoader;

import java.io.Serializable;
import java.util.List;

public class DataEntity implements Serializable {

    private String title;
    private String reqId;
    private String source;
    private String date;
    private String videoTime;
    private String url;
    private String deepLink;
    private String downloadUrl;
    private String packageName;
    private String videoUrl;

    /**
     * These int fields hold flag and type values as raw integers, and their getters return them
     * unchanged.
     */
    private int page;
    private int position;
    private int itemType;
    private int isAd;
    private int adType;
    private boolean isDownload;
    private int isHot;
    private int isRecommend;
    private int isNewsVideo;
    private List<String> lbimg;
    private List<String> minnimg;
    //阅读量
    private long readNum = -1;
    //评论量
    private long commentNum;
    //是否设置已读
    private boolean isClicked;
    /**
     * These state flags start false, and this class gives them only getters.
     */
    private boolean isSendShow = false;

    //ssp上报
    private boolean isSendSsp = false;
    //监听状态
    private boolean isListenerIng = false;
    //是否初始化完成
    private boolean isInitView = false;
    /******广告需要******/
    private String adSenseId;
    /**
     * The list getters return the field objects themselves, so a caller that modifies a returned
     * list changes this entity's data.
     */
    private List<String> impUrls;
    private List<String> clickUrls;
    private List<String> actUrls;

    private String adatabox;
    private List<String> dClickUrls;//下载广告点击
    private List<String> dStartUrls;//下载广告开始下载上报
    private List<String> dCompleteUrls;//下载广告下载完成上报
    private List<String> dInstallUrls;//下载广告安装完成上报
    /******广告需要******/

    private int mid;
    private int channelId;
    private int adChannel;
    private int ggid;
    private String type;

    /**
     * As a non-transient field, it is written out together with the rest of the entity when the
     * entity is serialized.
     */
    private MobSdkNewsEntity originEntity;

    public MobSdkNewsEntity getOriginEntity() {
        return originEntity;
    }

    public void setOriginEntity(MobSdkNewsEntity originEntity) {
        this.originEntity = originEntity;
    }

    public String getAdatabox() {
        return adatabox;
    }

    public void setAdatabox(String adatabox) {
        this.adatabox = adatabox;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isListenerIng() {
        return isListenerIng;
    }

    public boolean isSendSsp() {
        return isSendSsp;
    }

    public boolean isSendShow() {
        return isSendShow;
    }

    public String getReqId() {
        return reqId;
    }

    public int getGgid() {
        return ggid;
    }

    public int getMid() {
        return mid;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    public int getAdChannel() {
        return adChannel;
    }

    public String getDate() {
        return date;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getIsNewsVideo() {
        return isNewsVideo;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public List<String> getLbimg() {
        return lbimg;
    }

    public List<String> getMinnimg() {
        return minnimg;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public List<String> getImpUrls() {
        return impUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getActUrls() {
        return actUrls;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getReadNum() {
        return readNum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getItemType() {
        return itemType;
    }

    public List<String> getdClickUrls() {
        return dClickUrls;
    }

    public List<String> getdStartUrls() {
        return dStartUrls;
    }

    public List<String> getdCompleteUrls() {
        return dCompleteUrls;
    }

    public List<String> getdInstallUrls() {
        return dInstallUrls;
    }

    public void handleClick(Activity activity, View view) {
        try {
            // A null originEntity, a missing plugin context, or a class loader that is not a
            // BaseDexClassLoader all throw here. The catch prints the error and the click is
            // dropped.
            originEntity.handleClick(activity, view, (BaseDexClassLoader) PluginLoader.getInstance().getPluginContext().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleShow(View view) {
        try {
            // Uses the same lookup as handleClick, and fetches the plugin class loader again on
            // every call.
            originEntity.handleShow(view, (BaseDexClassLoader) PluginLoader.getInstance().getPluginContext().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleNativeShow(View view) {
        try {
            // Differs from handleShow only in which SDK method it calls. Failures are likewise
            // printed and ignored.
            originEntity.handleNativeShow(view, (BaseDexClassLoader) PluginLoader.getInstance().getPluginContext().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
