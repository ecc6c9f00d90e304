/*
 * Supplies a ViewPager with one zoomable ScaleView page per ImageInfo. Each page's full image is
 * loaded with Glide, and the thumbnail stands in until it arrives. Pages are created on demand in
 * instantiateItem and released in destroyItem, with the view itself used as the page key.
 */
package com.midenor.lltg.custom.bigimageviewpager.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.midenor.lltg.custom.ScaleView;
import com.midenor.lltg.custom.bigimageviewpager.bean.ImageInfo;

import java.util.List;

/**
 * 大图翻页预览：每页一个可缩放的 ScaleView，先显示缩略图，再换成原图
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<ImageInfo> imageInfos;

    public ImagePreviewAdapter(Activity activity, List<ImageInfo> imageInfos) {
        this.activity = activity;
        this.imageInfos = imageInfos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return imageInfos == null ? 0 : imageInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageInfo info = imageInfos.get(position);
        ScaleView imageView = new ScaleView(activity);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The thumbnail request runs alongside the main one and is displayed only until the full
        // image is ready.
        Glide.with(activity)
                .load(info.getOriginUrl())
                .thumbnail(Glide.with(activity).load(info.getThumbnailUrl()))
                .into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Cancels any load still in flight for the discarded page before removing it.
        Glide.with(activity).clear(view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
