/*
 * Shows the signed-in user's weekly reading history as a swipe-to-delete list, and lets the user
 * reopen an issue or wipe the history. initView inflates the layout and loads the IssueRead rows
 * for the current username into the static mList. It then hands that list to a CommonAdapter whose
 * convert wires a delete click and an open click for each row. Opening checks the network, asks
 * the server to validate the product, and starts WeeklyPlayerActivity with the saved page only on
 * status 0. clearAll must run after initView, since it reads mList and adapter, which initView
 * creates.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.content.DialogInterface;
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
import com.midenor.lltg.bean.Adapter_HistoryBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.ExpiredBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.custom.MyAlertDialog;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.IssueRead_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.NetworkUtils;
import com.midenor.lltg.utils.SignUtils;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class Read_WeeklyPage extends BasePage {

    @Bind(R.id.collect_lv)
    PullToRefreshListView collect_lv;
    /**
     * Created in initView and null until then, so getAdapter and clearAll rely on initView having
     * run first.
     */
    private CommonAdapter adapter;
    public CommonAdapter getAdapter() {
        return adapter;
    }



    /**
     * Static, so every instance of this page shares it, and each initView call replaces it with a
     * fresh list; the click handlers and clearAll read the field when they run, so they act on
     * whichever list is current.
     */
    private static ArrayList<Adapter_HistoryBean> mList;

    public Read_WeeklyPage(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.collect_weekly, null);
        ButterKnife.bind(this, v);
        // The cast requires the list's parent in collect_weekly to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) collect_lv.getLayoutParams();
        // Converting 0 dip always gives 0 px, so both side margins end up as 0 whatever the screen
        // density.
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
        params.rightMargin = params.leftMargin;
        collect_lv.setLayoutParams(params);

        mList = new ArrayList<>();

        // Rows are filtered by the stored username, falling back to the default username string
        // when none is stored, and sorted by operatorDate ascending.
        List<IssueRead> issueReads = new Select()
                .from(IssueRead.class)
                .where(IssueRead_Table.user.eq(ConfigUtils.getString("username",
                        BaseApplication.getAppContext().getString(R.string.default_username)))) // 区分用户
                .orderBy(IssueRead_Table.operatorDate,true)
                .queryList();
        // Walking backwards reverses that order so the newest entry comes first; rows with
        // operatorDate 1, 2, 3 are added as 3, 2, 1.
        for (int i = issueReads.size() - 1; i >= 0; i--) {
            Adapter_HistoryBean historyBean = new Adapter_HistoryBean(
                    issueReads.get(i).mId,
                    issueReads.get(i).productNo,
                    issueReads.get(i).title,
                    issueReads.get(i).type,
                    issueReads.get(i).date,
                    issueReads.get(i).readPageNum,
                    issueReads.get(i).operatorDate
            );
            BaseApplication.logDebug("readPageNum" + issueReads.get(i).readPageNum);
            mList.add(historyBean);
        }

        adapter = new CommonAdapter<Adapter_HistoryBean>(mContext, mList, R.layout.adapter_read_history) {
            @Override
            public void convert(ViewHolder helper, final Adapter_HistoryBean item, int position) {

                helper.setText(R.id.history_title, item.getTitle());
                helper.setText(R.id.history_type, item.getType());
                helper.setText(R.id.history_date, BaseApplication.dateFormat.format(item.getOperatorDate()));
                // Closing the swipe layout on every bind keeps a recycled row from appearing
                // swiped open for a different item.
                helper.closeSwipe(R.id.sl);
                // The read_page_no resource is a format string that takes the saved page number.
                helper.setText(R.id.read_position, String.format(BaseApplication.getAppContext().getString
                        (R.string.read_page_no), item.getReadPageNum()));

                helper.setOnClickListener(R.id.delete, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The database row is deleted through an IssueRead that carries only mId,
                        // set to the item's weekly number; no other fields are filled in.
                        IssueRead issueRead = new IssueRead();
                        issueRead.mId = item.getWeeklyNo();
                        issueRead.delete();
                        // Only the first list entry with the same weekly number is removed, and
                        // breaking right away avoids index shifts from removing while iterating.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getWeeklyNo().equals(item.getWeeklyNo())) {
                                mList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                helper.setOnClickListener(R.id.item, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection the request is never sent and only a toast is
                        // shown.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            BaseApplication.showShortToast(R.string.net_error);
                            return;
                        }
                        //region 请求网络
                        ((BaseActivity)mContext).subscribe(RetrofitClient.getApiService()
                                .validateProductInfo(item.getProductNo(),
                                        SignUtils.getUsername(),
                                        BaseApplication.token,
                                        "",
                                        "",
                                        item.getWeeklyNo()), new ResponseObserver<Object>((BaseActivity)mContext) {
                            @SuppressWarnings("ConstantConditions")
                            @Override
                            public void onData(final Object result) {
                                // The untyped result is serialized back to JSON so the same
                                // payload can be parsed as three bean types, each checked below in
                                // turn.
                                String jsonStr = GsonUtils.toJson(result);
                                ErrBean bean = GsonUtils.fromJson(jsonStr, ErrBean.class);
                                // Status -2 resets the stored username to the default and empties
                                // both tokens before sending the user to LoginActivity, so later
                                // username reads fall back to the default.
                                if (-2 == bean.getStatus()) {
                                    ConfigUtils.putString(mContext, "username",
                                            BaseApplication.getAppContext().getString(R.string.default_username));
                                    ConfigUtils.putString(mContext, "access_token", "");
                                    ConfigUtils.putString(mContext, "refresh_token", "");
                                    BaseApplication.showShortToast(((Map<String, String>) bean.getContent()).get("msg"));
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                    return;
                                }
                                ExpiredBean expiredBean = GsonUtils.fromJson(jsonStr, ExpiredBean.class);
                                // An expired access token also leads to login but, unlike -2,
                                // leaves the stored credentials untouched.
                                if ("expired_accessToken".equals(expiredBean.getError())) {
                                    BaseApplication.showShortToast(R.string.account_expire);
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                    return;
                                }
                                WeeklyDetailBean weeklyDetailBean = GsonUtils.fromJson(jsonStr, WeeklyDetailBean.class);
                                // Status 300 shows the server message but does not return, so the
                                // checks below still run.
                                if (300 == weeklyDetailBean.getStatus()) {
                                    BaseApplication.showShortToast(weeklyDetailBean.getContent().getMsg());
                                }
                                // Status -1 is read from the ErrBean parse and stops here after
                                // its message is shown.
                                if (-1 == bean.getStatus()) {
                                    BaseApplication.showShortToast(((Map<String, String>) bean.getContent()).get("msg"));
                                    return;
                                }
                                // Only status 0 opens the player; any other status not handled
                                // above ends without visible effect.
                                if (weeklyDetailBean.getStatus() == 0) {
                                    Intent intent = new Intent(mContext, WeeklyPlayerActivity.class);
                                    intent.putExtra("weeklyNo", item.getWeeklyNo());
                                    intent.putExtra("title", item.getTitle());
                                    intent.putExtra("type", item.getType());
                                    intent.putExtra("productNo", item.getProductNo());
                                    intent.putExtra("time", item.getDate());
                                    // Passes the page number saved in the history row along with
                                    // the issue's identifiers.
                                    intent.putExtra("readpage", item.getReadPageNum());
                                    mContext.startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(ErrBean errBean) {
                            }
                        });
                        //endregion


                    }
                });
            }

        };

        // Pull-to-refresh and load-more are both turned off, so the list changes only through the
        // delete and clear actions here or a new initView.
        collect_lv.getRefreshableView().setAdapter(adapter);
        collect_lv.setPullRefreshEnabled(false);
        collect_lv.setPullLoadEnabled(false);

        return v;
    }


    /**
     * With an empty list only a toast is shown; otherwise a confirmation dialog decides whether
     * anything is deleted.
     */
    public void clearAll() {
        if(mList.size()==0){
            BaseApplication.showShortToast(R.string.no_data_to_clear);
        }else {
            MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(mContext);
            dialog.setMessage(BaseApplication.getAppContext()
                    .getString(R.string.confirm_clear_read_weekly));
            dialog.setTitle(BaseApplication.getAppContext().getString(R.string.dialog_title));
            dialog.setPositiveButton(BaseApplication.getAppContext()
                    .getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed first; then the database rows are removed before the
                    // in-memory list is emptied and the adapter refreshed.
                    dialog.dismiss();
                    // Only the current user's rows, as the list on screen holds.
                    Delete.table(IssueRead.class, IssueRead_Table.user.eq(SignUtils.getUsername()));
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.setNegativeButton(BaseApplication.getAppContext()
                    .getString(R.string.confirm_no),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
}
}
