/*
 * Generated by ButterKnife for ForgetActivity. bind looks up each annotated view in the source by
 * its id and stores it on the activity's field, and unbind sets those fields back to null.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ForgetActivity$$ViewBinder<T extends com.midenor.lltg.activity.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if no view has this id, and
    // castView fails the same way if the view is not of the field's type. The title id comes from
    // the support library's R class, as in the activity's @Bind annotation.
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.register_et_phone = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_phone, "field 'register_et_phone'"), midenor.tougu.ebook.R.id.register_et_phone, "field 'register_et_phone'");
    target.register_et_password = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.register_et_password, "field 'register_et_password'"), midenor.tougu.ebook.R.id.register_et_password, "field 'register_et_password'");
    target.submit_tv = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.submit_tv, "field 'submit_tv'"), midenor.tougu.ebook.R.id.submit_tv, "field 'submit_tv'");
    target.get_verifiable_code = finder.castView(finder.findRequiredView(source, midenor.tougu.ebook.R.id.get_verifiable_code, "field 'get_verifiable_code'"), midenor.tougu.ebook.R.id.get_verifiable_code, "field 'get_verifiable_code'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.register_et_phone = null;
    target.register_et_password = null;
    target.submit_tv = null;
    target.get_verifiable_code = null;
  }
}
