/*
 * Holds one saved or read news row for display; it is built only through its constructor and
 * exposes getters with no setters.
 */
package com.midenor.lltg.bean;

import java.util.Date;

/**
 * Row model of a saved or read news item, copied from its database row.
 */
public class NewsBean {
    private String id;
    private String image;
    private String title;
    private String time;
    private String url;
    private Date operatorDate;

    /**
     * The releaseDate argument is stored as time, so getTime returns the release date text, while
     * operatorDate holds a separate Date.
     */
    public NewsBean(String id, String image, String title, String releaseDate, String url, Date operatorDate) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.time = releaseDate;
        this.url = url;
        this.operatorDate = operatorDate;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public Date getOperatorDate() {
        return operatorDate;
    }
}
