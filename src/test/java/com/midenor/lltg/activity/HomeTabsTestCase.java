package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.utils.ConfigUtils;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;

/** Home as AppStartActivity opens it, its bottom tabs tapped, and the screens they lead to followed. */
public abstract class HomeTabsTestCase extends AppTestCase {

    protected HomeActivity home;

    /** A login as LoginActivity leaves it: tokens, and the user name the app's tables are kept under. */
    protected void signInAsUser() {
        signIn();
        ConfigUtils.putString(app, "username", PHONE);
    }

    /** Taps bottom tab {@code index} (3 weekly, 4 mine) of a new Home and gives that tab's view. */
    protected View openTab(int index) {
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // The navigation's first child holds the tab views, so index counts tabs from 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        // Lets the tab's fragment be added before it is looked up by the tag at the same index.
        idle();
        return home.getSupportFragmentManager().findFragmentByTag(HomeActivity.fragmentTags[index]).getView();
    }

    /** Waits for {@code from} to start a screen, checks it is {@code type} and launches that Intent. */
    protected <T extends Activity> T follow(final Activity from, Class<T> type) {
        // The started screen must be the expected one before it is launched, so a wrong target
        // fails here and not later.
        Intent intent = awaitStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent).get();
    }

    /** Mine > {@code rowId} (my collect, read history) with a login. */
    protected <T extends Activity> T openFromMine(int rowId, Class<T> type) {
        openTab(4).findViewById(rowId).performClick();
        return follow(home, type);
    }
}
