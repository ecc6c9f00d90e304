/*
 * Generated by ButterKnife for ForgetNextActivity. bind finds the title, the login image, both
 * password fields and the confirm view by id and assigns them to the activity's fields, and unbind
 * sets each of them back to null.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ForgetNextActivity$$ViewBinder<T extends com.midenor.lltg.activity.ForgetNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted field description if the id is missing or the view has the
    // wrong type. Only the title id comes from the support library's R class, as in the activity's
    // @Bind.
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.login_auto_img = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'"), midenor.tougu.ebook.R.id.login_auto_img, "field 'login_auto_img'");
    target.register_et_password_1 = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password_1, "field 'register_et_password_1'"), midenor.tougu.ebook.R.id.register_et_password_1, "field 'register_et_password_1'");
    target.register_et_password_2 = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password_2, "field 'register_et_password_2'"), midenor.tougu.ebook.R.id.register_et_password_2, "field 'register_et_password_2'");
    target.register_tv = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'"), midenor.tougu.ebook.R.id.register_tv, "field 'register_tv'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.login_auto_img = null;
    target.register_et_password_1 = null;
    target.register_et_password_2 = null;
    target.register_tv = null;
  }
}
