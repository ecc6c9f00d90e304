/*
 * Provides a search screen whose results are split across three tabbed pages in a ViewPager.
 * onCreate binds the views, styles the status bar, makes the Search and Enter keys start a search,
 * and builds the pager on the tab named by the "Type" intent extra. search sends the typed text to
 * searchAll. On status 0 it hands each of the three result lists, with the key, to its own
 * fragment; any other status shows a toast. The cancel view closes the screen.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.SearchAllListBean;
import com.midenor.lltg.bean.SearchInfoListBean;
import com.midenor.lltg.bean.SearchVideoListBean;
import com.midenor.lltg.bean.SearchWeeklyListBean;
import com.midenor.lltg.custom.viewpagerindicator.ViewPagerChangeTextIndicator;
import com.midenor.lltg.fragment.SearchClassFragment;
import com.midenor.lltg.fragment.SearchInfoFragment;
import com.midenor.lltg.fragment.SearchWeeklyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midenor.tougu.ebook.R;

public class HomeSearchActivity extends BaseActivity {
    private String TAG = "HomeSearchActivity";
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.tv_zx)
    TextView tvZx;
    @Bind(R.id.tv_jt)
    TextView tvJt;
    @Bind(R.id.tv_zk)
    TextView tvZk;
    @Bind(R.id.vp_titles)
    ViewPagerChangeTextIndicator vpTitles;
    @Bind(R.id.vp_content)
    ViewPager vpContent;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.rl_cancel)
    RelativeLayout rlCancel;
    private SearchInfoFragment infoFragment;
    /**
     * The tab titles are matched to pages by index, so this order must stay in step with the order
     * fragments are added in setupViewPager.
     */
    private List<String> titles = Arrays.asList("资讯", "讲堂", "周刊"); //标题集合
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private SearchClassFragment classFragment;
    private SearchWeeklyFragment weeklyFragment;
    /**
     * The "Type" extra is kept as a string and read later as a 1-based tab number.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary2).statusBarDarkFont(true, 0.2F).init();
        setupSearchKey();
        // With three pages, a limit of 2 on each side keeps all three fragments alive, whichever
        // tab is showing.
        vpContent.setOffscreenPageLimit(2);
        // This must be read before setupViewPager, which parses it to choose the starting tab.
        type = getIntent().getStringExtra("Type");
        setupViewPager();
    }

    private void setupSearchKey() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both keys start a search with the field's current text. Returning false lets the
                // key event go on to the EditText's normal handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    search(etSearch.getText().toString());
                }
                return false;
            }
        });
    }

    private void setupViewPager() {
        vpTitles.setTabItemTitles(titles);
        fragments = new ArrayList<>();
        infoFragment = new SearchInfoFragment();
        classFragment = new SearchClassFragment();
        weeklyFragment = new SearchWeeklyFragment();
        fragments.add(infoFragment);
        fragments.add(classFragment);
        fragments.add(weeklyFragment);
        // The adapter only hands out the three fragment instances created above, so the fields
        // infoFragment, classFragment and weeklyFragment are the same objects the pager shows.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpContent.setAdapter(pagerAdapter);
        // "Type" is 1-based and pages are 0-based: "1" opens 资讯 at page 0 and "3" opens 周刊 at page
        // 2. A missing or non-numeric extra makes parseInt throw NumberFormatException.
        vpTitles.setViewPager(vpContent, Integer.parseInt(type) - 1);
    }


    private void search(String searchKey) {
        // The typed key is sent with the fixed arguments 1 and 10. The result reaches onData
        // through the base class's subscribe.
        subscribe(RetrofitClient.getApiService().searchAll(searchKey, 1, 10), new ResponseObserver<SearchAllListBean>(this) {
            @Override
            public void onData(SearchAllListBean response) {
                handleSearchResult(response);
            }

            public void handleSearchResult(SearchAllListBean searchAllListBean) {
                // Only status 0 leads to fragment updates; every other status shows the server's
                // message instead.
                if(searchAllListBean.getStatus() == 0) {
                    List<SearchInfoListBean.SearchInfo> informationList = searchAllListBean.getContent().getInformationList();
                    List<SearchVideoListBean.SearchVideo> videoList = searchAllListBean.getContent().getVideoList();
                    List<SearchWeeklyListBean.SearchWeekly> weeklyList = searchAllListBean.getContent().getTgWeeklyList();
                    // The key passed on is read from the field again when the response arrives, so
                    // it is whatever the field holds at that moment.
                    showResults(informationList, videoList, weeklyList, etSearch.getText().toString());
                } else {
                    // The toast text is the TAG string with the server message appended directly
                    // after it.
                    BaseApplication.showShortToast(TAG + searchAllListBean.getMsg());
                }
            }

            @Override
            public void onError(ErrBean err) {

            }
        });
    }

    /**
     * Each list goes to the fragment at the matching tab index. The weekly fragment is updated
     * through its search method, while the other two use updateSearch.
     */
    private void showResults(List<SearchInfoListBean.SearchInfo> informationList, List<SearchVideoListBean.SearchVideo> videoList, List<SearchWeeklyListBean.SearchWeekly> weeklyList, String key) {
        infoFragment.updateSearch(informationList, key);
        classFragment.updateSearch(videoList, key);
        weeklyFragment.search(weeklyList, key);
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    /**
     * Tapping the cancel area only finishes the activity; it does not clear or submit the search.
     */
    @OnClick(R.id.rl_cancel)
    public void onViewClicked() {
        finish();
    }
}
