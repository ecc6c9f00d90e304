/*
 * Lists article search results in a single-column pull list and opens an article in a web page
 * when it is tapped. updateSearch supplies the first page and the keyword. Refresh and load-more
 * call searchInfo with page and pageSize, and each successful page goes through appendResults,
 * which replaces or extends infoList and drives the list's indicators. These paths share the
 * loadingMore and loaded flags, the page counter and infoList. A tap first asks
 * validateProductInfo whether the article may open, then opens it, sends the user to login or
 * shows a message.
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
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.LazyBaseFragment;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.BaseUrlBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.SearchInfoListBean;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * Each ResponseObserver it creates gets this fragment as its DialogHelper; onRequestFailed then
 * closes whichever list indicator is open.
 */
public class SearchInfoFragment extends LazyBaseFragment implements ResponseObserver.DialogHelper {


    @Bind(R.id.lv_info)
    PullListView lvInfo;
    /**
     * Becomes true after the first page of any size is shown; after that initView no longer starts
     * a load.
     */
    private boolean loaded;
    private String tag = "SearchInfoFragment";
    private boolean viewCreated;
    /**
     * Current search text; while it is empty, refresh and load-more send nothing and only close
     * their indicators.
     */
    private String keyword;
    /**
     * The list shown. On refresh it becomes the very list received, and load-more appends to it,
     * so the attached adapter sees the new items.
     */
    private List<SearchInfoListBean.SearchInfo> infoList;
    private CommonAdapter adapter;
    /**
     * True while a load-more request is out; stopLoading or appendResults clears it.
     */
    private boolean loadingMore;
    /**
     * Next page to request: reset to 1 by refresh and updateSearch, raised by one after each shown
     * page.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        createView();
        viewCreated = true;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setListeners() {
        lvInfo.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a pending load-more is closed at once, so page is not reset under
                // that request.
                if (loadingMore) {
                    lvInfo.refreshComplete();
                } else {
                    loadData(true);
                }
            }
        });

        lvInfo.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Only one load-more at a time; the flag stays set until the answer or a failure
                // clears it.
                if (!loadingMore) {
                    loadingMore = true;
                    loadData(false);
                }
            }
        });
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        if (TextUtils.isEmpty(keyword)) {
            stopLoading();
            return;
        }

        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().searchInfo(keyword, page, pageSize)
                , new ResponseObserver(this) {
                    @Override
                    public void onData(Object o) {
                        handleInfoList((SearchInfoListBean) o);
                    }

                    @Override
                    public void onError(ErrBean response) {
                        stopLoading();
                    }


                    public void handleInfoList(SearchInfoListBean bean) {
                        // Status 0 appends the page, with a missing or empty informationList
                        // passed as an empty list that ends loading. Any other status closes the
                        // indicator and shows the message after tag.
                        switch (bean.getStatus()) {
                            case 0:
                                if (bean.getContent().getInformationList() != null &&
                                        bean.getContent().getInformationList().size() > 0) {
                                    appendResults(bean.getContent().getInformationList(), refresh);
                                } else {
                                    appendResults(new ArrayList<SearchInfoListBean.SearchInfo>(), refresh);
                                }
                                break;
                            default:
                                stopLoading();
                                BaseApplication.showShortToast(tag + bean.getMsg());
                                break;
                        }
                    }
                });
    }


    /**
     * Closes the load-more indicator and clears the flag when one is pending; otherwise closes the
     * refresh indicator.
     */
    private void stopLoading() {
        if (loadingMore) {
            loadingMore = false;
            lvInfo.getMoreComplete();
        } else {
            lvInfo.refreshComplete();
        }
    }


