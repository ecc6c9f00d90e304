/*
 * Binds each view of the UserNotificationActivity layout to its matching field on the target and
 * sends clicks on three of them to the target's onViewClicked. bind must run after the layout is
 * set, because every lookup is required. unbind clears the same eight fields again.
 */
package com.midenor.lltg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midenor.lltg.custom.richText.view.RichEditText;

import midenor.tougu.ebook.R;

/**
 * The type parameter lets the same binder fill the fields of UserNotificationActivity or of any
 * subclass of it.
 */
public class UserNotificationActivity$$ViewBinder<T extends UserNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onViewClicked'");
    target.arrowLeft = finder.castView(view, R.id.arrow_left, "field 'arrowLeft'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once; all three clickable views share that one handler, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_sign, "field 'rlSign' and method 'onViewClicked'");
    target.rlSign = finder.castView(view, R.id.rl_sign, "field 'rlSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = finder.castView(view, R.id.iv_notice, "field 'ivNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoticeTip = finder.castView(finder.findRequiredView(source, R.id.tv_notice_tip, "field 'tvNoticeTip'"), R.id.tv_notice_tip, "field 'tvNoticeTip'");
    target.tvNotice = finder.castView(finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'"), R.id.tv_notice, "field 'tvNotice'");
    target.tvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
    target.llNoticeTip = finder.castView(finder.findRequiredView(source, R.id.ll_notice_tip, "field 'llNoticeTip'"), R.id.ll_notice_tip, "field 'llNoticeTip'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.arrowLeft = null;
    target.tvTitle = null;
    target.rlSign = null;
    target.ivNotice = null;
    target.tvNoticeTip = null;
    target.tvNotice = null;
    target.tvSign = null;
    target.llNoticeTip = null;
  }
}
