/*
 * Shows a weekly issue as a pager of page images, records the reading position, and lets the user
 * collect the issue, flip orientation, set brightness and hide the toolbars. onCreate reads the
 * issue's extras and marks the collect button from the local Issue table. It then saves an
 * IssueRead row for the start page and calls loadImages, which fetches the image URLs once from
 * the API and builds the pager adapter. Each page change saves the new page to IssueRead, and also
 * to Issue when the current user has collected the issue. A configuration change calls loadImages
 * again, and single taps reach toggleBars through dispatchTouchEvent.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.bigimageviewpager.bean.ImageInfo;
import com.midenor.lltg.custom.bigimageviewpager.view.HackyViewPager;
import com.midenor.lltg.custom.bigimageviewpager.view.ImagePreviewAdapter;
import com.midenor.lltg.db.Issue;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.IssueRead_Table;
import com.midenor.lltg.db.Issue_Table;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.LogUtils;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.SignUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

/**
 * 周报阅览界面
 */
public class WeeklyShowActivity extends BaseActivity {
    @Bind(R.id.arrow_left)
    ImageView arrowLeft;
    @Bind(R.id.index)
    TextView index;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Created at the end of onCreate and fed every touch by dispatchTouchEvent so single taps can
     * be detected.
     */
    private GestureDetector gestureDetector;
    @Bind(R.id.btn_collect)
    ImageView btnCollect;
    @Bind(R.id.collection)
    FrameLayout collection;
    @Bind(R.id.toolbar_light)
    FrameLayout toolbarLight;
    @Bind(R.id.toolbar_flip)
    FrameLayout toolbarFlip;
    @Bind(R.id.toolbar_collect)
    LinearLayout toolbarCollect;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * The window and its attributes are kept so the brightness seek bar can change
     * screenBrightness and write the same params object back.
     */
    private WindowManager.LayoutParams windowParams;
    private Window window;
    private final int mode = 2;
    /**
     * This screen's own URL list; loadImages skips the network request whenever it is non-empty,
     * so a rotation reuses the pages already loaded.
     */
    private List<String> imageUrls = new ArrayList<>();
    @Bind(R.id.seekbar_light)
    SeekBar seekbarLight;
    @Bind(R.id.ll_light)
    LinearLayout llLight;
    /**
     * Issue id from the intent; it keys the Issue and IssueRead rows and is sent with the detail
     * request.
     */
    String weeklyNo;
    /**
     * Start page from the intent, default 1; it seeds currentPage and is stored as readPageNum
     * when the issue is collected.
     */
    int readPage = 1;
    /**
     * Refreshed from the database in onCreate, on each page change and on each collect tap.
     */
    private boolean collected = false;
    String productNo;
    String type;
    String title;
    String time;
    /**
     * One-based page number; the pager item is currentPage - 1, so page 3 shows item 2.
     */
    Integer currentPage = 1;
    @Bind(R.id.progressbar2)
    ProgressBar progressbar2;
    @Bind(R.id.viewPager)
    HackyViewPager viewPager;
    /**
     * Static, so one value is shared by all instances and outlives this one; toggleBars reads it
     * to choose the direction, then flips it.
     */
    private static boolean barsHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_show);
        // Every @Bind field stays null until this call, so it must come before any use of those
        // views below.
        ButterKnife.bind(this);
        setupToolbar();
        // getStringExtra returns null for a missing extra, and these values are copied as they are
        // into the IssueRead and Issue rows.
        weeklyNo = getIntent().getStringExtra("weeklyNo");
        productNo = getIntent().getStringExtra("productNo");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        // The extra key is lowercase "readpage"; without it the reader starts at page 1.
        readPage = getIntent().getIntExtra("readpage", 1);
        //根据杂志ID查询本地Collection表,如果已经有该杂志并且用户为当前用户,则表明已被收藏
        Issue issue = new Issue();
        issue.mId = weeklyNo;
        issue.productNo = productNo;
        // exists() is asked on a model holding only the id and product number; when it is true,
        // the stored row is fetched by id to check its owner.
        collected = issue.exists();
        if (collected) {

            Issue storedIssue = new Select().from(Issue.class).where(Issue_Table.mId.eq(weeklyNo)).querySingle();
            // The button is switched to focused only when the stored row belongs to the configured
            // user name, or the default name if none is set; otherwise its image is not changed
            // here.
            if (storedIssue.user.equals(
                    ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username)))) {

                btnCollect.setImageResource(R.drawable.collection_focused);
                btnCollect.setTag(R.drawable.collection_focused);
            }
        } else {
            btnCollect.setImageResource(R.drawable.collection_normal);
            btnCollect.setTag(R.drawable.collection_normal);
        }
        //保存阅览记录到数据库
        IssueRead issueRead = new IssueRead();
        issueRead.title = title;
        issueRead.mId = weeklyNo;
        issueRead.type = type;
        issueRead.date = time;
        issueRead.productNo = productNo;
        issueRead.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
        issueRead.readPageNum = readPage;
        issueRead.operatorDate = new Date(System.currentTimeMillis());
        // Holds the start page until loadImages moves the pager to it once the images are
        // available.
        currentPage = issueRead.readPageNum;

        BaseApplication.logDebug("mCurrentPage" + currentPage);
        // Saving here, before any images load, puts a row for this id in IssueRead, which the
        // landscape branch of loadImages later looks up.
        issueRead.save();
        loadImages();
        //滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String defaultUserName = BaseApplication.getAppContext().getString(R.string.default_username);
                // position is zero-based: position 4 becomes page 5 and, with twelve images, the
                // index reads "5/12".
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
                // A fresh IssueRead carrying the selected page is saved on every page change.
                issueRead.save();

                Issue magzineIssue = new Issue();
                magzineIssue.mId = weeklyNo;
                // This check uses the id and user name, while onCreate's check uses the id and
                // product number.
                magzineIssue.user = ConfigUtils.getString("username", defaultUserName);
                collected = magzineIssue.exists();
                if (collected) {
                    // The stored row is fetched by id alone, and the update below runs only when
                    // its owner matches the current user name.
                    Issue storedIssue = new Select().from(Issue.class).where(Issue_Table.mId.eq(weeklyNo)).querySingle();
                    if (storedIssue.user.equals(
                            ConfigUtils.getString("username", defaultUserName))) {
                        magzineIssue.mId = weeklyNo;
                        magzineIssue.title = title;
                        magzineIssue.type = type;
                        magzineIssue.productNo = productNo;
                        magzineIssue.date = time;
                        magzineIssue.operatorDate = new Date(System.currentTimeMillis());
                        magzineIssue.user = ConfigUtils.getString("username", defaultUserName);
                        // Saving the whole row keeps the collected issue's page in step with the
                        // IssueRead record.
                        magzineIssue.readPageNum = currentPage;
                        LogUtils.debug(this.getClass().getName(), "magzineIssue.readPageNum = " + issueRead.readPageNum);
                        magzineIssue.save();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //系统亮度
        window = getWindow();
        windowParams = window.getAttributes();
        // Brightness starts at 0.7 for this window only, and the seek bar is set to 70 to match;
        // window brightness is expressed from 0.0 to 1.0.
        windowParams.screenBrightness = 0.7f;
        window.setAttributes(windowParams);
        seekbarLight.setProgress(70);
        seekbarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so 35 gives a brightness of 0.35; the same params
                // object is written back each time.
                windowParams.screenBrightness = progress / (float) 100;
                window.setAttributes(windowParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // onSingleTapConfirmed fires only once a double tap is ruled out, so the bars toggle
        // shortly after the tap rather than on touch-down.
        gestureDetector = new GestureDetector(WeeklyShowActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBars();
                // Single taps are forwarded from dispatchTouchEvent, before the pager consumes them.
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // A load with no list yet (portrait or landscape) fetches it once; later loads only
        // rebuild the adapter from the list already held.
        if (isPortrait() || null == imageUrls || imageUrls.size() == 0) {
            // Reached in portrait, or in any orientation while no URL list is held.
            if (null == imageUrls || imageUrls.size() == 0) {
                // Sends the issue id, product number, user name and app token; the reply arrives
                // in onData or onError of this observer.
                subscribe(RetrofitClient.getApiService().getWeeklyDetail(weeklyNo, productNo, SignUtils.getUsername(), BaseApplication.token),
                        new ResponseObserver<Object>(this) {
                            @Override
                            public void onData(Object data) {
                                // The reply is serialised back to JSON and parsed twice: first as
                                // ErrBean to read a numeric status, then as WeeklyDetailBean for
                                // the images.
                                String dataStr = GsonUtils.toJson(data);
                                ErrBean errBean = GsonUtils.fromJson(dataStr, ErrBean.class);
                                // Status -1 shows the message from the content map and closes the
                                // screen before any image is set.
                                if (-1 == errBean.getStatus()) {
                                    BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                                    WeeklyShowActivity.this.finish();
                                    return;
                                }

                                WeeklyDetailBean weeklyDetailBean = GsonUtils.fromJson(dataStr, WeeklyDetailBean.class);
                                // The reply's list replaces the field, so later calls with a
                                // non-empty list take the paths that make no request.
                                imageUrls = weeklyDetailBean.getContent().getImages();
                                // Status "300" shows the server's message and finishes the screen.
                                if ("300".equals(weeklyDetailBean.getStatus())) {
                                    BaseApplication.showShortToast(weeklyDetailBean.getContent().getMsg());
                                    WeeklyShowActivity.this.finish();
                                }
                                if (null != imageUrls && imageUrls.size() > 0) {
                                    // Each URL serves as both the thumbnail and the full image of
                                    // its page.
                                    imageInfos = new ArrayList<>();
                                    for (int i = 0; i < imageUrls.size(); i++) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.setThumbnailUrl(imageUrls.get(i));
                                        imageInfo.setOriginUrl(imageUrls.get(i));
                                        imageInfos.add(imageInfo);
                                    }

                                    ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeeklyShowActivity.this, imageInfos);
                                    viewPager.setAdapter(adapter);

                                    // A start page of 0 is treated as page 1.
                                    if (currentPage == 0) {
                                        currentPage = 1;
                                    }
                                    index.setText(currentPage + "/" + imageUrls.size());

                                    // A new adapter starts at item 0, so only pages other than 1
                                    // need a jump; page 4 selects item 3.
                                    if (currentPage != 1) {
                                        viewPager.setCurrentItem(currentPage - 1);
                                    }

                                    // The spinner stays visible for one second after the adapter
                                    // is set, then hides.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressbar2.setVisibility(View.INVISIBLE);
                                        }
                                    }, 1000);
                                } else {
                                    // A null or empty list shows a login-or-refresh prompt and
                                    // hides the spinner, leaving the pager without an adapter.
                                    BaseApplication.showShortToast(R.string.login_or_refresh_grant_code);
                                    progressbar2.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onError(ErrBean errBean) {
                                // Only status -1 closes the screen; any other error keeps it open.
                                if (errBean.getStatus() == -1) {
                                    WeeklyShowActivity.this.finish();
                                }
                            }
                        });
            } else {
                // The list is already held, so the adapter is rebuilt and the pager moved to
                // currentPage with no request.
                imageInfos = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(imageUrls.get(i));
                    imageInfo.setOriginUrl(imageUrls.get(i));
                    imageInfos.add(imageInfo);
                }

                ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeeklyShowActivity.this, imageInfos);
                viewPager.setAdapter(adapter);

                index.setText(currentPage + "/" + imageUrls.size());

                if (currentPage != 1) {
                    viewPager.setCurrentItem(currentPage - 1);
                }
            }
        } else if (isLandscape()) {
            // Here imageUrls is already filled by an earlier load; the start page comes from the
            // read record saved for this issue.
            imageInfos = new ArrayList<ImageInfo>();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(imageUrls.get(i));
                imageInfo.setOriginUrl(imageUrls.get(i));
                imageInfos.add(imageInfo);
            }

            ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeeklyShowActivity.this, imageInfos);
            viewPager.setAdapter(adapter);

            index.setText(currentPage + "/" + imageUrls.size());

            // The row is matched by weeklyNo alone through querySingle, while the index text above
            // still shows currentPage.
            IssueRead issueRead = new Select().from(IssueRead.class).where(IssueRead_Table.mId.eq(weeklyNo)).querySingle();
            int savedPage = issueRead.readPageNum;
            // Saved page 6, for example, selects item 5; page 1 keeps the new adapter's first
            // item.
            if (savedPage != 1) {
                viewPager.setCurrentItem(savedPage - 1);
            }

            // The spinner is hidden at once here, with no delay.
            progressbar2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds every touch to the gesture detector, before the pager consumes it, so single
        // taps can toggle the bars.
        gestureDetector.onTouchEvent(event);
        // The detector's result is ignored, so every event still goes on to normal dispatch and
        // the pager.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 顶部底部工具条显示隐藏
     */
    public void toggleBars() {
        if (!barsHidden) {
            // barsHidden is read before it flips: false moves the bars off by their own height,
            // true slides them back into place.
            ViewPropertyAnimator.animate(llTop).translationY(-llTop.getHeight());
            ViewPropertyAnimator.animate(llBottom).translationY(llBottom.getHeight());
        } else {
            ViewPropertyAnimator.animate(llTop).translationY(0);
            ViewPropertyAnimator.animate(llBottom).translationY(0);
        }
        // Hiding or showing the bars also closes the brightness panel if it is open.
        if (llLight.getVisibility() == View.VISIBLE) {
            llLight.setVisibility(View.INVISIBLE);
        }

        // Flipped once per call, so two taps bring both bars back to translation 0.
        barsHidden = !barsHidden;
    }

    /**
     * 顶部底部工具条点击事件
     */
    private void setupToolbar() {
        // One inherited helper registers a single listener for four ids, and the listener branches
        // on the id that was clicked.
        setClickListeners(new int[]{R.id.toolbar_flip, R.id.toolbar_light, R.id.toolbar_collect, R.id.arrow_left},
                new OnIdClickListener() {
            @Override
            public void onViewClick(int resId) {
                switch (resId) {
                    case R.id.arrow_left:
                        // Clears the list before finishing, as the back key does.
                        if (imageUrls != null) {
                            imageUrls.clear();
                        }
                        finish();
                        break;
                    case R.id.toolbar_collect:
                        // Collecting needs a token; without one the user is sent to LoginActivity
                        // and nothing is stored.
                        if (TextUtils.isEmpty(BaseApplication.token)) {
                            BaseApplication.showShortToast(R.string.login_first);
                            Intent intent = new Intent(WeeklyShowActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        // The full row is built before the exists() check so the same object can
                        // either be saved or deleted.
                        Issue issue = new Issue();
                        issue.mId = weeklyNo;
                        issue.title = title;
                        issue.type = type;
                        issue.productNo = productNo;
                        // The stored page is readPage from the intent, not the page now on screen.
                        issue.readPageNum = readPage;
                        issue.date = time;
                        issue.operatorDate = new Date(System.currentTimeMillis());
                        issue.user = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
                        collected = issue.exists();

                        // Acts as a toggle: a missing row is saved and the button turns focused,
                        // while an existing row is deleted and the button turns normal.
                        if (!collected) {
                            btnCollect.setImageResource(R.drawable.collection_focused);

                            issue.save();
                            BaseApplication.showShortToast(R.string.collection_success);
                        } else {
                            btnCollect.setImageResource(R.drawable.collection_normal);
                            issue.delete();
                            BaseApplication.showShortToast(R.string.collection_fail);
                        }
                        break;
                    case R.id.toolbar_flip:
                        // A requested orientation stays fixed afterwards, so rotating the device
                        // no longer changes it; neither branch runs while the orientation is
                        // undefined.
                        if (isPortrait()) {
                            BaseApplication.logDebug("切换成横屏");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (isLandscape()) {
                            BaseApplication.logDebug("切换成竖屏");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }

                        break;
                    case R.id.toolbar_light:
                        // Switches only between VISIBLE and INVISIBLE; a panel that is GONE stays
                        // hidden.
                        int visibility = llLight.getVisibility();
                        if (visibility == View.INVISIBLE) {
                            llLight.setVisibility(View.VISIBLE);
                        } else if (visibility == View.VISIBLE) {
                            llLight.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reads the current resource configuration each time it is called, so it reflects the
     * orientation after a change.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Static, shared between instances, and replaced on every load.
     */
    private static List<ImageInfo> imageInfos = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the pager for the new configuration; with a list already held, no request is
        // made.
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageUrls != null) {
                imageUrls.clear();
            }
            finish();
            // Back clears the URL list (null when the reply had no images) and finishes.
            return false;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
