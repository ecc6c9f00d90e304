/*
 * Like BasePage, but it stores productNo before calling initView, so a subclass's initView can
 * already read it.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.view.View;

public abstract class ColumnBasePage {

	public Context mContext;
	public View pageview;
	public String productNo;

	public ColumnBasePage(Context context, String productNo) {
		mContext = context;
		this.productNo = productNo;
		pageview = initView();
	}

	public abstract View initView();

}
