/*
 * Holds one message string, set at construction and returned by getMsg.
 */
package com.midenor.lltg.event;

public class ClearReadWeeklyEvent {
    private String mMsg;

    public ClearReadWeeklyEvent(String msg) {
        mMsg = msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
