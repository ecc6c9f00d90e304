/*
 * Shows a live chat room as one scrolling message list. The content bean passed to newInstance
 * decides whether the input bar shows. addMessage appends to the list on the UI thread, and onSend
 * posts the trimmed input to the server and echoes it locally through addMessage. initViews must
 * have run before addMessage, because addMessage uses the adapter that initViews creates.
 */
package com.midenor.lltg.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.midenor.lltg.adapter.LiveInfoAdapter;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.http.HttpManager;
import com.midenor.lltg.base.BaseChatFragment;
import com.midenor.lltg.bean.ChatMessageBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

public class ChatLivingFragment extends BaseChatFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; every message from addMessage is appended here.
     */
    private List messages = new ArrayList<>();
 private LiveInfoAdapter adapter;
 public static ChatLivingFragment newInstance(LiveInfoBean.ContentBean contentBean) {
   ChatLivingFragment fragment = new ChatLivingFragment();
   Bundle args = new Bundle();
   args.putSerializable("data", contentBean);
   fragment.setArguments(args);
   return fragment;
 }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * View初始化
   */
  @Override
  protected void initViews() {
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setNestedScrollingEnabled(false);
    adapter = new LiveInfoAdapter(getActivity(),messages,null);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    // Without a login token the send button is greyed out and disabled, though the input bar may
    // still be visible.
    if (TextUtils.isEmpty(BaseApplication.token)) {
      tvSend.setTextColor(Color.parseColor("#999999"));
      tvSend.setEnabled(false);
    }
    LiveInfoBean.ContentBean contentBean = (LiveInfoBean.ContentBean) getArguments().getSerializable(
        "data");
    // An isChatOpen value of 1 shows the bottom input bar; any other value hides it.
    if (contentBean.getIsChatOpen() == 1) {
      bottomBar.setVisibility(View.VISIBLE);
    } else {
      bottomBar.setVisibility(View.GONE);
    }
  }

  /**
   * 添加消息view
   */
  @Override public void addMessage(final ChatMessageBean bean) {
    // Posted to the UI thread so callers on other threads can add messages. Example: after the
    // third message getItemCount is 3 and the list scrolls to position 2.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        messages.add(bean);
        adapter.notifyDataSetChanged();
        int position = adapter.getItemCount()>0 ? adapter.getItemCount()-1 : 0;
        recyclerView.scrollToPosition(position);
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_chat_living;
  }

  /**
   * 发消息
   */
  @Override
  public void onSend() {
    // Blank or whitespace-only input is ignored and the field keeps its text.
    if (TextUtils.isEmpty(etInput.getText().toString().trim())) {

    } else {
      String content = etInput.getText().toString().trim();
      // The message is shown locally right after sending, without waiting for the server. The
      // stored username fills both name fields, and the current time is attached.
      HttpManager.getInstance().send(content);
      etInput.setText("");
      addMessage(new ChatMessageBean(true, ConfigUtils.getString("username", ""), content,
          DensityUtils.getCurrentTime(), ConfigUtils.getString("username", "")));
    }
  }


}
