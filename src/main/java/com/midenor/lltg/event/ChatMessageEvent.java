/*
 * Holds one message string, set at construction and returned by getMsg.
 */
package com.midenor.lltg.event;

public class ChatMessageEvent {
    private String mMsg;
    public  ChatMessageEvent(String msg) {
        mMsg = msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
