// Stand-in for com.gyf.immersionbar components (served only for AndroidX): a support Fragment that sets its bars.
package com.gyf.immersionbar.components;

/** For what the app uses, the same as SimpleImmersionFragment: initImmersionBar() when shown. */
public abstract class ImmersionFragment extends SimpleImmersionFragment {
}
