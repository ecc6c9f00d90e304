// Stand-in for com.gyf.immersionbar (ImmersionBar; served only for AndroidX): the bar builder the app calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets the window's system bars: init() lays the content out under a transparent (or the given)
 * status bar colour, sets the navigation bar colour, dark status/navigation icons (where the
 * system has none, the bar colour is darkened by the given alpha instead), and fitsSystemWindows
 * on the content view when asked.
 */
public final class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean statusBarDarkFont;
    private float statusBarAlpha;
    private boolean navigationBarDarkIcon;
    private float navigationBarAlpha;
    private Boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The bars of the fragment's activity. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** colorRes: a colour resource id. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** colorRes: a colour resource id. */
    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        statusBarDarkFont = isDarkFont;
        statusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean isDarkIcon, float navigationAlpha) {
        navigationBarDarkIcon = isDarkIcon;
        navigationBarAlpha = navigationAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        // On KitKat this stub only adds the translucent status flag and applies no colour, whereas
        // ImmersionBar also places its own coloured view behind the translucent status bar there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int status = statusBarColor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (statusBarDarkFont) {
                // Below Android 6.0 this stub darkens the colour for a dark font on every device,
                // whereas ImmersionBar first uses the MIUI and Flyme dark-font settings and
                // darkens the colour only where neither applies.
                status = ColorUtils.blendARGB(status, Color.BLACK, statusBarAlpha);
            }
            window.setStatusBarColor(status);
            if (navigationBarColor != null) {
                int navigation = navigationBarColor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags = navigationBarDarkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else if (navigationBarDarkIcon) {
                    navigation = ColorUtils.blendARGB(navigation, Color.BLACK, navigationBarAlpha);
                }
                window.setNavigationBarColor(navigation);
            }
            decor.setSystemUiVisibility(flags);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(fitsSystemWindows);
                ViewCompat.requestApplyInsets(root);
            }
        }
    }
}
