/*
 * ButterKnife binder that finds the required lv_weekly view in the given source, casts it into
 * SearchWeeklyFragment's lvWeekly field, and clears that field again on unbind.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class SearchWeeklyFragment$$ViewBinder<T extends com.midenor.lltg.fragment.SearchWeeklyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_weekly, "field 'lvWeekly'");
    target.lvWeekly = finder.castView(view, R.id.lv_weekly, "field 'lvWeekly'");
  }

  @Override
  public void unbind(T target) {
    target.lvWeekly = null;
  }
}
