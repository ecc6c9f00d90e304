/*
 * Holds a notice message's type, a flag, a title and its text, all as Strings. The no-argument
 * constructor leaves every field null until setters fill it; the four-argument constructor sets
 * them in their declared order.
 */
package com.midenor.lltg.bean;

public class NoticeMessageBean {
    private String msgType;
    private String sflag;
    private String title;
    private String noticeText;

    public NoticeMessageBean() {
    }

    /**
     * The argument order is msgType, sflag, title, noticeText. All four are Strings, so a swapped
     * pair still compiles.
     */
    public NoticeMessageBean(String msgType, String sflag, String title, String noticeText) {
        this.msgType = msgType;
        this.sflag = sflag;
        this.title = title;
        this.noticeText = noticeText;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSflag() {
        return sflag;
    }

    public void setSflag(String sflag) {
        this.sflag = sflag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }
}
