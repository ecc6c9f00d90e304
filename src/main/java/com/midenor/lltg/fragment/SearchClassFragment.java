/*
 * Shows video search results in a two-column pull list and plays a video when it is tapped.
 * updateSearch hands in the first page and the keyword. Later pulls and load-mores call the
 * searchVideo service with page and pageSize, and each successful page goes through appendResults,
 * which splits items alternately into leftItems and rightItems and drives the list's indicators.
 * These paths share the loadingMore and loaded flags, the page counter and the two column lists. A
 * tap asks getVideoDetail for the video, then opens login, shows a message or starts playback.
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
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.LazyBaseFragment;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.SearchVideoListBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

/**
 * Each ResponseObserver it creates gets this fragment as its DialogHelper; onRequestFailed then
 * closes whichever list indicator is open.
 */
public class SearchClassFragment extends LazyBaseFragment implements ResponseObserver.DialogHelper {


    /**
     * Bound by the generated ViewBinder in createView and set to null by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.lv_class)
    PullListView lvClass;
    /**
     * Put in front of the server message in the toast shown for a non-zero search status.
     */
    private String tag = "SearchClassFragment";
    /**
     * True while a load-more request is out. Only onGetMore sets it, and stopLoading or
     * appendResults clears it; stopLoading also reads it to pick which indicator to close.
     */
    private boolean loadingMore = false;
    /**
     * Set once the view exists; initView will not start the first load before that.
     */
    private boolean viewCreated;
    /**
     * Left column, holding the items at even positions of each page; row i of the list shows
     * leftItems[i] and, when present, rightItems[i].
     */
    private List<SearchVideoListBean.SearchVideo> leftItems = new ArrayList<>();
    private List<SearchVideoListBean.SearchVideo> rightItems = new ArrayList<>();
    /**
     * Attached on each refresh; a load-more only notifies it, because it still holds the current
     * leftItems list.
     */
    private CommonAdapter adapter;
    /**
     * Number of the next page to request: starts at 1, is reset to 1 by refresh and updateSearch,
     * and is raised by one in appendResults after each page is shown.
     */
    private int page = 1;
    /**
     * Page length sent to the server, and also the test for the last page: a shorter page ends
     * loading.
     */
    private int pageSize = 10;
    private List<SearchVideoListBean.SearchVideo> videos;
    /**
     * Current search text; while it is empty, refresh and load-more only close their indicators.
     */
    private String keyword;
    /**
     * Becomes true once any page, even an empty one, has gone through appendResults; after that
     * initView no longer starts a load.
     */
    private boolean loaded;

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // createView inflates a new root and binds lvClass; viewCreated then lets initView start
        // the first load.
        createView();
        viewCreated = true;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setListeners() {
        lvClass.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load-more is pending, the pull is closed at once without a request, so
                // page is not reset to 1 under the pending load-more.
                if (loadingMore) {
                    lvClass.refreshComplete();
                } else {
                    loadData(true);
                }
            }
        });

        lvClass.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // loadingMore guards against a second load-more being sent before the first
                // answers; appendResults or stopLoading clears it again.
                if (!loadingMore) {
                    loadingMore = true;
                    loadData(false);
                }
            }
        });
    }

    private void loadData(final boolean refresh) {

        // A refresh always asks for page 1 and starts a new videos list.
        if (refresh) {
            page = 1;
            videos = new ArrayList<>();
        }

        // Without a keyword the open refresh or load-more indicator is only closed.
        if (TextUtils.isEmpty(keyword)) {
            stopLoading();
            return;
        }

        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().searchVideo(keyword, page, pageSize),
                new ResponseObserver(this) {
                    @Override
                    public void onData(Object o) {
                        handleVideoList((SearchVideoListBean) o);
                    }

                    @Override
                    public void onError(ErrBean response) {
                        // A failure closes the indicator that started the request, so loadingMore
                        // no longer blocks later pulls or load-mores.
                        stopLoading();
                    }

                    public void handleVideoList(SearchVideoListBean bean) {
                        // Status 0 appends the page; a missing or empty videoList is passed as an
                        // empty list, which shows no-data on refresh and no-more on load-more
                        // since 0 is below pageSize. Any other status closes the indicator and
                        // shows the message.
                        switch (bean.getStatus()) {
                            case 0:
                                if (bean.getContent().getVideoList() != null &&
                                        bean.getContent().getVideoList().size() > 0) {
                                    appendResults(bean.getContent().getVideoList(), refresh);
                                } else {
                                    appendResults(new ArrayList<SearchVideoListBean.SearchVideo>(), refresh);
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
     * Closes whichever indicator is open, judged by loadingMore, and clears the flag so later
     * pulls and load-mores run.
     */
    private void stopLoading() {
        if (loadingMore) {
            loadingMore = false;
            lvClass.getMoreComplete();
        } else {
            lvClass.refreshComplete();
        }
    }

    /**
     * Adds a page of results: advances page, resets the columns on refresh, marks the end when
     * fewer than pageSize items came back, splits the items alternately into the two columns and
     * rebuilds the adapter.
     */
    private void appendResults(List<SearchVideoListBean.SearchVideo> list, boolean refresh) {
        // After page 1 this makes page 2, so the next load-more asks for the second page;
        // updateSearch gets the same result because it sets page to 1 first.
        page++;

        if (!loaded) {
            loaded = true;
        }

        // A refresh starts new column lists so earlier results disappear, and setHasMore clears
        // any end state before the size checks below run.
        if (refresh) {
            lvClass.setHasMore();
            leftItems = new ArrayList<>();
            rightItems = new ArrayList<>();
            lvClass.refreshComplete();
        } else {
            // stopLoading is not called on success, so the flag is cleared here.
            loadingMore = false;
            lvClass.getMoreComplete();
        }

        // A page shorter than pageSize counts as the last one. For example, 7 items on a refresh
        // show the no-data state; 7 items on a load-more show no-more.
        if (refresh && list.size() < pageSize) {
            lvClass.setNoData();
        }
        if (!refresh && list.size() < pageSize) {
            lvClass.setNoMore();
        }

        // even positions go to the left column, odd positions to the right
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                leftItems.add(list.get(i));
            } else {
                rightItems.add(list.get(i));
            }
        }

        // Rows follow leftItems, one row per left item. Only a refresh attaches this adapter; on
        // load-more it is discarded.
        CommonAdapter newAdapter = new CommonAdapter(getActivity(), leftItems, R.layout.adapter_home_search_class_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, Object item, final int position) {
                // Skips a position past the end of the left column.
                if (position >= leftItems.size()) {
                    return;
                }
                GlideLoader.getInstance().loadRounded(leftItems.get(position).getThumbnailUrl(),
                        0, (ImageView) viewHolder.findView(R.id.iv_odd));

                GlideLoader.getInstance().loadWithPlaceholder(leftItems.get(position).getLecturerImg(),
                        R.drawable.icon_teacher_head_def, (ImageView) viewHolder.findView(R.id.iv_odd_class_teacher));

                viewHolder.setText(R.id.tv_odd_title, leftItems.get(position).getName());
                viewHolder.setText(R.id.tv_odd_class_type, leftItems.get(position).getLecturerName());

                // The right cell shows only when this row has a right item. With a page of 7, left
                // holds 4 and right 3, so row 3 hides it; INVISIBLE keeps its space so the left
                // cell stays in place.
                if (position < rightItems.size()) {
                    viewHolder.findView(R.id.rl_class_even).setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadRounded(rightItems.get(position).getThumbnailUrl(),
                            0, (ImageView) viewHolder.findView(R.id.iv_even));
                    GlideLoader.getInstance().loadWithPlaceholder(rightItems.get(position).getLecturerImg(),
                            R.drawable.icon_teacher_head_def, (ImageView) viewHolder.findView(R.id.iv_even_class_teacher));
                    viewHolder.setText(R.id.tv_even_title, rightItems.get(position).getName());
                    viewHolder.setText(R.id.tv_even_class_type, rightItems.get(position).getLecturerName());
                } else {
                    viewHolder.findView(R.id.rl_class_even).setVisibility(View.INVISIBLE);
                }

                // Click listeners are set on every convert call and keep this row's position; the
                // bounds checks skip a click whose row is not in the current lists.
                viewHolder.findView(R.id.rl_class_odd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position < leftItems.size()) {
                            playVideo(leftItems.get(position));
                        }
                    }
                });
                viewHolder.findView(R.id.rl_class_even).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position < rightItems.size()) {
                            playVideo(rightItems.get(position));
                        }
                    }
                });
            }
        };
        // A refresh replaced leftItems, so only the new adapter holds the current list and must be
        // attached; a load-more added to the list the attached adapter already holds.
        if (refresh) {
            adapter = newAdapter;
            lvClass.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the video's detail with the current token and the video's video and product
     * numbers, then acts on the returned status.
     */
    private void playVideo(final SearchVideoListBean.SearchVideo video) {
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().getVideoDetail(BaseApplication.token,
                video.getVideoNo(), video.getProductNo()), new ResponseObserver<Object>(this) {

            @Override
            public void onData(Object o) {
                // The response is turned back into JSON and read twice: as ErrBean for -2 and -1,
                // whose content is read as a map with a msg entry, and as VideoDetailBean for 300
                // and 0.
                String json = GsonUtils.toJson(o);

                ErrBean errBean = GsonUtils.fromJson(json, ErrBean.class);
                if (-2 == errBean.getStatus()) {//需要登录
                    // Status -2 resets the stored username to the default and blanks both stored
                    // tokens before opening login, and nothing else runs.
                    ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString
                            (R.string.default_username));
                    ConfigUtils.putString(getActivity(), "access_token", "");
                    ConfigUtils.putString(getActivity(), "refresh_token", "");
                    BaseApplication.showShortToast(((Map<String, String>) errBean.getContent()).get("msg"));

                    Intent openLoginIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(openLoginIntent);
                    return;
                }

                VideoDetailBean bean = GsonUtils.fromJson(json, VideoDetailBean.class);

                // Status 300 shows the message but does not return; it then matches neither -1 nor
                // 0, so nothing else happens.
                if (300 == bean.getStatus()) {
                    BaseApplication.showShortToast(bean.getMsg());
                }

                if (-1 == errBean.getStatus()) { // 错误停止
                    BaseApplication.showShortToast(((Map<String, String>) errBean.getContent()).get
                            ("msg"));
                    return;
                }

                // Only status 0 plays. A read record is saved only when a token is present, and
                // its user is the stored username or the default one.
                if (bean.getStatus() == 0) {
                    if (!TextUtils.isEmpty(BaseApplication.token)) {
                        ClassRoomRead classRoomRead = new ClassRoomRead();
                        classRoomRead.videoNo = video.getVideoNo();
                        classRoomRead.productNo = video.getProductNo();
                        classRoomRead.name = video.getName();
                        classRoomRead.lecturerNo = video.getLecturerNo();
                        classRoomRead.lecturerName = video.getLecturerName();
                        classRoomRead.lecturerImg = video.getLecturerImg();
                        classRoomRead.thumbnailUrl = video.getThumbnailUrl();
                        classRoomRead.releaseDate = video.getReleaseDate();
                        classRoomRead.operatorDate = new Date(System.currentTimeMillis());
                        classRoomRead.user = ConfigUtils.getString("username", BaseApplication.getAppContext()
                                .getString(R.string.default_username));
                        classRoomRead.save();//保存阅读记录
                    }
                    // The player gets a Bundle under the extra "data", holding the detail content
                    // as "data" and the product number as "productNo".
                    Intent intent = new Intent(getActivity(), LiveVideoPlayActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("data", bean.getContent());
                    data.putString("productNo", video.getProductNo());
                    intent.putExtra("data", data);
                    getActivity().startActivity(intent);
                }
            }

            // A failure of this request shows nothing and leaves the list as it is.
            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind lvClass is null, so list callbacks and updateSearch must not run until
        // createView binds again.
        ButterKnife.unbind(this);
    }

    /**
     * Shows a search result as a new first page. result must not be null, since appendResults
     * reads its size, and the view must be bound. page goes to 1 here and to 2 in appendResults,
     * and loaded becomes true, so initView will not fetch page 1 again.
     */
    public void updateSearch(List<SearchVideoListBean.SearchVideo> result, String keyword) {
        videos = result;
        this.keyword = keyword;
        page = 1;
        appendResults(videos, true);
    }

    @Override
    public View createView() {
        // Each call inflates a new root with no parent and binds lvClass before setListeners,
        // which uses it.
        rootView = View.inflate(getActivity(), R.layout.fragment_home_search_class, null);
        ButterKnife.bind(this, rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void initView() {
        // Fetches page 1 only once the view exists, while isUserVisible is set and before any page
        // has been shown; with an empty keyword it just closes the refresh indicator and loaded
        // stays false.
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
