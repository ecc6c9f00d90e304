/*
 * Wires NewsNewFragment's four views: each is looked up by id as a required view, cast and
 * assigned to its field. The search row also gets a debouncing click listener that calls
 * onViewClicked, so rapid repeat taps are filtered.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

public class NewsNewFragment$$ViewBinder<T extends NewsNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_title, "field 'lvTitle'");
    target.lvTitle = finder.castView(view, R.id.lv_title, "field 'lvTitle'");
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
    target.lvContent = finder.castView(view, R.id.lv_content, "field 'lvContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.rlSearch = null;
    target.lvTitle = null;
    target.lvContent = null;
  }
}
