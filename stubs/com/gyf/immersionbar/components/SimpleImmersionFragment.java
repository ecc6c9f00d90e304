// Stand-in for com.gyf.immersionbar components (served only for AndroidX): a support Fragment that sets its bars.
package com.gyf.immersionbar.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Calls initImmersionBar() each time the fragment is shown: once its activity is created (when
 * visible), when it is unhidden, and when it becomes the visible page of a pager.
 */
public abstract class SimpleImmersionFragment extends Fragment {

    /** Sets the bars for this fragment, typically with ImmersionBar.with(this)...init(). */
    public abstract void initImmersionBar();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getUserVisibleHint() && getActivity() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isHidden() && getActivity() != null && getView() != null) {
            initImmersionBar();
        }
    }
}
