/*
 * Shows a classroom screen with four category tabs, a two-column video list with pull-to-refresh
 * and paging, and a header block for the current live broadcast. Once the view is created, the
 * category and live-bill requests start; a category response with at least four entries names the
 * tabs and selects the first. Each tab selection reloads page one of that tab's videos plus the
 * live bill. Paging state (selectedIndex, pageNo, loadingMore) is shared between the list
 * listeners and the response handlers, and a video response is dropped when its tab is no longer
 * selected. Tapping a video or the header requests details and opens a player, or sends the user
 * to login when the server answers status -2.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.LecturerTeamListActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayingActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.LiveBillBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.bean.VideoBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.bean.VideoTypeBean;
import com.midenor.lltg.custom.CustomMoveView;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

/**
 * Each ResponseObserver here is built with this fragment as its DialogHelper, so the loading and
 * failure callbacks at the end of the class apply to every request the fragment makes.
 */
public class ClassRoomNewFragment extends ImmersionFragment implements ResponseObserver.DialogHelper {
    @Bind(R.id.tv_class_title)
    TextView tvClassTitle;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    @Bind(R.id.iv_class_one_title)
    ImageView ivClassOneTitle;
    @Bind(R.id.tv_class_one_title)
    TextView tvClassOneTitle;
    @Bind(R.id.rl_title_one)
    RelativeLayout rlTitleOne;
    @Bind(R.id.iv_class_two_title)
    ImageView ivClassTwoTitle;
    @Bind(R.id.tv_class_two_title)
    TextView tvClassTwoTitle;
    @Bind(R.id.rl_title_two)
    RelativeLayout rlTitleTwo;
    @Bind(R.id.iv_class_three_title)
    ImageView ivClassThreeTitle;
    @Bind(R.id.tv_class_three_title)
    TextView tvClassThreeTitle;
    @Bind(R.id.rl_title_three)
    RelativeLayout rlTitleThree;
    @Bind(R.id.iv_class_four_title)
    ImageView ivClassFourTitle;
    @Bind(R.id.tv_class_four_title)
    TextView tvClassFourTitle;
    @Bind(R.id.rl_title_four)
    RelativeLayout rlTitleFour;
    /**
     * Paints of the four tab titles, cached by setupTitlePaints so the select methods can toggle
     * fake bold on them; they stay null until onViewCreated has run that method.
     */
    private TextPaint classOnePaint;
    private TextPaint classTwoPaint;
    private TextPaint classThreePaint;
    private TextPaint classFourPaint;

    @Bind(R.id.lv_content)
    PullListView lvContent;

    @Bind(R.id.rl_teacher_team)
    CustomMoveView rlTeacherTeam;

    /**
     * Position in categoryList of the active tab, 0 to 3, written only by the four select methods.
     * loadVideos requests that category and captures this value to recognise stale responses.
     */
    private int selectedIndex = 0;
    private List<VideoTypeBean.ContentBean> categoryList;
    private List<VideoBean.ContentBean> videoList;
    /**
     * Each page is split by position: items 0, 2, 4 go to leftVideos and 1, 3, 5 to rightVideos,
     * and list row i shows leftVideos[i] beside rightVideos[i]. A refresh replaces both lists with
     * new ones rather than clearing them.
     */
    private List<VideoBean.ContentBean> leftVideos = new ArrayList<>();
    private List<VideoBean.ContentBean> rightVideos = new ArrayList<>();
    /**
     * Built over leftVideos, so its row count is the left column's size; it is rebuilt on every
     * refresh because the lists it reads are replaced then.
     */
    private CommonAdapter adapter;
    /**
     * True while a get-more request is pending. It blocks a second get-more and makes a
     * pull-to-refresh end at once; completeLoading or showVideos clear it.
     */
    private boolean loadingMore;
    /**
     * Starts true; the get-more listener ends its indicator without a request when it is false.
     */
    private boolean hasMore = true;
    /**
     * Next page to request. A refresh resets it to 1 and every page shown adds one. Example: a
     * refresh loads page 1 and pageNo becomes 2; the next get-more loads page 2 and pageNo becomes
     * 3.
     */
    private int pageNo = 1;
    /**
     * Items per request; a get-more page shorter than this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * Latest live-bill response, stored whatever its status. The header click reads it to decide
     * between a toast and opening the live room.
     */
    private LiveBillBean liveBill;
    private View headerView;
    private LinearLayout headerLayout;
    private ImageView liveStatusIcon;
    private ImageView headerImage;
    private View spaceView;
    private TextView titleText;
    private TextView xgspText;
    private TextView infoText;
    private LinearLayout headerViewContainer;

