/*
 * Holds the combined search reply: status and msg, plus a content object carrying three lists that
 * reuse the row types of the single-kind search beans. Any of the lists may be null when the reply
 * omits it.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Search across information, videos and issues (api/v3/search/all/getList).
 */
public class SearchAllListBean {
    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SearchInfoListBean.SearchInfo> informationList;
        private List<SearchVideoListBean.SearchVideo> videoList;
        /**
         * Issue rows are SearchWeekly, read under the key tgWeeklyList rather than weeklyList.
         */
        private List<SearchWeeklyListBean.SearchWeekly> tgWeeklyList;

        public List<SearchInfoListBean.SearchInfo> getInformationList() {
            return informationList;
        }

        public List<SearchVideoListBean.SearchVideo> getVideoList() {
            return videoList;
        }

        public List<SearchWeeklyListBean.SearchWeekly> getTgWeeklyList() {
            return tgWeeklyList;
        }
    }
}
