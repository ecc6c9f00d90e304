/*
 * Plays a course's video episodes and shows its description, lecturer and episode catalog.
 * onCreate reads the course and its product number from the intent's data bundle. setupPlayerUi
 * then fills the catalog list, lecturer views and tag row, and asks the server whether the product
 * may be played before setting up the player. Two tabs switch between the description scroll view
 * and the catalog list, and tapping a catalog row plays the episode at that position. The base
 * video activity gets the player and its episode list through getVideoPlayer, getAdModels and
 * getVideoUrl. The player is paused and resumed along with the activity.
 */
package com.midenor.lltg.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.BaseVideoActivity;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.SignUtils;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import java.util.ArrayList;

import midenor.tougu.ebook.R;

/**
 * 课程视频播放界面。
 */
public class LiveVideoPlayActivity extends BaseVideoActivity {

    // ===========================================================
    // Constants
    // ===========================================================

    public enum Tab {
        /**
         * LEFT is the course description tab and RIGHT the catalog list tab; switchTab maps each
         * one to its panel.
         */
        LEFT, RIGHT
    }

    // ===========================================================
    // Fields
    // ===========================================================
    @Bind(R.id.tv_course_desc)
    TextView mTvCourseDesc;
    @Bind(R.id.indicator_course_desc)
    View mIndicatorCourseDesc;
    @Bind(R.id.ll_course_desc)
    LinearLayout mLlCourseDesc;
    @Bind(R.id.sv_course_desc)
    ScrollView mSvCourseDesc;
    @Bind(R.id.ll_teacher)
    LinearLayout mLlTeacher;
    @Bind(R.id.iv_teacher_head)
    ImageView mIvTeacherHead;
    @Bind(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @Bind(R.id.tv_teacher_note)
    TextView mTvTeacherNote;
    @Bind(R.id.tv_course_note)
    TextView mTvCourseNote;
    @Bind(R.id.vgTags)
    LinearLayout vgTags;
    @Bind(R.id.tv_catalogs)
    TextView mTvCatalogs;
    @Bind(R.id.indicator_catalogs)
    View mIndicatorCatalogs;
    @Bind(R.id.ll_catalogs)
    LinearLayout mLlCatalogs;
    @Bind(R.id.lv_catalogs)
    ListView mLvCatalogs;
    @Bind(R.id.videoPlayer)
    GSYSampleADVideoPlayer videoPlayer;

    /**
     * Starts at LEFT, matching the description panel, so a first tap on the description tab
     * changes nothing.
     */
    Tab currentTab = Tab.LEFT;

    /**
     * 选中的课程详情
     */
    private VideoDetailBean.ContentBean courseDetail;
    private CommonAdapter catalogAdapter;
    /**
     * purchased stays null until the server check answers and becomes "true" after a status-0
     * answer. Only "true" leads setupPlayerUi straight to the player without a request.
     */
    private String productNo, purchased = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_play);
        ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        // The intent must carry a bundle extra "data" holding the course under "data" and the
        // product number under "productNo". ButterKnife.bind has already run, which setupPlayerUi
        // needs because it writes to the bound views.
        courseDetail = (VideoDetailBean.ContentBean) getIntent().getBundleExtra("data").getSerializable("data");
        productNo = getIntent().getBundleExtra("data").getString("productNo");
        setupPlayerUi();
        initTabClicks();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    /**
     * 设置详情。
     */
    private void setupPlayerUi() {
        // The adapter shows the course's dataList in order, and getAdModels builds its list from
        // the same dataList in the same order. So the position passed to playTheOne for a tapped
        // row is that episode's index in the player's list.
        catalogAdapter = new CommonAdapter(this, courseDetail.getDataList(), R.layout.adapter_live_catalogs) {

            @Override
            public void convert(ViewHolder helper, Object item, int position) {
                bindItem(helper, (VideoDetailBean.DataListBean) item, position);
            }

            public void bindItem(final ViewHolder holder, final VideoDetailBean.DataListBean bean, final int position) {
                holder.setText(R.id.tv_index, bean.getDiversityNum());
                holder.setText(R.id.tv_name, bean.getDiversityName());
                holder.setOnClickListener(R.id.vgItem, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVideoPlayer().playTheOne(position);
                    }
                });
            }
        };
        mLvCatalogs.setAdapter(catalogAdapter);
        GlideLoader.getInstance().loadWithPlaceholder(courseDetail.getLecturerImg(), R.drawable.icon_teacher_head_def, mIvTeacherHead);
        mTvTeacherName.setText(courseDetail.getLecturerName());
        mTvTeacherNote.setText(courseDetail.getLecturerDesc());
        mTvCourseNote.setText(courseDetail.getVideoDesc());
        // For tags {"A","B","C"}, indexLast is 2 and the row receives A, separator, B, separator,
        // C: five views in all. An empty array gives -1, so nothing is added.
        int indexLast = courseDetail.getLecturerTags().length - 1;
        for (int i = 0; i <= indexLast; i++) {
            TextView tvTag = new TextView(this);
            tvTag.setTextColor(getResources().getColor(R.color.tv_black));
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size2));
            tvTag.setText(courseDetail.getLecturerTags()[i]);
            tvTag.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vgTags.addView(tvTag);
            if (i < indexLast) {
                TextView tvSeparator = new TextView(this);
                tvSeparator.setTextColor(getResources().getColor(R.color.tv_black));
                tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size2));
                tvSeparator.setText("  |  ");
                tvSeparator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vgTags.addView(tvSeparator);
            }
        }
        // null means the product has not been checked yet, so the server is asked. "true" plays at
        // once, and any other value only wires the back button.
        if (purchased == null) {
            subscribe(
                    RetrofitClient.getApiService().validateProductInfo(productNo, SignUtils.getUsername(), BaseApplication.token, courseDetail.getVideoNo(), "", ""),
                    new ResponseObserver<Object>(this) {
                        @Override
                        public void onData(Object bean) {
                            // The response body is typed Object, so it is written to JSON and read
                            // back as ErrBean to reach its status field.
                            ErrBean errBean = GsonUtils.fromJson(GsonUtils.toJson(bean), ErrBean.class);
                            // Status 0 records "true" and sets up the player. Any other status,
                            // like a failed request, leaves only the back button wired.
                            if (errBean.getStatus() == 0) {
                                purchased = "true";
                                initVideoPlayer();
                            } else {
                                bindBackButton();
                            }
                        }

                        @Override
                        public void onError(ErrBean errBean) {
                            bindBackButton();
                        }
                    });
        } else if (purchased.equals("true")) {
            initVideoPlayer();
        } else {
            bindBackButton();
        }
    }

    /**
     * Used when playback is not allowed: initVideoPlayer is not called, and the player's back
     * button just closes the activity.
     */
    private void bindBackButton() {
        getVideoPlayer().getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveVideoPlayActivity.this.finish();
            }
        });
    }

    /**
     * 初始化切换屏幕的点击事件。
     */
    private void initTabClicks() {
        // The two description-tab rows switch tabs. The lecturer row and the course note text both
        // open TeacherDetailActivity with the lecturer number in the lecturerNo extra.
        setClickListeners(new int[]{R.id.ll_course_desc, R.id.ll_catalogs, R.id.ll_teacher, R.id.tv_course_note}, new BaseActivity.OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case R.id.ll_course_desc:
                        switchTab(Tab.LEFT);
                        break;

                    case R.id.ll_catalogs:
                        switchTab(Tab.RIGHT);
                        break;

                    case R.id.ll_teacher:
                        Intent intent = new Intent();
                        intent.setClass(LiveVideoPlayActivity.this, TeacherDetailActivity.class);
                        intent.putExtra("lecturerNo", courseDetail.getLecturerNo());
                        startActivity(intent);
                        break;

                    case R.id.tv_course_note:
                        Intent noteIntent = new Intent();
                        noteIntent.setClass(LiveVideoPlayActivity.this, TeacherDetailActivity.class);
                        noteIntent.putExtra("lecturerNo", courseDetail.getLecturerNo());
                        startActivity(noteIntent);
                        break;
                }
            }
        });
    }

    /**
     * 切换界面。
     *
     * @param newTab 目的界面。
     */
    private void switchTab(Tab newTab) {
        // Tapping the tab already shown returns early, so colors and visibility are only rewritten
        // on a real change. Each branch leaves exactly one of the description scroll view and the
        // catalog list visible, with that tab's label dark and its indicator shown.
        if (newTab == currentTab) {
            return;
        }
        currentTab = newTab;
        if (currentTab == Tab.LEFT) {
            mSvCourseDesc.setVisibility(View.VISIBLE);
            mLvCatalogs.setVisibility(View.GONE);
            mTvCourseDesc.setTextColor(getResources().getColor(R.color.text_color_182152));
            mIndicatorCourseDesc.setVisibility(View.VISIBLE);
            mTvCatalogs.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
            mIndicatorCatalogs.setVisibility(View.GONE);
        } else {
            mSvCourseDesc.setVisibility(View.GONE);
            mLvCatalogs.setVisibility(View.VISIBLE);
            mTvCourseDesc.setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
            mIndicatorCourseDesc.setVisibility(View.GONE);
            mTvCatalogs.setTextColor(getResources().getColor(R.color.text_color_182152));
            mIndicatorCatalogs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected GSYSampleADVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player's current player is paused here and resumed in onResume, so playback stops
        // while the activity is in the background.
        getVideoPlayer().getCurrentPlayer().onVideoPause();
        isFullScreen = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getVideoPlayer().getCurrentPlayer().onVideoResume();
        isFullScreen = false;
    }

    @Override
    protected ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> getAdModels() {
        // One model per episode, in dataList order, holding the episode's video URL and name, all
        // of TYPE_NORMAL.
        ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> ads = new ArrayList<>();
        for (VideoDetailBean.DataListBean item : courseDetail.getDataList()) {
            ads.add(new GSYSampleADVideoPlayer.GSYADVideoModel(item.getVideoUrl(), item.getDiversityName(), GSYSampleADVideoPlayer.GSYADVideoModel.TYPE_NORMAL));
        }
        return ads;
    }

    @Override
    protected String getVideoUrl() {
        // Hands the course's thumbnail URL to the base class as its video URL.
        return courseDetail.getThumbnailUrl();
    }

    /**
     * These three base callbacks are left empty, so this screen shows no loading state and takes
     * no action on a failed request.
     */
    @Override
    public void onRequestFailed() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
