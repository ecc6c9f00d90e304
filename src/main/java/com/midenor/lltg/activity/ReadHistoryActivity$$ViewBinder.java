/*
 * Binds ReadHistoryActivity's list, view pager and tab indicator fields from the source view by
 * resource id, each lookup required and cast to the field's type. Unbind sets the same three
 * fields back to null, so the activity keeps no view references.
 */
package com.midenor.lltg.activity;

import android.view.View;

public class ReadHistoryActivity$$ViewBinder<T extends ReadHistoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.collect_lv, "field 'collect_lv'");
		target.collect_lv = finder.castView(view, midenor.tougu.ebook.R.id.collect_lv, "field 'collect_lv'");

		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.view_pager, "field 'view_pager'");
		target.view_pager = finder.castView(view, midenor.tougu.ebook.R.id.view_pager, "field 'view_pager'");

		view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.titles, "field 'titles'");
		target.titles = finder.castView(view, midenor.tougu.ebook.R.id.titles, "field 'titles'");
	}

	@Override public void unbind(T target) {
		target.collect_lv = null;
		target.view_pager = null;
		target.titles = null;
	}
}
