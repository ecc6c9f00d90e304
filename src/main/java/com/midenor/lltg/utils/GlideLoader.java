/*
 * Loads images into ImageViews through the generated GlideApp API, behind a lazily created
 * singleton. The four Context-based methods all delegate to display. display builds one request
 * with center crop, no animation, caching of the decoded result on disk, RGB_565 unless another
 * format is given, a placeholder and an optional transformation. The String- and resource-based
 * methods bypass display and build simpler bitmap requests from the view's own context, with an
 * optional placeholder, error image or rounded corners. clearMemory empties Glide's memory cache.
 */
package com.midenor.lltg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.midenor.lltg.application.BaseApplication;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import midenor.tougu.ebook.GlideApp;
import midenor.tougu.ebook.GlideRequest;

/**
 * 图片加载工具类（基于Glide）
 *
 */
public class GlideLoader {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile GlideLoader instance;

    /**
     * 获取单例引用
     *
     * @return GlideLoader
     */
    public static GlideLoader getInstance() {
        // The unsynchronized check keeps the common path lock-free; the second check inside the
        // lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (GlideLoader.class) {
                if (instance == null) {
                    instance = new GlideLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 显示网络图片
     *
     * @param context   上下文
     * @param imageView 需要显示图片的ImageView
     * @param model     图片地址，支持string & Uri
     */
    public void load(Context context, ImageView imageView, Object model) {
        // A placeholder of -1 means none, so display keeps the view's current drawable while
        // loading.
        display(context, imageView, null, model, -1, null);
    }

    /**
     * Same defaults as load, plus the given transformation; null behaves exactly like load.
     */
    public void loadTransformed(Context context, ImageView imageView, Object model, BitmapTransformation bitmapTransformation) {
        display(context, imageView, null, model, -1, bitmapTransformation);
    }

    /**
     * 显示网络图片
     *
     * @param context   上下文
     * @param imageView 需要显示图片的ImageView
     * @param decode    解码类型
     * @param model     图片地址，支持string & Uri
     */
    public void loadWithFormat(Context context, ImageView imageView, DecodeFormat decode, Object model) {
        display(context, imageView, decode, model, -1, null);
    }

    /**
     * 显示网络图片
     *
     * @param context        上下文
     * @param imageView      需要显示图片的ImageView
     * @param model          图片地址，支持string & Uri
     * @param placeholderRes 默认占位图
     */
    public void loadWithPlaceholder(Context context, ImageView imageView, Object model, int placeholderRes, BitmapTransformation bitmapTransformation) {
        // Pass 0 or a negative id to keep the current drawable instead of a placeholder.
        display(context, imageView, null, model, placeholderRes, bitmapTransformation);
    }

    /**
     * 加载网络图片核心方法
     *
     * @param context            上下文
     * @param imageView          需要显示图片的ImageView
     * @param decode             解码类型
     * @param model              图片地址，支持string & Uri
     * @param placeholderRes     默认占位图
     * @param bitmapTransformation 各种样式
     */
    public void display(Context context, ImageView imageView, DecodeFormat decode, Object model, int placeholderRes, BitmapTransformation bitmapTransformation) {
        // A null view makes the call a no-op; a null context is not checked.
        if (null == imageView) {
            return;
        }
        // Every display call gets centerCrop and dontAnimate; RESOURCE stores the decoded,
        // transformed image on disk rather than the source data.
        GlideRequest<Drawable> requestBuilder = GlideApp.with(context).load(model).dontAnimate().centerCrop()
                //更改硬盘缓存策略
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, so
        // transparent images lose transparency unless a format is passed.
        if (null == decode) {
            //更改默认使用565.避免使用内存过大
            requestBuilder.format(DecodeFormat.PREFER_RGB_565);
        } else {
            requestBuilder.format(decode);
        }
        //设置占位图
        if (placeholderRes > 0) {
            requestBuilder.placeholder(placeholderRes);
        } else {
            //如果没有设置占位图，就使用原来的，不然会先显示去占位图
            requestBuilder.placeholder(imageView.getDrawable());
        }
        if(bitmapTransformation != null) {
            // The single transformation is wrapped in an array because transforms takes varargs.
            requestBuilder.transforms(new Transformation[]{bitmapTransformation});
        }
        requestBuilder.into(imageView);
    }

    /**
     * 清理图片缓存
     */
    public void clearMemory() {
        GlideApp.get(BaseApplication.getAppContext()).clearMemory();
        // System.gc is only a request to the VM; clearMemory is Glide's own call and runs on the
        // main thread.
        System.gc();
    }

    public void loadWithPlaceholder(String url, ImageView imageView, int res) {
        // These loaders take context from the view, decode as Bitmap, and set no crop, format or
        // cache options.
        GlideApp.with(imageView.getContext()).asBitmap().load(url).apply(new RequestOptions().placeholder(res)).into(imageView);
    }

    public void loadResource(int res, ImageView imageView) {
        GlideApp.with(imageView.getContext()).asBitmap().load(Integer.valueOf(res)).apply(new RequestOptions()).into(imageView);
    }

    public void load(String url, ImageView imageView) {
        GlideApp.with(imageView.getContext()).asBitmap().load(url).apply(new RequestOptions()).into(imageView);
    }

    public void loadWithPlaceholder(String url, int res, ImageView imageView) {
        // res is shown both while loading and when the load fails.
        GlideApp.with(imageView.getContext()).asBitmap().load(url).apply(new RequestOptions()).placeholder(res).error(res).into(imageView);
    }

    public void loadRounded(String url, int res, int size, ImageView imageView) {
        // Rounds all four corners with radius size and zero margin; res serves as placeholder and
        // error image.
        GlideApp.with(imageView.getContext()).asBitmap().load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(size, 0, RoundedCornersTransformation.CornerType.ALL))).placeholder(res).error(res).into(imageView);
    }

    public void loadRounded(String url, int size, ImageView imageView) {
        GlideApp.with(imageView.getContext()).asBitmap().load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(size, 0, RoundedCornersTransformation.CornerType.ALL))).into(imageView);
    }

    public void loadRoundedResource(int resource, int size, ImageView imageView) {
        // The id is boxed so Glide loads it as an Android resource id, with the same corner
        // rounding.
        GlideApp.with(imageView.getContext()).asBitmap().load(Integer.valueOf(resource)).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(size, 0, RoundedCornersTransformation.CornerType.ALL))).into(imageView);
    }

}
