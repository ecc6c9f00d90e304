/*
 * Lists the current user's saved weekly issues from the local Issue table, latest operatorDate
 * first, with swipe-to-delete and tap-to-open. initView binds collect_lv, fills mList and attaches
 * the adapter; updateData requeries into the same mList. A tap first checks the network, then
 * calls validateProductInfo through the hosting BaseActivity. WeeklyPlayerActivity opens only when
 * the response status is 0, while status -2 or an expired access token sends the user to
 * LoginActivity. The page's Context must be a BaseActivity, because the tap handler casts it.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.Adapter_CollectBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.ExpiredBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.Issue;
import com.midenor.lltg.db.Issue_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.NetworkUtils;
import com.midenor.lltg.utils.SignUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class Collect_WeeklyPage extends BasePage {

	private ArrayList<Adapter_CollectBean> mList;
	private CommonAdapter adapter;
	@Bind(R.id.collect_lv)
	PullToRefreshListView collect_lv;

	public Collect_WeeklyPage(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.collect_weekly, null);
		ButterKnife.bind(this, view);

		// 设置margin为0dp
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collect_lv
				.getLayoutParams();
		// Zero dp converts to 0 px at every density, so both side margins become zero. The cast
		// throws unless collect_lv's parent is a LinearLayout.
		layoutParams.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources()
						.getDisplayMetrics());
		layoutParams.rightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources()
						.getDisplayMetrics());
		collect_lv.setLayoutParams(layoutParams);

		mList = new ArrayList<>();

		// 从数据库查询周报数据
		List<Issue> list = new Select()
				.from(Issue.class)
				.where(Issue_Table.user.eq(ConfigUtils.getString(
						"username",
						BaseApplication.getAppContext().getString(
								R.string.default_username)))).orderBy(Issue_Table.operatorDate, true)//根据操作时间排序
				.queryList();
		// 倒序加入列表
		for (int i = list.size() - 1; i >= 0; i--) {
			// Reversing the ascending query puts the latest operatorDate first. Each Issue's
			// productNo, mId and readPageNum are kept for the tap handler.
			Adapter_CollectBean bean = new Adapter_CollectBean(
					list.get(i).productNo, list.get(i).title,
					list.get(i).type, list.get(i).readPageNum,
					list.get(i).date, list.get(i).mId, list.get(i).operatorDate);
			mList.add(bean);
		}
		adapter = new CommonAdapter<Adapter_CollectBean>(mContext, mList,
				R.layout.adapter_collect2) {
			@Override
			public void convert(final ViewHolder holder,
					final Adapter_CollectBean item, int position) {
				holder.setText(R.id.collect_title, item.getTitle());
				// R.string.type is a format string that receives the item's type.
				holder.setText(R.id.collect_type,
						String.format(BaseApplication.getAppContext().getString(R.string.type), item.getType()));
				// The date column shows operatorDate; the issue's own date is only passed on when
				// the issue is opened.
				holder.setText(R.id.collect_date,BaseApplication.dateFormat.format(item.getOperatorDate()));
				//收回删除布局
				holder.closeSwipe(R.id.sl);
				holder.setOnClickListener(R.id.delete,
						new ViewHolder.ItemClickListener() {
							@Override
							public void onClick(View v) {
								//从数据库中删除该周报
								Issue delete = new Issue();
								delete.mId = item.getmId();
								delete.delete();
								//删除集合中的该周报
								for (int j = 0; j < mList.size(); j++) {
									// Entries are matched by mId with equals, so a null mId on any
									// entry throws.
									if (mList.get(j).getmId()
											.equals(item.getmId())) {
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
								// With no network a toast is shown and no request is sent.
								if (!NetworkUtils.isNetworkAvailable(mContext)) {
									BaseApplication
											.showShortToast(R.string.net_error);
									return;
								}
								((BaseActivity) mContext).subscribe(
										RetrofitClient.getApiService().validateProductInfo(
												item.getProductNo(),
												SignUtils.getUsername(),
												BaseApplication.token,
												"",
												"",
												item.getmId()),
										new ResponseObserver<Object>(
												(BaseActivity) mContext) {
											// The request sends the item's productNo and mId, the
											// username, BaseApplication.token and two empty
											// strings. The untyped body is turned back into JSON
											// once, then parsed as ErrBean, ExpiredBean and
											// WeeklyDetailBean in turn, each reading its own
											// fields from the same text.
											@Override
											public void onData(Object data) {
												String json = GsonUtils
														.toJson(data);
												// 提取错误信息
												ErrBean errBean = GsonUtils
														.fromJson(json,
																ErrBean.class);
												// Status -2 logs the user out locally. The username
												// reverts to the default, both tokens become empty,
												// the server's msg is toasted and LoginActivity
												// opens. Later updateData calls therefore list the
												// default user's issues. The cast requires content
												// to be a map holding msg.
												if (-2 == errBean
														.getStatus()) {
													ConfigUtils
															.putString(
																	mContext,
																	"username",
																	BaseApplication
																			.getAppContext()
																			.getString(
																					R.string.default_username));
													ConfigUtils
															.putString(
																	mContext,
																	"access_token",
																	"");
													ConfigUtils
															.putString(
																	mContext,
																	"refresh_token",
																	"");
													BaseApplication
															.showShortToast((String) ((Map<String, String>) errBean
																	.getContent())
																	.get("msg"));
													Intent intent = new Intent(
															mContext,
															LoginActivity.class);
													mContext.startActivity(intent);
													return;
												}
												// 提取accessToken中的错误信息
												ExpiredBean expiredBean = GsonUtils
														.fromJson(
																json,
																ExpiredBean.class);
												// This check is reached only when the status is not
												// -2. An expired_accessToken error opens
												// LoginActivity, but unlike -2 it leaves the stored
												// username and tokens untouched.
												if ("expired_accessToken"
														.equals(expiredBean
																.getError())) {
													BaseApplication
															.showShortToast(R.string.account_expire);
													Intent intent = new Intent(
															mContext,
															LoginActivity.class);
													mContext.startActivity(intent);
													return;
												}
												// 正常获取数据
												WeeklyDetailBean weeklyDetailBean = GsonUtils
														.fromJson(
																json,
																WeeklyDetailBean.class);
												// Status 300 only toasts the content's msg and does
												// not return, so the checks below still run on this
												// response.
												if (300 == weeklyDetailBean
														.getStatus()) {
													BaseApplication
															.showShortToast(weeklyDetailBean
																	.getContent()
																	.getMsg());
												}
												// Status -1 toasts the map's msg and stops before
												// the status 0 check.
												if (-1 == errBean
														.getStatus()) {
													BaseApplication
															.showShortToast((String) ((Map<String, String>) errBean
																	.getContent())
																	.get("msg"));
													return;
												}
												// Status 0 opens WeeklyPlayerActivity with weeklyNo
												// set to mId and readpage set to the stored
												// readPageNum. Any other status reaching here does
												// nothing.
												if (weeklyDetailBean.getStatus() == 0) {
													// 跳转到详情
													Intent intent = new Intent(
															mContext,
															WeeklyPlayerActivity.class);
													intent.putExtra(
															"weeklyNo",
															item.getmId());
													intent.putExtra("title",
															item.getTitle());
													intent.putExtra("type",
															item.getType());
													intent.putExtra("time",
															item.getDate());
													intent.putExtra(
															"productNo",
															item.getProductNo());
													intent.putExtra(
															"readpage",
															item.getReadPageNum());
													mContext.startActivity(intent);
												}

											}

											// This override does nothing, so a failed request
											// neither navigates nor changes the list.
											@Override
											public void onError(ErrBean bean) {
											}
										});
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
		// Refilling the same ArrayList keeps mList the object handed to the adapter. The query
		// reads the username stored now, which is the default one after a -2 logout.
		mList.clear();
		// 从数据库查询周报数据
		List<Issue> list = new Select()
				.from(Issue.class)
				.where(Issue_Table.user.eq(ConfigUtils.getString(
						"username",
						BaseApplication.getAppContext().getString(
								R.string.default_username)))).orderBy(Issue_Table.operatorDate, true)//根据操作时间排序
				.queryList();
		// 倒序加入列表
		for (int i = list.size() - 1; i >= 0; i--) {
			// Same reversal as in initView: latest operatorDate first.
			Adapter_CollectBean bean = new Adapter_CollectBean(
					list.get(i).productNo, list.get(i).title,
					list.get(i).type, list.get(i).readPageNum,
					list.get(i).date, list.get(i).mId, list.get(i).operatorDate);
			mList.add(bean);
		}
		adapter.notifyDataSetChanged();
	}
}
