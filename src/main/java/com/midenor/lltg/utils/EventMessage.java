/*
 * An immutable pair of an EventType and an untyped payload, both set once in the constructor and
 * only read afterwards. Receivers must cast the payload themselves.
 */
package com.midenor.lltg.utils;

/**
 * 事件消息，包含事件类型和附带数据
 *
 */
public class EventMessage {

    private EventType type;

    private Object data;

    public EventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public EventMessage(EventType type, Object data) {
        this.data = data;
        this.type = type;
    }

    public enum EventType {
        CLOSE_RegisterActivity, CLOSE_ForgetActivity, REFRESH_HomeFragment
    }
}
