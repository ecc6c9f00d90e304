package com.midenor.lltg.bean;

/**
 * A reply whose status is not 0 or 200, or an untyped reply read for its status.
 */
public class ErrBean {
    private int status;
    private String msg;
    /**
     * Kept untyped: for the error statuses it is a JSON object holding "msg", read as a Map.
     */
    private Object content;

    public int getStatus() {
        return status;
    }

    /**
     * Status and msg can be set after parsing, while content is filled only by the parser.
     */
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
     * Returned as parsed, so check its type before casting it to a Map.
     */
    public Object getContent() {
        return content;
    }
}
