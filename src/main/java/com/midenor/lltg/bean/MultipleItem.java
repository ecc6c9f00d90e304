/*
 * Wraps any object with a row type, so a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library can pick a layout for each row through getItemType.
 */
package com.midenor.lltg.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int DIV = 2;
    public static final int LINE = 3;
    public static final int CLASS_ROOM_TOP_TAB_MENU = 4;
    public static final int CLASS_ROOM_TOP_LIVE_INFO = 5;

    /**
     * This field is untyped, so readers must cast it according to itemType.
     */
    private Object content;
    private int itemType;

    /**
     * itemType is not checked against the constants above, and it cannot change afterwards.
     */
    public MultipleItem(int itemType, Object content) {
        this.itemType = itemType;
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
