package com.midenor.lltg.bean;

import java.util.List;

/**
 * The lecturer team list (lecture/list).
 */
public class LecturerListBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String lecturerNo;

        public String getLecturerNo() {
            return lecturerNo;
        }
    }
}
