package com.midenor.lltg.bean;

/**
 * The update-check reply (versionManager/getTGJFVersionList). The converter hands it over whatever
 * its status, which decides between update (0), up to date (1) and failure.
 */
public class StatusBean {
    /**
     * An absent status reads 0, the same value that means an update is available.
     */
    private int status;
    /**
     * Kept untyped and unread here: the reply is written back to JSON and read as ApkBean.
     */
    private Object content;

    public int getStatus() {
        return status;
    }
}
