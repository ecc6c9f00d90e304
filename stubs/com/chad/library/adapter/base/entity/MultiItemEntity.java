// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served for the support library): a row with a type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The row kind; BaseMultiItemQuickAdapter picks the row layout by it. */
    int getItemType();
}
