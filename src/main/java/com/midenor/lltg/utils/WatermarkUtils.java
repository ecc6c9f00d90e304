/*
 * Draws repeating diagonal text watermarks. createTextWatermark renders translucent black text
 * rotated -45° into a new square bitmap, shifting every other row by half the text width, and
 * createWatermarkDrawable wraps that bitmap in a drawable tiled on both axes. addTextWatermark
 * draws translucent gray text straight onto a caller's bitmap. Both drawing methods size their
 * grid to the diagonal of the longer side, so the rotated rows still cover the area.
 */
package com.midenor.lltg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 背景水印
 */
public class WatermarkUtils {

    /**
     * 文字水印
     * @param context 上下文
     * @param markText 文字水印
     * @param width 要生成水印宽度
     * @param height 要生成水印高度
     * @param isSimplified 是否低容量
     * @return 返回水印 Bitmap
     */
    public static Bitmap createTextWatermark(Context context, String markText, int width, int height, boolean isSimplified) {
        Bitmap watermark = null;
        float textSize;// 文字大小
        float paddingWidth;// 每个文字左右间隙
        float paddingHeight;// 文字行间隙

        //判断是否需要低容量宽高
        if(isSimplified){
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,context.getResources().getDisplayMetrics());
            paddingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,context.getResources().getDisplayMetrics());
            paddingHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,context.getResources().getDisplayMetrics());
        }else{
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54,context.getResources().getDisplayMetrics());
            paddingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,context.getResources().getDisplayMetrics());
            paddingHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,context.getResources().getDisplayMetrics());
        }

        int drawWidth; // 文字竖着延伸长度
        // The longer side times √2 is the diagonal, so rotated rows still reach every corner. For
        // 1080×1920, √(1920·1920·2) ≈ 2715.3 truncates to 2715.
        if (width > height) // 获取水印文字最长延伸
            drawWidth = (int) Math.sqrt(width * width * 2);
        else
            drawWidth = (int) Math.sqrt(height * height * 2);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
        Rect textBounds = new Rect();// 文字边框

        paint.setTextSize(textSize);
        paint.getTextBounds(markText, 0, markText.length(), textBounds); // 获取文字的宽高
        int textWidth = textBounds.width();// 文字宽度
        int textHeight = textBounds.height();// 文字高度

        try {
            // The bitmap is drawWidth square, not width by height. ARGB_4444 stores 2 bytes per
            // pixel, so 2715² is about 14.7 MB.
            watermark = Bitmap.createBitmap(drawWidth, drawWidth, Bitmap.Config.ARGB_4444);// 创建水印位图
            Canvas canvas = new Canvas(watermark);// 创建画布
            canvas.drawColor(Color.TRANSPARENT);// 画布背景色透明

            paint.setColor(Color.BLACK);// 画笔色
            // An alpha of 25 out of 255 is roughly 10% opacity.
            paint.setAlpha(25);
            paint.setDither(true);
            paint.setFilterBitmap(true);

            int offsetLeft = 0, offsetTop = 0;

            // Shifts the origin left and down before rotating, so the rotated grid lands across
            // the bitmap. For height 1920 and drawWidth 2715, x = −795 − padding and y = 795 +
            // padding.
            if (width > height) {
                final float x = width - drawWidth - paddingWidth;
                final float y = drawWidth - width + paddingHeight;
                canvas.translate(x, y);
            }else {
                final float x = height - drawWidth - paddingWidth;
                final float y = drawWidth - height + paddingHeight;
                canvas.translate(x, y);
            }

            // 旋转-45度
            canvas.rotate(-45);
            // The compound += narrows the float sum back to int, dropping the fractional part on
            // each step.
            for (int offsetX = offsetLeft; offsetX <= drawWidth; offsetX += textWidth + paddingWidth) {
                int row = 0;
                for (int offsetY = offsetTop; offsetY <= drawWidth; offsetY += textHeight + paddingHeight, row++) {
                    // Odd rows start half a text width later, which staggers the pattern.
                    if (row % 2 == 0)
                        canvas.drawText(markText, offsetX, offsetY, paint);// 绘制文字
                    else
                        canvas.drawText(markText, offsetX + textWidth / 2, offsetY, paint);// 绘制文字
                }
            }

            canvas.save();

        } catch (OutOfMemoryError error) {
            if (watermark != null && !watermark.isRecycled()) {
                watermark.recycle();
                watermark = null;
            }
        }
        return watermark;
    }

    /**
     * 文字水印
     * @param context 上下文
     * @param src 原图 Bitmap
     * @param markText 文字水印内容
     * @return 返回水印 Bitmap
     */
    public static Bitmap addTextWatermark(Context context, Bitmap src, String markText) {
        // A null source yields null, and nothing is drawn.
        if (src == null)
            return null;

        int width = src.getWidth();
        int height = src.getHeight();
        // Text is 8dp with 5dp gaps, converted through DensityUtils.dpToPx.
        float textSize = DensityUtils.dpToPx(context, 8);// 文字大小
        float paddingWidth = DensityUtils.dpToPx(context, 5);// 每个文字左右间隙
        float paddingHeight = DensityUtils.dpToPx(context, 5);// 文字行间隙
        int drawWidth; // 文字竖着延伸长度
        if (width > height) // 获取水印文字最长延伸
            drawWidth = (int) Math.sqrt(width * width * 2);
        else
            drawWidth = (int) Math.sqrt(height * height * 2);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
        Rect textBounds = new Rect();// 文字边框

        paint.setTextSize(textSize);
        paint.getTextBounds(markText, 0, markText.length(), textBounds); // 获取文字的宽高
        int textWidth = textBounds.width();// 文字宽度
        int textHeight = textBounds.height();// 文字高度

        // The source bitmap itself is drawn on and returned, so it must be mutable, because
        // Canvas(Bitmap) rejects immutable bitmaps.
        Bitmap watermark = src;

        try {
            Canvas canvas = new Canvas(src);// 创建画布
            // With the default SRC_OVER mode, a transparent fill leaves the existing pixels
            // unchanged.
            canvas.drawColor(Color.TRANSPARENT);// 画布背景色透明

            paint.setColor(Color.GRAY);// 画笔色
            // An alpha of 76 out of 255 is about 30% opacity.
            paint.setAlpha(76);
            paint.setDither(true);
            paint.setFilterBitmap(true);

            int offsetLeft = 0, offsetTop = 0;

            if (width > height) {
                final float x = width - drawWidth - paddingWidth;
                final float y = drawWidth - width + paddingHeight;
                canvas.translate(x, y);
            }else {
                // For portrait or square images the horizontal shift uses six times the padding.
                final float x = height - drawWidth - paddingWidth * 6;
                final float y = drawWidth - height + paddingHeight;
                canvas.translate(x, y);
            }

            // 旋转-45度
            canvas.rotate(-45);

            for (int offsetX = offsetLeft; offsetX <= drawWidth; offsetX += textWidth + paddingWidth) {
                // Unlike createTextWatermark, rows here are not staggered.
                for (int offsetY = offsetTop; offsetY <= drawWidth; offsetY += textHeight + paddingHeight) {
                    canvas.drawText(markText, offsetX, offsetY, paint);// 绘制文字
                }
            }
            canvas.save();
            return watermark;
        } catch (OutOfMemoryError e) {
            // 内存溢出
        }
        return watermark;
    }

    /**
     * 文字水印
     * @param context 上下文
     * @param markText 文字水印内容
     * @param width 要生成水印宽度
     * @param height 要生成水印高度
     * @param isSimplified 是否低容量
     * @return 返回水印图片
     */
    public static Drawable createWatermarkDrawable(Context context, String markText, int width, int height, boolean isSimplified) {
        Bitmap watermark = WatermarkUtils.createTextWatermark(context, markText, width, height, isSimplified);
        Drawable drawable = null;
        // A null bitmap from createTextWatermark gives a null drawable.
        if(watermark != null){
            drawable = new BitmapDrawable(context.getResources(), watermark);
            ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);// 设置平铺
            ((BitmapDrawable) drawable).setDither(true);// 图片抖动增强
        }
        return drawable;
    }
}
