/*
 * Connects SettingActivity's four view fields to their layout views and lets them go again. bind
 * looks up each id in the source, which fails if the view is absent, and casts the view to the
 * field's type. unbind sets the same four fields back to null so the activity no longer holds the
 * views.
 */
package com.midenor.lltg.activity;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.red_point = finder.castView(finder.findRequiredView(source, R.id.red_point, "field 'red_point'"), R.id.red_point, "field 'red_point'");
    target.logout = finder.castView(finder.findRequiredView(source, R.id.logout, "field 'logout'"), R.id.logout, "field 'logout'");
    target.tvFont = finder.castView(finder.findRequiredView(source, R.id.tv_font, "field 'tvFont'"), R.id.tv_font, "field 'tvFont'");
    target.privacyAgreement = finder.castView(finder.findRequiredView(source, R.id.privacy_agreement, "field 'privacyAgreement'"), R.id.privacy_agreement, "field 'privacyAgreement'");
  }

  @Override
  public void unbind(T target) {
    target.red_point = null;
    target.logout = null;
    target.tvFont = null;
    target.privacyAgreement = null;
  }
}
