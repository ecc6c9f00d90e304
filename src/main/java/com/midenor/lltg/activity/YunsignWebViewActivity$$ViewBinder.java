/*
 * Connects the activity's webView field to the layout view with id webView when bound, failing
 * with the field description if the view is missing, and sets the field to null on unbind.
 */
package com.midenor.lltg.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class YunsignWebViewActivity$$ViewBinder<T extends YunsignWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
