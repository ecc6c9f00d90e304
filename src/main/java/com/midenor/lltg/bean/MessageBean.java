package com.midenor.lltg.bean;

import java.util.List;

/**
 * One page of push messages (api/v3/msgpush/list/page).
 */
public class MessageBean {
    /**
     * The page is the bare list. An empty page gives an empty list, while a missing key gives
     * null.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Plain text. Nothing here parses it as a time.
         */
        private String msgTime;
        private String msgContent;
        /**
         * Holds cp=<productNo>& and then zk=, zx= or sp= with the item number last.
         */
        private String msgUrl;

        public String getMsgTime() {
            return msgTime;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgUrl() {
            return msgUrl;
        }
    }
}
