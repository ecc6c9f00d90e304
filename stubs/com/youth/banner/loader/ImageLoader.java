// Stand-in for com.youth.banner 1.x (Banner, not served for the support library): the image loader.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Puts one banner item into the view the banner made for it. The app's loaders take the view as
 * a View and cast it to ImageView, which is what the banner passes.
 */
public abstract class ImageLoader {
    /**
     * The library's loader types this parameter as an ImageView; this stub widens it to View.
     */
    public abstract void displayImage(Context context, Object path, View imageView);
}
