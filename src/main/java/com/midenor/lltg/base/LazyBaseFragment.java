/*
 * Calls the subclass's loadData whenever the page becomes visible to the user, either through
 * setUserVisibleHint, as a ViewPager does when paging, or when the view is created while already
 * visible; isUserVisible records the latest state.
 */
package com.midenor.lltg.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载 Fragment：页面对用户可见时才调用 loadData()
 */
public abstract class LazyBaseFragment extends Fragment {

    protected View rootView;
    /**
     * 当前是否对用户可见
     */
    protected boolean isUserVisible;

    public abstract View createView();

    public abstract void initView();

    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Runs on every change to visible, not only the first, so loadData must allow repeated
            // calls and may run before the view exists.
            loadData();
        }
    }

    /**
     * 视图建好时已经可见（如 ViewPager 的首页），在这里加载
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read again here because a page that was visible from the start never gets a later
        // setUserVisibleHint(true).
        isUserVisible = getUserVisibleHint();
        if (isUserVisible) {
            loadData();
        }
    }
}
