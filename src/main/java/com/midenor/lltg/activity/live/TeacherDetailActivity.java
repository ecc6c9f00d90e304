/*
 * Shows one lecturer's profile and a paged list of that lecturer's videos, keyed by the
 * "lecturerNo" intent extra. onCreate binds the views and wires the listeners, then starts two
 * independent requests: one fills the header views and tag row, and the other loads page 1 of
 * videos behind a header row. The field page is shared by the list requests: loadRelatedVideos
 * resets it to 1, updateVideoList advances it after each page that arrives, and loadMoreVideos
 * asks for whatever value it holds. Tapping a video fetches its detail and opens
 * LiveVideoPlayActivity; a status of -2 instead clears the stored login and opens LoginActivity.
 */
package com.midenor.lltg.activity.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gsyvideoplayer.listener.AppBarStateChangeListener;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.adapter.TeacherDetailAdapter;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.HeaderItemBean;
import com.midenor.lltg.bean.LectureInfoBean;
import com.midenor.lltg.bean.MultipleItem;
import com.midenor.lltg.bean.VideoBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.DensityUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

/**
 * The adapter reports row clicks back through onItemClick, because initAdapter passes this
 * activity as its listener.
 */
public class TeacherDetailActivity extends BaseActivity implements TeacherDetailAdapter.TeacherItemClickListener  {


    /**
     * getStringExtra returns null when the extra is absent, and that null is then sent as-is in
     * both the profile and the video requests.
     */
    private String lecturerNo;


