/*
 * Checks Home's bottom navigation and its Back handling. openHome starts the app through
 * AppStartActivity with its two flags set, follows the intent it starts and launches Home from it,
 * so the push extra reaches Home the way the app passes it. assertShows checks the fragment
 * manager and the tab icons together. The Back test installs a security manager for its last step
 * so the exit call can be seen and stopped.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.custom.pagerbottomtabstrip.UISpecialTab;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    /**
     * TITLES and ICONS are indexed by tab position. ICONS[i][0] is the unselected drawable and
     * ICONS[i][1] the selected one.
     */
    private static final String[] TITLES = {"首页", "资讯", "讲堂", "周刊", "我的"};
    private static final int[][] ICONS = {
            {R.drawable.menu_home_unselect, R.drawable.menu_home_select},
            {R.drawable.menu_info_unselect, R.drawable.menu_info_select},
            {R.drawable.menu_video_unselect, R.drawable.menu_video_select},
            {R.drawable.menu_weekly_unselect, R.drawable.menu_weekly_select},
            {R.drawable.menu_user_unselect, R.drawable.menu_user_select}};

    /** Home as AppStartActivity opens it after the splash (launched with the app's own intent). */
    private HomeActivity openHome(boolean fromPush) {
        // Both flags are written before the launch, because the start screen that goes on to Home
        // is expected to run with them set.
        ConfigUtils.putBoolean(app, "is_agree", true);
        ConfigUtils.putBoolean(app, "first_open", true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // isShowMine true models an open from a push, and Home is expected to land on tab 4.
        AppStartActivity start = launch(AppStartActivity.class, launcher.putExtra("isShowMine", fromPush)).get();
        final Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = nextStarted(start)) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        return launch(HomeActivity.class, home[0]).get();
    }

    private static UISpecialTab tab(HomeActivity home, int i) {
        // The first child of the bottom bar is the row holding the five UISpecialTab views in tab
        // order.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0);
        return (UISpecialTab) row.getChildAt(i);
    }

    private static int iconOf(UISpecialTab tab) {
        ImageView icon = (ImageView) ((ViewGroup) tab.getChildAt(0)).getChildAt(0);
        // Robolectric's shadow reports the resource id the drawable was created from, so icons can
        // be compared with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The tab's fragment is the one shown in R.id.content, the others hidden, and that tab is checked. */
    private static void assertShows(HomeActivity home, int index) {
        for (int i = 0; i < 5; i++) {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.fragmentTags[i]);
            if (i == index) {
                // The chosen tab's fragment must be added, visible and placed in R.id.content.
                assertTrue(f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.content);
            } else {
                // A tab that has never been opened may have no fragment at all, so null passes as
                // well as hidden.
                assertTrue(f == null || f.isHidden());
            }
            assertEquals(ICONS[i][i == index ? 1 : 0], iconOf(tab(home, i)));
        }
    }

    @Test
    public void homeShowsFiveTabs_eachTapShowsItsFragment_pushOpensMine() {
        HomeActivity home = openHome(false);
        for (int i = 0; i < 5; i++) {
            assertEquals(TITLES[i], tab(home, i).getTitle());
        }
        assertShows(home, 0);
        // This order visits every tab and ends back on 0, so returning to a fragment that already
        // exists is covered as well.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tab(home, i).performClick();
            idle();
            assertShows(home, i);
        }

        assertShows(openHome(true), 4);
    }

    @Test
    public void backWarnsFirst_backTwiceWithinTwoSecondsLeaves_otherKeysGoToTheSystem() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // false means Home did not consume volume up and left it to the system.
        assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.click_logout), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2200 ms is 200 ms past the two-second window, so the next Back counts as a fresh first
        // press.
        long until = System.currentTimeMillis() + 2200;
        waitFor(() -> System.currentTimeMillis() >= until);
        home.dispatchKeyEvent(back); // more than two seconds later: warns again
        // Two toasts, one for each Back press, and Home is still open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());

        // The second Back calls System.exit(0): a security manager (test JVM only) refuses and reports it.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager allows everything else.
        // checkExit is the one check that throws, and its message carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(back);
            // Reached only if Back returned without asking to exit.
            fail("the app did not exit");
        } catch (SecurityException asked) {
            assertEquals("exit 0", asked.getMessage());
        } finally {
            // The previous manager is restored in finally, whether or not the exit was seen, so
            // later tests run without this check.
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
    }
}
