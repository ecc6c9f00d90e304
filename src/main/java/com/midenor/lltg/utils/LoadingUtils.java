/*
 * Shows the loading string as a short toast, using the application context from BaseApplication.
 */
package com.midenor.lltg.utils;

import android.widget.Toast;

import com.midenor.lltg.application.BaseApplication;

import midenor.tougu.ebook.R;

/**
 * 加载提示
 */
public class LoadingUtils {

    public static void showLoading() {
        Toast.makeText(BaseApplication.getAppContext(), R.string.loading, Toast.LENGTH_SHORT).show();
    }
}
