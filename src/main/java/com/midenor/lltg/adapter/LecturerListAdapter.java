/*
 * Fills each lecturer row with the lecturer's picture, falling back to a default head drawable,
 * plus name and description.
 */
package com.midenor.lltg.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.midenor.lltg.bean.LecturerListBean;
import com.midenor.lltg.utils.GlideLoader;

import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 讲师团队列表：头像、姓名、简介
 */
public class LecturerListAdapter extends CommonAdapter<LecturerListBean.ContentBean> {

    public LecturerListAdapter(Context context, List<LecturerListBean.ContentBean> data) {
        super(context, data, R.layout.adapter_lecturer_item);
    }

    @Override
    public void convert(ViewHolder holder, LecturerListBean.ContentBean item, int position) {
        // The default head drawable is shown while the image loads or when it cannot be loaded.
        GlideLoader.getInstance().loadWithPlaceholder(item.getLecturerImg(), R.drawable.icon_teacher_head_def,
                (ImageView) holder.findView(R.id.iv_teacher_head));
        holder.setText(R.id.tv_teacher_name, item.getLecturerName());
        holder.setText(R.id.tv_teacher_note, item.getLecturerDesc());
    }
}
