/*
 * Shows one weekly issue as a pager of remote images, keeps the last-read page in local tables,
 * and controls screen brightness and the collect toggle. onCreate reads the issue keys from the
 * intent, saves an opening read record and calls restorePosition. That call fetches the watermark
 * and then the issue detail, and the detail fills the static imageUrls list that the inner adapter
 * and the "n/total" label both read. Each page change writes the 1-based currentPage back to the
 * read record and, when present, to the user's collection row. A confirmed single tap anywhere
 * slides the top and bottom bars out or back in.
 */
package com.midenor.lltg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.WaterMarkInfoBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.ScaleView;
import com.midenor.lltg.db.Issue;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.Issue_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.LogUtils;
import com.midenor.lltg.utils.SignUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class WeeklyPlayerActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this activity. false means the bars are on
     * screen; only toggleBars flips it.
     */
    private static boolean toolbarsHidden;
    @Bind(R.id.pic_viewPager)
    ViewPager pic_viewPager;
    /**
     * Static list shared with ImagePagerAdapter and the page label. loadIssueDetail replaces it
     * with the server's image URLs, and onDestroy empties it.
     */
    private static List<String> imageUrls = new ArrayList<>();
    @Bind(R.id.seekbar_light)
    SeekBar seekbar_light;
    @Bind(R.id.ll_light)
    LinearLayout ll_light;
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.index)
    TextView index;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private WeeklyPlayerActivity.ImagePagerAdapter pagerAdapter;
    private GestureDetector gestureDetector;
    /**
     * Start page from the "readpage" extra, default 1. It seeds currentPage and is the page stored
     * when the collect button saves the issue.
     */
    int readPage = 1;
    String weeklyNo;
    String productNo;
    String type;
    String title;
    String time;
    /**
     * 1-based page number. Pager positions are 0-based, so the code adds 1 when reading a position
     * and subtracts 1 when setting one.
     */
    Integer currentPage = 1;
    @Bind(R.id.progressbar2)
    ProgressBar progressbar2;

    @Bind(R.id.btn_collect)
    ImageView btn_collect;

    private final int offscreenLimit = 2;

    /**
     * Holds the result of the most recent exists() check on the collection table.
     */
    private boolean collected= false;
    /**
     * Stays null until a watermark response with status 0 arrives; restorePosition uses null to
     * decide whether the network loads must run.
     */
    private String watermark =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_player);
        BaseApplication.logDebug("mCurrentPage" + currentPage);
        // Must run before setupToolbar and the code below it, which use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        Intent intent = getIntent();
        weeklyNo = intent.getStringExtra("weeklyNo");
        productNo = intent.getStringExtra("productNo");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        readPage = intent.getIntExtra("readpage", 1);
        // Keeps one page on each side of the current one attached to the pager.
        pic_viewPager.setOffscreenPageLimit(1);
        Issue issue = new Issue();
        issue.mId = weeklyNo;
        issue.productNo = productNo;
        collected = issue.exists();
        if (collected) {
            // The stored row is fetched by mId alone. The focused icon is set only when that row's
            // user matches the current username, which falls back to the default_username string.
            // A row belonging to another user leaves the icon from the layout.
            Issue storedIssue = new Select().from(Issue.class).where(Issue_Table.mId.eq(weeklyNo)).querySingle();
            if (storedIssue.user.equals(ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username)))) {
                btn_collect.setImageResource(R.drawable.collection_focused);
                btn_collect.setTag(R.drawable.collection_focused);
            }
        } else {
            btn_collect.setImageResource(R.drawable.collection_normal);
            btn_collect.setTag(R.drawable.collection_normal);
        }
        // Records the opening of the issue: one read row holding the start page and the current
        // time.
        IssueRead issueRead = new IssueRead();
        issueRead.title = title;
        issueRead.mId = weeklyNo;
        issueRead.type = type;
        issueRead.date = time;
        issueRead.productNo = productNo;
        issueRead.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));

        issueRead.readPageNum = readPage;
        issueRead.operatorDate = new Date(System.currentTimeMillis());
        // currentPage takes the start page so that, once images arrive, the pager opens where
        // reading stopped.
        currentPage = issueRead.readPageNum;
        BaseApplication.logDebug("mCurrentPage" + currentPage);

        issueRead.save();
        // Kicks off the asynchronous load chain.
        restorePosition();
        pic_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String default_username = BaseApplication.getAppContext().getString(R.string.default_username);
                currentPage = position + 1;
                index.setText(currentPage + "/" + imageUrls.size());
                IssueRead issueRead = new IssueRead();
                issueRead.title = title;
                issueRead.type = type;
                issueRead.date = time;
                issueRead.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
                issueRead.mId = weeklyNo;
                issueRead.readPageNum = currentPage;
                LogUtils.debug(getClass().getName(), "issueRead.readPageNum = " + issueRead.readPageNum);
                issueRead.productNo = productNo;

                issueRead.operatorDate = new Date(System.currentTimeMillis());
                issueRead.save();
                Issue magzineIssue = new Issue();
                magzineIssue.mId = weeklyNo;
                magzineIssue.user = ConfigUtils.getString("username", default_username);
                collected = magzineIssue.exists();
                if (collected) {
                    Issue storedIssue = new Select().from(Issue.class).where(Issue_Table.mId.eq(weeklyNo)).querySingle();
                    if (storedIssue.user.equals(ConfigUtils.getString("username", default_username))) {
                        magzineIssue.mId = weeklyNo;
                        magzineIssue.title = title;
                        magzineIssue.type = type;
                        magzineIssue.productNo = productNo;
                        magzineIssue.date = time;
                        magzineIssue.operatorDate = new Date(System.currentTimeMillis());
                        magzineIssue.user = ConfigUtils.getString("username", default_username);
                        magzineIssue.readPageNum = currentPage;
                        LogUtils.debug(getClass().getName(), "magzineIssue.readPageNum = " + issueRead.readPageNum);
                        magzineIssue.save();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }

            }
        });
        window = getWindow();
        windowParams = window.getAttributes();
        // Brightness starts at 0.7 and the seekbar at 70, so the two agree before the user touches
        // the bar.
        windowParams.screenBrightness = 0.7f;
        window.setAttributes(windowParams);
        seekbar_light.setProgress(70);
        seekbar_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 for the window brightness, so progress 45 becomes
                // 0.45f and is applied at once.
                windowParams.screenBrightness = progress / 100f;
                window.setAttributes(windowParams);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // onSingleTapConfirmed fires only once the tap is known not to be part of a double tap, so
        // a double tap does not toggle the bars.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBars();
                return super.onSingleTapConfirmed(e);
            }
        });
    }


    /**
     * In portrait, a non-empty image list with a known watermark only restores the label and page;
     * any other case reloads through loadWatermark. In landscape, a known watermark restores the
     * label and page and hides the progress bar, otherwise it reloads. An orientation that is
     * neither portrait nor landscape does nothing.
     */
    private void restorePosition() {

        if (isPortrait()) {
            if (imageUrls!=null && imageUrls.size() != 0) {
                if (watermark == null) {
                    loadWatermark();
                } else {
                    index.setText(currentPage + "/" + imageUrls.size());
                    pic_viewPager.setCurrentItem(currentPage - 1);
                }
            } else {
                loadWatermark();
            }

        }
        if (isLandscape()) {
            if (watermark == null) {
                loadWatermark();
            } else {
                index.setText(currentPage + "/" + imageUrls.size());
                pic_viewPager.setCurrentItem(currentPage - 1);
                progressbar2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The issue detail is requested only after the watermark comes back with status 0. A refused
     * or failed watermark request stops the progress bar with the no-permission message.
     */
    private void loadWatermark() {
        WeeklyPlayerActivity.this.subscribe(RetrofitClient.getApiService().getWatermarkInfo(BaseApplication.token),  new ResponseObserver<WaterMarkInfoBean>(this) {
            @Override
            public void onData(WaterMarkInfoBean bean) {
                // A status other than 0 in the data leaves the screen as it is: no toast, and the
                // progress bar keeps showing.
                if (bean.getStatus() == 0) {
                    watermark = bean.getContent().toString();
                    loadIssueDetail();
                }
            }

            @Override
            public void onError(ErrBean bean) {
                BaseApplication.showShortToast(R.string.login_or_refresh_grant_code);
                progressbar2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // Routes transport failures to the ErrBean handler with null, so they show the
                // same toast and stop the progress bar.
                super.onError(e);
                onError((ErrBean) null);
            }
        });
    }

    /**
     * Requests the issue detail with the issue and product numbers, the username and the token.
     * The reply is read two ways: first as ErrBean to catch status -1, then as WeeklyDetailBean
     * for the image list and the "300" status.
     */
    private void loadIssueDetail() {
        subscribe(RetrofitClient.getApiService().getWeeklyDetail(weeklyNo, productNo, SignUtils.getUsername(), BaseApplication.token), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object data) {
                // Turns the untyped payload back into JSON so the same text can be parsed into
                // both bean types.
                String jsonString = GsonUtils.toJson(data);
                ErrBean errBean = GsonUtils.fromJson(jsonString, ErrBean.class);
                if (-1 == errBean.getStatus()) {
                    // A status -1 reply holds a map whose "msg" entry is shown before the activity
                    // closes.
                    Map<String, String> content = (Map<String, String>) errBean.getContent();
                    String msg = content.get("msg");
                    BaseApplication.showShortToast(msg);
                    finish();
                } else {
                    WeeklyDetailBean weeklyDetailBean = GsonUtils.fromJson(jsonString, WeeklyDetailBean.class);
                    // Replaces the shared list, and both the adapter and the label read from it.
                    imageUrls = weeklyDetailBean.getContent().getImages();

                    if ("300".equals(weeklyDetailBean.getStatus())) {
                        BaseApplication.showShortToast(weeklyDetailBean.getContent().getMsg());
                        finish();

                    }
                    if (imageUrls != null && imageUrls.size() > 0) {
                        pagerAdapter = new WeeklyPlayerActivity.ImagePagerAdapter();
                        pic_viewPager.setAdapter(pagerAdapter);
                        // A stored page of 0 is raised to 1, so setCurrentItem receives 0 rather
                        // than -1.
                        if(currentPage.intValue() ==0){
                            currentPage = 1;
                        }
                        index.setText(currentPage + "/" + imageUrls.size());
                        pic_viewPager.setCurrentItem(currentPage - 1);
                        // The progress bar is hidden one second after the adapter is attached,
                        // through a Handler posted on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressbar2.setVisibility(View.INVISIBLE);
                            }
                        }, 1000);
                    } else {
                        // An empty or null image list gets the same toast as a refused watermark.
                        BaseApplication.showShortToast(R.string.login_or_refresh_grant_code);
                        progressbar2.setVisibility(View.INVISIBLE);

                    }
                }


            }

            @Override
            public void onError(ErrBean bean) {
                // Only status -1 closes the screen. Other error statuses leave the activity open.
                if( bean.getStatus() == -1){
                    finish();
                }
            }
        });

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Seen before the pager, which consumes every touch on the page.
        gestureDetector.onTouchEvent(event);
        // The detector's own result is ignored, and super's result is returned so the pager still
        // gets and scrolls every touch.
        return super.dispatchTouchEvent(event);
    }

    public void toggleBars() {
        // While the bars are shown they slide out by their own height; when hidden they slide back
        // to 0. The flag is flipped after the move.
        if (!toolbarsHidden) {
            ViewPropertyAnimator.animate(ll_top).translationY(-ll_top.getHeight());
            ViewPropertyAnimator.animate(ll_bottom).translationY(ll_bottom.getHeight());
        } else {
            ViewPropertyAnimator.animate(ll_top).translationY(0);
            ViewPropertyAnimator.animate(ll_bottom).translationY(0);
        }
        // Any toggle also closes the brightness panel, but toggleBars never reopens it.
        if (ll_light.getVisibility() == View.VISIBLE) {

            ll_light.setVisibility(View.INVISIBLE);
        }
        toolbarsHidden = !toolbarsHidden;
    }

    /**
     * 配置titlebar
     */
    private void setupToolbar() {
        // Handles four toolbar ids. Flip asks for the opposite orientation, light switches the
        // brightness panel between INVISIBLE and VISIBLE, collect adds or removes this issue for
        // the current user, and the left arrow closes the screen.
        setClickListeners(new int[]{R.id.toolbar_flip, R.id.toolbar_light, R.id.toolbar_collect, R.id.arrow_left}, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case R.id.toolbar_flip:// 横竖屏
                        if (isPortrait()) {
                            BaseApplication.logDebug("切换成横屏");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (isLandscape()) {
                            BaseApplication.logDebug("切换成竖屏");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        }
                        break;

                    case R.id.toolbar_light:  //亮度
                        int visibility = ll_light.getVisibility();
                        if (visibility == View.INVISIBLE) {
                            ll_light.setVisibility(View.VISIBLE);
                        } else if (visibility == View.VISIBLE) {
                            ll_light.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case R.id.toolbar_collect:   //收藏
                        // An empty token sends the user to LoginActivity and returns without
                        // touching the collection.
                        if (TextUtils.isEmpty(BaseApplication.token)) {
                            BaseApplication.showShortToast(R.string.login_first);
                            Intent intent = new Intent(WeeklyPlayerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        Issue issue = new Issue();
                        issue.mId = weeklyNo;
                        issue.title = title;
                        issue.type = type;
                        issue.productNo = productNo;
                        // The saved page is the start page from the intent, not currentPage.
                        // Paging later updates it through onPageSelected.
                        issue.readPageNum = readPage;
                        issue.date = time;
                        issue.operatorDate = new Date(System.currentTimeMillis());
                        issue.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
                        // exists() decides between the two paths: a missing row is saved and the
                        // icon is focused, while an existing row is deleted and the icon is reset.
                        collected = issue.exists();
                        if (!collected) {
                            btn_collect.setImageResource(R.drawable.collection_focused);
                            issue.save();
                            BaseApplication.showShortToast(R.string.collection_success);
                        } else {
                            btn_collect.setImageResource(R.drawable.collection_normal);
                            issue.delete();
                            BaseApplication.showShortToast(R.string.collection_fail);
                        }
                        break;
                    case R.id.arrow_left:
                        finish();
                        break;
                }
            }
        });
    }


    /**
     * Compares the current configuration with ORIENTATION_LANDSCAPE. isPortrait does the same for
     * portrait, so an undefined orientation makes both false.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static list and notifies the adapter, so its getCount reports 0.
        if (imageUrls != null) {
            imageUrls.clear();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly, and false is returned instead of super's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    /**
     * One page per URL in the shared imageUrls list, with getCount reading its current size on
     * each call.
     */
    private class ImagePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtils.debug(getClass().getName(), "position = " + position);
            Context context = container.getContext();
            View view = View.inflate(context, R.layout.scaleview, null);
            final ScaleView scaleView = view.findViewById(R.id.sav);
            container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            Glide.with(context)
                    .asBitmap()
                    .load(imageUrls.get(position))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // The loaded image is shown in the page's ScaleView when the load
                            // completes.
                            Bitmap copy = Bitmap.createBitmap(resource);
                            scaleView.setImageBitmap(copy);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                        }
                    });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.debug(getClass().getName(), "destroyItem = " + position);
            // Removes the same view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
