package com.midenor.lltg.bean;

/**
 * A section header row in the live and teacher lists: an icon resource (0 for none) and its title.
 */
public class HeaderItemBean {
    private int iconRes;
    private String title;

    public HeaderItemBean(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
