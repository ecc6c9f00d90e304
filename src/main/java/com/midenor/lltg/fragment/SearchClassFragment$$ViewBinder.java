/*
 * Copies the view with id lv_class from the bound source into the fragment's lvClass field, with
 * ButterKnife's finder failing if that view is absent, and sets the field back to null on unbind.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.custom.PullListView;

import midenor.tougu.ebook.R;

public class SearchClassFragment$$ViewBinder<T extends SearchClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_class, "field 'lvClass'");
    target.lvClass = finder.castView(view, R.id.lv_class, "field 'lvClass'");
  }

  @Override public void unbind(T target) {
    target.lvClass = null;
  }
}
