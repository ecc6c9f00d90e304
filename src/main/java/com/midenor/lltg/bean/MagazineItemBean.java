package com.midenor.lltg.bean;

import java.util.List;

/**
 * One page of a magazine's issues (resource/externalInterface/getmagazinelistbypage). The list sits
 * at the top level.
 */
public class MagazineItemBean {
    /**
     * Null, not empty, when the reply omits weeklyList.
     */
    private List<WeeklyListBean> weeklyList;

    public List<WeeklyListBean> getWeeklyList() {
        return weeklyList;
    }

    public static class WeeklyListBean {
        /**
         * A number here, while the other issue lists carry the text weeklyNo.
         */
        private int id;
        private String weeklyTitle;
        private String releaseDate;

        public int getId() {
            return id;
        }

        public String getWeeklyTitle() {
            return weeklyTitle;
        }

        public String getReleaseDate() {
            return releaseDate;
        }
    }
}
