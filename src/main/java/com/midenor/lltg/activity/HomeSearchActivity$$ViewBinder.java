/*
 * Binds the search screen's views from the inflated layout into the activity's fields and releases
 * them again. bind looks up each view by id with ButterKnife's required lookup, casts it to the
 * field's type, and stores it on the target. It also gives the cancel view a click listener that
 * calls onViewClicked. unbind sets the same eight fields back to null, so the activity keeps no
 * view references after unbinding.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

public class HomeSearchActivity$$ViewBinder<T extends HomeSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
        target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
        view = finder.findRequiredView(source, R.id.tv_zx, "field 'tvZx'");
        target.tvZx = finder.castView(view, R.id.tv_zx, "field 'tvZx'");
        view = finder.findRequiredView(source, R.id.tv_jt, "field 'tvJt'");
        target.tvJt = finder.castView(view, R.id.tv_jt, "field 'tvJt'");
        view = finder.findRequiredView(source, R.id.tv_zk, "field 'tvZk'");
        target.tvZk = finder.castView(view, R.id.tv_zk, "field 'tvZk'");
        view = finder.findRequiredView(source, R.id.vp_titles, "field 'vpTitles'");
        target.vpTitles = finder.castView(view, R.id.vp_titles, "field 'vpTitles'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        // The description names both the field and the method because this one view fills rlCancel
        // and also carries the click handler.
        view = finder.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
        target.rlCancel = finder.castView(view, R.id.rl_cancel, "field 'rlCancel'");
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.llSearch = null;
        target.tvZx = null;
        target.tvJt = null;
        target.tvZk = null;
        target.vpTitles = null;
        target.vpContent = null;
        target.etSearch = null;
        target.rlCancel = null;
    }
}
