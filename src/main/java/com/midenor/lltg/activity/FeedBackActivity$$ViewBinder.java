/*
 * Binds FeedBackActivity's title, input box and counter fields to their views, and nulls them on
 * unbind. The title id comes from the support library R class imported here, while the other two
 * ids are written out with the app's full R class name.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.view.View;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends com.midenor.lltg.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.editText, "field 'editText'");
		target.editText = finder.castView(view, midenor.tougu.ebook.R.id.editText, "field 'editText'");
		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.textView, "field 'textView'");
		target.textView = finder.castView(view, midenor.tougu.ebook.R.id.textView, "field 'textView'");
	}

	@Override
	public void unbind(T target) {
		target.title = null;
		target.editText = null;
		target.textView = null;
	}
}
