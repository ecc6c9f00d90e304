/*
 * Drives one RecyclerView from a raw list of mixed objects. getItemViewType maps each entry to a
 * row type by its class, or by being the string "LINE"; onCreateViewHolder turns that type into a
 * layout, and onBindViewHolder switches on the same type again to fill the row. The three methods
 * must agree, so a new row kind needs a constant, a check, a layout case and, if it shows data, a
 * bind case. Only lecturer rows report clicks, through the listener given to the constructor.
 */
package com.midenor.lltg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenor.lltg.bean.ChatMessageBean;
import com.midenor.lltg.bean.HeaderItemBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.utils.GlideLoader;

import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 直播间列表：按条目的类型显示标题行、节目单、分隔线（"LINE"）、间隔（"DIV"）、讲师、聊天消息
 */
public class LiveInfoAdapter extends RecyclerView.Adapter<LiveInfoAdapter.Holder> {

    /**
     * Row types; only their distinctness matters, and TYPE_DIV is reached as the fallback of
     * getItemViewType rather than by a check of its own.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LESSON = 1;
    private static final int TYPE_LINE = 2;
    private static final int TYPE_DIV = 3;
    private static final int TYPE_LECTURER = 4;
    private static final int TYPE_CHAT_SELF = 5;
    private static final int TYPE_CHAT_OTHER = 6;

    public interface LiveInfoItemClickListener {
        /**
         * Receives the clicked view and the list entry bound to that row.
         */
        void onItemClick(View view, Object data);
    }

    private final Context context;
    /**
     * Raw list because entries are of unrelated types, such as beans and the "LINE" string.
     */
    private final List data;
    private final LiveInfoItemClickListener listener;

    public LiveInfoAdapter(Context context, List data, LiveInfoItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins; the types tested are unrelated, so the
        // order only matters if a class extends another one listed.
        Object item = data.get(position);
        if (item instanceof HeaderItemBean) {
            return TYPE_HEADER;
        } else if (item instanceof LiveInfoBean.BillBean) {
            return TYPE_LESSON;
        } else if ("LINE".equals(item)) {
            return TYPE_LINE;
        } else if (item instanceof LiveInfoBean.LecturerBean) {
            return TYPE_LECTURER;
        } else if (item instanceof ChatMessageBean) {
            // Self and other messages bind the same fields and differ only in layout, so isSelf
            // picks the layout.
            return ((ChatMessageBean) item).isSelf() ? TYPE_CHAT_SELF : TYPE_CHAT_OTHER;
        }
        // Anything not matched above, including null entries or strings other than "LINE", is
        // shown as a spacer row.
        return TYPE_DIV;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_HEADER:
                layoutId = R.layout.adapter_live_header;
                break;
            case TYPE_LESSON:
                layoutId = R.layout.adapter_live_lesson;
                break;
            case TYPE_LINE:
                layoutId = R.layout.adapter_live_line;
                break;
            case TYPE_LECTURER:
                layoutId = R.layout.adapter_lecturer_item;
                break;
            case TYPE_CHAT_SELF:
                layoutId = R.layout.adapter_live_chat_self;
                break;
            case TYPE_CHAT_OTHER:
                layoutId = R.layout.adapter_live_chat_other;
                break;
            default:
                // Covers TYPE_DIV and any unexpected type, matching the fallback in
                // getItemViewType.
                layoutId = R.layout.adapter_live_div;
                break;
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so layout params from the XML apply.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below can hand the same entry to the callback.
        final Object item = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderItemBean header = (HeaderItemBean) item;
                ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
                // An icon resource of 0 means no icon, so the view is hidden; otherwise it is
                // shown again, because recycled rows may have hidden it earlier.
                if (header.getIconRes() == 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(header.getIconRes());
                }
                holder.setText(R.id.tv_title, header.getTitle());
                break;
            case TYPE_LESSON:
                LiveInfoBean.BillBean lesson = (LiveInfoBean.BillBean) item;
                holder.setText(R.id.tv_time, lesson.getPlayTime());
                holder.setText(R.id.tv_name, lesson.getVideoTitle());
                holder.setText(R.id.tv_teacher_name, lesson.getLecturerName());
                break;
            case TYPE_LECTURER:
                LiveInfoBean.LecturerBean lecturer = (LiveInfoBean.LecturerBean) item;
                GlideLoader.getInstance().loadWithPlaceholder(lecturer.getLecturerImg(), R.drawable.icon_teacher_head_def,
                        (ImageView) holder.itemView.findViewById(R.id.iv_teacher_head));
                holder.setText(R.id.tv_teacher_name, lecturer.getLecturerName());
                holder.setText(R.id.tv_teacher_note, lecturer.getLecturerDesc());
                // A new listener is set on each bind, replacing the one from the row's previous
                // entry, so clicks always report the currently bound item.
                holder.itemView.findViewById(R.id.vgItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; without it, clicks on lecturer rows do
                        // nothing.
                        if (listener != null) {
                            listener.onItemClick(v, item);
                        }
                    }
                });
                break;
            case TYPE_CHAT_SELF:
            case TYPE_CHAT_OTHER:
                ChatMessageBean message = (ChatMessageBean) item;
                holder.setText(R.id.tv_name, message.getNickName());
                holder.setText(R.id.tv_time, message.getTime());
                holder.setText(R.id.tv_content, message.getContent());
                // LINE and DIV rows have no case because their layouts carry no data.
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the other methods, which index data directly, are never
        // called in that case.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        /**
         * The id must belong to a TextView in this row's layout, otherwise the cast or the null
         * result fails.
         */
        void setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
