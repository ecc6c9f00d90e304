/*
 * Connects a RegisterActivity's view fields to the views in its layout, and clears them again.
 * bind looks up each required view by resource id through the finder, casts it to the field's
 * declared type and assigns it. unbind sets the same five fields back to null, so the two calls
 * bracket the time the screen uses its views.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.view.View;

import butterknife.ButterKnife;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, which the finder uses to report which field
   * failed. castView turns the plain View into the type of the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_phone, "field 'register_et_phone'");
    target.register_et_phone = finder.castView(view, midenor.tougu.ebook.R.id.register_et_phone, "field 'register_et_phone'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password, "field 'register_et_password'");
    target.register_et_password = finder.castView(view, midenor.tougu.ebook.R.id.register_et_password, "field 'register_et_password'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
    target.register_tv = finder.castView(view, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.get_verifiable_code, "field 'get_verifiable_code'");
    target.get_verifiable_code = finder.castView(view, midenor.tougu.ebook.R.id.get_verifiable_code, "field 'get_verifiable_code'");
  }

  /**
   * Clearing the references means the activity no longer holds its views after unbinding. Any
   * later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.register_et_phone = null;
    target.register_et_password = null;
    target.register_tv = null;
    target.get_verifiable_code = null;
  }
}
