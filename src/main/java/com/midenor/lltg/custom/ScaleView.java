/*
 * Displays an image through two matrices: baseMatrix fits the whole image centred in the view, and
 * suppMatrix holds the user's zoom and pan on top of it. Pinch and double-tap change the zoom, and
 * dragging pans while zoomed in. Every change passes through applyMatrix, which shifts the image
 * so each direction is either centred or free of gaps, then sets the combined matrix. resetMatrix
 * rebuilds baseMatrix and clears the zoom whenever the image or the view's frame changes.
 * onTouchEvent feeds both gesture detectors and decides whether the parent may take the gesture.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先完整居中显示，双指缩放、双击放大/还原，放大后可拖动查看；
 * 图片拖到左右边缘时把滑动交还给外层 ViewPager 翻页
 */
public class ScaleView extends ImageView {

    /**
     * Scales are relative to the fitted image: 1 is fitted, 4 is four times that.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Identity means no zoom or pan.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Where the image sits after the last applyMatrix; onTouchEvent uses it to tell whether a side
     * edge has been reached.
     */
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Keeps the zoom between 1 and MAX_SCALE. For example, at scale 3 with factor 1.5
                // the factor becomes 4/3, landing exactly on 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling about the fingers' midpoint keeps the point under them in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size, panning is ignored.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any zoom goes back to fitted, and fitted goes to 2x about the
                // tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放靠矩阵完成，始终保持 MATRIX
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView 的构造方法可能先于本类字段初始化就设置图片
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of size or position resets the zoom; a layout pass with the same
        // frame keeps it.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /**
     * 当前放大倍数，1 为完整显示
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only scaling and translation are ever applied to suppMatrix, so its x-scale entry is the
        // zoom level.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片按比例完整居中显示，清除缩放
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a view size or an intrinsic size, baseMatrix stays identity; before
        // the first layout, for example, the width is 0.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 1000x500 image in a 400x400 space scales by 0.4 to
            // 400x200 and sits 100 from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 应用缩放并把图片限制在控件内：比控件小的方向居中，比控件大的方向不留空白
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction is written into suppMatrix, so later gestures start from the
            // corrected position.
            suppMatrix.postTranslate(correction(displayRect.left, displayRect.right, width),
                    correction(displayRect.top, displayRect.bottom, height));
            // Recomputed so displayRect matches what is actually drawn.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
        }
        setImageMatrix(drawMatrix);
    }

    private float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            // The image is no larger than the view in this direction, so it is centred. For
            // example, length 200 in size 400 starting at 50 gives (400-200)/2-50 = 50, moving the
            // start to 100.
            return (size - length) / 2 - start;
        }
        // The image is larger than the view, so a gap at either end is closed by moving that edge
        // to the view's edge; otherwise nothing moves.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without an image the touch is not consumed, so it goes to the parents.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // 双指缩放时、放大且还没拖到左右边缘时，不让外层 ViewPager 截走滑动
            boolean atEdge = displayRect.left >= -1 || displayRect.right <= getWidth() - getPaddingLeft() - getPaddingRight() + 1;
            // Decided again on every event, so the parent can take over as soon as the image
            // reaches an edge mid-drag.
            getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || (getScale() > 1f && !atEdge));
        }
        return true;
    }
}
