/*
 * Connects WeeklyFragment's weekLvXjcb field to its layout view: bind finds week_lv_xjcb in the
 * source and casts it into the field.
 */
package com.midenor.lltg.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class WeeklyFragment$$ViewBinder<T extends com.midenor.lltg.fragment.WeeklyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_lv_xjcb, "field 'weekLvXjcb'");
    target.weekLvXjcb = finder.castView(view, R.id.week_lv_xjcb, "field 'weekLvXjcb'");
  }

  @Override
  public void unbind(T target) {
    // The null left here is what the fragment's initInfo checks to drop replies that arrive after
    // the view is gone.
    target.weekLvXjcb = null;
  }
}
