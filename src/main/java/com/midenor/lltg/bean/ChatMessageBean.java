package com.midenor.lltg.bean;

/**
 * One live-chat message, parsed from a "chat" frame of the chat socket or made for the local echo.
 */
public class ChatMessageBean {
    /**
     * True for a message this user sent; absent in JSON means false.
     */
    private boolean self;
    private String nickName;
    private String content;
    private String time;
    private String userName;

    public ChatMessageBean(boolean self, String nickName, String content, String time, String userName) {
        this.self = self;
        this.nickName = nickName;
        this.content = content;
        this.time = time;
        this.userName = userName;
    }

    public boolean isSelf() {
        return self;
    }
}
