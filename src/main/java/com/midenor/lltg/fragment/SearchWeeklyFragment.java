/*
 * Shows keyword search results for weekly reports in a pull-to-refresh list with paging, and opens
 * a report's player after a server check of the user's access. A caller first hands in page one
 * through search, which stores the keyword. After that, pull-down refresh reloads from page 1 and
 * load-more appends the next page, both through requestWeeklyList and showWeeklyList. pageIndex,
 * weeklyList, adapter and the loadingMore flag are shared across these calls, and finishLoading
 * uses loadingMore to decide which spinner to close. Tapping a row calls loadWeeklyDetail, which
 * opens login, shows a message, or starts WeeklyPlayerActivity.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.LazyBaseFragment;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.SearchWeeklyListBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class SearchWeeklyFragment extends LazyBaseFragment implements ResponseObserver.DialogHelper {
    /**
     * Prefixed to server error messages shown in toasts.
     */
    private String tag = "SearchWeeklyFragment";
    @Bind(R.id.lv_weekly)
    PullListView lvWeekly;
    private List<SearchWeeklyListBean.SearchWeekly> weeklyList;
    private CommonAdapter adapter;

    /**
     * Next page number to request; it is reset to 1 on refresh and advanced by showWeeklyList
     * after each page is shown.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String keyword;
    private boolean viewCreated;//View是否被初始化
    private boolean dataLoaded;//是否已加载过数据
    private boolean loadingMore;//是否加载更多

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView();
        // Set only after createView has bound lvWeekly, because initView checks it before touching
        // the list.
        this.viewCreated = true;
        // createView inflates with a null parent, so this removal only matters if the view is
        // already attached somewhere.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initListeners() {
        lvWeekly.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down while a load-more is running is dropped and its spinner closed at
                // once, so a refresh does not start during a load-more.
                if (loadingMore) {
                    lvWeekly.refreshComplete();
                    return;
                }
                requestWeeklyList(true);
            }
        });
        lvWeekly.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Setting loadingMore before the request keeps repeated load-more callbacks from
                // sending duplicate requests, and tells finishLoading and showWeeklyList which
                // spinner to close.
                if (!loadingMore) {
                    loadingMore = true;
                    requestWeeklyList(false);
                }
            }
        });
    }

    /**
     * 周报列表数据请求
     */
    private void requestWeeklyList(final boolean refresh) {
        // A refresh starts from page 1; load-more keeps the pageIndex left by the previous
        // showWeeklyList.
        if (refresh) {
            pageIndex = 1;
        }
        // Without a keyword no request is made; the open spinner is only closed.
        if (TextUtils.isEmpty(keyword)) {
            finishLoading();
            return;
        }
        ((BaseActivity) getActivity()).subscribe(RetrofitClient
                        .getApiService().searchWeekly(keyword, pageIndex, pageSize),
                new ResponseObserver(this) {
                    @Override
                    public void onData(Object data) {
                        handleWeeklyList((SearchWeeklyListBean) data);
                    }

                    public void handleWeeklyList(SearchWeeklyListBean bean) {
                        // Status 0 is success; any other status closes the spinner and shows the
                        // server message prefixed by tag.
                        if (bean.getStatus() == 0) {
                            if (bean.getContent().getWeeklyList() != null && bean.getContent().getWeeklyList().size() > 0) {
                                showWeeklyList(bean.getContent().getWeeklyList(), refresh);
                            } else {
                                // A null or empty page becomes an empty list, so showWeeklyList
                                // still advances paging and marks no data or no more.
                                showWeeklyList(new ArrayList<SearchWeeklyListBean.SearchWeekly>(), refresh);
                            }
                        } else {
                            finishLoading();
                            BaseApplication.showShortToast(tag + bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrBean err) {
                        // A failed request only closes the spinner and leaves pageIndex unchanged,
                        // so the same page is asked for next time.
                        finishLoading();
                    }
                });

    }

    /**
     * 取消或完成刷新或加载更多
     */
    private void finishLoading() {
        // Chooses which spinner to stop from loadingMore, so that flag must reflect the request
        // that just ended; it is cleared so later pulls and load-mores run.
        if (loadingMore) {
            loadingMore = false;
            lvWeekly.getMoreComplete();
        } else {
            lvWeekly.refreshComplete();
        }
    }

    /**
     * 展示周报
     *
     * @param refresh 是否刷新数据
     */
    private void showWeeklyList(List<SearchWeeklyListBean.SearchWeekly> list, boolean refresh) {
        // Example: a refresh requests page 1 and leaves pageIndex at 2, so the following load-more
        // asks for page 2 with pageSize 10.
        pageIndex++;
        // Once a page has arrived, initView no longer starts its automatic first request.
        if (!dataLoaded) {
            dataLoaded = true;
        }
        if (refresh) {
            weeklyList = new ArrayList<>();
            lvWeekly.setHasMore();
            lvWeekly.refreshComplete();
            // The received list itself becomes the backing list, so later load-mores append into
            // that same object.
            weeklyList = list;
        } else {
            // Cleared here for load-more success; the error paths clear it in finishLoading.
            loadingMore = false;
            lvWeekly.getMoreComplete();
            // Load-more relies on an earlier refresh or search having set weeklyList and adapter;
            // the new page is appended in order.
            for (int i = 0; i < list.size(); i++) {
                weeklyList.add(list.get(i));
            }
        }
        // A page with fewer than pageSize items means no further page exists, for example 7
        // results give no data after refresh or no more after load-more.
        if (refresh && list.size() < pageSize) {
            lvWeekly.setNoData();
        }
        if (!refresh && list.size() < pageSize) {
            lvWeekly.setNoMore();
        }

        // A new adapter is built on every call, but only a refresh attaches it; on load-more the
        // attached adapter already shares weeklyList and is notified.
        CommonAdapter newAdapter = new CommonAdapter(getActivity(), weeklyList,
                R.layout.adapter_home_search_weekly_list_item) {
            @Override
            public void convert(ViewHolder holder, Object object, final int position) {
                // Skips positions past the end of weeklyList.
                if (position >= weeklyList.size()) {
                    return;
                }
                holder.setText(R.id.tv_title, weeklyList.get(position).getTitle());
                holder.setText(R.id.tv_time, weeklyList.get(position).getReleaseDateStr());
                holder.findView(R.id.rl_weekly).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, so the click opens the item
                        // that row showed at that bind.
                        loadWeeklyDetail(weeklyList.get(position));
                    }
                });
            }
        };
        if (refresh) {
            adapter = newAdapter;
            lvWeekly.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 判断是否有权限进入视频点播，并打开视频点播
     */
    private void loadWeeklyDetail(final SearchWeeklyListBean.SearchWeekly info) {
        String userName = SignUtils.getUsername();
        String token = BaseApplication.token;
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().validateProductInfo(info.getProductNo(), userName, token, "", "", info.getWeeklyNo()),
                new ResponseObserver<Object>(this) {
                    @Override
                    public void onData(Object data) {
                        // The response is turned back into JSON and parsed twice, as ErrBean and
                        // as WeeklyDetailBean, so its status and content can be read through both
                        // types.
                        String gsonStr = GsonUtils.toJson(data);
                        ErrBean errBean = GsonUtils.fromJson(gsonStr, ErrBean.class);
                        // On -2 the stored username becomes the default and both tokens are
                        // emptied, the msg entry of content is shown, the login screen opens and
                        // nothing else runs.
                        if (-2 == errBean.getStatus()) {
                            //登录失效，重置用户名和token并跳转到登录页
                            ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString(R.string.default_username));
                            ConfigUtils.putString(getActivity(), "access_token", "");
                            ConfigUtils.putString(getActivity(), "refresh_token", "");
                            BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            return;
                        }
                        WeeklyDetailBean weeklyDetailBean = GsonUtils.fromJson(gsonStr, WeeklyDetailBean.class);
                        // Status 300 only shows the content message; the player opens only for
                        // status 0.
                        if (300 == weeklyDetailBean.getStatus()) {
                            BaseApplication.showShortToast(weeklyDetailBean.getContent().getMsg());
                        }
                        // For -1, content must be a map with a msg entry; processing stops after
                        // showing it.
                        if (-1 == errBean.getStatus()) {
                            BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            return;
                        }
                        if (weeklyDetailBean.getStatus() == 0) {
                            openPlayer(info);
                        }
                    }

                    @Override
                    public void onError(ErrBean err) {

                    }
                });
    }

    /**
     * 打开周报
     */
    private void openPlayer(SearchWeeklyListBean.SearchWeekly info) {
        // Passes the report's identifiers and display fields as extras; time carries
        // getReleaseDate, whereas the row shows getReleaseDateStr.
        Intent intent = new Intent(getActivity(), WeeklyPlayerActivity.class);
        intent.putExtra("productNo", info.getProductNo());
        intent.putExtra("weeklyNo", info.getWeeklyNo());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("type", info.getProName());
        intent.putExtra("time", info.getReleaseDate());
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls lvWeekly, so no list method may run after this until createView binds
        // again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestFailed() {
        finishLoading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Entry for a caller that already holds the first page: it stores the keyword for later
     * refreshes and load-mores and shows the list as a refresh, leaving pageIndex at 2 and
     * dataLoaded true. lvWeekly must already be bound.
     */
    public void search(List<SearchWeeklyListBean.SearchWeekly> weeklyList, String keyword) {
        this.weeklyList = weeklyList;
        this.keyword = keyword;
        pageIndex = 1;
        showWeeklyList(weeklyList, true);
    }

    @Override
    public View createView() {
        // rootView is the base class field.
        rootView = View.inflate(getActivity(), R.layout.fragment_home_search_weekly, null);
        ButterKnife.bind(this, rootView);
        initListeners();
        return rootView;
    }

    @Override
    protected void loadData() {
        initView();
    }

    /**
     * View 初始化并获得用户可见的时候加载数据
     */
    @Override
    public void initView() {
        //如果用户可见并且从未获取过数据  则加载数据
        if (this.viewCreated && this.isUserVisible && !this.dataLoaded) {
            requestWeeklyList(true);
        }
    }
}
