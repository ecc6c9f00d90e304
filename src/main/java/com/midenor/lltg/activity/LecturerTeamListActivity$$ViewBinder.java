/*
 * Binds the back arrow, the swipe-refresh layout and the list view to the activity's fields by id,
 * and nulls all three on unbind.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class LecturerTeamListActivity$$ViewBinder<T extends LecturerTeamListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.arrow_left, "field 'arrow_left'");
        target.arrow_left = finder.castView(view, R.id.arrow_left, "field 'arrow_left'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override public void unbind(T target) {
        target.arrow_left = null;
        target.mSwipeRefreshLayout = null;
        target.listview = null;
    }
}
