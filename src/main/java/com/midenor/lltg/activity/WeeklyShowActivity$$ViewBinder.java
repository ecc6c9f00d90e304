/*
 * Binds the views of WeeklyShowActivity's layout into the activity's fields and clears them again.
 * bind looks up each required view by its resource id in the source, casts it to the field's
 * declared type and assigns it. The quoted text names the field in the error the finder raises
 * when a required view is missing. unbind sets the same thirteen fields back to null, so bind must
 * run before the activity reads any of them.
 */
package com.midenor.lltg.activity;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class WeeklyShowActivity$$ViewBinder<T extends WeeklyShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in onCreate after setContentView, with the activity as
   * the source, so every id below must be present in the content view or binding fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.arrowLeft = finder.castView(finder.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft'"), R.id.arrow_left, "field 'arrowLeft'");
    target.index = finder.castView(finder.findRequiredView(source, R.id.index, "field 'index'"), R.id.index, "field 'index'");
    target.llTop = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'llTop'"), R.id.ll_top, "field 'llTop'");
    target.btnCollect = finder.castView(finder.findRequiredView(source, R.id.btn_collect, "field 'btnCollect'"), R.id.btn_collect, "field 'btnCollect'");
    target.collection = finder.castView(finder.findRequiredView(source, R.id.collection, "field 'collection'"), R.id.collection, "field 'collection'");
    target.toolbarLight = finder.castView(finder.findRequiredView(source, R.id.toolbar_light, "field 'toolbarLight'"), R.id.toolbar_light, "field 'toolbarLight'");
    target.toolbarFlip = finder.castView(finder.findRequiredView(source, R.id.toolbar_flip, "field 'toolbarFlip'"), R.id.toolbar_flip, "field 'toolbarFlip'");
    target.toolbarCollect = finder.castView(finder.findRequiredView(source, R.id.toolbar_collect, "field 'toolbarCollect'"), R.id.toolbar_collect, "field 'toolbarCollect'");
    target.llBottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'");
    target.seekbarLight = finder.castView(finder.findRequiredView(source, R.id.seekbar_light, "field 'seekbarLight'"), R.id.seekbar_light, "field 'seekbarLight'");
    target.llLight = finder.castView(finder.findRequiredView(source, R.id.ll_light, "field 'llLight'"), R.id.ll_light, "field 'llLight'");
    target.progressbar2 = finder.castView(finder.findRequiredView(source, R.id.progressbar2, "field 'progressbar2'"), R.id.progressbar2, "field 'progressbar2'");
    // The view found under this id is cast to the field's HackyViewPager type, so the layout must
    // declare that class for it.
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Drops every view reference set by bind, in the same order; listeners already attached to those
   * views are not removed here.
   */
  @Override public void unbind(T target) {
    target.arrowLeft = null;
    target.index = null;
    target.llTop = null;
    target.btnCollect = null;
    target.collection = null;
    target.toolbarLight = null;
    target.toolbarFlip = null;
    target.toolbarCollect = null;
    target.llBottom = null;
    target.seekbarLight = null;
    target.llLight = null;
    target.progressbar2 = null;
    target.viewPager = null;
  }
}
