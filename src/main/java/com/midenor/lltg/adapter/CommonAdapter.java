/*
 * Backs a ListView with a list and a single row layout: getView asks ViewHolder.get for a holder
 * built from the layout id and the recycled row, then passes it with the item and position to the
 * subclass's convert, and returns the holder's view.
 */
package com.midenor.lltg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：每行用 ViewHolder 复用，由子类 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Not null-checked; the ListView only asks for positions below getCount, which is zero
        // when data is null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, layoutId, convertView, parent);
        convert(holder, getItem(position), position);
        return holder.getItemView();
    }
}
