/*
 * Runs a home screen built around a pull-to-refresh list. The list's header holds a banner, a live
 * strip, three weekly cards, three edition entries and an information title, and its footer holds
 * a product introduction entry. onCreateView inflates and wires these views, installs the
 * listeners and starts requests through the host BaseActivity's subscribe. Each ResponseObserver
 * passes its data to a handle method that updates the views. pageIndex and loadingMore coordinate
 * refresh with load-more, and the info adapter reads infoList directly. The host must be a
 * BaseActivity, and for tab jumps a HomeActivity.
 */
package com.midenor.lltg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.JsWebViewActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayingActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.AdBean;
import com.midenor.lltg.bean.AdBeanLimit;
import com.midenor.lltg.bean.AdBeanOpen;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.HomeInfoBean;
import com.midenor.lltg.bean.HomeLiveBean;
import com.midenor.lltg.bean.HomeWeeklyBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.bean.RefundStepBean;
import com.midenor.lltg.custom.CustomMoveView;
import com.midenor.lltg.custom.HorizontalListView;
import com.midenor.lltg.custom.NormalDialog;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.custom.ServiceHotlineDialog;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.SignUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 首页之新的咨询
 */
public class HomeNewFragment extends SimpleImmersionFragment implements ResponseObserver.DialogHelper {

