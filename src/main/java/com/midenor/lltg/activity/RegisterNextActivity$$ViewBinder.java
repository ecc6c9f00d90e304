/*
 * Connects a RegisterNextActivity's view fields to the views in its layout, and clears them again.
 * bind finds each required view by resource id, casts it to the field's type and assigns it.
 * unbind nulls the same five fields, so the screen must not use them after unbinding.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.view.View;

import butterknife.ButterKnife;

public class RegisterNextActivity$$ViewBinder<T extends RegisterNextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed with each lookup names the field, so the finder can report which one
   * failed. castView converts the found View to the type of the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'");
    target.login_auto_img = finder.castView(view, midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password_1, "field 'register_et_password_1'");
    target.register_et_password_1 = finder.castView(view, midenor.tougu.ebook.R.id.register_et_password_1, "field 'register_et_password_1'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password_2, "field 'register_et_password_2'");
    target.register_et_password_2 = finder.castView(view, midenor.tougu.ebook.R.id.register_et_password_2, "field 'register_et_password_2'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
    target.register_tv = finder.castView(view, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
  }

  /**
   * Drops every bound reference so the activity stops holding its views; these fields read null
   * from now on.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.login_auto_img = null;
    target.register_et_password_1 = null;
    target.register_et_password_2 = null;
    target.register_tv = null;
  }
}
