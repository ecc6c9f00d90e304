/*
 * Binds the eight view fields that WeeklyActivity marks with @Bind to views found by id, and
 * clears them again. ButterKnife.bind(this) in the activity reaches bind, so that call must come
 * after setContentView, or the ids cannot resolve.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class WeeklyActivity$$ViewBinder<T extends WeeklyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a view by id and fails with the quoted field description if the view is
   * absent. It then casts the view to the field's declared type. The first missing id stops
   * binding, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_lv_qyzk, "field 'week_lv_qyzk'");
    target.week_lv_qyzk = finder.castView(view, R.id.week_lv_qyzk, "field 'week_lv_qyzk'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.arrow_down, "field 'arrow_down'");
    target.arrow_down = finder.castView(view, R.id.arrow_down, "field 'arrow_down'");
    view = finder.findRequiredView(source, R.id.magazine_title, "field 'magazine_title'");
    target.magazine_title = finder.castView(view, R.id.magazine_title, "field 'magazine_title'");
    view = finder.findRequiredView(source, R.id.subscribe, "field 'subscribe'");
    target.subscribe = finder.castView(view, R.id.subscribe, "field 'subscribe'");
    view = finder.findRequiredView(source, R.id.updataTime, "field 'updataTime'");
    target.updataTime = finder.castView(view, R.id.updataTime, "field 'updataTime'");
    view = finder.findRequiredView(source, R.id.tv_qyzk1, "field 'tv_qyzk1'");
    target.tv_qyzk1 = finder.castView(view, R.id.tv_qyzk1, "field 'tv_qyzk1'");
    view = finder.findRequiredView(source, R.id.tv_qyzk2, "field 'tv_qyzk2'");
    target.tv_qyzk2 = finder.castView(view, R.id.tv_qyzk2, "field 'tv_qyzk2'");
  }

  /**
   * Nulls the same eight fields that bind set, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.week_lv_qyzk = null;
    target.tv_desc = null;
    target.arrow_down = null;
    target.magazine_title = null;
    target.subscribe = null;
    target.updataTime = null;
    target.tv_qyzk1 = null;
    target.tv_qyzk2 = null;
  }
}
