// Stand-in for com.youth.banner 1.x (Banner, not served for the support library): the click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the index of the tapped image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