    /**
     * These fields hold nothing until ButterKnife.bind in onCreate runs after setContentView.
     */
    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.vgActionBarTop)
    ViewGroup vgActionBarTop;
    @Bind(R.id.ivBackTop)
    ImageView ivBackTop;
    @Bind(R.id.ivShareTop)
    ImageView ivShareTop;
    @Bind(R.id.iv_teacher_head)
    ImageView mIvTeacherHead;
    @Bind(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @Bind(R.id.tv_teacher_note)
    TextView mTvTeacherNote;
    @Bind(R.id.ll_teacher_lable)
    LinearLayout vgTags;

    @Bind(R.id.vgActionBarBottom)
    ViewGroup vgActionBarBottom;
    @Bind(R.id.ivBackBottom)
    ImageView ivBackBottom;
    @Bind(R.id.ivShareBottom)
    ImageView ivShareBottom;
    @Bind(R.id.ivPhoto)
    ImageView ivPhoto;
    @Bind(R.id.tvTeacherName)
    TextView tvTeacherName;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * This list is only the adapter's first data set; setNewData on a refresh hands the adapter a
     * new list.
     */
    private List items = new ArrayList<>();
    private TeacherDetailAdapter mAdapter;


    /**
     * Also the end-of-list threshold: when a batch holds fewer items than this, updateVideoList
     * stops further load-more calls.
     */
    private final int pageSize = 10;//每页返回的条目数量
    /**
     * The next page number to request; it starts at 1 and moves up by one after each batch that
     * updateVideoList receives.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_teacher_detail);
        // Binding has to follow setContentView, since the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);



        lecturerNo = getIntent().getStringExtra("lecturerNo");


        initBackButtons();
        initAppBarListener();
        initViews();
        // initAdapter must run before loadRelatedVideos, because that method calls
        // mAdapter.setEnableLoadMore straight away and mAdapter would still be null otherwise.
        initAdapter();
        initRefreshListener();


        // Setting the spinner from code does not fire the refresh listener, so the first load is
        // started by the direct calls below. The video request callbacks turn the spinner off
        // again.
        mSwipeRefreshLayout.setRefreshing(true);


        loadTeacherInfo();       //请求老师的信息
        loadRelatedVideos();     //请求相关视频


    }

    /**
     * 请求老师的信息
     */
    private void loadTeacherInfo(){


        // The reply is cast to LectureInfoBean. The error callback is empty, so a failed request
        // leaves the header views at their layout defaults.
        subscribe(RetrofitClient.getApiService().getLectureInfo(lecturerNo), new ResponseObserver(TeacherDetailActivity.this) {
            @Override
            public void onData(Object object) {

                handleLectureInfo((LectureInfoBean)object);

            }

            @Override
            public void onError(ErrBean errBean) {

            }

            private void handleLectureInfo(LectureInfoBean lectureInfoBean){

                // Only status 0 fills the views; any other status leaves the header untouched.
                if (lectureInfoBean.getStatus() == 0 ){

                    //头像
                    GlideLoader.getInstance().loadRounded(lectureInfoBean.getContent().getLecturerImg(), R.drawable.icon_teacher_head_def, DensityUtils.dpToPx(TeacherDetailActivity.this.context,5.0F),mIvTeacherHead);

                    //头像
                    GlideLoader.getInstance().loadRounded(lectureInfoBean.getContent().getLecturerImg(), R.drawable.icon_teacher_head_def, DensityUtils.dpToPx(TeacherDetailActivity.this.context,5.0F),ivPhoto);



                    //老师姓名
                    mTvTeacherName.setText(lectureInfoBean.getContent().getLecturerName());
                    tvTeacherName.setText(lectureInfoBean.getContent().getLecturerName());

                    //老师描述
                    mTvTeacherNote.setText(lectureInfoBean.getContent().getLecturerDesc());

                    // For tags {"A","B","C"} the loop adds A, separator, B, separator, C, which is
                    // five views. The container is not cleared first, and only onCreate calls this
                    // method.
                    String [] lectureTags = lectureInfoBean.getContent().getLecturerTags();


                    for (int i = 0 ; i <= lectureTags.length-1 ; i++) {

                        TextView tvTag = new TextView(TeacherDetailActivity.this);
                        tvTag.setTextColor(getResources().getColor(R.color.white20));
                        // getDimensionPixelSize already returns pixels, so the size is passed as
                        // COMPLEX_UNIT_PX to stop it being scaled a second time.
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size2));
                        tvTag.setText(lectureInfoBean.getContent().getLecturerTags()[i]);
                        tvTag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        vgTags.addView(tvTag);

                        // The test i < length-1 puts a separator between tags only, never after
                        // the last one; an empty array adds nothing at all.
                        if (i<lectureTags.length-1){

                            TextView tvSeparator = new TextView(TeacherDetailActivity.this);
                            tvSeparator.setTextColor(getResources().getColor(R.color.white20));
                            tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size2));
                            tvSeparator.setText("  |  ");
                            tvSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            vgTags.addView(tvSeparator);
                        }



                    }


                }

            }


        });

    }



    /**
     * 请求相关视频
     */
    private void loadRelatedVideos() {
        // Load-more is switched off while page 1 reloads, so a load-more request cannot run at the
        // same time as the refresh. Every callback below switches it back on.
        page = 1;
        mAdapter.setEnableLoadMore(false);
        // Only the lecturer number, the page size and page 1 are sent; the other two filters are
        // null.
        subscribe(RetrofitClient.getApiService().getVideoList(null,lecturerNo,null, pageSize, page), new ResponseObserver(TeacherDetailActivity.this) {

            @Override
            public void onData(Object object) {

                handleRelatedVideos((VideoBean) object);

            }

            @Override
            public void onError(ErrBean errBean) {
                // The refresh just stops here. page stays at 1, so a later refresh or load-more
                // asks for page 1 again.
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A failed connection ends the refresh as a refused reply does.
                super.onError(e);
                onError((ErrBean) null);
            }


            private void handleRelatedVideos(VideoBean vb) {
                List<MultipleItem> list = new ArrayList<MultipleItem>();

                // The header row is always first, and it counts in updateVideoList's size check.
                // For example, 9 videos make 10 items, which equals pageSize, so load-more stays
                // open.
                list.add(new MultipleItem(MultipleItem.HEADER, new HeaderItemBean(0, getResources().getString(R.string.relation_video))));


                List<VideoBean.ContentBean> videoLiving = vb.getContent();
                for (VideoBean.ContentBean video : videoLiving) {
                    list.add(new MultipleItem(MultipleItem.ITEM, video));

                }

                // Passing true replaces the adapter's whole data set, which drops any pages
                // appended earlier.
                updateVideoList(true, list);

                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }


    /**
     * 上拉加载时请求视频
     */
    private void loadMoreVideos() {
        // Uses the current page, which updateVideoList has already advanced. After the first load
        // succeeds, this asks for page 2.
        subscribe(RetrofitClient.getApiService().getVideoList(null,lecturerNo,null, pageSize, page), new ResponseObserver(TeacherDetailActivity.this) {
            @Override
            public void onData(Object object) {

                handleMoreVideos((VideoBean) object);

            }

            @Override
            public void onError(ErrBean errBean) {
                // loadMoreFail keeps the load-more footer ready to try again. page is not
                // advanced, so the retry asks for the same page.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAdapter.loadMoreFail();
            }


            private void handleMoreVideos(VideoBean vb) {
                // page is still 1 only if no batch has arrived since the last reset. In that case
                // the result replaces the list, with no header row, instead of being appended.
                boolean isRefresh = page == 1;
                List<MultipleItem> list = new ArrayList<MultipleItem>();
                List<VideoBean.ContentBean> videoLiving = vb.getContent();
                for (VideoBean.ContentBean video : videoLiving) {
                    list.add(new MultipleItem(MultipleItem.ITEM, video));
                }


                updateVideoList(isRefresh, list);

            }
        });
    }


    /**
     * Takes each batch from both list requests and sets page, the adapter data and the load-more
     * state from it. A null or empty list counts as size 0.
     */
    private void updateVideoList(boolean isRefresh, List<MultipleItem> list) {

        // Runs before the size check, so even an empty batch moves page forward by one.
        page++;
        int size = 0;
        if (null != list && list.size() > 0) {
            size = list.size();
        }

        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            // When appending, an empty batch adds nothing but still falls through to end
            // load-more.
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // With pageSize 10, a batch of 10 calls loadMoreComplete so more can load, while a batch
        // of 4 calls loadMoreEnd, passing along whether this was a refresh.
        if (size < pageSize) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed and fully expanded states change the bottom bar; any
                // other state leaves its visibility as it was.
                if (state == State.COLLAPSED) {

                    vgActionBarBottom.setVisibility(View.VISIBLE);

                } else if (state == State.EXPANDED) {

                    vgActionBarBottom.setVisibility(View.GONE);
                }
            }
        });

    }


    private void initViews() {

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));//设置刷新动画的颜色
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


    }

    private void initAdapter() {


        // This activity is passed in as the row click listener, and the adapter starts on the
        // items list.
        mAdapter = new TeacherDetailAdapter(items, this);
        mAdapter.openLoadAnimation(3);
        // Scrolling to the end of the list asks for the next page through loadMoreVideos.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreVideos();
            }
        });

        recyclerView.setAdapter(mAdapter);
    }


    private void initRefreshListener() {
        // A pull-to-refresh reloads only the video list; the lecturer profile and tags are not
        // requested again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRelatedVideos();
            }
        });
    }


    private void initBackButtons() {
        // Four ids are registered, but only the two back buttons have a case; they both close the
        // screen.
        setClickListeners(new int[]{R.id.ivBackTop,R.id.ivBackBottom,R.id.ivShareTop,R.id.ivShareBottom}, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {

                    case R.id.ivBackTop:
                    case R.id.ivBackBottom:
                        finish();
                        break;

                }

            }
        });

    }


    @Override
    public void onItemClick(View view, MultipleItem item) {

        // Only clicks whose view id is vgItem start a detail request, and the item's content is
        // cast to a video entry.
        switch (view.getId()) {

            case R.id.vgItem:
                requestVideoDetail((VideoBean.ContentBean) item.getContent());

                break;
        }

    }


    private void startVideoPlay(VideoBean.ContentBean vd, VideoDetailBean vdb) {

        // The product number comes from the tapped list entry, while the playback data comes from
        // the detail reply.
        String proNo = vd.getProductNo();

        openLivePlay(vdb, proNo);
    }

    /**
     * 视频章节点击请求
     */
    private void requestVideoDetail(final VideoBean.ContentBean vc) {

        // The stored token is sent with the request. The reply arrives untyped, because its shape
        // depends on the status it carries.
        subscribe(RetrofitClient.getApiService().getVideoDetail(BaseApplication.token, vc.getVideoNo(), vc.getProductNo()), new ResponseObserver<Object>(TeacherDetailActivity.this) {
            @Override
            public void onData(Object object) {

                // The reply is turned back into JSON and read twice, once as ErrBean for its
                // status and content and once as VideoDetailBean, so one string can serve either
                // shape.
                String str = GsonUtils.toJson(object);
                ErrBean errBean = GsonUtils.fromJson(str, ErrBean.class);

                // Status -2 clears the stored user name and tokens, shows the server message,
                // opens the login screen, and returns before any playback check.
                if (-2 == errBean.getStatus()) {
                    //如果状态码是-2说明用户的登录身份信息失效了，需要重新登录
                    ConfigUtils.putString(getApplicationContext(), "username", BaseApplication.getAppContext().getString(R.string.default_username));
                    ConfigUtils.putString(getApplicationContext(), "access_token", "");
                    ConfigUtils.putString(getApplicationContext(), "refresh_token", "");

                    // For this status the code reads content as a map and shows its "msg" entry.
                    BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));


                    Intent it = new Intent(TeacherDetailActivity.this, LoginActivity.class);
                    startActivity(it);

                    return;
                }

                VideoDetailBean vdb = GsonUtils.fromJson(str, VideoDetailBean.class);

                // Status 300 shows the server message.
                if (300 == vdb.getStatus()) {
                    BaseApplication.showShortToast(vdb.getMsg());
                }
                // Status -1 shows the message from content; otherwise playback starts only at
                // status 0. So status 300 shows its message and opens nothing.
                if (-1 == errBean.getStatus()) {
                    BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                } else {
                    if (0 == vdb.getStatus()) {
                        startVideoPlay(vc, vdb);
                    }
                }

            }

            @Override
            public void onError(ErrBean errBean) {

            }

        });
    }



    /**
     * 跳转到直播
     */
    private void openLivePlay(VideoDetailBean vdb, String proNo) {


        Intent it = new Intent(TeacherDetailActivity.this, LiveVideoPlayActivity.class);

        Bundle b = new Bundle();
        // The detail content and product number go inside a nested Bundle that is stored under the
        // "data" extra.
        b.putSerializable("data", vdb.getContent());
        b.putString("productNo", proNo);
        it.putExtra("data", b);

        startActivity(it);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 reopens playback only when isEnable is true. It reads the detail from the
        // nested "data" bundle and the product number from the "proNo" extra.
        switch (resultCode) {
            case 3:
                boolean isEnable = data.getBooleanExtra("isEnable", false);
                if (isEnable) {
                    Bundle b = data.getBundleExtra("data");
                    VideoDetailBean vdb = (VideoDetailBean) b.getSerializable("data");
                    String proNo = data.getStringExtra("proNo");
                    openLivePlay(vdb, proNo);
                }
                break;
        }
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
