/*
 * Wires the input bar of a BaseChatFragment from the given source using ButterKnife's Finder, and
 * unbind sets the same three fields back to null.
 */
package com.midenor.lltg.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import midenor.tougu.ebook.R;

/**
 * Binds the input bar shared by the chat panes; a click on tv_send goes to onSend.
 */
public class BaseChatFragment$$ViewBinder<T extends BaseChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the layout has no such id, so every
    // chat layout must contain these views.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on send does not call
    // onSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSend();
      }
    });
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    // No cast is needed because the field is a plain View.
    target.bottomBar = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields stops the fragment from holding views after its view is destroyed.
    target.tvSend = null;
    target.etInput = null;
    target.bottomBar = null;
  }
}
