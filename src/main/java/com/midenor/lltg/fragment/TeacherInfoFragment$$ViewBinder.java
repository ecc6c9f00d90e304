/*
 * ButterKnife binder for TeacherInfoFragment: bind finds the required recyclerView view in the
 * source and casts it into the recyclerView field; unbind sets that field back to null.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class TeacherInfoFragment$$ViewBinder<T extends com.midenor.lltg.fragment.TeacherInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
