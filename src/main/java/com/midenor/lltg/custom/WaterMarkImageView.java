/*
 * Extends AppCompatImageView with the three standard view constructors, and its onDraw only calls
 * the parent, so it draws exactly what a plain AppCompatImageView would.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class WaterMarkImageView extends AppCompatImageView {

    public WaterMarkImageView(Context context) {
        super(context);
    }

    public WaterMarkImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
