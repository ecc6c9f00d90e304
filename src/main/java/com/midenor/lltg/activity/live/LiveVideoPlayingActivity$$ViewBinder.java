/*
 * Attaches the seven views declared as fields on LiveVideoPlayingActivity to the views found under
 * their resource ids in the source, and detaches them again. Each field takes two steps.
 * findRequiredView fetches the view by id, and castView then converts it to the field's declared
 * type. Both steps carry a description string naming the field, which ButterKnife uses when it
 * reports a failure. unbind only makes sense after bind.
 */
package com.midenor.lltg.activity.live;

import android.view.View;

import midenor.tougu.ebook.R;

public class LiveVideoPlayingActivity$$ViewBinder<T extends com.midenor.lltg.activity.live.LiveVideoPlayingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_playing, "field 'll_playing'");
    target.ll_playing = finder.castView(view, R.id.ll_playing, "field 'll_playing'");
    view = finder.findRequiredView(source, R.id.ll_notice_list, "field 'll_notice_list'");
    target.ll_notice_list = finder.castView(view, R.id.ll_notice_list, "field 'll_notice_list'");
    view = finder.findRequiredView(source, R.id.arrow_left, "field 'arrow_left'");
    target.arrow_left = finder.castView(view, R.id.arrow_left, "field 'arrow_left'");
    view = finder.findRequiredView(source, R.id.vgContainer, "field 'vgContainer'");
    target.vgContainer = finder.castView(view, R.id.vgContainer, "field 'vgContainer'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.videoPlayer, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.videoPlayer, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Sets every field assigned in bind back to null, so the target stops holding its views and any
   * later use of them sees null.
   */
  @Override public void unbind(T target) {
    target.ll_playing = null;
    target.ll_notice_list = null;
    target.arrow_left = null;
    target.vgContainer = null;
    target.tabLayout = null;
    target.videoPlayer = null;
    target.tvTitle = null;
  }
}
