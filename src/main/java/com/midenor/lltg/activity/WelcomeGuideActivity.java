/*
 * Shows a three-page guide in a ViewPager with one indicator dot per page, and opens the home
 * screen from a button on the last page. onCreate inflates the pages listed in guideLayouts, wires
 * the last page's button, sets the adapter and then calls initDots, which takes the dots from the
 * children of the ll layout. Dot taps move the pager and update the dots, and swipes update the
 * dots through the page listener. currentDot holds the index of the enabled dot.
 */
package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midenor.lltg.adapter.ViewPagerAdapter;
import com.midenor.lltg.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 新手指引
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener {

    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageView[] dotViews;
    private Button enterButton;
    private int currentDot;//当前页

    private List<View> pageViews;
    /**
     * The number of entries sets both the page count and how many dots are read from the ll
     * layout, which needs at least that many ImageView children.
     */
    private static final int[] guideLayouts = new int[]{
            R.layout.guid_view1,
            R.layout.guid_view2,
            R.layout.guid_view3,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pageViews = new ArrayList<>();
        for (int i = 0; i < guideLayouts.length; i++) {
            View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            // 最后一页
            if (i == guideLayouts.length - 1) {
                // Only the last page's button is wired; its String tag "enter" tells onClick to
                // leave the guide.
                enterButton = view.findViewById(R.id.btn_login);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            pageViews.add(view);
        }
        viewPager = findViewById(R.id.vp_guide);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        initDots();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initDots() {
        LinearLayout linearLayout = findViewById(R.id.ll);

        dotViews = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; i++) {
            // Child i of ll becomes dot i, and its Integer tag is the page it selects.
            dotViews[i] = (ImageView) linearLayout.getChildAt(i);
            dotViews[i].setEnabled(false);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }

        // Dot 0 starts enabled to match the pager's first page.
        currentDot = 0;
        dotViews[currentDot].setEnabled(true);
    }

    /**
     * 对应position页
     *
     * @param position 页号
     */
    private void goToPage(int position) {
        if (position < 0 || position >= guideLayouts.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 更新dot
     *
     * @param position 页位置
     */
    private void updateDots(int position) {
        // Returns early when the dot is already selected, so a dot tap followed by the page
        // listener's call updates the dots only once.
        if (position < 0 || position > guideLayouts.length || currentDot == position) {
            return;
        }

        // 将当前页设置为可用
        dotViews[position].setEnabled(true);
        // 之前的可用页置为不可用
        dotViews[currentDot].setEnabled(false);

        currentDot = position;
    }

    @Override
    public void onClick(View v) {
        // 点击按钮进入或者点击dot切页
        if (v.getTag().equals("enter")) {
            enterHome();
        } else {
            // A dot's tag is an Integer page index, so tapping dot 2 moves the pager to page 2 and
            // enables that dot.
            int position = (Integer) v.getTag();
            goToPage(position);
            updateDots(position);
        }
    }

    /**
     * 跳入首页，并且记录首次打开标记为true
     */
    private void enterHome() {
        Intent intent = new Intent(WelcomeGuideActivity.this, HomeActivity.class);
        startActivity(intent);
        // The first_open flag is written after the home screen is started, and then the guide
        // finishes so back does not return to it.
        ConfigUtils.putBoolean(this, "first_open", true);
        finish();
    }


    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新dot
            updateDots(position);
        }

    }
}
