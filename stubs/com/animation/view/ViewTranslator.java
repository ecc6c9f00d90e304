// Stand-in for the view-animation helper the app imports as com.animation.view (not served).
package com.animation.view;

import android.view.View;

/** Slides a view: of(view).translateY(y) animates its translationY to y. */
public final class ViewTranslator {
    private final View view;

    private ViewTranslator(View view) {
        this.view = view;
    }

    public static ViewTranslator of(View view) {
        return new ViewTranslator(view);
    }

    public ViewTranslator translateY(float y) {
        view.animate().translationY(y);
        return this;
    }
}
