/*
 * Copies the views that WeeklyPlayerActivity needs out of its layout into the activity's fields,
 * and clears them again. The activity's ButterKnife.bind call runs bind, which looks up each of
 * the eight ids in the source and casts the found view to the field's type. unbind sets the same
 * eight fields back to null.
 */
package com.midenor.lltg.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

/**
 * T is bounded by WeeklyPlayerActivity so this binder can assign the activity's package-private
 * view fields directly.
 */
public class WeeklyPlayerActivity$$ViewBinder<T extends WeeklyPlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from the source, and the "field '…'" text names the
   * field in that error. castView then fits the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.pic_viewPager = finder.castView(finder.findRequiredView(source, R.id.pic_viewPager, "field 'pic_viewPager'"), R.id.pic_viewPager, "field 'pic_viewPager'");
    target.seekbar_light = finder.castView(finder.findRequiredView(source, R.id.seekbar_light, "field 'seekbar_light'"), R.id.seekbar_light, "field 'seekbar_light'");
    target.ll_light = finder.castView(finder.findRequiredView(source, R.id.ll_light, "field 'll_light'"), R.id.ll_light, "field 'll_light'");
    target.ll_top = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'll_top'"), R.id.ll_top, "field 'll_top'");
    target.ll_bottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"), R.id.ll_bottom, "field 'll_bottom'");
    target.index = finder.castView(finder.findRequiredView(source, R.id.index, "field 'index'"), R.id.index, "field 'index'");
    target.progressbar2 = finder.castView(finder.findRequiredView(source, R.id.progressbar2, "field 'progressbar2'"), R.id.progressbar2, "field 'progressbar2'");
    target.btn_collect = finder.castView(finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect'"), R.id.btn_collect, "field 'btn_collect'");
  }

  /**
   * Sets every field that bind filled back to null, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.pic_viewPager = null;
    target.seekbar_light = null;
    target.ll_light = null;
    target.ll_top = null;
    target.ll_bottom = null;
    target.index = null;
    target.progressbar2 = null;
    target.btn_collect = null;
  }
}
