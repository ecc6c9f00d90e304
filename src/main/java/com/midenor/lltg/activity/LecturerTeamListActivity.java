/*
 * Shows a list of lecturers below a header banner of ads, with pull-to-refresh. onCreate creates
 * the backing lists, adds the banner header and the list adapter, and then starts the first load
 * with the spinner showing. loadData asks for the ad list and the lecturer list together. A single
 * observer sorts each response by type: ads refill the banner's parallel image and link lists, and
 * lecturers replace the adapter's data and stop the spinner. A banner tap opens WebViewActivity
 * with that ad's link, and a row tap opens TeacherDetailActivity with that lecturer's number.
 */
package com.midenor.lltg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.live.TeacherDetailActivity;
import com.midenor.lltg.adapter.LecturerListAdapter;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.AdBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.LecturerListBean;
import com.midenor.lltg.utils.GlideLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 写书人团队
 */
public class LecturerTeamListActivity extends BaseActivity implements View.OnClickListener, ResponseObserver.DialogHelper {

    @Bind(R.id.arrow_left)
    ImageView arrow_left;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.listview)
    ListView listview;
    private LecturerListAdapter adapter;
    /**
     * This list is passed to LecturerListAdapter and is only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<LecturerListBean.ContentBean> lecturers;
    /**
     * bannerImages and bannerUrls are parallel: index i in each comes from the same ad, and a
     * banner click position is used to index bannerUrls.
     */
    private ArrayList<String> bannerImages;
    private ArrayList<String> bannerUrls;
    private View headerView;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_team_list);
        ButterKnife.bind(this);
        lecturers = new ArrayList<LecturerListBean.ContentBean>();
        bannerImages = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        setupHeaderAndList();
        setupRefresh();
        // Setting refreshing by code does not fire onRefresh, so the spinner is shown here and the
        // first loadData is called directly.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
        arrow_left.setOnClickListener(this);
    }

    private void setupRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void setupHeaderAndList() {
        headerView = View.inflate(this, R.layout.lecturer_team_list_header, null);
        banner = headerView.findViewById(R.id.banner);
        // Passing false makes the header unselectable, but it still takes list position 0, which
        // moves every lecturer row down by one.
        listview.addHeaderView(headerView, null, false);

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(LecturerTeamListActivity.this, WebViewActivity.class);
                // A tap on an ad with a null or empty link does nothing.
                if (bannerUrls.get(position) != null && bannerUrls.get(position).length() > 0) {
                    intent.putExtra("url", bannerUrls.get(position));
                    intent.putExtra("type", "1");
                    intent.putExtra("HIDE_TITLE_BAR", true);
                    startActivity(intent);
                }
            }
        });

        adapter = new LecturerListAdapter(this, lecturers);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap on the first lecturer row arrives as position 1 and reads
                // lecturers index 0.
                Intent intent = new Intent(LecturerTeamListActivity.this, TeacherDetailActivity.class);
                // position 0 is the header view
                intent.putExtra("lecturerNo", lecturers.get(position - 1).getLecturerNo());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        Observable<AdBean> ad = RetrofitClient.getApiService().getAdList("M");
        Observable<LecturerListBean> lecturerList = RetrofitClient.getApiService().getLecturerList();
        // Both requests share one observer, so onData runs once for each response and tells the
        // two apart by their class.
        subscribeAll(new Observable[]{ad, lecturerList}, new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object o) {
                if (o instanceof AdBean) {
                    List<AdBean.ContentBean> ads = ((AdBean) o).getContent();
                    // Both banner lists are cleared before refilling, so a pull-to-refresh does
                    // not append duplicate ads.
                    bannerImages.clear();
                    bannerUrls.clear();
                    for (AdBean.ContentBean bean : ads) {
                        bannerImages.add(bean.getImage());
                        bannerUrls.add(bean.getUrl());
                    }
                    banner.setImages(bannerImages);
                    banner.start();
                } else if (o instanceof LecturerListBean) {
                    LecturerListBean bean = (LecturerListBean) o;
                    lecturers.clear();
                    lecturers.addAll(bean.getContent());
                    adapter.notifyDataSetChanged();
                    // Only the lecturer response or an error stops the spinner. The ad response
                    // never does.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(ErrBean err) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_left) {
            finish();
        }
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    /**
     * The banner calls displayImage for each image, passing an element of bannerImages as path.
     * Each image loads through GlideLoader with pic_default as the placeholder.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            GlideLoader.getInstance().loadWithPlaceholder(context, imageView, path, R.drawable.pic_default, null);
        }
    }
}
