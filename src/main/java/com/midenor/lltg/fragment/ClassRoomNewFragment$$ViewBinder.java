/*
 * Binds the views of ClassRoomNewFragment's layout to its fields and routes clicks to its
 * onViewClicked handler. bind looks up each view by resource id in source, casts it to the field's
 * type and stores it on the fragment. For the six clickable containers, the same lookup also gets
 * a debouncing click listener. unbind clears all sixteen fields again, so bind must run before the
 * fragment reads them and unbind after its view is gone.
 */
package com.midenor.lltg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midenor.lltg.custom.CustomMoveView;
import com.midenor.lltg.custom.PullListView;

import midenor.tougu.ebook.R;

/**
 * T is bounded by ClassRoomNewFragment so the binder, living in the same package, can write the
 * fragment's package-private fields directly.
 */
public class ClassRoomNewFragment$$ViewBinder<T extends ClassRoomNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent from
    // source, so each of these views must exist in the layout. The one lookup serves both the
    // field and the listener, which is why the text names both.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The listener forwards the clicked view itself, so onViewClicked tells the six containers
    // apart by the view's id. DebouncingOnClickListener ignores a repeat click that comes before
    // the main thread has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no listener are looked up and cast in one expression; castView fails with the
    // description if the view is not of the field's type.
    target.ivClassOneTitle = finder.castView((View) finder.findRequiredView(source, R.id.iv_class_one_title, "field 'ivClassOneTitle'"), R.id.iv_class_one_title, "field 'ivClassOneTitle'");
    target.tvClassOneTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_one_title, "field 'tvClassOneTitle'"), R.id.tv_class_one_title, "field 'tvClassOneTitle'");
    view = finder.findRequiredView(source, R.id.rl_title_one, "field 'rlTitleOne' and method 'onViewClicked'");
    target.rlTitleOne = finder.castView(view, R.id.rl_title_one, "field 'rlTitleOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivClassTwoTitle = finder.castView((View) finder.findRequiredView(source, R.id.iv_class_two_title, "field 'ivClassTwoTitle'"), R.id.iv_class_two_title, "field 'ivClassTwoTitle'");
    target.tvClassTwoTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_two_title, "field 'tvClassTwoTitle'"), R.id.tv_class_two_title, "field 'tvClassTwoTitle'");
    view = finder.findRequiredView(source, R.id.rl_title_two, "field 'rlTitleTwo' and method 'onViewClicked'");
    target.rlTitleTwo = finder.castView(view, R.id.rl_title_two, "field 'rlTitleTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivClassThreeTitle = finder.castView((View) finder.findRequiredView(source, R.id.iv_class_three_title, "field 'ivClassThreeTitle'"), R.id.iv_class_three_title, "field 'ivClassThreeTitle'");
    target.tvClassThreeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_three_title, "field 'tvClassThreeTitle'"), R.id.tv_class_three_title, "field 'tvClassThreeTitle'");
    view = finder.findRequiredView(source, R.id.rl_title_three, "field 'rlTitleThree' and method 'onViewClicked'");
    target.rlTitleThree = finder.castView(view, R.id.rl_title_three, "field 'rlTitleThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView turns this view into the PullListView field type, so the layout must use that class
    // for this id.
    target.lvContent = finder.castView((View) finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'"), R.id.lv_content, "field 'lvContent'");
    view = finder.findRequiredView(source, R.id.rl_teacher_team, "field 'rlTeacherTeam' and method 'onViewClicked'");
    target.rlTeacherTeam = finder.castView(view, R.id.rl_teacher_team, "field 'rlTeacherTeam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvClassTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_title, "field 'tvClassTitle'"), R.id.tv_class_title, "field 'tvClassTitle'");
    target.ivClassFourTitle = finder.castView((View) finder.findRequiredView(source, R.id.iv_class_four_title, "field 'ivClassFourTitle'"), R.id.iv_class_four_title, "field 'ivClassFourTitle'");
    target.tvClassFourTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_four_title, "field 'tvClassFourTitle'"), R.id.tv_class_four_title, "field 'tvClassFourTitle'");
    view = finder.findRequiredView(source, R.id.rl_title_four, "field 'rlTitleFour' and method 'onViewClicked'");
    target.rlTitleFour = finder.castView(view, R.id.rl_title_four, "field 'rlTitleFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Called from the fragment's onDestroyView through ButterKnife.unbind. Every field that bind
   * sets is nulled, while the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlSearch = null;
    target.ivClassOneTitle = null;
    target.tvClassOneTitle = null;
    target.rlTitleOne = null;
    target.ivClassTwoTitle = null;
    target.tvClassTwoTitle = null;
    target.rlTitleTwo = null;
    target.ivClassThreeTitle = null;
    target.tvClassThreeTitle = null;
    target.rlTitleThree = null;
    target.lvContent = null;
    target.rlTeacherTeam = null;
    target.tvClassTitle = null;
    target.ivClassFourTitle = null;
    target.tvClassFourTitle = null;
    target.rlTitleFour = null;
  }
}
