/*
 * Wires CollectActivity's pager and tab indicator fields to their views. bind looks up each id as
 * a required view and casts it to the field's type, and unbind clears both fields so the activity
 * no longer holds the views.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class CollectActivity$$ViewBinder<T extends com.midenor.lltg.activity.CollectActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
		target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
		view = finder.findRequiredView(source, R.id.titles, "field 'titles'");
		target.titles = finder.castView(view, R.id.titles, "field 'titles'");
	}

	@Override
	public void unbind(T target) {
		target.view_pager = null;
		target.titles = null;
	}
}
