/*
 * Shows one magazine's header and a paged list of its issues, chosen by the "mId" intent extra.
 * onCreate binds the views and builds two list adapters over the shared weeklyItems list. It then
 * requests the header and the first page of 20 issues, and wires item clicks, scroll loading and
 * the description toggle. Network results arrive through subscribe with ResponseObserver callbacks
 * that append to weeklyItems and advance pageIndex. The description box switches between a short
 * and a tall height while the arrow rotates, and descCollapsed records which one is showing.
 */
package com.midenor.lltg.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.Adapter_XJCBBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.ExpiredBean;
import com.midenor.lltg.bean.MagazineBean;
import com.midenor.lltg.bean.MagazineItemBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.NoScrollListView;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshBase;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

import midenor.tougu.ebook.R;

public class WeeklyActivity extends BaseActivity {
    /**
     * Set from the "mId" extra. It picks the header labels and the row layout, and it is sent with
     * every magazine and issue-list request.
     */
    String magazineId;
    /**
     * Filled from the magazine response, together with imagePath.
     */
    String magazineType;
    String imagePath;
    @Bind(R.id.week_lv_qyzk) NoScrollListView week_lv_qyzk;
    @Bind(R.id.tv_desc) TextView tv_desc;
    @Bind(R.id.arrow_down) ImageView arrow_down;
    @Bind(R.id.magazine_title) TextView magazine_title;
    @Bind(R.id.subscribe) TextView subscribe;
    @Bind(R.id.updataTime) TextView updataTime;
    @Bind(R.id.tv_qyzk1) TextView tv_qyzk1;
    @Bind(R.id.tv_qyzk2) TextView tv_qyzk2;

    /**
     * Both adapters read weeklyItems, so one append shows in whichever adapter is attached. The
     * adapter_weekly_3 variant is attached only for magazine "4".
     */
    private CommonAdapter weeklyAdapter;
    private CommonAdapter weeklyAltAdapter;
    private ArrayList<Adapter_XJCBBean> weeklyItems = new ArrayList<>();
    /**
     * Next page to request. The first load asks for page 1 and bumps this to 2, so the first
     * scroll load asks for page 2, then 3, and so on.
     */
    Integer pageIndex = 1;
    /**
     * True while the description has its short height. collapseDesc at the end of onCreate makes
     * the initial layout match this value.
     */
    private boolean descCollapsed = true;

