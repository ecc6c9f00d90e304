/*
 * Models a registration reply: an int status, a message text and a content object. The content
 * holds a flow id and a phone-code record with the code, send counters, a time limit, a start time
 * and a validity flag. Field names match the keys in the sample reply above each class.
 */
package com.midenor.lltg.bean;

public class RegisterBean {

    /**
     * content : {"appphonecode":{"code":"1236","firsttime":1,"limittime":600000,"sendtimes":1,"starttime":1515568248284,"validate":false},"flowId":"20180110154408"}
     * status : 0
     * msg : 注册成功！
     */

    private ContentBean content;
    private int status;
    private String msg;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared static, so it is created without a RegisterBean instance. It shares its simple name
     * with WeeklyTypeBean.ContentBean, so code that uses both must qualify one of them.
     */
    public static class ContentBean {
        /**
         * appphonecode : {"code":"1236","firsttime":1,"limittime":600000,"sendtimes":1,"starttime":1515568248284,"validate":false}
         * flowId : 20180110154408
         */

        private Appphonecode appphonecode;
        /**
         * Kept as a String because the 14-digit sample value would not fit in an int, whose
         * maximum is 2147483647.
         */
        private String flowId;

        public Appphonecode getAppphonecode() {
            return appphonecode;
        }

        public void setAppphonecode(Appphonecode appphonecode) {
            this.appphonecode = appphonecode;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }
    }

    /**
     * Declared at the RegisterBean level, not inside ContentBean, so it is named
     * RegisterBean.Appphonecode.
     */
    public static class Appphonecode {
        /**
         * code : 1236
         * firsttime : 1
         * limittime : 600000
         * sendtimes : 1
         * starttime : 1515568248284
         * validate : false
         */

        private String code;
        private int firsttime;
        /**
         * An int; the sample value fits easily, but any value above 2147483647 would not.
         */
        private int limittime;
        /**
         * No key for mobile appears in the sample, so it stays null unless a setter or a parser
         * fills it.
         */
        private String mobile;
        private int sendtimes;
        /**
         * Milliseconds, as the 13-digit sample number.
         */
        private long starttime;
        /**
         * A primitive, so it reads false until it is set.
         */
        private boolean validate;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getFirsttime() {
            return firsttime;
        }

        public void setFirsttime(int firsttime) {
            this.firsttime = firsttime;
        }

        public int getLimittime() {
            return limittime;
        }

        public void setLimittime(int limittime) {
            this.limittime = limittime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getSendtimes() {
            return sendtimes;
        }

        public void setSendtimes(int sendtimes) {
            this.sendtimes = sendtimes;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public boolean isValidate() {
            return validate;
        }

        public void setValidate(boolean validate) {
            this.validate = validate;
        }
    }
}
