/*
 * Holds a title, a time text, a new-item flag, a weekly number and a weekly type. It is
 * Serializable, so instances can be written through Java object serialization.
 */
package com.midenor.lltg.bean;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, and both are serializable types.
 */
public class Adapter_XJCBBean implements Serializable {
    private String title;
    private String time;
    private boolean hasNEW;
    private String weeklyNo;
    private String weeklyType;

    public String getWeeklyType() {
        return weeklyType;
    }

    public void setWeeklyType(String weeklyType) {
        this.weeklyType = weeklyType;
    }

    public String getWeeklyNo() {
        return weeklyNo;
    }

    public void setWeeklyNo(String weeklyNo) {
        this.weeklyNo = weeklyNo;
    }

    /**
     * The boolean getter follows the is-prefix convention, which gives the name isHasNEW.
     */
    public boolean isHasNEW() {
        return hasNEW;
    }

    public void setHasNEW(boolean hasNEW) {
        this.hasNEW = hasNEW;
    }

    public Adapter_XJCBBean(String title, String time, boolean hasNEW, String weeklyNo, String weeklyType) {
        this.title = title;
        this.time = time;
        this.hasNEW = hasNEW;
        this.weeklyNo = weeklyNo;
        this.weeklyType = weeklyType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
