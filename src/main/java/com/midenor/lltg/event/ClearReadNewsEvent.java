/*
 * Holds one message string, set at construction and returned by getMsg.
 */
package com.midenor.lltg.event;

public class ClearReadNewsEvent {
    private String mMsg;
    public  ClearReadNewsEvent(String msg) {
        mMsg = msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
