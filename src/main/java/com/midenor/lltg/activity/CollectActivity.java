/*
 * Shows collected items on two swipeable pages, a news page and a weekly page, under a tab
 * indicator. onCreate builds the titles and pages as parallel lists, hands them to PageAdapter,
 * then links the indicator to the pager. onStart refreshes both pages each time the screen becomes
 * visible. The adapter reads both lists by position, so index 0 is news and index 1 is weekly in
 * each.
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
import com.midenor.lltg.custom.NoScrollViewPager;
import com.midenor.lltg.custom.viewpagerindicator.TabPageIndicator;
import com.midenor.lltg.page.BasePage;
import com.midenor.lltg.page.Collect_NewsPage;
import com.midenor.lltg.page.Collect_WeeklyPage;

import java.util.ArrayList;

import midenor.tougu.ebook.R;

public class CollectActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    NoScrollViewPager view_pager;
    @Bind(R.id.titles)
    TabPageIndicator titles;

    private Collect_WeeklyPage weeklyPage;
    private Collect_NewsPage newsPage;
    /**
     * Position of the selected tab, kept current by the indicator's page-change listener and used
     * as the starting tab; it starts at 0, the news page.
     */
    int currentIndex = 0;
    ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<BasePage> pageList = new ArrayList<>();

    @Override
    protected void onStart() {
        // onCreate always runs before onStart, so both pages exist here; refreshing on every start
        // makes a return from another screen show the current collections.
        newsPage.updateData();
        weeklyPage.updateData();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        setupBackButton();
        // Titles and pages must be added in the same order, because getPageTitle and
        // instantiateItem look them up with the same position.
        titleList.add(getString(R.string.title_news));
        titleList.add(getString(R.string.title_weekly));
        newsPage = new Collect_NewsPage(this);
        weeklyPage = new Collect_WeeklyPage(this);
        pageList.add(newsPage);
        pageList.add(weeklyPage);
        view_pager.setAdapter(new PageAdapter());
        titles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        titles.setViewPager(view_pager);
        titles.setCurrentItem(currentIndex);

    }

    private void setupBackButton() {
        setClickListener(R.id.arrow_left, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == R.id.arrow_left) {
                    finish();
                }
            }
        });
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page keeps one view; that view is also returned as the page key, which is why
            // isViewFromObject compares by identity.
            container.addView(pageList.get(position).pageview);
            return pageList.get(position).pageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only the view leaves the container; the page object stays in pageList, so the same
            // view can be added again when the user swipes back.
            container.removeView(pageList.get(position).pageview);
        }

        @Override

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
