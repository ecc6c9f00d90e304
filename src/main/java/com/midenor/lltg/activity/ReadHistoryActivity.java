/*
 * Shows reading history as three swipeable pages (news, weekly and classroom), with a tab
 * indicator above them and a clear button that empties only the page being shown. onCreate builds
 * the titles and the pages in matching order, hands them to the pager adapter and links the
 * indicator to the pager. The indicator's page listener keeps selectedTab current, and the top-bar
 * click handler reads it to pick which page to clear.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.custom.viewpagerindicator.TabPageIndicator;
import com.midenor.lltg.page.BasePage;
import com.midenor.lltg.page.Read_ClassRoomPage;
import com.midenor.lltg.page.Read_NewsPage;
import com.midenor.lltg.page.Read_WeeklyPage;

import java.util.ArrayList;

import midenor.tougu.ebook.R;

public class ReadHistoryActivity extends BaseActivity {
    @Bind(R.id.collect_lv)
    PullToRefreshListView collect_lv;

    @Bind(R.id.view_pager)
    ViewPager view_pager;
    @Bind(R.id.titles)
    TabPageIndicator titles;
    /**
     * Index of the page in view: 0 is news, 1 weekly and 2 classroom, matching the order the pages
     * are added in onCreate.
     */
    int selectedTab = 0;
    ArrayList<String> tabTitles = new ArrayList<>();

    private ArrayList<BasePage> pages = new ArrayList<>();
    private Read_ClassRoomPage classRoomPage;
    private Read_NewsPage newsPage;
    private Read_WeeklyPage weeklyPage;

    /**
     * Serves each page's own pageview as both the added view and the key object, so
     * isViewFromObject can compare by identity. Title and count both index by pager position, so
     * tabTitles and pages must stay the same length and order.
     */
    private class PagePagerAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position).pageview);
            return pages.get(position).pageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position).pageview);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        ButterKnife.bind(this);
        initTopBar();
        tabTitles.add(getString(R.string.title_news));
        tabTitles.add(getString(R.string.title_weekly));
        tabTitles.add(getString(R.string.title_classroom));
        weeklyPage = new Read_WeeklyPage(this);
        newsPage = new Read_NewsPage(this);
        classRoomPage = new Read_ClassRoomPage(this);
        pages.add(newsPage);
        pages.add(weeklyPage);
        pages.add(classRoomPage);
        view_pager.setAdapter(new PagePagerAdapter());
            // The listener is registered on the indicator, not on the pager, and it is the only
            // place selectedTab changes after its initial 0.
            titles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        titles.setViewPager(view_pager);
        // Starts on the first tab, since selectedTab is still 0 here.
        titles.setCurrentItem(selectedTab);
    }

    private void initTopBar() {
        setClickListeners(new int[]{R.id.arrow_left, R.id.clear}, new OnIdClickListener() {
            @Override
            public void onViewClick(int vid) {
                switch (vid) {
                    case R.id.arrow_left:
                        finish();
                        break;
                    case R.id.clear:
                        // A selectedTab outside 0 to 2 clears nothing.
                        if (selectedTab == 0) {
                            newsPage.clearAll();
                        } else if (selectedTab == 1) {
                            weeklyPage.clearAll();
                        } else if (selectedTab == 2){
                            classRoomPage.clearAll();
                        }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
