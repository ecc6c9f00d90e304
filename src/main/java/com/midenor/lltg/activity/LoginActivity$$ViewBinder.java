/*
 * Binds each of LoginActivity's eleven view fields to its view in the layout and clears them
 * again, following ButterKnife's ViewBinder contract. ButterKnife.bind(this) in
 * LoginActivity.onCreate reaches bind, which looks up each id in source through the finder and
 * casts the view to the field's declared type. unbind later nulls the same fields so the activity
 * stops pointing at its views.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound T extends LoginActivity lets the binder write the activity's package-private
 * fields directly, which is why the fields there carry no private modifier.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
   /**
    * Every lookup is required: if an id is absent from source, the finder throws with the quoted
    * field description. The layout must therefore hold all eleven views before any code after
    * ButterKnife.bind in onCreate can run.
    */
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
    // The title id comes from the support library's R class, matching the @Bind annotation on the
    // title field. Every other id here comes from the app's R class.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'");
    target.login_auto_img = finder.castView(view, midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.clean_pwd_bt, "field 'clean_pwd_bt'");
    target.clean_pwd_bt = finder.castView(view, midenor.tougu.ebook.R.id.clean_pwd_bt, "field 'clean_pwd_bt'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.clean_username_bt, "field 'clean_username_bt'");
    target.clean_username_bt = finder.castView(view, midenor.tougu.ebook.R.id.clean_username_bt, "field 'clean_username_bt'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_et_username, "field 'login_et_username'");
    target.login_et_username = finder.castView(view, midenor.tougu.ebook.R.id.login_et_username, "field 'login_et_username'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_et_password, "field 'login_et_password'");
    target.login_et_password = finder.castView(view, midenor.tougu.ebook.R.id.login_et_password, "field 'login_et_password'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_tv, "field 'login_tv'");
    target.login_tv = finder.castView(view, midenor.tougu.ebook.R.id.login_tv, "field 'login_tv'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
    target.register_tv = finder.castView(view, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.forget_tv, "field 'forget_tv'");
    target.forget_tv = finder.castView(view, midenor.tougu.ebook.R.id.forget_tv, "field 'forget_tv'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_agreement_img, "field 'loginAgreementImg'");
    target.loginAgreementImg = finder.castView(view, midenor.tougu.ebook.R.id.login_agreement_img, "field 'loginAgreementImg'");

    view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, midenor.tougu.ebook.R.id.tv_agreement, "field 'tvAgreement'");
  }

  /**
   * Nulls exactly the fields that bind sets, in the same order. bind attaches no listeners, so
   * there is nothing else to detach.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.login_auto_img = null;
    target.clean_pwd_bt = null;
    target.clean_username_bt = null;
    target.login_et_username = null;
    target.login_et_password = null;
    target.login_tv = null;
    target.register_tv = null;
    target.forget_tv = null;
    target.loginAgreementImg = null;
    target.tvAgreement = null;
  }
}
