/*
 * Base for chat panes: a subclass supplies a layout that contains tv_send, et_input and
 * bottom_bar, and onCreateView inflates it, lets ButterKnife fill the input bar fields and only
 * then calls initViews. onDestroyView undoes the binding, and sending and adding messages are left
 * to subclasses.
 */
package com.midenor.lltg.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midenor.lltg.bean.ChatMessageBean;

import midenor.tougu.ebook.R;

/**
 * 聊天室页面基类：消息列表由子类布局提供，底部输入栏（输入框 + 发送）在这里绑定
 */
public abstract class BaseChatFragment extends Fragment {
    @Bind(R.id.tv_send)
    protected TextView tvSend;
    @Bind(R.id.et_input)
    protected EditText etInput;
    @Bind(R.id.bottom_bar)
    protected View bottomBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initViews so the subclass can use tvSend, etInput and bottomBar
        // there.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null, so subclasses must not touch them once the view
        // is destroyed.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 添加一条消息到列表
     */
    public abstract void addMessage(ChatMessageBean bean);

    /**
     * 发送输入框中的消息
     */
    @OnClick(R.id.tv_send)
    public abstract void onSend();
}
