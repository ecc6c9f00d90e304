/*
 * Binds Collect_NewsPage's collect_lv field to the view with id collect_lv. findRequiredView fails
 * if the layout lacks that id. unbind nulls the field so the page stops holding the view.
 */
package com.midenor.lltg.page;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;

import midenor.tougu.ebook.R;

public class Collect_NewsPage$$ViewBinder<T extends Collect_NewsPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_lv, "field 'collect_lv'");
    target.collect_lv = finder.castView(view, R.id.collect_lv, "field 'collect_lv'");
  }

  @Override public void unbind(T target) {
    target.collect_lv = null;
  }
}
