/*
 * Serializable holder for one preview image: the thumbnail address shown first and the full-image
 * address loaded behind it; being Serializable, it can travel in an Intent or Bundle.
 */
package com.midenor.lltg.custom.bigimageviewpager.bean;

import java.io.Serializable;

/**
 * 预览的一张图片：缩略图地址（先显示）和原图地址
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String originUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
