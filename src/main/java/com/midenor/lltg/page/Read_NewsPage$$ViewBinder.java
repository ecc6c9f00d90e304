/*
 * Binds Read_NewsPage's collect_lv field: bind finds the required view by id in the source layout
 * and casts it into the field, and unbind resets that field to null.
 */
package com.midenor.lltg.page;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class Read_NewsPage$$ViewBinder<T extends Read_NewsPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_lv, "field 'collect_lv'");
    target.collect_lv = finder.castView(view, R.id.collect_lv, "field 'collect_lv'");
  }

  @Override public void unbind(T target) {
    target.collect_lv = null;
  }
}
