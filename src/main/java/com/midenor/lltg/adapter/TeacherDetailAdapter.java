/*
 * Shows a lecturer's detail list with two row kinds, section titles and video entries. The
 * constructor registers a layout for each MultipleItem type, so the base adapter inflates the
 * right one; convert then casts the item's content to the matching bean and fills the row. Video
 * rows pass clicks, with the whole MultipleItem, to the optional listener.
 */
package com.midenor.lltg.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.midenor.lltg.bean.HeaderItemBean;
import com.midenor.lltg.bean.MultipleItem;
import com.midenor.lltg.bean.VideoBean;
import com.midenor.lltg.utils.GlideLoader;

import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 讲师详情列表：类型 0 为标题行（HeaderItemBean），类型 1 为视频（VideoBean.ContentBean）
 */
public class TeacherDetailAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public interface TeacherItemClickListener {
        void onItemClick(View view, MultipleItem item);
    }

    private final TeacherItemClickListener listener;

    public TeacherDetailAdapter(List<MultipleItem> data, TeacherItemClickListener listener) {
        super(data);
        this.listener = listener;
        // These pairs tell the base adapter which layout to inflate for each getItemType value; a
        // type without a registered layout has no layout to inflate.
        addItemType(MultipleItem.HEADER, R.layout.adapter_teacher_detail_header);
        addItemType(MultipleItem.ITEM, R.layout.adapter_teacher_detail_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultipleItem item) {
        // The content cast relies on each item's type matching its content class: HEADER must hold
        // a HeaderItemBean and ITEM a VideoBean.ContentBean.
        switch (item.getItemType()) {
            case MultipleItem.HEADER:
                helper.setText(R.id.tv_title, ((HeaderItemBean) item.getContent()).getTitle());
                break;
            case MultipleItem.ITEM:
                VideoBean.ContentBean video = (VideoBean.ContentBean) item.getContent();
                // The thumbnail is loaded with a corner value of 5 into the row's image view.
                GlideLoader.getInstance().loadRounded(video.getThumbnailUrl(), 5, (ImageView) helper.getView(R.id.iv_video));
                helper.setText(R.id.tv_name, video.getName());
                helper.setText(R.id.tv_date, video.getReleaseDate());
                // The listener is replaced on each bind, so a recycled row reports the item it
                // currently shows.
                helper.getView(R.id.vgItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, item);
                        }
                    }
                });
                break;
        }
    }
}
