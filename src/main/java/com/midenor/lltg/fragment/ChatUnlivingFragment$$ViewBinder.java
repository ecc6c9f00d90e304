/*
 * Binds ChatUnlivingFragment's two lists on top of the base chat views: bind lets the parent
 * binder set its fields first, then finds the required lesson and chat-message RecyclerViews by id
 * and casts each to its field; unbind clears the parent fields, then both lists.
 */
package com.midenor.lltg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseChatFragment$$ViewBinder;

import midenor.tougu.ebook.R;

public class ChatUnlivingFragment$$ViewBinder<T extends ChatUnlivingFragment> extends BaseChatFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewLessons, "field 'recyclerViewLessons'");
    target.recyclerViewLessons = finder.castView(view, R.id.recyclerViewLessons, "field 'recyclerViewLessons'");
    view = finder.findRequiredView(source, R.id.recyclerViewChatMessages, "field 'recyclerViewChatMessages'");
    target.recyclerViewChatMessages = finder.castView(view, R.id.recyclerViewChatMessages, "field 'recyclerViewChatMessages'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerViewLessons = null;
    target.recyclerViewChatMessages = null;
  }
}
