/*
 * Binds the two views that WeeklyDetailActivity marks with @Bind: bind looks up each required view
 * by its ID in the source, casts it, and stores it on the target, while unbind sets both fields
 * back to null.
 */
package com.midenor.lltg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midenor.lltg.custom.NoScrollListView;

import midenor.tougu.ebook.R;

public class WeeklyDetailActivity$$ViewBinder<T extends WeeklyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_lv_qyzk, "field 'week_lv_qyzk'");
    target.week_lv_qyzk = finder.castView(view, R.id.week_lv_qyzk, "field 'week_lv_qyzk'");
    view = finder.findRequiredView(source, R.id.tv_qyzk1, "field 'tv_qyzk1'");
    target.tv_qyzk1 = finder.castView(view, R.id.tv_qyzk1, "field 'tv_qyzk1'");
  }

  @Override public void unbind(T target) {
    target.week_lv_qyzk = null;
    target.tv_qyzk1 = null;
  }
}
