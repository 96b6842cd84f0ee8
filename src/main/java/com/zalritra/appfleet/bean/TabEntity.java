/*
 * Serializable bean describing one tab: a name, a specific type code, a target URL, normal and
 * selected images, an image mode, a corner badge text, a statistics event name, and start and end
 * times. Instances are filled through setters and read back through getters. isValid is the only
 * logic, and it passes specificType to StatusCodes for the check.
 */
package com.zalritra.appfleet.bean;

import com.zalritra.appfleet.status.StatusCodes;

import java.io.Serializable;

public class TabEntity implements Serializable {
    private String name;//名称
    private int specificType;//特定类型
    private String url;//url 地址
    private String imageNormal;//未选中图片
    private String imageSelect;//选中图片
    /**
     * Starts at 0 unless setImageMode is called, the same value the other int fields get by Java
     * default.
     */
    private int imageMode = 0;
    private String cornerSignText;//角标显示内容
    private String statisticEvent;//打点
    /**
     * No unit is enforced here, and nothing checks that startTime comes before endTime.
     */
    private int startTime;//开始时间
    private int endTime;//结束时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpecificType() {
        return specificType;
    }

    public void setSpecificType(int specificType) {
        this.specificType = specificType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    public String getImageSelect() {
        return imageSelect;
    }

    public void setImageSelect(String imageSelect) {
        this.imageSelect = imageSelect;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public String getCornerSignText() {
        return cornerSignText;
    }

    public void setCornerSignText(String cornerSignText) {
        this.cornerSignText = cornerSignText;
    }

    public String getStatisticEvent() {
        return statisticEvent;
    }

    public void setStatisticEvent(String statisticEvent) {
        this.statisticEvent = statisticEvent;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Validity depends only on specificType. Name, url and the image fields are not checked, so a
     * tab with a null url can still pass.
     */
    public boolean isValid() {
        return StatusCodes.isValidState(specificType);
    }
}
