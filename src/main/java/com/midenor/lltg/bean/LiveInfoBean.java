package com.midenor.lltg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The live room (api/v2/live/info). Its content travels to the live screen and its fragments in a
 * Bundle, so it and everything it holds are Serializable.
 */
public class LiveInfoBean {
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

    public static class ContentBean implements Serializable {
        /**
         * 0 no broadcast, 1 on air, 2 programme list.
         */
        private int liveStatus;
        /**
         * 1 shows the chat input.
         */
        private int isChatOpen;
        private List<BillBean> liveBill;
        private List<LecturerBean> lecturerList;
        private String liveUrl;
        private String videoTitle;

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public int getIsChatOpen() {
            return isChatOpen;
        }

        public List<BillBean> getLiveBill() {
            return liveBill;
        }

        public List<LecturerBean> getLecturerList() {
            return lecturerList;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getVideoTitle() {
            return videoTitle;
        }
    }

    /**
     * One lesson of the programme list.
     */
    public static class BillBean implements Serializable {
    }

    public static class LecturerBean implements Serializable {
        private String lecturerNo;

        public String getLecturerNo() {
            return lecturerNo;
        }
    }
}
