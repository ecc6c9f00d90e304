/*
 * ImageSpan showing a drawable resource inline in text, passing the alignment straight through.
 */
package com.midenor.lltg.utils;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * 文字中的图标
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
