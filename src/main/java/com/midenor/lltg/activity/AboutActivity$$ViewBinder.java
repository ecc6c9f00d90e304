/*
 * ButterKnife binder for AboutActivity. bind looks up the required version TextView in the source
 * and stores it in the target field, and unbind clears that field again.
 */
package com.midenor.lltg.activity;

import android.view.View;

import butterknife.ButterKnife;

import midenor.tougu.ebook.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.versionId, "field 'versionId'");
        target.versionId = finder.castView(view, R.id.versionId, "field 'versionId'");
    }

    @Override
    public void unbind(T target) {
        target.versionId = null;
    }
}
