/*
 * Stores the context, then builds pageview by calling the subclass's initView, which runs before
 * any subclass field initializers.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.view.View;

public abstract class BasePage {

	public Context mContext;
	public View pageview;

	public BasePage(Context context) {
		mContext = context;
		pageview = initView();
	}

	public abstract View initView();

}
