/*
 * Binds SettingFontActivity's back arrow, its three size rows and three check icons to their
 * layout views. The arrow and each row also get a debouncing click listener that passes the
 * clicked view to target.onViewClicked, which switches on its id. The icons are bound without
 * listeners. unbind clears all seven fields to null.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

public class SettingFontActivity$$ViewBinder<T extends SettingFontActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener, so each listener
    // goes on the exact view just cast.
    View view;
    view = finder.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onViewClicked'");
    target.arrowLeft = finder.castView(view, R.id.arrow_left, "field 'arrowLeft'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap on a row saves the choice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBig = finder.castView(finder.findRequiredView(source, R.id.iv_big, "field 'ivBig'"), R.id.iv_big, "field 'ivBig'");
    view = finder.findRequiredView(source, R.id.ll_big, "field 'llBig' and method 'onViewClicked'");
    target.llBig = finder.castView(view, R.id.ll_big, "field 'llBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMiddle = finder.castView(finder.findRequiredView(source, R.id.iv_middle, "field 'ivMiddle'"), R.id.iv_middle, "field 'ivMiddle'");
    view = finder.findRequiredView(source, R.id.ll_middle, "field 'llMiddle' and method 'onViewClicked'");
    target.llMiddle = finder.castView(view, R.id.ll_middle, "field 'llMiddle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSmall = finder.castView(finder.findRequiredView(source, R.id.iv_small, "field 'ivSmall'"), R.id.iv_small, "field 'ivSmall'");
    view = finder.findRequiredView(source, R.id.ll_small, "field 'llSmall' and method 'onViewClicked'");
    target.llSmall = finder.castView(view, R.id.ll_small, "field 'llSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on the views; only the field references are dropped here.
    target.arrowLeft = null;
    target.ivBig = null;
    target.llBig = null;
    target.ivMiddle = null;
    target.llMiddle = null;
    target.ivSmall = null;
    target.llSmall = null;
  }
}
