/*
 * Binds Read_WeeklyPage's collect_lv field to the R.id.collect_lv view when the page's layout is
 * bound, and clears that field again on unbind.
 */
package com.midenor.lltg.page;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;

import midenor.tougu.ebook.R;

public class Read_WeeklyPage$$ViewBinder<T extends Read_WeeklyPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming collect_lv if the inflated layout has no
        // such view.
        target.collect_lv = finder.castView((View) finder.findRequiredView(source, R.id.collect_lv, "field 'collect_lv'"), R.id.collect_lv, "field 'collect_lv'");
    }

    @Override
    public void unbind(T target) {
        target.collect_lv = null;
    }
}
