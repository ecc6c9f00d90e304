/*
 * Fills a RecyclerView through LiveInfoAdapter from the LiveInfoBean.ContentBean that newInstance
 * stores in the arguments, and opens TeacherDetailActivity for a tapped lecturer. onCreateView
 * binds the views with ButterKnife and then builds the list, onDestroyView unbinds them, and the
 * fragment itself receives the adapter's clicks.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.live.TeacherDetailActivity;
import com.midenor.lltg.adapter.LiveInfoAdapter;
import com.midenor.lltg.bean.HeaderItemBean;
import com.midenor.lltg.bean.LiveInfoBean;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * Shows the teacher section of a live item: an optional header followed by one row per lecturer,
 * built from the arguments each time the view is created.
 */
public class TeacherInfoFragment extends Fragment implements LiveInfoAdapter.LiveInfoItemClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private List items = new ArrayList();
    private LiveInfoAdapter adapter;

    /**
     * The data is kept in the arguments Bundle, so setupRecyclerView can read it back each time
     * the view is created; a fragment made without this factory has no arguments to read.
     */
    public static TeacherInfoFragment newInstance(LiveInfoBean.ContentBean data) {
        TeacherInfoFragment fragment = new TeacherInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_info, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setupRecyclerView() {
        LiveInfoBean.ContentBean data = (LiveInfoBean.ContentBean) getArguments().getSerializable("data");
        // items lives as long as the fragment, so it is emptied before each rebuild to avoid
        // duplicate rows when the view is recreated.
        items.clear();
        if (data != null) {
            // The header row is added for every live status except 2; null data leaves the list
            // empty.
            if (data.getLiveStatus() != 2) {
                HeaderItemBean header = new HeaderItemBean(R.drawable.icon_teacher_note, getResources().getString(R.string.teacher_info));
                items.add(header);
            }

            if (data.getLecturerList() != null) {
                for (LiveInfoBean.LecturerBean lecturerBean : data.getLecturerList()) {
                    items.add(lecturerBean);
                }
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LiveInfoAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, Object data) {
        // Only clicks on vgItem are handled, and they assume data is a LecturerBean; other view
        // ids are ignored.
        switch (view.getId()) {
            case R.id.vgItem://进入讲师详情
                LiveInfoBean.LecturerBean item = (LiveInfoBean.LecturerBean) data;
                Intent intent = new Intent();
                intent.setClass(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("lecturerNo", item.getLecturerNo());
                startActivity(intent);
                break;
        }
    }
}