    /**
     * Filled by the ViewBinder during ButterKnife.bind. It carries the header, the footer and the
     * info adapter, and PullListView also drives the refresh and load-more indicators.
     */
    @Bind(R.id.home_lv_list)
    PullListView homeLvList;
    /**
     * Tapping this view calls loadAd(true), which shows the hotline dialog even when the server's
     * open flag is not 1.
     */
    @Bind(R.id.rl_service_hotline)
    CustomMoveView rlServiceHotline;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.ll_search_bg)
    LinearLayout llSearchBg;
    /**
     * Inflated with no parent and then added as a list header or footer. Every header or footer
     * view below is found inside these views, not in the fragment layout.
     */
    private View headerView;
    private View footerView;
    private Banner banner;
    private RelativeLayout liveLayout;
    private TextView liveStatusText;
    private TextView liveTimeText;
    private HorizontalListView liveList;
    private RelativeLayout weeklyLayout;
    private TextView weeklyTitleText;
    private LinearLayout weeklyOneLayout;
    private LinearLayout weeklyTwoLayout;
    private LinearLayout weeklyThreeLayout;
    private ImageView weeklyOneImage;
    private ImageView weeklyTwoImage;
    private ImageView weeklyThreeImage;
    private TextView weeklyOneText;
    private TextView weeklyTwoText;
    private TextView weeklyThreeText;
    private LinearLayout goldLayout;
    private LinearLayout platinumLayout;
    private LinearLayout diamondLayout;
    private TextView goldText;
    private TextView platinumText;
    private TextView diamondText;
    private RelativeLayout informationLayout;
    private TextView informationTitleText;
    private LinearLayout footerLayout;
    private ImageView footerImage;
    /**
     * The next info page to request. A refresh resets it to 1, and showInfoList raises it after
     * each page. loadInfoList stops once it passes 3, so with pageSize 10 at most 30 items are
     * loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * -1 means no baseline yet. The first onScroll call stores its firstVisibleItem here as the
     * resting position of the search bar.
     */
    private int scrollBaseline = -1;

    /**
     * These two lists run in parallel: index i of each comes from the same ad entry, so a banner
     * click position indexes both.
     */
    private ArrayList<String> bannerImages = new ArrayList<>();
    private ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * Holds the last live info parsed in openLiveRoom; its content is what gets passed to the
     * player.
     */
    private LiveInfoBean liveInfo;
    /**
     * Starts empty so the weekly card click guards work before any response. handleWeeklyResponse
     * replaces it with the server's list.
     */
    private List<HomeWeeklyBean.HomeWeekly> weeklyList = new ArrayList<>();
    /**
     * refreshData creates a new list here, a refresh replaces it with the first page, and
     * load-more appends to it. The attached info adapter reads this same instance.
     */
    private List<HomeInfoBean.HomeInfo> infoList;
    /**
     * Set from each successful info response and prepended to relative image paths when a detail
     * or the player is opened.
     */
    private String imageServerBaseUrl;
    private CommonAdapter liveAdapter;
    private CommonAdapter infoAdapter;
    /**
     * True from a load-more trigger until that page arrives or fails. While set, a pull refresh is
     * ignored, and onRequestFailed uses it to pick which indicator to close.
     */
    private boolean loadingMore = false;
    /**
     * Set in handleLiveResponse from the chat-open flag. The strip adapter's rendering and click
     * handling read it for position 0.
     */
    private boolean liveOngoing = false;
    /**
     * These arrays are static but are refilled on every onCreateView. Index 0 is used for the gold
     * entry, 1 for platinum, 2 for diamond and 3 for the footer; every array must have at least four
     * entries.
     */
    private static String[] homeTexts;
    private static String[] homeShareTitles;
    private static String[] homeShareMsgs;
    /**
     * Replaced by a new dialog on each showServiceHotline call.
     */
    private ServiceHotlineDialog serviceHotlineDialog;

    /**
     * SimpleImmersionFragment calls this hook; it applies ImmersionBar's default setup for this
     * fragment.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen and starts the first loads. ButterKnife.bind must run before any
     * bound field is used, and header views must be found before the init methods attach listeners
     * to them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        ButterKnife.bind(this, view);
        // The static text arrays are reloaded from resources here, so openShareWebView and the
        // footer click work only after this method has run.
        homeTexts = getResources().getStringArray(R.array.HOME_TEXT);
        homeShareTitles = getResources().getStringArray(R.array.HOME_SHARE_TITLE);
        homeShareMsgs = getResources().getStringArray(R.array.HOME_SHARE_MSG);
        headerView = View.inflate(getActivity(), R.layout.home_new_top_header_view, null);
        banner = headerView.findViewById(R.id.banner);
        liveLayout = headerView.findViewById(R.id.rl_live);
        liveStatusText = headerView.findViewById(R.id.tv_live_status);
        liveTimeText = headerView.findViewById(R.id.tv_live_time);
        liveList = headerView.findViewById(R.id.lv_live_list);
        weeklyLayout = headerView.findViewById(R.id.rl_weekly);
        weeklyTitleText = headerView.findViewById(R.id.tv_weekly_title);
        weeklyOneLayout = headerView.findViewById(R.id.ll_weekly_one);
        weeklyTwoLayout = headerView.findViewById(R.id.ll_weekly_two);
        weeklyThreeLayout = headerView.findViewById(R.id.ll_weekly_three);
        weeklyOneImage = headerView.findViewById(R.id.iv_weekly_one);
        weeklyTwoImage = headerView.findViewById(R.id.iv_weekly_two);
        weeklyThreeImage = headerView.findViewById(R.id.iv_weekly_three);
        weeklyOneText = headerView.findViewById(R.id.tv_weekly_one);
        weeklyTwoText = headerView.findViewById(R.id.tv_weekly_two);
        weeklyThreeText = headerView.findViewById(R.id.tv_weekly_three);
        goldLayout = headerView.findViewById(R.id.ll_gold_edition);
        platinumLayout = headerView.findViewById(R.id.ll_platinum_edition);
        diamondLayout = headerView.findViewById(R.id.ll_diamond_edition);
        goldText = headerView.findViewById(R.id.tv_gold_text);
        platinumText = headerView.findViewById(R.id.tv_platinum_text);
        diamondText = headerView.findViewById(R.id.tv_diamond_text);
        informationLayout = headerView.findViewById(R.id.rl_information);
        informationTitleText = headerView.findViewById(R.id.tv_information_title);
        footerView = View.inflate(getActivity(), R.layout.home_new_footer_view, null);
        footerLayout = footerView.findViewById(R.id.ll_footer);
        footerImage = footerView.findViewById(R.id.iv_footer);
        // Header and footer are added before any adapter is set, as older ListView versions
        // require. setAdapter(null) shows them with no rows until the first info page attaches its
        // adapter.
        homeLvList.addHeaderView(headerView);
        homeLvList.addFooterView(footerView);
        homeLvList.setAdapter(null);

        // Order matters: the listeners need the views found above, and refreshData then fires
        // three independent requests whose replies may come back in any order.
        initBanner();
        initClickListeners();
        initScrollListener();
        refreshData();
        setTitleBold();
        return view;
    }

    /**
     * When a token is stored, checks the refund status once the view exists; this can lead to a
     * refund dialog or the hotline ad.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(BaseApplication.token)) {
            checkRefundStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden by a show/hide transaction,
        // so the refund check repeats each time the fragment becomes visible again.
        if (!hidden) {
            if (!TextUtils.isEmpty(BaseApplication.token)) {
                checkRefundStatus();
            }
        }
    }

    /**
     * Configures the banner's style, indicator and Glide-backed loader, starts the ad request, and
     * installs the click handler. The banner images appear only when the asynchronous ad response
     * calls handleAdResponse.
     */
    private void initBanner() {
        // 设置banner样式
        banner.setBannerStyle(1);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // 设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        loadBanner();
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Only entries with a non-empty URL open a page. An ad without a link does nothing
                // on tap.
                if (bannerUrls.get(position) != null && bannerUrls.get(position).length() > 0) {
                    intent.putExtra("url", bannerUrls.get(position));
                    intent.putExtra("type", "1");
                    intent.putExtra("HIDE_TITLE_BAR", true);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adapts the banner library's loader to GlideLoader and shows pic_default while an image
     * loads or when it fails.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        /**
         * Uses pic_default as the placeholder, so a slide shows that drawable while loading or
         * when the load fails.
         */
        public void loadImage(Context context, Object path, ImageView imageView) {
            GlideLoader.getInstance().loadWithPlaceholder(context, imageView, path, R.drawable.pic_default, null);
        }
    }

    private void loadBanner() {
        // Errors are ignored, so a failed request leaves the banner with whatever images it
        // already had.
        ResponseObserver<AdBean> adObserver = new ResponseObserver<AdBean>(this) {
            @Override
            public void onData(AdBean response) {
                handleAdResponse(response);
            }

            @Override
            public void onError(ErrBean err) {

            }
        };
        Observable<AdBean> observable = RetrofitClient.getApiService().getAdList("O");
        ((BaseActivity) getActivity()).subscribe(observable, adObserver);
    }

    /**
     * Clears both lists and refills them in one loop to keep their indexes aligned. For example,
     * three ads give images and URLs at positions 0 to 2, which match the banner click positions.
     * start then restarts the banner with the new images.
     */
    public void handleAdResponse(AdBean response) {
        List<AdBean.ContentBean> imgList = response.getContent();
        bannerImages.clear();
        bannerUrls.clear();
        for (AdBean.ContentBean content : imgList) {
            bannerImages.add(content.getImage());
            bannerUrls.add(content.getUrl());
        }
        banner.setImages(bannerImages);
        banner.start();
    }

    /**
     * Wires every tappable header, footer and list control. It must run after the header and
     * footer views have been found in onCreateView.
     */
    private void initClickListeners() {
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });
        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps pass false, which in openLiveRoom means the live status is always
                // forced to 2 before the player opens.
                openLiveRoom(false);
            }
        });
        // Jumps the host HomeActivity to tab 3; a host of any other activity type would fail the
        // cast.
        weeklyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).selectTab(3);
            }
        });
        weeklyOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card opens only if the list has an entry at its index, which guards taps
                // made before or after a response with fewer than three items.
                if (weeklyList != null && weeklyList.size() > 0) {
                    openWeeklyDetail(weeklyList.get(0));
                }
            }
        });
        weeklyTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weeklyList != null && weeklyList.size() > 1) {
                    openWeeklyDetail(weeklyList.get(1));
                }
            }
        });
        weeklyThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weeklyList != null && weeklyList.size() > 2) {
                    openWeeklyDetail(weeklyList.get(2));
                }
            }
        });
        goldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 selects the gold entry's title and share texts from the static arrays.
                // The URL carries the current token, which is empty if the user is not logged in.
                openShareWebView("https://h5.example/goldenMeal?accessToken=" + BaseApplication.token, 0);
            }
        });
        platinumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareWebView("https://h5.example/platinumMeal?accessToken=" + BaseApplication.token, 1);
            }
        });
        diamondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareWebView("https://h5.example/diamondsMeal?accessToken=" + BaseApplication.token, 2);
            }
        });
        informationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).selectTab(1);
            }
        });
        // loadingMore is set before the request so that a pull refresh arriving in between is
        // ignored until the page completes or fails.
        homeLvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                loadingMore = true;
                loadInfoList(false);
            }
        });
        homeLvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a load-more pending, the refresh indicator closes at once without
                // reloading, so infoList is not replaced while the append is in flight.
                if (loadingMore) {
                    homeLvList.refreshComplete();
                } else {
                    refreshData();
                }
            }
        });
        rlServiceHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd(true);
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://h5.example/productIntroduction?accessToken=" + BaseApplication.token;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("actionType", "share");
                intent.putExtra("url", url);
                // Index 3 of the share arrays belongs to the footer entry.
                intent.putExtra("sharetitle", homeShareTitles[3]);
                intent.putExtra("sharemsg", homeShareMsgs[3]);
                intent.putExtra("HIDE_TITLE_BAR", true);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Setting this listener takes over the list's scroll callbacks. Both events are therefore
     * forwarded to PullListView's own handlers so its pull and load-more logic still work, and
     * then the search bar style is switched.
     */
    private void initScrollListener() {
        homeLvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                homeLvList.doOnScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                homeLvList.doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Whatever row is first visible on the first callback becomes the baseline. For
                // example, with baseline 0, scrolling until row 1 leads makes the bar white, and
                // returning to row 0 makes it transparent again. Scrolling within the first row
                // does not change the style.
                if (scrollBaseline == -1) {
                    scrollBaseline = firstVisibleItem;
                }
                if (firstVisibleItem != scrollBaseline) {
                    llSearchBg.setBackgroundColor(getResources().getColor(R.color.white));
                    llSearch.setBackground(getResources().getDrawable(R.drawable.home_search_white_shape_corner));
                } else {
                    llSearchBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                    llSearch.setBackground(getResources().getDrawable(R.drawable.home_search_shape_corner));
                }
            }
        });
    }

    /**
     * The new empty infoList lets a load-more that runs before the first page arrives append
     * safely. loadInfoList(true) resets the paging.
     */
    private void refreshData() {
        infoList = new ArrayList<>();
        loadLiveInfo();
        loadWeeklyList();
        loadInfoList(true);
    }

    /**
     * Fake bold is applied through each view's Paint, which keeps the font as it is and thickens
     * the stroke.
     */
    private void setTitleBold() {
        liveStatusText.getPaint().setFakeBoldText(true);
        liveTimeText.getPaint().setFakeBoldText(true);
        weeklyTitleText.getPaint().setFakeBoldText(true);
        weeklyOneText.getPaint().setFakeBoldText(true);
        weeklyTwoText.getPaint().setFakeBoldText(true);
        weeklyThreeText.getPaint().setFakeBoldText(true);
        informationTitleText.getPaint().setFakeBoldText(true);
    }

    /**
     * index picks matching entries from the three static arrays (0 gold, 1 platinum, 2 diamond),
     * which onCreateView must have loaded.
     */
    private void openShareWebView(String url, int index) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("actionType", "share");
        intent.putExtra("title", homeTexts[index]);
        intent.putExtra("sharetitle", homeShareTitles[index]);
        intent.putExtra("sharemsg", homeShareMsgs[index]);
        intent.putExtra("HIDE_TITLE_BAR", true);
        getActivity().startActivity(intent);
    }

    /**
     * 检查订单退款状态
     */
    private void checkRefundStatus() {
        // Asks the server for the user's refund step using the stored token. A request error only
        // shows its message.
        ResponseObserver<RefundStepBean> refundStepObserver = new ResponseObserver<RefundStepBean>(this) {
            @Override
            public void onData(RefundStepBean response) {
                handleRefundStep(response);
            }

            @Override
            public void onError(ErrBean err) {
                BaseApplication.showShortToast(err.getMsg());
            }
        };
        Observable<RefundStepBean> observable = RetrofitClient.getApiService().getRefundStep(BaseApplication.token);
        ((BaseActivity) getActivity()).subscribe(observable, refundStepObserver);
    }

    /**
     * Acts only on status 0. Step 1 shows the signing dialog with isSign true, and step 2 shows
     * the refund dialog with isSign false. Any other step falls through to loadAd(false), which
     * shows the hotline dialog only if the server's open flag is 1.
     */
    public void handleRefundStep(RefundStepBean response) {
        if (response.getStatus() == 0) {
            if (response.getContent().getRefundStep() == 1) {
                showRefundDialog(getResources().getString(R.string.ratify_accord_by_sign), response.getContent().getUrl(), true);
            } else if (response.getContent().getRefundStep() == 2) {
                showRefundDialog(getResources().getString(R.string.ratify_accord_by_refund), response.getContent().getUrl(), false);
            } else {
                loadAd(false);
            }
        }
    }

    /**
     * Confirming opens the given URL in JsWebViewActivity with request code 8. onActivityResult
     * then reacts to a result code of 8 by running loadAd(false).
     */
    private void showRefundDialog(String msg, final String url, final boolean isSign) {
        NormalDialog dialog = new NormalDialog(getActivity(), new NormalDialog.NormalDialogInterface() {
            @Override
            public void confirm() {
                Intent intent = new Intent(getActivity(), JsWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isSign", isSign);
                startActivityForResult(intent, 8);
            }
        }, msg);
        dialog.show();
    }

    /**
     * Checks access to the weekly item before opening the player. The raw Object response goes
     * through a Gson round trip into HomeWeeklyBean so its status and message can be read. Status
     * 300 shows the message, status 0 opens the player, and other statuses or request errors do
     * nothing.
     */
    private void openWeeklyDetail(final HomeWeeklyBean.HomeWeekly weekly) {
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object response) {
                String json = GsonUtils.toJson(response);
                HomeWeeklyBean homeWeeklyResponse = GsonUtils.fromJson(json, HomeWeeklyBean.class);
                if (homeWeeklyResponse.getStatus() == 300) {
                    BaseApplication.showShortToast(homeWeeklyResponse.getMsg());
                } else if (homeWeeklyResponse.getStatus() == 0) {
                    openWeeklyPlayer(weekly);
                }
            }

            @Override
            public void onError(ErrBean err) {

            }
        };
        // The weekly number goes in the last argument, and the information slot is an empty
        // string; openInfoDetail fills these two the other way round.
        Observable<Object> observable = RetrofitClient.getApiService().validateProductInfo(weekly.getProductNo(), SignUtils.getUsername(), BaseApplication.token, "", "", weekly.getWeeklyNo());
        ((BaseActivity) getActivity()).subscribe(observable, responseObserver);
    }

    /**
     * Same access check as openWeeklyDetail, but for an information item. Status 300 shows the
     * server message, and status 0 opens the detail page.
     */
    private void openInfoDetail(final HomeInfoBean.HomeInfo info) {
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object response) {
                String json = GsonUtils.toJson(response);
                HomeInfoBean homeInfoResponse = GsonUtils.fromJson(json, HomeInfoBean.class);
                if (homeInfoResponse.getStatus() == 300) {
                    BaseApplication.showShortToast(homeInfoResponse.getMsg());
                } else if (homeInfoResponse.getStatus() == 0) {
                    openInfoWebView(info);
                }
            }

            @Override
            public void onError(ErrBean err) {

            }
        };
        Observable<Object> observable = RetrofitClient.getApiService().validateProductInfo(info.getProductNo(), SignUtils.getUsername(), BaseApplication.token, "", info.getInformationNo(), "");
        ((BaseActivity) getActivity()).subscribe(observable, responseObserver);
    }

    private void openInfoWebView(HomeInfoBean.HomeInfo info) {
        // The URL carries the product number, the token, the username stored in ConfigUtils (empty
        // if none) and the information number.
        String url = "https://h5.example/infoDetail?productNo=" + info.getProductNo() + "&accessToken=" + BaseApplication.token + "&userName=" + ConfigUtils.getString("username", "") + "&informationNo=" + info.getInformationNo();
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("actionType", "collect");
        intent.putExtra("url", url);
        // The item's image path is relative, so the base URL saved from the last info response is
        // prepended.
        intent.putExtra("imageUrl", imageServerBaseUrl + info.getImageUrl());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("type", "3");
        intent.putExtra("informationNo", info.getInformationNo());
        intent.putExtra("HIDE_TITLE_BAR", true);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the player with the weekly item's identifiers and its title, and joins the base URL
     * with the item's image path, as openInfoWebView does.
     */
    private void openWeeklyPlayer(HomeWeeklyBean.HomeWeekly weekly) {
        Intent intent = new Intent(getActivity(), WeeklyPlayerActivity.class);
        intent.putExtra("productNo", weekly.getProductNo());
        intent.putExtra("weeklyNo", weekly.getWeeklyNo());
        intent.putExtra("type", weekly.getProName());
        intent.putExtra("imageUrl", imageServerBaseUrl + weekly.getImgUrl());
        intent.putExtra("title", weekly.getTitle());
        getActivity().startActivity(intent);
    }

    private void loadLiveInfo() {
        ResponseObserver<HomeLiveBean> liveObserver = new ResponseObserver<HomeLiveBean>(this) {
            @Override
            public void onData(HomeLiveBean response) {
                handleLiveResponse(response);
            }

            @Override
            public void onError(ErrBean err) {
                BaseApplication.showShortToast(err.getMsg());
            }
        };
        // The response fills the horizontal live strip through handleLiveResponse; errors only
        // show their message.
        Observable<HomeLiveBean> observable = RetrofitClient.getApiService().getHomeLiveBill();
        ((BaseActivity) getActivity()).subscribe(observable, liveObserver);
    }

    /**
     * Builds the live strip's items. When the chat-open flag is 1, slot 0 is the last live play or
     * an empty placeholder and the video titles follow it. Otherwise the list is the video title
     * list itself. A non-zero status only shows the server message.
     */
    public void handleLiveResponse(final HomeLiveBean response) {
        if (response.getStatus() == 0) {
            List<HomeLiveBean.HomeLive> list = new ArrayList<>();
            if (response.getContent().getIsChatOpen() == 1) {
                liveOngoing = true;
                if (response.getContent().getLastLivePlay() != null) {
                    list.add(response.getContent().getLastLivePlay());
                } else {
                    // The placeholder keeps position 0 reserved for the live room even when the
                    // server sends no last play.
                    list.add(new HomeLiveBean.HomeLive());
                }
                liveStatusText.setText(getResources().getString(R.string.home_live_status_living));
                list.addAll(response.getContent().getVideoTitleList());
            } else {
                liveOngoing = false;
                liveStatusText.setText(getResources().getString(R.string.home_live_status_not_live));
                list = response.getContent().getVideoTitleList();
            }
            final List<HomeLiveBean.HomeLive> items = list;
            // Pads the list to at least two items. For example, 0 items become two placeholders:
            // the first add gives size 1, and the second check adds another. 1 item gets a single
            // placeholder. Lists of 2 or more are left as they are.
            if (items.size() < 2) {
                items.add(new HomeLiveBean.HomeLive());
                if (items.size() < 2) {
                    items.add(new HomeLiveBean.HomeLive());
                }
            }
            if (items != null && items.size() > 0) {
                // The time label always shows the first item's play time, which is empty text for
                // a placeholder.
                liveTimeText.setText(items.get(0).getPlayTimeStr());
                // A new adapter is built for each response. Its convert reads items and
                // liveOngoing directly, so position 0 renders differently from the other
                // positions.
                liveAdapter = new CommonAdapter(getActivity(), items, R.layout.adapter_home_live_list_item) {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        // Position 0 while live: a titled item loads its own image, an untitled
                        // one gets a fallback background, and the living icon and start button are
                        // shown. When not live, position 0 shows the preview icon and no start
                        // button.
                        if (position == 0) {
                            if (liveOngoing) {
                                if (!TextUtils.isEmpty(items.get(position).getVideoTitle())) {
                                    holder.findView(R.id.rl_title).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_title, items.get(position).getVideoTitle());
                                    GlideLoader.getInstance().loadRounded(items.get(position).getImgUrl(), 8, (ImageView) holder.findView(R.id.iv_bg));
                                } else {
                                    holder.findView(R.id.rl_title).setVisibility(View.GONE);
                                    holder.setText(R.id.tv_title, "");
                                    GlideLoader.getInstance().loadRoundedResource(R.drawable.home_live_unnormal_bg, 8, (ImageView) holder.findView(R.id.iv_bg));
                                }
                                holder.setImageRes(R.id.iv_status, R.drawable.home_living_icon);
                                holder.findView(R.id.iv_start).setVisibility(View.VISIBLE);
                            } else {
                                if (!TextUtils.isEmpty(items.get(position).getVideoTitle())) {
                                    holder.findView(R.id.rl_title).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_title, items.get(position).getVideoTitle());
                                } else {
                                    holder.findView(R.id.rl_title).setVisibility(View.GONE);
                                    holder.setText(R.id.tv_title, "");
                                }
                                holder.findView(R.id.iv_start).setVisibility(View.GONE);
                                holder.setImageRes(R.id.iv_status, R.drawable.home_live_preview_icon);
                                if (TextUtils.isEmpty(items.get(position).getImgUrl())) {
                                    holder.setImageRes(R.id.iv_bg, R.drawable.home_live_bg);
                                } else {
                                    GlideLoader.getInstance().loadRounded(items.get(position).getImgUrl(), 8, (ImageView) holder.findView(R.id.iv_bg));
                                }
                            }
                        } else {
                            // Other positions always show the preview icon and no start button,
                            // with a bundled background when an item has no image URL.
                            if (!TextUtils.isEmpty(items.get(position).getVideoTitle())) {
                                holder.findView(R.id.rl_title).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_title, items.get(position).getVideoTitle());
                            } else {
                                holder.findView(R.id.rl_title).setVisibility(View.GONE);
                                holder.setText(R.id.tv_title, "");
                            }
                            holder.findView(R.id.iv_start).setVisibility(View.GONE);
                            holder.setImageRes(R.id.iv_status, R.drawable.home_live_preview_icon);
                            if (TextUtils.isEmpty(items.get(position).getImgUrl())) {
                                GlideLoader.getInstance().loadRoundedResource(R.drawable.home_live_bg, 8, (ImageView) holder.findView(R.id.iv_bg));
                            } else {
                                GlideLoader.getInstance().loadRounded(items.get(position).getImgUrl(), 8, (ImageView) holder.findView(R.id.iv_bg));
                            }
                        }
                        // Only position 0 while live responds to taps, opening the room with
                        // isOngoing true; every other tap is ignored.
                        holder.findView(R.id.rl_live).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (position == 0) {//0是正在直播的直播间
                                    if (liveOngoing) {
                                        openLiveRoom(true);
                                    }
                                }
                            }
                        });
                    }
                };
                liveList.setAdapter(liveAdapter);
            } else {
                liveList.setAdapter(null);
            }
        } else {
            BaseApplication.showShortToast(response.getMsg());
        }
    }

    /**
     * Fetches live info with the token and routes on its status. Status -2 resets the stored
     * username to the default, clears both tokens, shows the message and opens login. Status -1
     * only shows the message. Status 0 opens the player according to the live status and
     * isOngoing.
     */
    private void openLiveRoom(final boolean isOngoing) {
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object response) {
                String json = GsonUtils.toJson(response);
                LiveInfoBean liveInfoResponse = GsonUtils.fromJson(json, LiveInfoBean.class);
                // Stored before branching, and the content passed to the player below is read back
                // from this field.
                liveInfo = liveInfoResponse;
                if (liveInfoResponse.getStatus() == -2) {
                    ConfigUtils.putString(getActivity(), "username", BaseApplication.getAppContext().getString(R.string.default_username));
                    ConfigUtils.putString(getActivity(), "access_token", "");
                    ConfigUtils.putString(getActivity(), "refresh_token", "");
                    BaseApplication.showShortToast(liveInfoResponse.getMsg());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else if (liveInfoResponse.getStatus() == -1) {
                    BaseApplication.showShortToast(liveInfoResponse.getMsg());
                } else if (liveInfoResponse.getStatus() == 0) {
                    // Live status 0 combined with a header tap still opens the player, with the
                    // status forced to 2. A tap on the strip's live slot only shows a closed
                    // message.
                    if (liveInfoResponse.getContent().getLiveStatus() == 0) {
                        if (!isOngoing) {
                            Intent intent = new Intent(getActivity(), LiveVideoPlayingActivity.class);
                            Bundle bundle = new Bundle();
                            LiveInfoBean.ContentBean contentBean = liveInfo.getContent();
                            // The content object itself is changed before it is serialized into a
                            // Bundle. That Bundle is then placed in the intent under "data".
                            contentBean.setLiveStatus(2);
                            bundle.putSerializable("data", contentBean);
                            intent.putExtra("data", bundle);
                            getActivity().startActivity(intent);
                        } else {
                            BaseApplication.showShortToast("直播已关闭");
                        }
                    } else {
                        // For any live status other than 0, the player opens, and the status is
                        // overridden to 2 only for header taps.
                        Intent intent = new Intent(getActivity(), LiveVideoPlayingActivity.class);
                        Bundle bundle = new Bundle();
                        LiveInfoBean.ContentBean contentBean = liveInfo.getContent();
                        if (!isOngoing) {
                            contentBean.setLiveStatus(2);
                        }
                        bundle.putSerializable("data", contentBean);
                        intent.putExtra("data", bundle);
                        getActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(ErrBean err) {

            }
        };
        Observable<Object> observable = RetrofitClient.getApiService().getLiveInfo(BaseApplication.token);
        ((BaseActivity) getActivity()).subscribe(observable, responseObserver);
    }

    private void loadWeeklyList() {
        ResponseObserver<HomeWeeklyBean> weeklyObserver = new ResponseObserver<HomeWeeklyBean>(this) {
            @Override
            public void onData(HomeWeeklyBean response) {
                handleWeeklyResponse(response);
            }

            @Override
            public void onError(ErrBean err) {
                BaseApplication.showShortToast(err.getMsg());
            }
        };
        // Requests the top three weekly items for the three header cards.
        Observable<HomeWeeklyBean> observable = RetrofitClient.getApiService().getTopWeeklyList(3);
        ((BaseActivity) getActivity()).subscribe(observable, weeklyObserver);
    }

    /**
     * The list is replaced whenever the status is 0, but the cards are filled only when exactly
     * three items arrive. With any other count, the cards keep their old content while the click
     * guards check the new list.
     */
    public void handleWeeklyResponse(HomeWeeklyBean response) {
        if (response.getStatus() == 0) {
            weeklyList = response.getContent().getWeeklyList();
            if (weeklyList.size() == 3) {
                loadWeeklyImage(weeklyOneImage, weeklyList.get(0).getProductNo(), weeklyList.get(0).getImgUrl());
                weeklyOneText.setText(weeklyList.get(0).getTitle());
                loadWeeklyImage(weeklyTwoImage, weeklyList.get(1).getProductNo(), weeklyList.get(1).getImgUrl());
                weeklyTwoText.setText(weeklyList.get(1).getTitle());
                loadWeeklyImage(weeklyThreeImage, weeklyList.get(2).getProductNo(), weeklyList.get(2).getImgUrl());
                weeklyThreeText.setText(weeklyList.get(2).getTitle());
            }
        } else {
            BaseApplication.showShortToast(response.getMsg());
        }
    }

    /**
     * An image URL takes priority. Without one, a fixed set of product numbers maps to bundled
     * backgrounds, and any other product number leaves the view unchanged.
     */
    private void loadWeeklyImage(ImageView imageView, String productNo, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideLoader.getInstance().loadRounded(imgUrl, 8, imageView);
        } else {
            if (productNo.equals("PD20170830ZK004")) {
                GlideLoader.getInstance().loadRoundedResource(R.drawable.weekly_tzzs_bg, 8, imageView);
            } else if (productNo.equals("PD20180723ZK005")) {
                GlideLoader.getInstance().loadRoundedResource(R.drawable.weekly_platinum_bg, 8, imageView);
            } else if (productNo.equals("PD20170830ZK001")) {
                GlideLoader.getInstance().loadRoundedResource(R.drawable.weekly_gold_bg, 8, imageView);
            } else if (productNo.equals("PD20170830ZK002")) {
                GlideLoader.getInstance().loadRoundedResource(R.drawable.weekly_experience_bg, 8, imageView);
            } else if (productNo.equals("PD20170830ZK003")) {
                GlideLoader.getInstance().loadRoundedResource(R.drawable.weekly_gpc_bg, 8, imageView);
            }
        }
    }

    /**
     * refresh=true means a refresh from page 1; false means appending the next page.
     */
    private void loadInfoList(final boolean refresh) {
        // A refresh restarts at page 1 and re-enables load-more on the list before the limit
        // check. A refresh therefore always sends a request.
        if (refresh) {
            pageIndex = 1;
            homeLvList.setHasMore();
        }
        // Pages 1 to 3 are fetched; after the third success pageIndex is 4. The next load-more
        // then clears loadingMore, marks the list as having no more, and returns without a
        // request.
        if (pageIndex > 3) {//加载到最新的30条咨询(3页)就不再加载了
            loadingMore = false;
            homeLvList.setNoMore();
            return;
        }
        ResponseObserver<HomeInfoBean> infoObserver = new ResponseObserver<HomeInfoBean>(this) {
            @Override
            public void onData(HomeInfoBean response) {
                handleInfoResponse(response, refresh);
            }

            @Override
            public void onError(ErrBean err) {
                onRequestFailed();
                BaseApplication.showShortToast(err.getMsg());
            }
        };
        // The current pageIndex is read when the request is built. It only advances in
        // showInfoList, so a failed page is requested again next time.
        Observable<HomeInfoBean> observable = RetrofitClient.getApiService().getTopInfoList(pageIndex, pageSize);
        ((BaseActivity) getActivity()).subscribe(observable, infoObserver);
    }

    /**
     * Saves the image base URL. A null or empty page becomes an empty ArrayList, so showInfoList
     * always gets a list it can assign or append. A non-zero status closes the open indicator and
     * shows the server message.
     */
    public void handleInfoResponse(HomeInfoBean response, boolean refresh) {
        if (response.getStatus() == 0) {
            imageServerBaseUrl = response.getContent().getImgServerBaseUrl();
            if (response.getContent().getNewestList() != null && response.getContent().getNewestList().size() > 0) {
                showInfoList(refresh, response.getContent().getNewestList());
            } else {
                showInfoList(refresh, new ArrayList<HomeInfoBean.HomeInfo>());
            }
        } else {
            onRequestFailed();
            BaseApplication.showShortToast(response.getMsg());
        }
    }

    private void showInfoList(boolean refresh, final List<HomeInfoBean.HomeInfo> items) {
        // The page counter advances even when the page is empty, so empty replies still count
        // toward the three-page limit.
        pageIndex++;
        if (refresh) {
            homeLvList.refreshComplete();
            // On refresh, infoList becomes the response's list object itself, so later load-mores
            // append into that same list.
            infoList = items;
        } else {
            homeLvList.getMoreComplete();
            loadingMore = false;
            // Load-more appends the page in server order after the existing rows.
            for (int i = 0; i < items.size(); i++) {
                infoList.add(items.get(i));
            }
        }
        // A new adapter is built every time, but only a refresh attaches it. On load-more the
        // attached adapter shares the same infoList instance, so notifying it is enough.
        CommonAdapter adapter = new CommonAdapter(getActivity(), infoList, R.layout.adapter_home_info_list_item) {
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                // Rows are read from infoList by position rather than from the item argument, so
                // the rows always match the shared list.
                if (infoList.size() < 1) {
                    return;
                }
                if (position > infoList.size()) {
                    return;
                }
                ((TextView) (holder.findView(R.id.tv_title))).getPaint().setFakeBoldText(true);
                holder.setText(R.id.tv_title, infoList.get(position).getTitle());
                holder.setText(R.id.tv_type, infoList.get(position).getProName());
                holder.setText(R.id.tv_time, infoList.get(position).getReleaseDate());
                if (TextUtils.isEmpty(infoList.get(position).getImageUrl())) {
                    GlideLoader.getInstance().loadRoundedResource(R.drawable.pic_default, 0, (ImageView) holder.findView(R.id.iv_img));
                } else {
                    GlideLoader.getInstance().loadRounded(infoList.get(position).getImageUrl(), 0, (ImageView) holder.findView(R.id.iv_img));
                }
                // Each row's click captures its position and opens the item through the access
                // check in openInfoDetail.
                holder.findView(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (infoList.size() > 0) {
                            if (position <= infoList.size()) {
                                openInfoDetail(infoList.get(position));
                            }
                        }
                    }
                });
            }
        };
        if (refresh) {
            infoAdapter = adapter;
            homeLvList.setAdapter(infoAdapter);
        } else {
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * show true, as from the hotline button, forces the dialog. false, as from the refund flow or
     * the activity result, leaves it to the server's open flag.
     */
    private void loadAd(final boolean show) {
        Observable<AdBeanLimit> observable = RetrofitClient.getApiService().getLimitAd("N", BaseApplication.token);
        ResponseObserver<AdBeanLimit> adObserver = new ResponseObserver<AdBeanLimit>(this) {
            @Override
            public void onData(AdBeanLimit response) {
                handleAdLimit(response, show);
            }

            @Override
            public void onError(ErrBean err) {
                BaseApplication.showShortToast(err.getMsg());
            }
        };
        ((BaseActivity) getActivity()).subscribe(observable, adObserver);
    }

    /**
     * Saves the ad image and the open flag as strings in ConfigUtils, then decides on the dialog.
     * For example, with open 0, a hotline tap (show true) still shows it, while the refund path
     * (show false) shows nothing. A non-zero status does nothing.
     */
    public void handleAdLimit(AdBeanLimit response, boolean show) {
        if (response.getStatus() == 0) {
            ConfigUtils.putString("ad_image_url", response.getContent().getImage());
            ConfigUtils.putString("is_ad_un_tip", response.getContent().getOpen() + "");
            if (response.getContent().getOpen() == 1) {//需要展示
                showServiceHotline(response);
            } else {
                if (show) {//如果不需要展示，手动点击继续显示
                    showServiceHotline(response);
                }
            }
        }
    }

    /**
     * Builds a new dialog for the ad image each time. Its "don't remind" callback reports that
     * choice to the server.
     */
    private void showServiceHotline(AdBeanLimit response) {
        serviceHotlineDialog = new ServiceHotlineDialog(getActivity(), response.getContent().getImage(), new ServiceHotlineDialog.ServiceNoTipListener() {
            @Override
            public void untip() {//不再提示
                markAdUntipped();
            }
        });
        serviceHotlineDialog.show();
    }

    /**
     * Tells the server the user chose not to be reminded. Only a status-0 reply updates the local
     * flag; errors are ignored.
     */
    private void markAdUntipped() {
        ResponseObserver<AdBeanOpen> adOpenObserver = new ResponseObserver<AdBeanOpen>(this) {
            @Override
            public void onData(AdBeanOpen response) {
                handleAdOpen(response);
            }

            @Override
            public void onError(ErrBean err) {
            }
        };
        Observable<AdBeanOpen> adOpenObservable = RetrofitClient.getApiService().getOpenAd("N", BaseApplication.token);
        ((BaseActivity) getActivity()).subscribe(adOpenObservable, adOpenObserver);
    }

    public void handleAdOpen(AdBeanOpen response) {
        if (response.getStatus() == 0) {
            // Stores "0" under the same key that handleAdLimit fills from the server's open flag.
            ConfigUtils.putString("is_ad_un_tip", "0");
        }
    }

    /**
     * Unbinding nulls the four bound fields through the ViewBinder. The header and footer view
     * fields found by hand keep their references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests the result code, not the request code. Any started activity that
        // returns result code 8 triggers the ad check without forcing the dialog.
        if (resultCode == 8) {
            loadAd(false);
        }
    }

    /**
     * Both DialogHelper loading hooks are empty, so this fragment adds no loading indicator of its
     * own.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestFailed() {
        // A failed request closes the open refresh or load-more indicator and clears loadingMore,
        // so later pulls and load-mores run again.
        if (loadingMore) {
            loadingMore = false;
            homeLvList.getMoreComplete();
        } else {
            homeLvList.refreshComplete();
        }
    }
}
