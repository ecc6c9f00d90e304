/*
 * Looks up each view of the teacher detail screen by resource id and stores it in the matching
 * field of a TeacherDetailActivity, then clears those same fields when the activity is unbound.
 * bind and unbind cover the same fifteen fields, so a view added to one must be added to the
 * other.
 */
package com.midenor.lltg.activity.live;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

/**
 * The type bound on T lets the binder write straight into the activity's package-visible fields
 * without reflection.
 */
public class TeacherDetailActivity$$ViewBinder<T extends com.midenor.lltg.activity.live.TeacherDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step first finds the view by id in source, then casts it to the field's declared type. In
   * ButterKnife a missing id or a wrong type throws, and the quoted text names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.vgActionBarTop, "field 'vgActionBarTop'");
    target.vgActionBarTop = finder.castView(view, R.id.vgActionBarTop, "field 'vgActionBarTop'");
    view = finder.findRequiredView(source, R.id.ivBackTop, "field 'ivBackTop'");
    target.ivBackTop = finder.castView(view, R.id.ivBackTop, "field 'ivBackTop'");
    view = finder.findRequiredView(source, R.id.ivShareTop, "field 'ivShareTop'");
    target.ivShareTop = finder.castView(view, R.id.ivShareTop, "field 'ivShareTop'");
    view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'mIvTeacherHead'");
    target.mIvTeacherHead = finder.castView(view, R.id.iv_teacher_head, "field 'mIvTeacherHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'mTvTeacherName'");
    target.mTvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'mTvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_note, "field 'mTvTeacherNote'");
    target.mTvTeacherNote = finder.castView(view, R.id.tv_teacher_note, "field 'mTvTeacherNote'");
    view = finder.findRequiredView(source, R.id.vgActionBarBottom, "field 'vgActionBarBottom'");
    target.vgActionBarBottom = finder.castView(view, R.id.vgActionBarBottom, "field 'vgActionBarBottom'");
    view = finder.findRequiredView(source, R.id.ivBackBottom, "field 'ivBackBottom'");
    target.ivBackBottom = finder.castView(view, R.id.ivBackBottom, "field 'ivBackBottom'");
    view = finder.findRequiredView(source, R.id.ivShareBottom, "field 'ivShareBottom'");
    target.ivShareBottom = finder.castView(view, R.id.ivShareBottom, "field 'ivShareBottom'");
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.ivPhoto, "field 'ivPhoto'");
    // R.id.tvTeacherName and R.id.tv_teacher_name are different ids feeding tvTeacherName and
    // mTvTeacherName; the activity fills both with the lecturer name.
    view = finder.findRequiredView(source, R.id.tvTeacherName, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tvTeacherName, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    // ll_teacher_lable is the container the activity later fills with one text view per tag plus
    // separators.
    view = finder.findRequiredView(source, R.id.ll_teacher_lable, "field 'vgTags'");
    target.vgTags = finder.castView(view, R.id.ll_teacher_lable, "field 'vgTags'");
  }

  /**
   * Setting every bound field to null drops the activity's references to its views, so any code
   * that runs after unbind sees null fields.
   */
  @Override public void unbind(T target) {
    target.appBarLayout = null;
    target.vgActionBarTop = null;
    target.ivBackTop = null;
    target.ivShareTop = null;
    target.mIvTeacherHead = null;
    target.mTvTeacherName = null;
    target.mTvTeacherNote = null;
    target.vgActionBarBottom = null;
    target.ivBackBottom = null;
    target.ivShareBottom = null;
    target.ivPhoto = null;
    target.tvTeacherName = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.vgTags = null;
  }
}