    private void appendResults(List<SearchInfoListBean.SearchInfo> list, boolean refresh) {
        // After page 1 this makes page 2, so the next load-more asks for the second page.
        page++;

        if (!loaded) {
            loaded = true;
        }

        // A refresh takes the received list itself as infoList, replacing at once the empty list
        // made just before; setHasMore clears any end state before the checks below.
        if (refresh) {
            infoList = new ArrayList<>();
            lvInfo.refreshComplete();
            lvInfo.setHasMore();
            infoList = list;
        } else {
            // stopLoading is not called on success, so the flag is cleared here.
            loadingMore = false;
            lvInfo.getMoreComplete();
            // Later pages are appended only when the list already holds at least pageSize items,
            // so a short first page is never extended.
            if (infoList.size() >= pageSize) {
                // Example: 10 items on page 1 and 10 on page 2 give 20; a third page of 4 makes 24
                // and shows no-more.
                for (int i = 0; i < list.size(); i++) {
                    infoList.add(list.get(i));
                }
            }
        }

        // Fewer than pageSize items is taken as the end. For example, 3 on a refresh shows the
        // no-data state, and 3 on a load-more shows no-more.
        if (refresh && list.size() < pageSize) {
            lvInfo.setNoData();
        }
        if (!refresh && list.size() < pageSize) {
            lvInfo.setNoMore();
        }

        CommonAdapter newAdapter = new CommonAdapter(getActivity(), infoList, R.layout.adapter_home_search_info_list_item) {

            @Override
            public void convert(com.midenor.lltg.adapter.ViewHolder viewHolder, Object item, final int position) {
                // Skips a position past the end of infoList.
                if (position >= infoList.size()) {
                    return;
                }

                viewHolder.setText(R.id.tv_title, infoList.get(position).getTitle());
                viewHolder.setText(R.id.tv_type, infoList.get(position).getProName());
                // The release date is shown as the server sent it.
                viewHolder.setText(R.id.tv_time, infoList.get(position).getReleaseDate());

                // With no image URL the pic_default drawable is shown, through the same rounded
                // loader.
                if (TextUtils.isEmpty(infoList.get(position).getImageUrl())) {
                    GlideLoader.getInstance().loadRoundedResource(R.drawable.pic_default,
                            0, (ImageView) viewHolder.findView(R.id.iv_img));
                } else {
                    GlideLoader.getInstance().loadRounded(infoList.get(position).getImageUrl(),
                            0, (ImageView) viewHolder.findView(R.id.iv_img));
                }

                // The listener reads infoList at click time, so it opens whatever item is then at
                // this position.
                viewHolder.findView(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInfo(infoList.get(position));
                    }
                });
            }
        };
        // Only a refresh attaches the new adapter. On load-more, the adapter already attached
        // still holds the same infoList object, so notifying it shows the appended items.
        if (refresh) {
            adapter = newAdapter;
            lvInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Asks the server whether the article may be opened. Status 0 opens it; -2 clears the stored
     * login and goes to login; 3 goes to login without clearing; -1, 1, 2 and 300 (not bought)
     * only show the message. Other codes do nothing.
     */
    private void openInfo(final SearchInfoListBean.SearchInfo searchInfo) {
        // showLoading runs before the request. The arguments are the product number, the stored
        // username (empty if none), the token and the information number, with empty strings in
        // the other two places.
        LoadingUtils.showLoading();
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().validateProductInfo(searchInfo.getProductNo(),
                ConfigUtils.getString("username", ""),
                BaseApplication.token,
                "",
                searchInfo.getInformationNo(),
                ""), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object o) {
                // The response is turned back into JSON and read as BaseUrlBean, whose content
                // holds the msg shown in each toast.
                BaseUrlBean baseUrlBean = GsonUtils.fromJson(GsonUtils.toJson(o), BaseUrlBean.class);
                switch (baseUrlBean.getStatus()) {
                    case 0://继续展示功能
                        openWebPage(searchInfo);
                        break;
                    case -2:
                        // Status -2 resets the stored username to the default and blanks both
                        // stored tokens before opening login.
                        ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString(R
                                .string.default_username));
                        ConfigUtils.putString(getActivity(), "access_token", "");
                        ConfigUtils.putString(getActivity(), "refresh_token", "");
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                        break;
                    case -1:
                    case 1:
                    case 2:
                    case 300:
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                        break;
                }
            }

            // A failure of this request shows nothing.
            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    /**
     * 打开专栏文章
     */
    private void openWebPage(SearchInfoListBean.SearchInfo searchInfo) {
        // The address puts the product number, the current token and the information number in its
        // query. The extras give WebViewActivity the article's image, title and number, with fixed
        // values for actionType, type and HIDE_TITLE_BAR.
        String url = "https://news.example/infoDetail?productNo=" + searchInfo.getProductNo() +
                "&accessToken=" + BaseApplication.token +
                "&informationNo=" + searchInfo.getInformationNo();

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("actionType", "collect");
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", searchInfo.getImageUrl());
        intent.putExtra("title", searchInfo.getTitle());
        intent.putExtra("type", "3");
        intent.putExtra("informationNo", searchInfo.getInformationNo());
        intent.putExtra("HIDE_TITLE_BAR", true);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind lvInfo is null, so list callbacks and updateSearch must not run until
        // createView binds again.
        ButterKnife.unbind(this);
    }

    /**
     * result must not be null: refresh reads its size and it becomes infoList itself, so later
     * load-mores append to the caller's list. page ends at 2 after appendResults, and loaded
     * becomes true.
     */
    public void updateSearch(List<SearchInfoListBean.SearchInfo> result, String s) {
        infoList = result;
        keyword = s;
        page = 1;
        appendResults(infoList, true);
    }

    @Override
    public View createView() {
        // Each call inflates a new root with no parent and binds lvInfo before setListeners, which
        // uses it.
        rootView = View.inflate(getActivity(), R.layout.fragment_home_search_info, null);
        ButterKnife.bind(this, rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void initView() {
        // Fetches page 1 only once the view exists, while isUserVisible is set and before any page
        // has been shown.
        if (viewCreated && isUserVisible && !loaded) {
            loadData(true);
        }
    }

    @Override
    protected void loadData() {
        initView();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onRequestFailed() {
        stopLoading();
    }
}
