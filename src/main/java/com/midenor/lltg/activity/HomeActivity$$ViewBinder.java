/*
 * Generated by ButterKnife for HomeActivity. bind assigns the fragment container and the bottom
 * navigation view by id and fails with the field description if either is missing; unbind clears
 * both fields.
 */
package com.midenor.lltg.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class HomeActivity$$ViewBinder<T extends com.midenor.lltg.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.content = finder.castView(finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.bottomNavigation = finder.castView(finder.findRequiredView(source, R.id.bottomNavigation, "field 'bottomNavigation'"), R.id.bottomNavigation, "field 'bottomNavigation'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
    target.bottomNavigation = null;
  }
}
