package com.midenor.lltg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenor.lltg.custom.SwipeLayout;
import com.midenor.lltg.utils.IconSpan;
import com.midenor.lltg.utils.GlideLoader;

import midenor.tougu.ebook.R;

/**
 * 自己封装的ViewHolder
 */
public class ViewHolder {
    private SparseArray<View> views;//将要存储的控件集合
    private View itemView;//ListView的View
    private Context context;//上下文

    /**
     * Inflates with attachToRoot false so the parent adapter view attaches the row itself; the
     * holder is stored as the row's tag so get() can recover it on reuse.
     */
    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        this.context = context;
        views = new SparseArray<>();//保持KEY为int，效率高于HashMap<Integer,View>
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);//绑定布局
        itemView.setTag(this);
    }

    /**
     * 获取ViewHolder对象
     *
     * @param context     上下文
     * @param layoutId    ListView的item布局文件
     * @param convertView ListView复用
     * @return ViewHolder对象
     */
    public static ViewHolder get(Context context, int layoutId, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row and holder are
        // built.
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        }
        // A recycled row is assumed to carry a ViewHolder tag set by the constructor; any other
        // tag type throws ClassCastException here.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入Views
     *
     * @param viewId 控件的id
     * @return 返回对应的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Caches lookups per id so repeated binds skip findViewById; a missing id caches null and
        // every later call returns null.
        View view = views.get(viewId);//通过viewId查找控件
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);//将控件加入到views中去
        }
        // Unchecked cast: asking for the wrong view type fails at the caller's assignment, not
        // here.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 设置字符串
     *
     * @param viewId 控件id
     * @param text   字符串
     * @return ViewHolder自身的实例
     */
    public ViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }


    /**
     * 设置字符串,后面加占位置
     *
     * @param viewId 控件id
     * @param text   字符串
     * @return ViewHolder自身的实例
     */
    public ViewHolder setTextWithPlaceholder(int viewId, String text, int img) {
        TextView textView = findView(viewId);
        // Appends two spaces plus a two-character placeholder; the span covers exactly the last
        // two characters so the icon replaces the placeholder text.
        Spannable spannable = new SpannableStringBuilder(text + "  占位");
        // The img parameter is not used; the icon is always R.drawable.icon_new.
        spannable.setSpan(new IconSpan(context,
                        R.drawable.icon_new,//圖標
                        1),//對齊方式
                spannable.length()-2, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 将图片替换文字“占位”
        textView.setText(spannable);
        return this;
    }

    /**
     * 设置控件的图片资源
     *
     * @param viewId 控件id
     * @param resId  图片资源ID
     * @return ViewHolder自身的实例
     */
    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }


    /**
     * 加载图片
     *
     * @param viewId 控件id
     * @param bitmap 图片bitmap
     * @return ViewHolder自身的实例
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置是否隐藏
     *
     * @param viewId     控件id
     * @param visibility 隐藏状态
     * @return ViewHolder自身的实例
     */
    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 设置网络图片
     *
     * @param viewId  控件id
     * @param imgPath 图片网络地址
     * @return ViewHolder自身的实例
     */
    public ViewHolder loadImage(int viewId, String imgPath) {
        ImageView imageView = findView(viewId);
        GlideLoader.getInstance().load(context,imageView,imgPath);
        return this;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public void setTag(String tag) {
        // Uses a keyed tag because the plain tag slot already holds this ViewHolder; overwriting
        // it would break get().
        itemView.setTag(R.id.arrow_left, tag);
    }

    /**
     * 获取标签
     */
    public Object getTag() {
        return itemView.getTag(R.id.arrow_left);
    }

    /**
     * 给控件加监听事件
     *
     * @param viewId        控件id
     * @param itemClickListener 控件的监听事件
     * @return 返回自己的实例
     */
    public ViewHolder setOnClickListener(int viewId, final ItemClickListener itemClickListener) {
        View view = findView(viewId);
        view.setOnClickListener(itemClickListener);
        return this;
    }

    /**
     * Closes without animation so a recycled row never shows a half-open swipe from its previous
     * item.
     */
    public ViewHolder closeSwipe(int layoutId) {
        SwipeLayout layout = findView(layoutId);
        layout.close(false);
        return this;
    }

    /**
     * Redeclares onClick so adapters can pass a named listener type while Android still sees a
     * View.OnClickListener.
     */
    public interface ItemClickListener extends View.OnClickListener {
        @Override
        void onClick(View view);
    }
}
