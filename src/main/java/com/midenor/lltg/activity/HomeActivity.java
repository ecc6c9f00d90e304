/*
 * Main screen with five bottom tabs, each showing one fragment inside the content container. The
 * tab order in initNavigation matches fragmentTags, so a tab index is also a fragment index.
 * Selecting a tab calls showFragment, which hides every attached fragment and shows the one with
 * that tag, creating and adding it on first use. On start it opens tab 0, or tab 4 when the
 * isShowMine extra is set, and stores a default push tag if none is saved. Back must be pressed
 * twice within two seconds to exit.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.custom.pagerbottomtabstrip.UISpecialTab;
import com.midenor.lltg.fragment.ClassRoomNewFragment;
import com.midenor.lltg.fragment.HomeNewFragment;
import com.midenor.lltg.fragment.MineNewFragment;
import com.midenor.lltg.fragment.NewsNewFragment;
import com.midenor.lltg.fragment.WeeklyFragment;
import com.midenor.lltg.utils.ConfigUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import midenor.tougu.ebook.R;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class HomeActivity extends BaseActivity {


    @Bind(R.id.content)
    FrameLayout content;

    @Bind(R.id.bottomNavigation)
    PageNavigationView bottomNavigation;


    private NavigationController navigationController;
    private boolean showMineTab = false;
    Timer exitTimer = new Timer();
    /**
     * Tags under which showFragment adds each fragment and later finds it again. Each position
     * must match both the tab order and the switch in showFragment.
     */
    public static final String[] fragmentTags = {
            HomeNewFragment.class.getSimpleName(),
            NewsNewFragment.class.getSimpleName(),
            ClassRoomNewFragment.class.getSimpleName(),
            WeeklyFragment.class.getSimpleName(),
            MineNewFragment.class.getSimpleName()
    };
    private String[] tabTitles;

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying EXIT=true that is delivered to the running instance closes this
        // activity.
        if (intent != null && intent.getBooleanExtra("EXIT", false)) {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.activityStack.add(this);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Read before initNavigation, which uses it to choose the first tab.
        showMineTab = getIntent().getBooleanExtra("isShowMine", false);    // 是否跳转到 mine tab
        initNavigation();
        setupJPushTags();
    }

    private void initNavigation() {
        //自定义图片,自定义Item实例
        tabTitles = getResources().getStringArray(R.array.tab_menu);
        // tab_menu must hold at least five entries, or the tabTitles lookups below throw
        // ArrayIndexOutOfBoundsException.
        navigationController = bottomNavigation.custom()
                .addItem(createTab(R.drawable.menu_home_unselect, R.drawable.menu_home_select, tabTitles[0]))
                .addItem(createTab(R.drawable.menu_info_unselect, R.drawable.menu_info_select, tabTitles[1]))
                .addItem(createTab(R.drawable.menu_video_unselect, R.drawable.menu_video_select, tabTitles[2]))
                .addItem(createTab(R.drawable.menu_weekly_unselect, R.drawable.menu_weekly_select, tabTitles[3]))
                .addItem(createTab(R.drawable.menu_user_unselect, R.drawable.menu_user_select, tabTitles[4]))
                .build();

        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {

            @Override
            public void onRepeat(int index) {

            }

            @Override
            public void onSelected(int index, int old) {
                showFragment(index);

            }
        });
        // selectTab also moves the navigation's selection to tab 4, while the default path only
        // shows fragment 0.
        if (showMineTab) {
            selectTab(4);
        } else {
            showFragment(0);
        }
    }

    // 设置极光推送Tag值
    private void setupJPushTags() {
        // A missing value reads as "youke". The tag is sent only when the stored value is empty or
        // equals default_jpush_tag; any other stored tag is left as it is and is not sent again
        // here.
        String jpushTag = ConfigUtils.getString("jpushTag", "youke");
        if (TextUtils.isEmpty(jpushTag) || jpushTag.equals(getResources().getString(R.string.default_jpush_tag))) {
            Set<String> tags = new HashSet<>(1);
            tags.add(getResources().getString(R.string.default_jpush_tag));
            // The 0 is the sequence number that setTags takes.
            JPushInterface.setTags(this, 0, tags);
            ConfigUtils.putString(this, "jpushTag", getResources().getString(R.string.default_jpush_tag));
        }
    }

    public void selectTab(int index) {
        showFragment(index);
        navigationController.setSelect(index);
    }

    private void showFragment(int index) {

        // index must be 0 to 4; any other value throws at this lookup, before the switch is
        // reached.
        String targetFragmentTag = fragmentTags[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Hiding every attached fragment first means only the target stays visible, whatever was
        // shown before.
        for (Fragment f : fragments) {
            transaction.hide(f);
        }
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(targetFragmentTag);
        // Fragments are created once and then found again by tag, so their state survives
        // switching tabs.
        if (targetFragment != null) {
            transaction.show(targetFragment);
        } else {
            switch (index) {
                case 0:
                    targetFragment = new HomeNewFragment();
                    break;
                case 1:
                    targetFragment = new NewsNewFragment();
                    break;
                case 2:
                    targetFragment = new ClassRoomNewFragment();
                    break;
                case 3:
                    targetFragment = new WeeklyFragment();
                    break;
                case 4:
                    targetFragment = new MineNewFragment();
                    break;
            }
            transaction.add(R.id.content, targetFragment, targetFragmentTag);
        }
        try {
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, but this change is lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private BaseTabItem createTab(int resIdNormal, int resIdChecked, String name) {
        UISpecialTab tabItem = new UISpecialTab(this);
        tabItem.initialize(resIdNormal, resIdChecked, name);
        tabItem.setTextDefaultColor(getResources().getColor(R.color.home_tab_unselect));
        tabItem.setTextCheckedColor(getResources().getColor(R.color.home_tab_select));
        return tabItem;
    }

    /**
     * Static, so it is shared by every HomeActivity instance; the TimerTask below resets it on the
     * timer's thread two seconds after the first press.
     */
    private static Boolean exitPressed = false;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: back at t=0 shows the toast, back again at t=1.5 s exits, and a press at
            // t=2.5 s counts as a new first press.
            if (!exitPressed) {
                exitPressed = true;
                BaseApplication.showShortToast(R.string.click_logout);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        exitPressed = false;

                    }
                };
                exitTimer.schedule(task, 2000);

            } else {
                finish();
                System.exit(0);

            }
        }

        // Returning true for back consumes the key, so super never runs its default handling for
        // it; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