    /**
     * Always answers true to the query declared by BaseActivity.
     */
    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    /**
     * Order matters here: ButterKnife.bind needs the inflated layout, and descLayoutParams is read
     * from the bound tv_desc only after binding.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly);
        ButterKnife.bind(this);

        bindClickListeners();

        // Shows the new flag as a separate icon, VISIBLE when hasNEW and INVISIBLE otherwise, so
        // each row keeps the icon's space and titles stay aligned.
        weeklyAdapter = new CommonAdapter<Adapter_XJCBBean>(WeeklyActivity.this, weeklyItems, R.layout.adapter_weekly_2) {
            @Override
            public void convert(ViewHolder helper, Adapter_XJCBBean item, int pos) {
                bindWeeklyItem(helper, item, pos);
            }

            public void bindWeeklyItem(ViewHolder helper, Adapter_XJCBBean item, int pos){
                helper.setText(R.id.adapter_week_tv_title, item.getTitle());
                helper.setText(R.id.adapter_week_time, item.getTime());

                if (item.isHasNEW()) {
                    helper.setVisibility(R.id.adapter_week_icon_new, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.adapter_week_icon_new, View.INVISIBLE);
                }
            }
        };

        // Instead of toggling an icon view, passes the title with View.VISIBLE to
        // setTextWithPlaceholder when the row is new.
        weeklyAltAdapter = new CommonAdapter<Adapter_XJCBBean>(WeeklyActivity.this, weeklyItems, R.layout.adapter_weekly_3) {
            @Override
            public void convert(ViewHolder helper, Adapter_XJCBBean item, int pos) {
                bindWeeklyAltItem(helper, item, pos);
            }

            public void bindWeeklyAltItem(ViewHolder helper, Adapter_XJCBBean item, int pos){
                helper.setText(R.id.adapter_week_time, item.getTime());

                if (item.isHasNEW()) {
                    helper.setTextWithPlaceholder(R.id.adapter_week_tv_title, item.getTitle(), View.VISIBLE);
                } else {
                    helper.setText(R.id.adapter_week_tv_title, item.getTitle());
                }
            }
        };

        // The extra must be present, because a switch on a null String throws
        // NullPointerException. Ids other than "1" to "4" leave both labels with their layout
        // text.
        magazineId = getIntent().getStringExtra("mId");
        switch (magazineId){
            case "1":
                tv_qyzk1.setText(getString(R.string.contract_weekly));
                tv_qyzk2.setText(getString(R.string.contract_weekly));
                break;
            case "2":
                tv_qyzk1.setText(getString(R.string.experience_weekly));
                tv_qyzk2.setText(getString(R.string.experience_weekly));
                break;
            case "3":
                tv_qyzk1.setText(getString(R.string.selected_stock));
                tv_qyzk2.setText(getString(R.string.selected_stock));
                break;
            case "4":
                tv_qyzk1.setText(getString(R.string.investment_overview));
                tv_qyzk2.setText(getString(R.string.investment_overview));
                break;
        }
        loadMagazineInfo();

        // The first request always asks for page 1 with 20 rows, whatever pageIndex holds, and its
        // errors are ignored.
        subscribe(RetrofitClient.getApiService().getMagazineItems(magazineId, 1, 20), new ResponseObserver(WeeklyActivity.this) {
            @Override
            public void onError(ErrBean error) { }

            @Override
            public void onData(Object data) {
                addWeeklyItems((MagazineItemBean) data);
            }

            public void addWeeklyItems(MagazineItemBean data) {
                // Every row starts with hasNEW false. The adapter is chosen inside the loop, so a
                // page with no issues attaches no adapter.
                for(MagazineItemBean.WeeklyListBean weeklyListBean : data.getWeeklyList()) {
                    Adapter_XJCBBean item = new Adapter_XJCBBean(weeklyListBean.getWeeklyTitle(), weeklyListBean.getReleaseDate(),
                            false, weeklyListBean.getId()+"", magazineId);

                    weeklyItems.add(item);

                    if ("4".equals(magazineId)) {
                        week_lv_qyzk.getRefreshableView().setAdapter(weeklyAltAdapter);
                    } else {
                        week_lv_qyzk.getRefreshableView().setAdapter(weeklyAdapter);
                    }
                }

                // the newest issue is flagged as new
                if (!weeklyItems.isEmpty()) {
                    weeklyItems.get(0).setHasNEW(true);
                }

                pageIndex ++;
            }

        });

        //设置模式
        week_lv_qyzk.setPullRefreshEnabled(false);
        // Only loading at the bottom of the list is enabled. Pull-down refresh is off, which is
        // why onPullDownToRefresh is empty.
        week_lv_qyzk.setScrollLoadEnabled(true);
        week_lv_qyzk.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click sends the same fixed "1" and "1" arguments with the stored username
                // and token.
                subscribe(RetrofitClient.getApiService().getWeeklyDetail("1", "1", SignUtils.getUsername(), BaseApplication.token),
                        new ResponseObserver<Object>(WeeklyActivity.this) {
                    @Override
                    public void onData(Object data) {
                        // Turns the untyped response back into JSON so it can be parsed in turn as
                        // ErrBean, ExpiredBean and WeeklyDetailBean.
                        String json= GsonUtils.toJson(data);
                        ErrBean err = GsonUtils.fromJson(json, ErrBean.class);
                        // Status -2 resets the saved username to the default and empties both
                        // tokens, then shows the server message and opens LoginActivity. The
                        // content must be a map that holds a "msg" string.
                        if (-2 == err.getStatus()) {
                            ConfigUtils.putString(WeeklyActivity.this, "username", BaseApplication.getAppContext().getString(R.string.default_username));
                            ConfigUtils.putString(WeeklyActivity.this, "access_token", "");
                            ConfigUtils.putString(WeeklyActivity.this, "refresh_token", "");

                            Map map = (Map) err.getContent();
                            String msg = (String) map.get("msg");
                            BaseApplication.showShortToast(msg);
                            Intent intent = new Intent(WeeklyActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        ExpiredBean expiredBean = GsonUtils.fromJson(json, ExpiredBean.class);
                        // An error field of "expired_accessToken" shows the expiry toast and opens
                        // login without clearing the stored tokens.
                        if ("expired_accessToken".equals(expiredBean.getError())) {
                            BaseApplication.showShortToast(R.string.account_expire);
                            Intent intent = new Intent(WeeklyActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        WeeklyDetailBean weeklies = GsonUtils.fromJson(json, WeeklyDetailBean.class);

                        // Status 300 only shows its message and falls through. Status -1 then
                        // returns after its own message. Only status 0 opens WeeklyPlayerActivity,
                        // so any other value does nothing.
                        if("300".equals(String.valueOf(weeklies.getStatus())) ){
                            BaseApplication.showShortToast(weeklies.getContent().getMsg());
                        }
                        if (-1 == err.getStatus()) {
                            Map map = (Map) err.getContent();
                            String msg = (String) map.get("msg");
                            BaseApplication.showShortToast(msg);
                            return;
                        }

                        if (weeklies.getStatus() == 0) {
                            Intent intent = new Intent(WeeklyActivity.this, WeeklyPlayerActivity.class);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onError(ErrBean err) {
                        // An error with status -1 closes this screen; other statuses are ignored
                        // here.
                        if (err.getStatus() == -1) {
                            finish();
                        }
                    }

                });
            }
        });

        week_lv_qyzk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Requests pageIndex with 20 rows. pageIndex advances only on
                                // success, so after a failed load the next scroll retries the same
                                // page.
                                subscribe(RetrofitClient.getApiService().getMagazineItems(magazineId, pageIndex, 20),
                                        new ResponseObserver(WeeklyActivity.this) {
                                            @Override
                                            public void onError(ErrBean error) {
                                                // Both error paths end the loading state so that
                                                // scrolling can trigger another load.
                                                week_lv_qyzk.onPullUpRefreshComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Keeps the base handling for throwables before
                                                // ending the loading state.
                                                super.onError(e);
                                                week_lv_qyzk.onPullUpRefreshComplete();
                                            }

                                            @Override
                                            public void onData(Object data) {
                                                addWeeklyItems((MagazineItemBean) data);
                                            }

                                            // Maps rows the same way as the first page but leaves
                                            // hasNEW untouched, so the flag stays on the first
                                            // page's top row.
                                            public void addWeeklyItems(MagazineItemBean data) {
                                                for(MagazineItemBean.WeeklyListBean weeklyListBean : data.getWeeklyList()) {
                                                    Adapter_XJCBBean item = new Adapter_XJCBBean(weeklyListBean.getWeeklyTitle(), weeklyListBean.getReleaseDate(),
                                                            false, weeklyListBean.getId()+"", magazineId);

                                                    weeklyItems.add(item);

                                                    // weeklyAdapter is always assigned in onCreate, so
                                                    // this path only calls notifyDataSetChanged. For
                                                    // magazine "4" the list shows weeklyAltAdapter,
                                                    // which shares weeklyItems and is notified too.
                                                    if (weeklyAdapter == null) {
                                                        week_lv_qyzk.getRefreshableView().setAdapter(new CommonAdapter<Adapter_XJCBBean>(WeeklyActivity.this, weeklyItems, R.layout.adapter_weekly_2) {
                                                            @Override
                                                            public void convert(ViewHolder helper, Adapter_XJCBBean item, int pos) {
                                                                bindWeeklyItem(helper, item, pos);
                                                            }

                                                            public void bindWeeklyItem(ViewHolder helper, Adapter_XJCBBean item, int pos){
                                                                helper.setText(R.id.adapter_week_tv_title, item.getTitle());
                                                                helper.setText(R.id.adapter_week_time, item.getTime());

                                                                if (item.isHasNEW()) {
                                                                    helper.setVisibility(R.id.adapter_week_icon_new, View.VISIBLE);
                                                                } else {
                                                                    helper.setVisibility(R.id.adapter_week_icon_new, View.INVISIBLE);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        weeklyAdapter.notifyDataSetChanged();
                                                        weeklyAltAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                pageIndex ++;

                                                // Ends the loading state; onError ends it too.
                                                week_lv_qyzk.onPullUpRefreshComplete();
                                            }
                                        });
                            }
                        }

        );

        // Saved once and changed in place by expandDesc and collapseDesc. It must be assigned
        // before the collapseDesc call on the next line. The cast requires tv_desc to sit in a
        // LinearLayout, or it throws ClassCastException.
        descLayoutParams = (LinearLayout.LayoutParams) tv_desc.getLayoutParams();
        collapseDesc();
    }

    private LinearLayout.LayoutParams descLayoutParams;

    private void loadMagazineInfo() {
        // Fills the header once. Errors are ignored, so the header stays as inflated.
        subscribe(RetrofitClient.getApiService().getMagazine(magazineId), new ResponseObserver(this) {
            @Override
            public void onError(ErrBean error) { }

            @Override
            public void onData(Object data) {
                bindMagazine((MagazineBean) data);
            }

            public void bindMagazine(MagazineBean bean) {
                // The cover view is looked up directly because it has no bound field.
                magazineType = bean.getType();
                imagePath = bean.getImgPath();
                magazine_title.setText(bean.getTitle());

                ImageView imageView = findViewById(R.id.magazine_pic);
                GlideLoader.getInstance().load(WeeklyActivity.this, imageView, bean.getImgPath());

                subscribe.setText(bean.getSubscribeNum());
                // Inserts the server's update time into the update_time format string.
                updataTime.setText(String.format(getString(R.string.update_time), bean.getUpdataTime()));
                tv_desc.setText(bean.getDescription());
            }

        });

    }

    /**
     * Expanded state: 8dp bottom margin and 138dp height. At density 2.0 these become 16px and
     * 276px, truncated to int.
     */
    private void expandDesc() {
        descLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        descLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126 + 12,
                getResources().getDisplayMetrics());
        tv_desc.setLayoutParams(descLayoutParams);
        descCollapsed = false;
        animateArrow();
    }

    /**
     * Collapsed state: 14dp margin and 62dp height, which is 28px and 124px at density 2.0. Both
     * methods set the flag before calling animateArrow, which reads it.
     */
    private void collapseDesc() {
        descLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        descLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50 + 12,
                getResources().getDisplayMetrics());
        tv_desc.setLayoutParams(descLayoutParams);
        descCollapsed = true;
        animateArrow();
    }

    /**
     * Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it from 180 to 360,
     * which looks the same as 0. Repeated toggles therefore always start from the right angle. The
     * 20 ms duration makes the turn nearly instant.
     */
    private void animateArrow() {
        if (!descCollapsed) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow_down, "rotation",
                    new float[] { 0, 180 });
            animator.setDuration(20);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow_down, "rotation",
                    new float[] { 180, 360 });
            animator.setDuration(20);
            animator.start();
        }
    }

    private void bindClickListeners() {
        // One listener serves both ids and switches on the clicked one. arrow_down toggles the
        // description according to descCollapsed, and arrow_left closes the activity.
        setClickListeners(new int [] {R.id.arrow_down, R.id.arrow_left}, new OnIdClickListener() {
            @Override public void onViewClick(int id) {
                switch (id) {
                    case R.id.arrow_down: {
                        if (descCollapsed) {
                            expandDesc();
                        } else {
                            collapseDesc();
                        }
                        break;
                    }
                    case R.id.arrow_left: {
                        finish();
                        break;
                    }
                }
            }
        });
    }

}
