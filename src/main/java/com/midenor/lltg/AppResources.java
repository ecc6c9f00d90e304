package com.midenor.lltg;

import midenor.tougu.ebook.R;

/**
 * Resource arrays read by the custom views.
 */
public final class AppResources {

    /**
     * Alias of the generated styleable array, so custom views can read their attributes through
     * this class.
     */
    public static final class Styleables {
        public static final int[] UICustomTabLayout = R.styleable.UICustomTabLayout;
    }
}
