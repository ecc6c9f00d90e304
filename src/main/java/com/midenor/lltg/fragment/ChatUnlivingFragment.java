/*
 * Shows a non-live room as two stacked lists. One is a lesson schedule built once from the content
 * bean's live bill; the other is a chat list that grows through addMessage and onSend. The lesson
 * list mixes a header bean, the bill entries and the marker strings "LINE" and "DIV" in one list
 * handed to the adapter. Sending works as in the live room: the trimmed input goes to the server
 * and is echoed locally.
 */
package com.midenor.lltg.fragment;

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
import com.midenor.lltg.http.HttpManager;
import com.midenor.lltg.base.BaseChatFragment;
import com.midenor.lltg.bean.ChatMessageBean;
import com.midenor.lltg.bean.HeaderItemBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

public class ChatUnlivingFragment extends BaseChatFragment {
    @Bind(R.id.recyclerViewLessons)
    RecyclerView recyclerViewLessons;
    @Bind(R.id.recyclerViewChatMessages)
    RecyclerView recyclerViewChatMessages;
    /**
     * Entries of mixed types (HeaderItemBean, bill objects and marker strings), hence the raw
     * List.
     */
    private List lessonItems =  new ArrayList<>();
    private List chatMessages = new ArrayList<>();
    private LiveInfoAdapter lessonAdapter;
    private LiveInfoAdapter chatAdapter;
  public static ChatUnlivingFragment newInstance(LiveInfoBean.ContentBean contentBean) {
    ChatUnlivingFragment fragment = new ChatUnlivingFragment();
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
    LiveInfoBean.ContentBean contentBean = (LiveInfoBean.ContentBean) getArguments().getSerializable("data");
    // With no bean or no bill, the lesson list stays empty and no header is shown.
    if ((contentBean != null) && (contentBean.getLiveBill() != null)) {
      List list = contentBean.getLiveBill();
      lessonItems.add(new HeaderItemBean(R.drawable.icon_class_list,
          getResources().getString(R.string.live_lesson)));
      // len is the last index, so a LINE goes between entries but not after the last one. Example:
      // three bills A, B, C give header, A, LINE, B, LINE, C, DIV, which is seven entries; an
      // empty bill gives only the header and DIV.
      int len = list.size() - 1;
      for (int i = 0; i <= len; i++) {
        lessonItems.add(list.get(i));
        if (i < len) {
          lessonItems.add("LINE");
        }
      }
      lessonItems.add("DIV");
    }
    recyclerViewLessons.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerViewLessons.setNestedScrollingEnabled(false);
    lessonAdapter = new LiveInfoAdapter(getActivity(), lessonItems, null);
    recyclerViewLessons.setAdapter(lessonAdapter);
    lessonAdapter.notifyDataSetChanged();

    recyclerViewChatMessages.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerViewChatMessages.setNestedScrollingEnabled(false);
    chatAdapter = new LiveInfoAdapter(getActivity(), chatMessages, null);
    recyclerViewChatMessages.setAdapter(chatAdapter);
    chatAdapter.notifyDataSetChanged();
    // An isChatOpen value of 1 shows the input bar; other values hide it.
    if (contentBean.getIsChatOpen() == 1) {
      bottomBar.setVisibility(View.VISIBLE);
    } else {
      bottomBar.setVisibility(View.GONE);
    }
  }

  @Override public void addMessage(final ChatMessageBean bean) {
    // Runs on the UI thread, then scrolls to the newest message, which is the last adapter
    // position, or 0 when the list is empty.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        chatMessages.add(bean);
        chatAdapter.notifyDataSetChanged();
        int position = chatAdapter.getItemCount()>0 ? chatAdapter.getItemCount()-1 : 0;
        recyclerViewChatMessages.scrollToPosition(position);
      }
    });
  }

  @Override
  public void onSend() {
    // Blank or whitespace-only input does nothing.
    if (TextUtils.isEmpty(etInput.getText().toString().trim())) {

    } else {
      String content = etInput.getText().toString().trim();
      HttpManager.getInstance().send(content);
      etInput.setText("");
      addMessage(new ChatMessageBean(true, ConfigUtils.getString("username", ""), content,
          DensityUtils.getCurrentTime(), ConfigUtils.getString("username", "")));
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_chat_unliving;
  }
}
