/*
 * Copies the view with id lv_info from the bound source into the fragment's lvInfo field, with
 * ButterKnife's finder failing if that view is absent, and sets the field back to null on unbind.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.custom.PullListView;

import midenor.tougu.ebook.R;

public class SearchInfoFragment$$ViewBinder<T extends SearchInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_info, "field 'lvInfo'");
    target.lvInfo = finder.castView(view, R.id.lv_info, "field 'lvInfo'");
  }

  @Override public void unbind(T target) {
    target.lvInfo = null;
  }
}
