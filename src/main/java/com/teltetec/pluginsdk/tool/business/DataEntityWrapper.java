/*
 * Adapts a DataEntity to the IDataEntityDelegator interface by passing each call straight to the
 * wrapped entity. Every call is guarded: if the entity throws, the stack trace is printed and a
 * fallback is returned instead. Strings and lists fall back to null, numbers to -1, flags to false
 * and getAdatabox to an empty string, while actions and setAdatabox simply stop. Callers never see
 * exceptions from the entity, but a fallback can look like a real value.
 */
package com.teltetec.pluginsdk.tool.business;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.common.interactive.tool.mod.IDataEntityDelegator;
import com.we.bean.DataEntity;

import java.util.List;

public class DataEntityWrapper implements IDataEntityDelegator {

    /**
     * Never reassigned after construction. A null passed in despite the annotation would make
     * every call throw NullPointerException, which is caught and turned into the fallback.
     */
    @NonNull
    private DataEntity entity;

    public DataEntityWrapper(@NonNull DataEntity entity) {
        this.entity = entity;
    }

    /**
     * The entity's list is passed through without copying; null means either that the entity has
     * no list or that an exception was caught.
     */
    @Override
    public List<String> getActUrls() {
        try {
            return entity.getActUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * -1 is the fallback, so a caller cannot tell it from an entity that really reports -1.
     */
    @Override
    public int getAdChannel() {
        try {
            return entity.getAdChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String getAdSenseId() {
        try {
            return entity.getAdSenseId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getAdType() {
        try {
            return entity.getAdType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike the other string getters, this falls back to an empty string, so a null check on the
     * result will not reveal a failure.
     */
    @Override
    public String getAdatabox() {
        try {
            return entity.getAdatabox();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getChannelId() {
        try {
            return entity.getChannelId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public List<String> getClickUrls() {
        try {
            return entity.getClickUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The int literal -1 is widened to -1L for this long count.
     */
    @Override
    public long getCommentNum() {
        try {
            return entity.getCommentNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The wrapper returns the date string unchanged; it does no parsing.
     */
    @Override
    public String getDate() {
        try {
            return entity.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDeepLink() {
        try {
            return entity.getDeepLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDownloadUrl() {
        try {
            return entity.getDownloadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getGgid() {
        try {
            return entity.getGgid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public List<String> getImpUrls() {
        try {
            return entity.getImpUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to -1 rather than 0, so a failure does not read as the flag being zero.
     */
    @Override
    public int getIsAd() {
        try {
            return entity.getIsAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getIsHot() {
        try {
            return entity.getIsHot();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getIsNewsVideo() {
        try {
            return entity.getIsNewsVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getIsRecommend() {
        try {
            return entity.getIsRecommend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getItemType() {
        try {
            return entity.getItemType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public List<String> getLbimg() {
        try {
            return entity.getLbimg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getMid() {
        try {
            return entity.getMid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public List<String> getMinnimg() {
        try {
            return entity.getMinnimg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        try {
            return entity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page and position fall back to -1; used unchecked as a list index, that value would throw.
     */
    @Override
    public int getPage() {
        try {
            return entity.getPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getPosition() {
        try {
            return entity.getPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same long widening to -1L as getCommentNum.
     */
    @Override
    public long getReadNum() {
        try {
            return entity.getReadNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String getReqId() {
        try {
            return entity.getReqId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSource() {
        try {
            return entity.getSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        try {
            return entity.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getType() {
        try {
            return entity.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        try {
            return entity.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getVideoTime() {
        try {
            return entity.getVideoTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        try {
            return entity.getVideoUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like the other URL lists this returns null on failure, so iterating the result needs a null
     * check.
     */
    @Override
    public List<String> getdClickUrls() {
        try {
            return entity.getdClickUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getdCompleteUrls() {
        try {
            return entity.getdCompleteUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getdInstallUrls() {
        try {
            return entity.getdInstallUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getdStartUrls() {
        try {
            return entity.getdStartUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An exception during click handling is printed and swallowed, so the caller gets no signal
     * that the click was not handled.
     */
    @Override
    public void handleClick(Activity activity, View view) {
        try {
            entity.handleClick(activity, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleNativeShow(View view) {
        try {
            entity.handleNativeShow(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleShow(View view) {
        try {
            entity.handleShow(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * false is both the fallback and a real answer, so a failure reads as not clicked; the other
     * boolean getters below share this.
     */
    @Override
    public boolean isClicked() {
        try {
            return entity.isClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isDownload() {
        try {
            return entity.isDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isInitView() {
        try {
            return entity.isInitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isListenerIng() {
        try {
            return entity.isListenerIng();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isSendShow() {
        try {
            return entity.isSendShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isSendSsp() {
        try {
            return entity.isSendSsp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If the entity throws, the value is not stored and the call still returns normally.
     */
    @Override
    public void setAdatabox(String adatabox) {
        try {
            entity.setAdatabox(adatabox);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
