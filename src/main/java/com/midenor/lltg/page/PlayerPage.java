/*
 * Builds one page that loads the image at url with Glide. WatermarkUtils draws waterMark text onto
 * the bitmap before it is set on the ScaleView. The view is returned at once and the bitmap
 * arrives later, so sav stays blank until loading finishes.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midenor.lltg.custom.ScaleView;
import com.midenor.lltg.utils.WatermarkUtils;

import midenor.tougu.ebook.R;

public class PlayerPage {
	
	public Context mContext;
	public View view;
	public String url;
	public String waterMark;
	public ScaleView sav;
	public boolean isNull;

	public PlayerPage(Context context, String url, boolean isNull, String waterMark) {
		mContext = context;
		this.url = url;
		this.waterMark = waterMark;
		this.isNull = isNull;
		view = initView(this.isNull);
	}

	private View initView(boolean isNull) {
			view = View.inflate(mContext, R.layout.scaleview, null);
			sav = view.findViewById(R.id.sav);
			// SimpleTarget holds no view, so the bitmap is set by hand in onResourceReady; a
			// failed load leaves sav without an image.
			Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>(){
				@Override
				public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
					//加上水印
					sav.setImageBitmap(WatermarkUtils.addTextWatermark(mContext, bitmap, waterMark));
				}
			});
		
		return view;
	}

}
