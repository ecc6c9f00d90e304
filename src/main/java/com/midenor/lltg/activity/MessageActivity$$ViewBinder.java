/*
 * Binds MessageActivity's title text, message list and empty-state text from the source view by
 * resource id when bind runs, each lookup required and cast to the field's type, and sets all
 * three fields back to null on unbind.
 */
package com.midenor.lltg.activity;

import android.support.v4.R;
import android.view.View;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The title id is taken from the support library's R class, while the other two ids come
		// from the app's R class.
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");

		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.lv_messages, "field 'mLvMessages'");
		target.mLvMessages = finder.castView(view, midenor.tougu.ebook.R.id.lv_messages, "field 'mLvMessages'");

		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.tvNone, "field 'tvNone'");
		target.tvNone = finder.castView(view, midenor.tougu.ebook.R.id.tvNone, "field 'tvNone'");
	}

	@Override public void unbind(T target) {
		target.title = null;
		target.mLvMessages = null;
		target.tvNone = null;
	}
}
