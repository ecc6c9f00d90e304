/*
 * Holds the logged-in user's account reply: status and msg, then content with the name, package,
 * membership level, end time, phone number, verification state and contract order. Nothing is
 * derived here; vip and verifyStatus are ints, so an absent key reads as 0, meaning none and not
 * verified.
 */
package com.midenor.lltg.bean;

/**
 * The logged-in user's account (member/login/info).
 */
public class UserInfoBean {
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
        /**
         * A pending contract order; non-empty starts the contract signing.
         */
        private String yunsignOrderNum;
        private String showName;
        /**
         * The package number and allEndTime are text, kept as sent.
         */
        private String packageNo;
        /**
         * 0 none, 1 gold, 2 platinum, 3 diamond.
         */
        private int vip;
        private String allEndTime;
        /**
         * The phone number is text, so leading zeros and a plus sign survive.
         */
        private String mobileNumber;
        /**
         * 1 real-name verified, 0 not.
         */
        private int verifyStatus;
        private String testValue;

        public String getYunsignOrderNum() {
            return yunsignOrderNum;
        }

        public String getShowName() {
            return showName;
        }

        public String getPackageNo() {
            return packageNo;
        }

        public int getVip() {
            return vip;
        }

        public String getAllEndTime() {
            return allEndTime;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public String getTestValue() {
            return testValue;
        }
    }
}
