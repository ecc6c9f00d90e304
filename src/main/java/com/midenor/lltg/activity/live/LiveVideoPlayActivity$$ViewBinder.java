/*
 * Fills the fifteen view fields of the course video screen from the layout and clears them again.
 * bind looks up each required view by its id, casting it to the field's type. A missing id stops
 * binding with a message naming the field. unbind sets the same fifteen fields to null so the
 * activity no longer refers to its views. The activity's onCreate relies on bind having run before
 * it touches any of these fields.
 */
package com.midenor.lltg.activity.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import midenor.tougu.ebook.R;

public class LiveVideoPlayActivity$$ViewBinder<T extends LiveVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each find and assignment in turn, so every field is set once this returns; the first
   * missing view stops the rest.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_course_desc, "field 'mTvCourseDesc'");
    target.mTvCourseDesc = finder.castView(view, R.id.tv_course_desc, "field 'mTvCourseDesc'");
    view = finder.findRequiredView(source, R.id.indicator_course_desc, "field 'mIndicatorCourseDesc'");
    // The two indicator fields are typed View, so the found view is stored without a cast.
    target.mIndicatorCourseDesc = view;
    view = finder.findRequiredView(source, R.id.ll_course_desc, "field 'mLlCourseDesc'");
    target.mLlCourseDesc = finder.castView(view, R.id.ll_course_desc, "field 'mLlCourseDesc'");
    view = finder.findRequiredView(source, R.id.sv_course_desc, "field 'mSvCourseDesc'");
    target.mSvCourseDesc = finder.castView(view, R.id.sv_course_desc, "field 'mSvCourseDesc'");
    view = finder.findRequiredView(source, R.id.ll_teacher, "field 'mLlTeacher'");
    target.mLlTeacher = finder.castView(view, R.id.ll_teacher, "field 'mLlTeacher'");
    view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'mIvTeacherHead'");
    target.mIvTeacherHead = finder.castView(view, R.id.iv_teacher_head, "field 'mIvTeacherHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'mTvTeacherName'");
    target.mTvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'mTvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_note, "field 'mTvTeacherNote'");
    target.mTvTeacherNote = finder.castView(view, R.id.tv_teacher_note, "field 'mTvTeacherNote'");
    view = finder.findRequiredView(source, R.id.tv_course_note, "field 'mTvCourseNote'");
    target.mTvCourseNote = finder.castView(view, R.id.tv_course_note, "field 'mTvCourseNote'");
    view = finder.findRequiredView(source, R.id.vgTags, "field 'vgTags'");
    target.vgTags = finder.castView(view, R.id.vgTags, "field 'vgTags'");
    view = finder.findRequiredView(source, R.id.tv_catalogs, "field 'mTvCatalogs'");
    target.mTvCatalogs = finder.castView(view, R.id.tv_catalogs, "field 'mTvCatalogs'");
    view = finder.findRequiredView(source, R.id.indicator_catalogs, "field 'mIndicatorCatalogs'");
    // Like the course-description indicator, this field holds the plain View.
    target.mIndicatorCatalogs = view;
    view = finder.findRequiredView(source, R.id.ll_catalogs, "field 'mLlCatalogs'");
    target.mLlCatalogs = finder.castView(view, R.id.ll_catalogs, "field 'mLlCatalogs'");
    view = finder.findRequiredView(source, R.id.lv_catalogs, "field 'mLvCatalogs'");
    target.mLvCatalogs = finder.castView(view, R.id.lv_catalogs, "field 'mLvCatalogs'");
    view = finder.findRequiredView(source, R.id.videoPlayer, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.videoPlayer, "field 'videoPlayer'");
  }

  /**
   * Clears exactly the fields that bind sets, so none of them keeps a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvCourseDesc = null;
    target.mIndicatorCourseDesc = null;
    target.mLlCourseDesc = null;
    target.mSvCourseDesc = null;
    target.mLlTeacher = null;
    target.mIvTeacherHead = null;
    target.mTvTeacherName = null;
    target.mTvTeacherNote = null;
    target.mTvCourseNote = null;
    target.vgTags = null;
    target.mTvCatalogs = null;
    target.mIndicatorCatalogs = null;
    target.mLlCatalogs = null;
    target.mLvCatalogs = null;
    target.videoPlayer = null;
  }
}
