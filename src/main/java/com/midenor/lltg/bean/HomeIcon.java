/*
 * Pairs an int icon value with a text label, each stored as given through a plain getter and
 * setter.
 */
package com.midenor.lltg.bean;

public class HomeIcon {
    private int week_icon;
    private String week_text;

    public int getWeek_icon() {
        return week_icon;
    }

    public void setWeek_icon(int week_icon) {
        this.week_icon = week_icon;
    }

    public String getWeek_text() {
        return week_text;
    }

    public void setWeek_text(String week_text) {
        this.week_text = week_text;
    }
}
