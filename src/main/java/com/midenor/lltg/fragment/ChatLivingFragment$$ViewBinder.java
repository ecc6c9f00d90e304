/*
 * Binds ChatLivingFragment's list on top of the base chat views: bind lets the parent binder set
 * its fields first, then finds the required R.id.recyclerView view, casts it and stores it; unbind
 * clears the parent fields and then recyclerView.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseChatFragment$$ViewBinder;

import midenor.tougu.ebook.R;

public class ChatLivingFragment$$ViewBinder<T extends ChatLivingFragment> extends BaseChatFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
