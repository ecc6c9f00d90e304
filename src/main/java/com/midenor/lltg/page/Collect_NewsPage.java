/*
 * Lists the current user's saved news from the local News table, latest operatorDate first, in a
 * swipe list where each row can be deleted or opened. initView runs from the BasePage constructor;
 * it binds collect_lv, loads mList and attaches the adapter. updateData repeats the same query
 * into that mList and refreshes the list. Deleting a row removes it from the database and from
 * mList. Tapping a row opens WebViewActivity, but only when a network is available.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.bean.NewsBean;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.News;
import com.midenor.lltg.db.News_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.NetworkUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

public class Collect_NewsPage extends BasePage {

	private ArrayList<NewsBean> mList;
	public CommonAdapter adapter;
	@Bind(R.id.collect_lv)
	PullToRefreshListView collect_lv;

	public Collect_NewsPage(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.collect_weekly, null);
		ButterKnife.bind(this, view);

		// 设置margin为0
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collect_lv
				.getLayoutParams();
		// Zero dp converts to 0 px at every density, so both side margins become zero. The cast
		// throws unless collect_lv's parent in collect_weekly is a LinearLayout.
		layoutParams.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources()
						.getDisplayMetrics());
		layoutParams.rightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources()
						.getDisplayMetrics());
		collect_lv.setLayoutParams(layoutParams);

		mList = new ArrayList<>();

		// 从数据库查询收藏的新闻数据
		List<News> list = new Select()
				.from(News.class)
				.where(News_Table.user.eq(ConfigUtils.getString(
						"username",
						BaseApplication.getAppContext().getString(
								R.string.default_username)))).orderBy(News_Table.operatorDate, true)//根据操作时间排序
				.queryList();
		// 倒序加入列表
		for (int i = list.size() - 1; i >= 0; i--) {
			// Walking the ascending result from its end reverses it, so the latest operatorDate
			// lands at index 0; an empty result leaves mList empty.
			NewsBean bean = new NewsBean(list.get(i).news_id, list.get(i).image,
					list.get(i).title, list.get(i).releaseDate,
					list.get(i).url,list.get(i).operatorDate);
			mList.add(bean);
		}
		// Rows change only by mutating mList and calling notifyDataSetChanged on this one adapter;
		// no new adapter is ever built.
		adapter = new CommonAdapter<NewsBean>(mContext, mList,
				R.layout.item_news) {
			@Override
			public void convert(final ViewHolder holder, final NewsBean item,
					int position) {
				holder.setText(R.id.title, item.getTitle());
				// The time column shows operatorDate, not releaseDate, formatted with the shared
				// dateFormat.
				holder.setText(R.id.time, BaseApplication.dateFormat.format(item.getOperatorDate()));
				holder.loadImage(R.id.image, item.getImage());
				//收回删除布局
				holder.closeSwipe(R.id.sl);
				holder.setOnClickListener(R.id.delete,
						new ViewHolder.ItemClickListener() {
							@Override
							public void onClick(View v) {
								//从数据库中删除该新闻
								News delete = new News();
								delete.news_id = item.getId();
								delete.delete();
								//删除集合中的新闻
								for (int j = 0; j < mList.size(); j++) {
									// Entries are matched by id with equals, so an entry whose
									// getId returns null throws here.
									if (mList.get(j).getId()
											.equals(item.getId())) {
										mList.remove(j);
									}
								}
								adapter.notifyDataSetChanged();
							}
						});
				holder.setOnClickListener(R.id.item,
						new ViewHolder.ItemClickListener() {
							@Override
							public void onClick(View v) {
								// With no network a toast is shown and nothing starts.
								if (!NetworkUtils.isNetworkAvailable(mContext)) {
									BaseApplication
											.showShortToast(R.string.net_error);
									return;
								}
								Intent intent = new Intent(mContext,
										WebViewActivity.class);
								// The id is sent as informationNo, and releaseDate carries
								// getTime. type "3" and HIDE_TITLE_BAR are the same for every
								// saved news row.
								intent.putExtra("informationNo", item.getId());
								intent.putExtra("url", item.getUrl());
								intent.putExtra("title", item.getTitle());
								intent.putExtra("releaseDate", item.getTime());
								intent.putExtra("imageUrl", item.getImage());
								intent.putExtra("type","3");
								intent.putExtra("HIDE_TITLE_BAR", true);
								mContext.startActivity(intent);
							}
						});
			}
		};
		// Both pull gestures are off; the list changes only through updateData and the delete
		// button.
		collect_lv.getRefreshableView().setAdapter(adapter);
		collect_lv.setPullRefreshEnabled(false);
		collect_lv.setPullLoadEnabled(false);

		return view;
	}

	// 更新数据
	public void updateData() {
		// Refilling this same ArrayList keeps mList the object handed to the adapter in initView.
		// The requery reads the username stored now, so after a login change this user's rows
		// appear.
		mList.clear();
		// 从数据库查询收藏的新闻数据
		List<News> list = new Select()
				.from(News.class)
				.where(News_Table.user.eq(ConfigUtils.getString(
						"username",
						BaseApplication.getAppContext().getString(
								R.string.default_username)))).orderBy(News_Table.operatorDate, true)//根据操作时间排序
				.queryList();
		// 倒序加入列表
		for (int i = list.size() - 1; i >= 0; i--) {
			// Same reversal as in initView: latest operatorDate first.
			NewsBean bean = new NewsBean(list.get(i).news_id, list.get(i).image,
					list.get(i).title, list.get(i).releaseDate,
					list.get(i).url,list.get(i).operatorDate);
			mList.add(bean);
		}
		adapter.notifyDataSetChanged();
	}
}
