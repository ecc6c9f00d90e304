/*
 * Describes one weekly entry: two int values for the icon and the background, a text label, and
 * the product number and type it links to. It carries the same icon and label fields as HomeIcon,
 * without sharing a type with it.
 */
package com.midenor.lltg.bean;

public class WeeklyBean {
    private int week_icon;
    /**
     * Defaults to 0 when never set.
     */
    private int week_bg;
    private String week_text;
    private String week_productNo;  //产品编号
    private String week_type;       //产品类型

    public int getWeek_icon() {
        return week_icon;
    }

    public void setWeek_icon(int week_icon) {
        this.week_icon = week_icon;
    }

    public int getWeek_bg() {
        return week_bg;
    }

    public void setWeek_bg(int week_bg) {
        this.week_bg = week_bg;
    }

    public String getWeek_text() {
        return week_text;
    }

    public void setWeek_text(String week_text) {
        this.week_text = week_text;
    }

    public String getWeek_productNo() {
        return week_productNo;
    }

    public void setWeek_productNo(String week_productNo) {
        this.week_productNo = week_productNo;
    }

    public String getWeek_type() {
        return week_type;
    }

    public void setWeek_type(String week_type) {
        this.week_type = week_type;
    }
}