    /**
     * Sets the status bar colour for this fragment.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary2).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching because the fragment's container adds the returned view
        // itself. ButterKnife then fills the bound fields through the generated ViewBinder.
        View view = inflater.inflate(R.layout.fragment_new_classroom, container, false);
        ButterKnife.bind(this, view);

        // The header comes from its own layout with no parent, so its children are found here by
        // hand rather than bound. The live-bill handler and the header click use these fields.
        headerView = View.inflate(getActivity(), R.layout.home_classroom_header_view, null);
        headerViewContainer = headerView.findViewById(R.id.ll_header_view);
        headerLayout = headerView.findViewById(R.id.ll_header);
        liveStatusIcon = headerView.findViewById(R.id.iv_live_status);
        headerImage = headerView.findViewById(R.id.iv_header);
        spaceView = headerView.findViewById(R.id.v_space);
        titleText = headerView.findViewById(R.id.tv_title);
        xgspText = headerView.findViewById(R.id.tv_xgsp);
        infoText = headerView.findViewById(R.id.tv_info);
        // The header is added here, before showVideos sets any adapter on the list.
        lvContent.addHeaderView(headerView);

        // Both setup methods read fields assigned above, so they must run after the header
        // lookups.
        setupHeaderClick();
        setupListListeners();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only categories and the live bill are requested here. Videos load when the category
        // response selects the first tab, which also requests the live bill a second time.
        loadVideoTypes();
        loadLiveBill();

        // The tab paints are cached after both requests have been started; selectFirstCategory
        // uses them once the category response is handled.
        setupTitlePaints();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, nulling every bound view field.
        ButterKnife.unbind(this);
    }

    private void setupHeaderClick() {
        headerViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the live bill has loaded, or on a bill that arrived with null
                // content, are ignored.
                if (liveBill == null || liveBill.getContent() == null) {
                    return;
                }
                // Live status 0 only gets a toast saying no broadcast is on. Any other value,
                // including 2, goes on to request the live room.
                if (liveBill.getContent().getLiveStatus() == 0) {
                    BaseApplication.showShortToast("当前无直播");
                } else {
                    openLiveRoom();
                }
            }
        });
    }
    /**
     * Pull-to-refresh reloads page 1 of the current tab and the live bill. While a get-more is
     * pending, the refresh is ended at once, so a refresh does not reset pageNo under a page
     * request already in flight.
     */
    private void setupListListeners() {
        lvContent.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadingMore) {
                    lvContent.refreshComplete();
                    return;
                }
                loadVideos(true);
                loadLiveBill();
            }
        });

        lvContent.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                if (!hasMore) {
                    lvContent.getMoreComplete();
                    return;
                }
                // loadingMore is set before the request, so a second get-more trigger while one is
                // pending starts nothing.
                if (loadingMore == false) {
                    loadingMore = true;
                    loadVideos(false);
                }
            }
        });
    }

    /**
     * Makes the section title and the header's tv_title and tv_xgsp texts fake bold, then caches
     * the four tab paints for the select methods.
     */
    private void setupTitlePaints() {
        tvClassTitle.getPaint().setFakeBoldText(true);
        titleText.getPaint().setFakeBoldText(true);
        xgspText.getPaint().setFakeBoldText(true);

        classOnePaint = tvClassOneTitle.getPaint();
        classTwoPaint = tvClassTwoTitle.getPaint();
        classThreePaint = tvClassThreeTitle.getPaint();
        classFourPaint = tvClassFourTitle.getPaint();
    }

    /**
     * Requests the category list through the host activity, which must be a BaseActivity or the
     * cast throws ClassCastException.
     */
    private void loadVideoTypes() {
        Observable<VideoTypeBean> observable = RetrofitClient.getApiService().getVideoTypes();
        ((BaseActivity) getActivity()).subscribe(observable, new ResponseObserver<VideoTypeBean>(ClassRoomNewFragment.this) {

            @Override
            public void onData(VideoTypeBean data) {
                handleVideoTypes(data);
            }

            // A failed request leaves categoryList null, so every later loadVideos call returns at
            // its first check.
            @Override
            public void onError(ErrBean errBean) {

            }

            public void handleVideoTypes(VideoTypeBean data) {
                // Only status 0 is handled; any other status leaves tabs and list untouched.
                if (data.getStatus() == 0) {
                    categoryList = data.getContent();
                    // With fewer than four categories, the tab titles are not set and no tab is
                    // selected, though categoryList is already stored, so a later pull-to-refresh
                    // still loads index 0. Example: with three categories, tapping tab four sets
                    // selectedIndex 3 and loadVideos returns at once.
                    if (null == categoryList || categoryList.size() < 4) {
                        return;
                    }
                    tvClassOneTitle.setText(categoryList.get(0).getProName());
                    tvClassTwoTitle.setText(categoryList.get(1).getProName());
                    tvClassThreeTitle.setText(categoryList.get(2).getProName());
                    tvClassFourTitle.setText(categoryList.get(3).getProName());

                    // Styles tab one as active and loads its first page and the live bill.
                    selectFirstCategory();
                }
            }
        });
    }
    /**
     * Requests the live bill and lays out the list header from it. It is called on start, on each
     * tab selection and on each pull-to-refresh.
     */
    private void loadLiveBill() {
        Observable<LiveBillBean> observable = RetrofitClient.getApiService().getLiveBill();
        ((BaseActivity) getActivity()).subscribe(observable, new ResponseObserver<LiveBillBean>(ClassRoomNewFragment.this) {

            @Override
            public void onData(LiveBillBean data) {
                handleLiveBill(data);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            public void handleLiveBill(LiveBillBean data) {
                // Stored before the status check, so the header click reads whatever arrived last,
                // even a response with a non-zero status.
                liveBill = data;
                if (data.getStatus() == 0) {
                    if (data.getStatus() == 0) {
                        if (data.getContent() != null) {
                            // Live status picks the header layout. 0 hides the header block. 1
                            // shows the lecturer image, title and lecturer line with the live
                            // icon. 2 hides the image, shows a spacer and the play time with the
                            // preview icon. Any other value leaves the header as it was.
                            if (data.getContent().getLiveStatus() == 0) {
                                headerLayout.setVisibility(View.GONE);
                            } else if (data.getContent().getLiveStatus() == 1) {
                                headerLayout.setVisibility(View.VISIBLE);
                                headerImage.setVisibility(View.VISIBLE);
                                spaceView.setVisibility(View.GONE);
                                liveStatusIcon.setBackground(getResources().getDrawable(R.drawable.classroom_living_icon));
                                // An empty lecturer image URL loads the default head drawable
                                // instead.
                                if (TextUtils.isEmpty(data.getContent().getLecturerImg())) {
                                    GlideLoader.getInstance().loadResource(R.drawable.icon_teacher_head_def, headerImage);
                                } else {
                                    GlideLoader.getInstance().load(data.getContent().getLecturerImg(),headerImage);
                                }
                                if (TextUtils.isEmpty(data.getContent().getVideoTitle())) {
                                    titleText.setText("");
                                } else {
                                    titleText.setText(data.getContent().getVideoTitle());
                                }
                                // An empty lecturer name shows a fixed label; otherwise a label is
                                // prefixed to the name.
                                if (TextUtils.isEmpty(data.getContent().getLecturerName())) {
                                    infoText.setText("投顾讲师");
                                } else {
                                    infoText.setText("讲师：" + data.getContent().getLecturerName());
                                }
                            } else if (data.getContent().getLiveStatus() == 2) {
                                headerLayout.setVisibility(View.VISIBLE);
                                headerImage.setVisibility(View.GONE);
                                spaceView.setVisibility(View.VISIBLE);
                                liveStatusIcon.setBackground(getResources().getDrawable(R.drawable.classroom_live_preview_icon));
                                if (TextUtils.isEmpty(data.getContent().getVideoTitle())) {
                                    titleText.setText("");
                                } else {
                                    titleText.setText(data.getContent().getVideoTitle());
                                }
                                infoText.setText(data.getContent().getPlayTime());
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Requests page pageNo of the selected category's videos, and forceRefresh starts again from
     * page 1. Nothing is requested while categories are missing or selectedIndex is past their
     * end.
     */
    private void loadVideos(boolean forceRefresh) {
        if (categoryList == null || selectedIndex >= categoryList.size()) {
            return;
        }
        if(forceRefresh) {
            pageNo = 1;
        }
        // Captured so the response can be checked against the tab that is selected when it
        // arrives.
        final int index = selectedIndex;
        Observable<VideoBean> observable = RetrofitClient.getApiService().getVideoList(categoryList.get(selectedIndex).getProductNo(), null, null, pageSize, pageNo);
        ((BaseActivity) getActivity()).subscribe(observable, new ResponseObserver<VideoBean>(ClassRoomNewFragment.this) {

            @Override
            public void onData(VideoBean data) {
                handleVideos(data);
            }

            @Override
            public void onError(ErrBean errBean) {
                // A failed request still ends whichever indicator is active.
                completeLoading();
            }

            public void handleVideos(VideoBean data) {
                // A page of a tab the user has since left is dropped; a get-more still ends, so
                // the new tab can page on.
                if (index != selectedIndex) {
                    // A stale refresh ends nothing here, because the newer tab's own refresh
                    // request ends the indicator.
                    if (!forceRefresh) {
                        completeLoading();
                    }
                    return;
                }
                if (data.getStatus() == 0) {
                    // Null or empty content is shown as an empty page, so indicators end and
                    // pageNo still advances; on refresh this clears the list to zero rows.
                    if (data.getContent() != null && data.getContent().size() > 0) {
                        showVideos(data.getContent(), forceRefresh);
                    } else {
                        showVideos(new ArrayList<>(), forceRefresh);
                    }
                } else {
                    // A non-zero status ends the indicator and shows the server's message.
                    completeLoading();
                    BaseApplication.showShortToast(data.getMsg());
                }
            }
        });
    }

    /**
     * Stops whichever indicator is active, based on loadingMore, and clears the flag so later
     * pulls and get-mores run.
     */
    private void completeLoading() {
        if (loadingMore) {
            loadingMore = false;
            lvContent.getMoreComplete();
        } else {
            lvContent.refreshComplete();
        }
    }
    /**
     * Appends one page to the two columns and updates the list, and pageNo advances even for an
     * empty page. Example: a get-more returning 4 items for page 3 sets pageNo to 4, ends the
     * get-more indicator and marks no more.
     */
    private void showVideos(List<VideoBean.ContentBean> list, boolean refresh) {
        pageNo++;
        if (refresh) {
            // New lists instead of clear(): the old adapter keeps the old lists, so the code below
            // must build a new adapter for a refresh.
            leftVideos = new ArrayList<>();
            rightVideos = new ArrayList<>();
            lvContent.setHasMore();
            lvContent.refreshComplete();
        } else {
            loadingMore = false;
            lvContent.getMoreComplete();
        }
        // A page shorter than pageSize ends paging. A short first page on refresh does not set
        // "no more".
        if (!refresh && list.size() < pageSize) {
            lvContent.setNoMore();
        }

        // Example: 7 items split into left 0, 2, 4, 6 and right 1, 3, 5, giving 4 rows whose last
        // right cell is hidden. Because pageSize is even, a full page keeps the column alternation
        // in step for the next page.
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                leftVideos.add(list.get(i));
            } else {
                rightVideos.add(list.get(i));
            }
        }
        // Loading more only grows the lists already shown by the attached adapter
        if (!refresh && adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // The adapter is given leftVideos, so one row exists per left item; convert ignores item
        // and reads both column lists by position.
        adapter = new CommonAdapter(getActivity(), leftVideos, R.layout.adapter_home_search_class_list_item) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // Guards rows bound past the end of the left column.
                if (position >= leftVideos.size()) return;

                // Thumbnails load with corner radius 5, and lecturer heads use the default head
                // drawable as placeholder.
                GlideLoader.getInstance().loadRounded(leftVideos.get(position).getThumbnailUrl(), 5, ((ImageView) holder.findView(R.id.iv_odd)));
                GlideLoader.getInstance().loadWithPlaceholder(leftVideos.get(position).getLecturerImg(), R.drawable.icon_teacher_head_def, ((ImageView) holder.findView(R.id.iv_odd_class_teacher)));
                ((TextView) holder.findView(R.id.tv_odd_title)).getPaint().setFakeBoldText(true);
                holder.setText(R.id.tv_odd_title, leftVideos.get(position).getName());
                holder.setText(R.id.tv_odd_class_type, leftVideos.get(position).getLecturerName());
                // The right cell appears only when this row has a right-hand item. Otherwise it is
                // made INVISIBLE, which keeps its space in the row.
                if (position < rightVideos.size()) {
                    holder.findView(R.id.rl_class_even).setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadRounded(rightVideos.get(position).getThumbnailUrl(), 5, ((ImageView) holder.findView(R.id.iv_even)));
                    GlideLoader.getInstance().loadWithPlaceholder(rightVideos.get(position).getLecturerImg(), R.drawable.icon_teacher_head_def, ((ImageView) holder.findView(R.id.iv_even_class_teacher)));
                    ((TextView) holder.findView(R.id.tv_even_title)).getPaint().setFakeBoldText(true);
                    holder.setText(R.id.tv_even_title, rightVideos.get(position).getName());
                    holder.setText(R.id.tv_even_class_type, rightVideos.get(position).getLecturerName());
                } else {
                    holder.findView(R.id.rl_class_even).setVisibility(View.INVISIBLE);
                }
                // Listeners are set on every bind because rows are reused for other positions. The
                // index is checked again at click time, since a refresh may have replaced the
                // lists with shorter ones.
                holder.findView(R.id.rl_class_odd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < leftVideos.size()) {
                            openVideo(leftVideos.get(position));
                        }
                    }
                });

                holder.findView(R.id.rl_class_even).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < rightVideos.size()) {
                            openVideo(rightVideos.get(position));
                        }
                    }
                });
            }
        };
        // A refresh attaches the new adapter. The else branch runs only when a get-more page
        // arrives before any adapter exists.
        if (refresh) {
            lvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each select method styles its tab as active (16dp, fake bold, text_color_182152, indicator
     * visible) and the other three as inactive (15dp, regular, text_color_AFAFAF, indicator gone).
     * It then reloads page 1 of videos and the live bill. The four paints must already be cached
     * by setupTitlePaints.
     */
    private void selectFirstCategory() {
        selectedIndex = 0;
        tvClassOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvClassTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        classOnePaint.setFakeBoldText(true);
        classTwoPaint.setFakeBoldText(false);
        classThreePaint.setFakeBoldText(false);
        classFourPaint.setFakeBoldText(false);
        tvClassOneTitle.setTextColor(getResources().getColor(R.color.text_color_182152));
        tvClassTwoTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassThreeTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassFourTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));

        ivClassOneTitle.setVisibility(View.VISIBLE);
        ivClassTwoTitle.setVisibility(View.GONE);
        ivClassThreeTitle.setVisibility(View.GONE);
        ivClassFourTitle.setVisibility(View.GONE);

        // The refresh resets pageNo, and any response still pending for the tab left behind is
        // dropped by the index check in loadVideos.
        loadVideos(true);
        loadLiveBill();
    }

    private void selectSecondCategory() {
        // Same styling as selectFirstCategory, with tab two at index 1 active.
        selectedIndex = 1;
        tvClassOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvClassThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        classOnePaint.setFakeBoldText(false);
        classTwoPaint.setFakeBoldText(true);
        classThreePaint.setFakeBoldText(false);
        classFourPaint.setFakeBoldText(false);
        tvClassOneTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassTwoTitle.setTextColor(getResources().getColor(R.color.text_color_182152));
        tvClassThreeTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassFourTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));

        ivClassOneTitle.setVisibility(View.GONE);
        ivClassTwoTitle.setVisibility(View.VISIBLE);
        ivClassThreeTitle.setVisibility(View.GONE);
        ivClassFourTitle.setVisibility(View.GONE);

        loadVideos(true);
        loadLiveBill();
    }

    private void selectThirdCategory() {
        // Same styling as selectFirstCategory, with tab three at index 2 active.
        selectedIndex = 2;
        tvClassOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvClassFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        classOnePaint.setFakeBoldText(false);
        classTwoPaint.setFakeBoldText(false);
        classThreePaint.setFakeBoldText(true);
        classFourPaint.setFakeBoldText(false);
        tvClassOneTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassTwoTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassThreeTitle.setTextColor(getResources().getColor(R.color.text_color_182152));
        tvClassFourTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));

        ivClassOneTitle.setVisibility(View.GONE);
        ivClassTwoTitle.setVisibility(View.GONE);
        ivClassThreeTitle.setVisibility(View.VISIBLE);
        ivClassFourTitle.setVisibility(View.GONE);

        loadVideos(true);
        loadLiveBill();
    }

    private void selectFourthCategory() {
        // Same styling as selectFirstCategory, with tab four at index 3 active.
        selectedIndex = 3;
        tvClassOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvClassFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        classOnePaint.setFakeBoldText(false);
        classTwoPaint.setFakeBoldText(false);
        classThreePaint.setFakeBoldText(false);
        classFourPaint.setFakeBoldText(true);
        tvClassOneTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassTwoTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassThreeTitle.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
        tvClassFourTitle.setTextColor(getResources().getColor(R.color.text_color_182152));

        ivClassOneTitle.setVisibility(View.GONE);
        ivClassTwoTitle.setVisibility(View.GONE);
        ivClassThreeTitle.setVisibility(View.GONE);
        ivClassFourTitle.setVisibility(View.VISIBLE);

        loadVideos(true);
        loadLiveBill();
    }

    /**
     * The six ids match the click listeners set by the ViewBinder. Clicking the tab that is
     * already active reselects it, which reloads it from page 1.
     */
    @OnClick({R.id.rl_search, R.id.rl_title_one, R.id.rl_title_two, R.id.rl_title_three, R.id.rl_title_four, R.id.rl_teacher_team})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                Intent searchIntent = new Intent(getActivity(), HomeSearchActivity.class);
                searchIntent.putExtra("Type", "2");
                startActivity(searchIntent);
                break;
            case R.id.rl_title_one:
                selectFirstCategory();
                break;
            case R.id.rl_title_two:
                selectSecondCategory();
                break;
            case R.id.rl_title_three:
                selectThirdCategory();
                break;
            case R.id.rl_title_four:
                selectFourthCategory();
                break;
            case R.id.rl_teacher_team:
                Intent intent = new Intent(getActivity(), LecturerTeamListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests live-room info with the stored token and converts the Object response into
     * LiveInfoBean by a JSON round trip through GsonUtils.
     */
    private void openLiveRoom() {
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().getLiveInfo(BaseApplication.token), new ResponseObserver<Object>(ClassRoomNewFragment.this) {

            @Override
            public void onData(Object object) {
                String json = GsonUtils.toJson(object);
                LiveInfoBean liveInfoBean = GsonUtils.fromJson(json, LiveInfoBean.class);
                // Status -2 resets the saved username to the default and clears both tokens before
                // showing the login screen; -1 only shows the server message.
                if (-2 == liveInfoBean.getStatus()) {
                    //重新登录
                    ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString(R.string.default_username));
                    ConfigUtils.putString(getActivity(), "access_token", "");
                    ConfigUtils.putString(getActivity(), "refresh_token", "");
                    BaseApplication.showShortToast(liveInfoBean.getMsg());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else if (-1 == liveInfoBean.getStatus()) {
                    BaseApplication.showShortToast(liveInfoBean.getMsg());
                } else if (liveInfoBean.getStatus() == 0) {
                    // Status 0 with live status 0 opens nothing. Otherwise the content goes into a
                    // bundle under "data", and that bundle goes into the intent under "data" too.
                    if (liveInfoBean.getContent().getLiveStatus() == 0) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LiveVideoPlayingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", liveInfoBean.getContent());
                    intent.putExtra("data", bundle);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    /**
     * Requests the video's details with the token, video number and product number, then parses
     * the same JSON twice. It is read as ErrBean for statuses -2 and -1, whose content is read as
     * a map holding msg, and as VideoDetailBean for success.
     */
    private void openVideo(VideoBean.ContentBean video) {
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().getVideoDetail(BaseApplication.token, video.getVideoNo(), video.getProductNo()), new ResponseObserver<Object>(ClassRoomNewFragment.this) {

            @Override
            public void onData(Object object) {
                String json = GsonUtils.toJson(object);
                ErrBean errBean = GsonUtils.fromJson(json, ErrBean.class);
                // -2 clears the session as openLiveRoom does and returns before the detail is
                // used.
                if (-2 == errBean.getStatus()) {
                    //重新登录
                    ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString(R.string.default_username));
                    ConfigUtils.putString(getActivity(), "access_token", "");
                    ConfigUtils.putString(getActivity(), "refresh_token", "");
                    BaseApplication.showShortToast(((Map<String, String>) errBean.getContent()).get("msg"));
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    return;
                }
                VideoDetailBean videoDetailBean = GsonUtils.fromJson(json, VideoDetailBean.class);
                if ("300".equals(videoDetailBean.getStatus())) {
                    BaseApplication.showShortToast(videoDetailBean.getMsg());
                }
                if (-1 == errBean.getStatus()) {
                    BaseApplication.showShortToast(((Map<String, String>) errBean.getContent()).get("msg"));
                } else if (videoDetailBean.getStatus() == 0) {
                    //存储阅读记录到本地
                    if (!TextUtils.isEmpty(BaseApplication.token)) {
                        // A viewing record is saved only when a token is present. It is stored
                        // under the saved username or the default one and stamped with the current
                        // time.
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
                        classRoomRead.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
                        classRoomRead.save();
                    }
                    // The player gets the detail content and the product number in one bundle
                    // under "data".
                    Intent intent = new Intent(getActivity(), LiveVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", videoDetailBean.getContent());
                    bundle.putString("productNo", video.getProductNo());
                    intent.putExtra("data", bundle);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    /**
     * No loading dialog is shown for this fragment's requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Ends whichever list indicator is active when a request reported through this helper fails,
     * so refresh and get-more can run again.
     */
    @Override
    public void onRequestFailed() {
        completeLoading();
    }
}
