package com.midenor.lltg.bean;

/**
 * Reply of yunsign/signContract: the address of the contract page to sign.
 */
public class YunsignBean {
    /**
     * Only content is mapped from this reply; getContent() is null if the reply has none.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
