/*
 * Holds one magazine's header read from the reply's top level, with no status or content wrapper.
 * Every field, subscribeNum and updataTime included, is text.
 */
package com.midenor.lltg.bean;

/**
 * One magazine's header (resource/externalInterface/getmagazine). The fields sit at the top level.
 */
public class MagazineBean {
    private String type;
    private String imgPath;
    private String title;
    /**
     * The subscriber count is a String, so it must be parsed before any arithmetic.
     */
    private String subscribeNum;
    private String updataTime;
    private String description;

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public String getDescription() {
        return description;
    }
}
