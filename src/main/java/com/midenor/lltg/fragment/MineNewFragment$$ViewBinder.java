/*
 * Binds the account tab's layout to MineNewFragment. bind looks up each view by id, casts it to
 * the type of the matching field and stores it on the target. For thirteen of the views it also
 * sets a click listener, and each of these calls the target's onViewClicked with the clicked view.
 * unbind sets the same fields back to null. The fragment calls bind from onCreateView and unbind
 * from onDestroyView, so the fields are non-null only between those two calls.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

/**
 * The type parameter lets the same binder fill a subclass of the fragment, because every
 * assignment goes through T.
 */
public class MineNewFragment$$ViewBinder<T extends com.midenor.lltg.fragment.MineNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view that the fragment passes in, and finder searches below it.
   * Each field is filled in the order written, and any failed lookup stops the bind at that point,
   * leaving the fields after it unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id. The quoted text names the
    // field, and the method too when one is bound, so the error points at the binding that needs
    // fixing.
    view = finder.findRequiredView(source, R.id.iv_user_title_bg, "field 'ivUserTitleBg'");
    // castView converts the found view to the declared type of the field. A layout that uses a
    // different widget class for this id fails here instead of at a later use.
    target.ivUserTitleBg = finder.castView(view, R.id.iv_user_title_bg, "field 'ivUserTitleBg'");
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'ivUserImg'");
    target.ivUserImg = finder.castView(view, R.id.iv_user_img, "field 'ivUserImg'");
    // The description mentions both the field and onViewClicked because this single lookup serves
    // both the assignment and the listener set just after it.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    // DebouncingOnClickListener drops a second click that comes before the first one has been
    // handled. A quick double tap on a row therefore starts its action once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All listeners call one method, and onViewClicked tells the rows apart with view.getId().
        // A new clickable row needs both a listener here and a case in that switch.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo'");
    target.tvUserInfo = finder.castView(view, R.id.tv_user_info, "field 'tvUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_user_vip, "field 'tvUserVip'");
    target.tvUserVip = finder.castView(view, R.id.tv_user_vip, "field 'tvUserVip'");
    view = finder.findRequiredView(source, R.id.rl_user_vip_bg, "field 'rlUserVipBg'");
    target.rlUserVipBg = finder.castView(view, R.id.rl_user_vip_bg, "field 'rlUserVipBg'");
    view = finder.findRequiredView(source, R.id.rl_change_package, "field 'rlChangePackage' and method 'onViewClicked'");
    target.rlChangePackage = finder.castView(view, R.id.rl_change_package, "field 'rlChangePackage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_continue_cost, "field 'rlContinueCost' and method 'onViewClicked'");
    target.rlContinueCost = finder.castView(view, R.id.rl_continue_cost, "field 'rlContinueCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vip, "field 'rlVip'");
    target.rlVip = finder.castView(view, R.id.rl_vip, "field 'rlVip'");
    view = finder.findRequiredView(source, R.id.rl_my_book, "field 'rlMyBook' and method 'onViewClicked'");
    target.rlMyBook = finder.castView(view, R.id.rl_my_book, "field 'rlMyBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_history, "field 'rlMyHistory' and method 'onViewClicked'");
    target.rlMyHistory = finder.castView(view, R.id.rl_my_history, "field 'rlMyHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivDecoration gets only a field. loadUserInfo shows it, hides it and swaps its background
    // according to the VIP level.
    view = finder.findRequiredView(source, R.id.iv_decoration, "field 'ivDecoration'");
    target.ivDecoration = finder.castView(view, R.id.iv_decoration, "field 'ivDecoration'");
    view = finder.findRequiredView(source, R.id.rl_my_collect, "field 'rlMyCollect' and method 'onViewClicked'");
    target.rlMyCollect = finder.castView(view, R.id.rl_my_collect, "field 'rlMyCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_risk_assessment_hint, "field 'tvUserRiskAssessmentHint'");
    target.tvUserRiskAssessmentHint = finder.castView(view, R.id.tv_user_risk_assessment_hint, "field 'tvUserRiskAssessmentHint'");
    view = finder.findRequiredView(source, R.id.rl_user_risk_assessment, "field 'rlUserRiskAssessment' and method 'onViewClicked'");
    target.rlUserRiskAssessment = finder.castView(view, R.id.rl_user_risk_assessment, "field 'rlUserRiskAssessment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_user_info, "field 'rlUserUserInfo' and method 'onViewClicked'");
    target.rlUserUserInfo = finder.castView(view, R.id.rl_user_user_info, "field 'rlUserUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_chat, "field 'rlUserChat' and method 'onViewClicked'");
    target.rlUserChat = finder.castView(view, R.id.rl_user_chat, "field 'rlUserChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_clear_cache, "field 'rlUserClearCache' and method 'onViewClicked'");
    target.rlUserClearCache = finder.castView(view, R.id.rl_user_clear_cache, "field 'rlUserClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_set, "field 'rlUserSet' and method 'onViewClicked'");
    target.rlUserSet = finder.castView(view, R.id.rl_user_set, "field 'rlUserSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg, "field 'ivMsg'");
    target.ivMsg = finder.castView(view, R.id.iv_msg, "field 'ivMsg'");
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onViewClicked'");
    target.rlMsg = finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv, pb and clearing form the overlay for clearing the cache. clearCache makes clearing
    // visible and puts an animation on iv. These views get no listeners.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.clearing, "field 'clearing'");
    target.clearing = finder.castView(view, R.id.clearing, "field 'clearing'");
    // This field and rlUserUserInfo, which is clickable, are two separate ids. Only the row layout
    // opens the personal information page.
    view = finder.findRequiredView(source, R.id.tv_user_user_info, "field 'tvUserUserInfo'");
    target.tvUserUserInfo = finder.castView(view, R.id.tv_user_user_info, "field 'tvUserUserInfo'");
    view = finder.findRequiredView(source, R.id.rl_user_account_safe, "field 'rlUserAccountSafe' and method 'onViewClicked'");
    target.rlUserAccountSafe = finder.castView(view, R.id.rl_user_account_safe, "field 'rlUserAccountSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The fragment calls unbind from onDestroyView. Only the fields are cleared here, and the
   * listeners stay attached to views that are already detached.
   */
  @Override
  public void unbind(T target) {
    // After this runs, the fragment's callbacks test tvUserName for null to find out whether the
    // views are still bound. It has to be cleared together with the others.
    target.ivUserTitleBg = null;
    target.ivUserImg = null;
    target.tvUserName = null;
    target.tvUserInfo = null;
    target.tvUserVip = null;
    target.rlUserVipBg = null;
    target.rlChangePackage = null;
    target.rlContinueCost = null;
    target.rlVip = null;
    target.rlMyBook = null;
    target.rlMyHistory = null;
    target.ivDecoration = null;
    target.rlMyCollect = null;
    target.tvUserRiskAssessmentHint = null;
    target.rlUserRiskAssessment = null;
    target.rlUserUserInfo = null;
    target.rlUserChat = null;
    target.rlUserClearCache = null;
    target.rlUserSet = null;
    target.ivMsg = null;
    target.rlMsg = null;
    target.iv = null;
    target.pb = null;
    target.clearing = null;
    target.tvUserUserInfo = null;
    target.rlUserAccountSafe = null;
  }
}
