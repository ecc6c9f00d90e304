/*
 * Ties the fragment's four bound fields to views in its inflated layout and clears them again.
 * bind fetches each id through the finder's required lookup, which throws with the field
 * description when the view is missing, and then casts it to the field's type. unbind nulls the
 * same four fields.
 */
package com.midenor.lltg.fragment;

import android.view.View;

public class HomeNewFragment$$ViewBinder<T extends HomeNewFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.home_lv_list, "field 'homeLvList'");
        target.homeLvList = finder.castView(view, midenor.tougu.ebook.R.id.home_lv_list, "field 'homeLvList'");
        view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.rl_service_hotline, "field 'rlServiceHotline'");
        target.rlServiceHotline = finder.castView(view, midenor.tougu.ebook.R.id.rl_service_hotline, "field 'rlServiceHotline'");
        view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.ll_search, "field 'llSearch'");
        target.llSearch = finder.castView(view, midenor.tougu.ebook.R.id.ll_search, "field 'llSearch'");
        view = finder.findRequiredView(source, midenor.tougu.ebook.R.id.ll_search_bg, "field 'llSearchBg'");
        target.llSearchBg = finder.castView(view, midenor.tougu.ebook.R.id.ll_search_bg, "field 'llSearchBg'");
    }

    @Override
    public void unbind(T target) {
        // Only these four bound fields are cleared; views the fragment finds by hand are left
        // alone.
        target.homeLvList = null;
        target.rlServiceHotline = null;
        target.llSearch = null;
        target.llSearchBg = null;
    }
}
