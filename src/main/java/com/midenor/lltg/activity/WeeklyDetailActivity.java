/*
 * Shows one periodical: a header with cover, title, usage info, update time and introduction,
 * above a list of its issues fetched ten per page. onCreate binds views, adds the header and
 * builds the adapter over weeklyItems, then starts two requests: one fills the header, and the
 * other loads page 1, attaches the adapter and only then installs the click and pull-up listeners.
 * Pull-up loading appends later pages to the same weeklyItems, tracked by pageNo. Tapping an issue
 * first asks the server to validate access, then, by response status, shows a message, sends the
 * user to login or opens WeeklyPlayerActivity.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.Adapter_XJCBBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.ExpiredBean;
import com.midenor.lltg.bean.MagazineDetailBean;
import com.midenor.lltg.bean.NewPublishedBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.NoScrollListView;
import com.midenor.lltg.custom.extextview.ExpandTextView;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshBase;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class WeeklyDetailActivity extends BaseActivity {
    private RelativeLayout headerLayout;
    private LinearLayout.LayoutParams headerLayoutParams;
    private ImageView headerImage;
    private TextView titleText;
    private TextView bookNumberText;
    private TextView updateTimeText;
    private ExpandTextView introText;
    private TextView weeklyTitleText;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Read from the launching intent; every request here and the player intent use it.
     */
    private String productNo;
    private String weeklyNo;
    private String imageUrl;
    private String productName;
    private boolean autoLoadEnabled = true;
    /**
     * Next 1-based page to request; it only moves forward after a page has been received.
     */
    private int pageNo = 1;
    /**
     * Built in onCreate over weeklyItems, but attached to the list only once the first page
     * arrives.
     */
    private CommonAdapter adapter;
    /**
     * Backing list for the issue rows; both page loaders append to it and the item click indexes
     * into it, so its order matches the rows.
     */
    private ArrayList<Adapter_XJCBBean> weeklyItems = new ArrayList<Adapter_XJCBBean>();

    @Bind(R.id.week_lv_qyzk)
    NoScrollListView week_lv_qyzk;

    @Bind(R.id.tv_qyzk1)
    TextView tv_qyzk1;

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly2);
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary2).navigationBarColor(R.color.colorPrimary2).statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
        // Must follow setContentView, since binding looks up the two @Bind views in the inflated
        // layout; the code below relies on them.
        ButterKnife.bind(this);
        initBackButton();
        // Inflated without a parent so it can be handed to the list as a header view; its children
        // are looked up directly on it.
        LinearLayout headerView = (LinearLayout) View.inflate(this, R.layout.weekly_new_top, null);
        headerLayout = headerView.findViewById(R.id.rl_weekly_header);
        headerImage = headerView.findViewById(R.id.iv_img);
        titleText = headerView.findViewById(R.id.tv_title);
        bookNumberText = headerView.findViewById(R.id.tv_book_number);
        updateTimeText = headerView.findViewById(R.id.tv_update_time);
        introText = headerView.findViewById(R.id.tv_content);
        weeklyTitleText = headerView.findViewById(R.id.tv_weekly_title);
        // Both callbacks are empty, so expanding or collapsing the introduction triggers nothing
        // else.
        introText.setOnExpandStateChangeListener(new ExpandTextView.OnExpandStateChangeListener() {
            @Override
            public void onChangeStateStart(boolean expanded) {
            }

            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }

        });
        // The header is added before any adapter is set, which older ListView versions require;
        // passing false makes it non-selectable, so it is not treated as an item row.
        week_lv_qyzk.getRefreshableView().addHeaderView(headerView, null, false);
        // Rows draw their title fake-bold and show the new badge only for items flagged hasNEW.
        adapter = new CommonAdapter<Adapter_XJCBBean>(this, weeklyItems, R.layout.adapter_weekly_2) {
            @Override
            public void convert(ViewHolder holder, Adapter_XJCBBean item, int position) {
                TextView titleView = holder.findView(R.id.adapter_week_tv_title);
                titleView.getPaint().setFakeBoldText(true);
                holder.setText(R.id.adapter_week_tv_title, item.getTitle());
                holder.setText(R.id.adapter_week_time, item.getTime());
                // Both branches set visibility because row views are recycled; INVISIBLE keeps the
                // badge's space in the layout.
                if (item.isHasNEW()) {
                    holder.setVisibility(R.id.adapter_week_icon_new, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.adapter_week_icon_new, View.INVISIBLE);
                }
            }
        };
        // productName is shown in tv_qyzk1 and copied into every row item; productNo keys every
        // request.
        productName = getIntent().getStringExtra("productName");
        productNo = getIntent().getStringExtra("productNo");
        tv_qyzk1.setText(productName);
        // The header request and the first-page request are independent: each callback only
        // touches its own views and fields.
        loadMagazineDetail();
        loadWeeklyList();
        boldTitles();
    }

    private void boldTitles() {
        tv_qyzk1.getPaint().setFakeBoldText(true);
        weeklyTitleText.getPaint().setFakeBoldText(true);
        titleText.getPaint().setFakeBoldText(true);
    }

    private void initBackButton() {
        // Only the back arrow's ID is handled, and it closes the activity.
        setClickListener(R.id.arrow_left, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case R.id.arrow_left:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (enterAnimation != null) {
            enterAnimation.cancel();
        }
        if (exitAnimation != null) {
            exitAnimation.cancel();
        }
    }

    private void initListeners() {
        // Installed only after the first page arrives, so until then taps on rows and pull-up do
        // nothing.
        week_lv_qyzk.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because a header view was added, the list's adapter is a wrapper whose positions
                // count the header; the row's item id, not the raw position, is used as the index
                // into weeklyItems.
                int index = (int) parent.getAdapter().getItemId(position);
                // The issue is not opened directly; access is checked with the server first.
                checkWeeklyAndOpen(weeklyItems.get(index));
            }
        });
        // Only pull-up does anything here; the pull-down callback is empty.
        week_lv_qyzk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current pageNo with the same page size of 10 as the first load.
                // A failure ends the pull-up indicator, so a later pull asks the same page again.
                subscribe(RetrofitClient.getApiService().getWeeklyTitleList(productNo, 10, pageNo), new ResponseObserver(WeeklyDetailActivity.this) {
                    @Override
                    public void onError(ErrBean errBean) {
                        week_lv_qyzk.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        week_lv_qyzk.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onData(Object object) {
                        NewPublishedBean newPublishedBean = (NewPublishedBean) object;
                        List<NewPublishedBean.WeeklyList> weeklyList = newPublishedBean.getContent().getWeeklyList();
                        // Each received issue becomes an unflagged row appended after the existing
                        // ones, so the new badge stays only on the first row of page 1.
                        for (NewPublishedBean.WeeklyList weekly : weeklyList) {
                            Adapter_XJCBBean adapterXJCBBean = new Adapter_XJCBBean(weekly.getTitle(), weekly.getReleaseDate(), false,
                                    "" + weekly.getWeeklyNo(), productName);
                            adapterXJCBBean.setHasNEW(false);
                            weeklyItems.add(adapterXJCBBean);
                            if (adapter == null) {
                                week_lv_qyzk.getRefreshableView().setAdapter(new CommonAdapter<Adapter_XJCBBean>(WeeklyDetailActivity.this, weeklyItems, R.layout.adapter_weekly_2) {
                                    @Override
                                    public void convert(ViewHolder holder, Adapter_XJCBBean item, int position) {
                                        holder.setText(R.id.adapter_week_tv_title, item.getTitle());
                                        holder.setText(R.id.adapter_week_time, item.getTime());
                                        if (item.isHasNEW()) {
                                            holder.setVisibility(R.id.adapter_week_icon_new, View.VISIBLE);
                                        } else {
                                            holder.setVisibility(R.id.adapter_week_icon_new, View.INVISIBLE);
                                        }
                                    }
                                });
                            } else {
                                // Tells the attached adapter that weeklyItems grew, so the
                                // appended row is drawn.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Advances once per successful page: after page 2 arrives, the next pull
                        // asks for page 3.
                        pageNo = pageNo + 1;
                        week_lv_qyzk.onPullUpRefreshComplete();
                    }
                });
            }
        });
    }

    private void loadMagazineDetail() {
        // Fills the header from the introduction response; errors reported as ErrBean are ignored,
        // leaving the header as inflated.
        subscribe(RetrofitClient.getApiService().getWeeklyIntroduction(productNo), new ResponseObserver(this) {
            @Override
            public void onData(Object object) {
                MagazineDetailBean magazineDetailBean = (MagazineDetailBean) object;
                weeklyNo = magazineDetailBean.getContent().getWeeklyNo();
                imageUrl = magazineDetailBean.getContent().getImageURL();
                titleText.setText(magazineDetailBean.getContent().getTitle());
                weeklyTitleText.setText(magazineDetailBean.getContent().getProName());
                // Uses a bundled default background when the image URL is null or empty, both of
                // which TextUtils.isEmpty covers.
                if (TextUtils.isEmpty(magazineDetailBean.getContent().getImageURL())) {
                    GlideLoader.getInstance().load(WeeklyDetailActivity.this, headerImage, R.drawable.weekly_normal_bg);
                } else {
                    GlideLoader.getInstance().load(WeeklyDetailActivity.this, headerImage, magazineDetailBean.getContent().getImageURL());
                }
                bookNumberText.setText(magazineDetailBean.getContent().getUseInfo());
                // The release date is inserted into the update_time format string.
                updateTimeText.setText(String.format(getString(R.string.update_time), magazineDetailBean.getContent().getReleaseDate()));
                introText.setText(magazineDetailBean.getContent().getIntroduction());
            }

            @Override
            public void onError(ErrBean errBean) {
            }
        });
    }

    private void loadWeeklyList() {
        // pageNo is still 1 here, so this asks for the first 10 issues.
        subscribe(RetrofitClient.getApiService().getWeeklyTitleList(productNo, 10, pageNo), new ResponseObserver(this) {
            @Override
            public void onError(ErrBean errBean) {
                // Only status -1 shows the server message and closes the screen; any other error
                // status leaves it open without rows.
                if (-1 == errBean.getStatus()) {
                    BaseApplication.showShortToast(errBean.getMsg());
                    finish();
                }
            }

            @Override
            public void onData(Object object) {
                NewPublishedBean newPublishedBean = (NewPublishedBean) object;
                // Never true here: the converter hands a status -1 to onError.
                if (-1 == newPublishedBean.getStatus()) {
                    BaseApplication.showShortToast(newPublishedBean.getContent().getMsg());
                    finish();
                    return;
                }
                List<NewPublishedBean.WeeklyList> weeklyList = newPublishedBean.getContent().getWeeklyList();
                for (NewPublishedBean.WeeklyList weekly : weeklyList) {
                    Adapter_XJCBBean adapterXJCBBean = new Adapter_XJCBBean(weekly.getTitle(), weekly.getReleaseDate(), false,
                            "" + weekly.getWeeklyNo(), productName);
                    adapterXJCBBean.setHasNEW(false);
                    weeklyItems.add(adapterXJCBBean);
                }
                // Marks the first row, the first item of page 1, with the new badge; every row was
                // added with it off.
                if (weeklyItems != null && weeklyItems.size() > 0) {
                    weeklyItems.get(0).setHasNEW(true);
                }
                // The adapter is attached only now, once weeklyItems holds page 1.
                week_lv_qyzk.getRefreshableView().setAdapter(adapter);
                // Listeners are installed after the first page, so item taps and pull-up loading
                // cannot start before there are rows to index.
                initListeners();
                // A page shorter than 10 is treated as the last: pageNo stays 1 and scroll loading
                // is not turned on. A full page of exactly 10 moves pageNo to 2, disables
                // pull-down and enables loading on scroll, so reaching the bottom asks for page 2.
                if (weeklyList.size() < 10) {
                    week_lv_qyzk.onPullUpRefreshComplete();
                } else {
                    pageNo = pageNo + 1;
                    week_lv_qyzk.setPullRefreshEnabled(false);
                    week_lv_qyzk.setScrollLoadEnabled(true);
                    week_lv_qyzk.onPullUpRefreshComplete();
                }
            }
        });

    }

    //检测用户状态,跳转至期刊播放界面
    private void checkWeeklyAndOpen(final Adapter_XJCBBean item) {
        // The server checks the user's access to this issue from productNo, the stored username,
        // the current token and the issue's weeklyNo.
        subscribe(RetrofitClient.getApiService().validateProductInfo(productNo, SignUtils.getUsername(), BaseApplication.token, "", "", item.getWeeklyNo()),
                new ResponseObserver<Object>(this) {
                    @Override
                    public void onData(Object object) {
                        // The response arrives as a plain object, so it is turned back into JSON
                        // and parsed in turn as three different beans; each matching check returns
                        // before the next.
                        String json = GsonUtils.toJson(object);
                        ErrBean errBean = GsonUtils.fromJson(json, ErrBean.class);
                        if (-1 == errBean.getStatus()) {
                            // content is read as a map, and its msg entry is shown.
                            BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            return;
                        }
                        // Status -2 resets the stored login to the default username with empty
                        // tokens before opening the login screen; this activity is not finished
                        // and stays underneath.
                        if (-2 == errBean.getStatus()) {
                            //清除用户token信息
                            ConfigUtils.putString(WeeklyDetailActivity.this, "username", BaseApplication.getAppContext().getString(R.string.default_username));
                            ConfigUtils.putString(WeeklyDetailActivity.this, "access_token", "");
                            ConfigUtils.putString(WeeklyDetailActivity.this, "refresh_token", "");
                            //跳转至登录界面
                            BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            Intent intent = new Intent(WeeklyDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        ExpiredBean expiredBean = GsonUtils.fromJson(json, ExpiredBean.class);
                        // An expired_accessToken error sends the user to login without clearing
                        // the stored tokens.
                        if ("expired_accessToken".equals(expiredBean.getError())) {
                            BaseApplication.showShortToast(R.string.account_expire);
                            Intent intent = new Intent(WeeklyDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        } else {
                            WeeklyDetailBean weeklyDetail = GsonUtils.fromJson(json, WeeklyDetailBean.class);
                            // Status 300 shows the server message and 0 opens the player; any
                            // other status does nothing visible.
                            if (300 == weeklyDetail.getStatus()) {
                                BaseApplication.showShortToast(weeklyDetail.getContent().getMsg());
                            } else if (weeklyDetail.getStatus() == 0) {
                                openWeeklyPlayer(item);
                            }
                        }
                    }

                    // Request errors reported as ErrBean are ignored, so a failed check leaves the
                    // user on this list.
                    @Override
                    public void onError(ErrBean errBean) {
                    }
                });
    }

    private void openWeeklyPlayer(Adapter_XJCBBean item) {
        // Hands the product and issue numbers plus the row's title, type and time to the player.
        Intent intent = new Intent(WeeklyDetailActivity.this, WeeklyPlayerActivity.class);
        intent.putExtra("productNo", productNo);
        intent.putExtra("weeklyNo", item.getWeeklyNo());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("type", item.getWeeklyType());
        intent.putExtra("time", item.getTime());
        startActivity(intent);
    }

    //接收返回结果,打开期刊播放界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 with isEnable true opens the player for the row stored under data in the
        // returned bundle; other results go only to the base class.
        if (resultCode == 6 && data.getBooleanExtra("isEnable", false)) {
            Bundle bundle = data.getBundleExtra("data");
            openWeeklyPlayer((Adapter_XJCBBean) bundle.getSerializable("data"));
        }
    }
}
