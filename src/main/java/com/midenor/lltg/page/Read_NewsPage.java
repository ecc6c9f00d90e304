/*
 * Shows the current user's read-news history from the local NewsRead table as a list, newest
 * first. Each row can be deleted or tapped to open the article, and clearAll removes every row
 * after confirmation. initView loads the rows into mList and binds a CommonAdapter over it; the
 * delete handler and clearAll change mList and then call notifyDataSetChanged. clearAll reads
 * mList and adapter, so initView must run first.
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
import com.midenor.lltg.custom.MyAlertDialog;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.NewsRead;
import com.midenor.lltg.db.NewsRead_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.NetworkUtils;
import com.midenor.lltg.utils.SignUtils;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

public class Read_NewsPage extends BasePage {
    @Bind(R.id.collect_lv)
    PullToRefreshListView collect_lv;
    private CommonAdapter adapter;
    /**
     * NewsBean rows built from NewsRead entries, newest first; null until initView assigns it.
     */
    private ArrayList<NewsBean> mList;

    public Read_NewsPage(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.collect_weekly, null);
        ButterKnife.bind(this, view);
        // The cast assumes collect_lv's parent in collect_weekly is a LinearLayout; otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) collect_lv
                .getLayoutParams();
        // 0 dp converts to 0 px, so both side margins end up zero.
        lparams.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, mContext
                        .getResources().getDisplayMetrics());
        lparams.rightMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, mContext
                        .getResources().getDisplayMetrics());
        collect_lv.setLayoutParams(lparams);
        mList = new ArrayList<>();

        // Loads rows for the stored username, or for default_username if none is stored, in
        // ascending operatorDate order.
        List<NewsRead> list = new Select()
                .from(NewsRead.class)
                .where(NewsRead_Table.user.eq(ConfigUtils.getString(
                        "username",
                        BaseApplication.getAppContext().getString(
                                R.string.default_username)))).orderBy(NewsRead_Table.operatorDate, true).queryList();
        // walk backwards so the most recently read entries come first
        for (int i = list.size() - 1; i >= 0; i--) {
            // operatorDate is passed into the bean because each row shows it as the row's time.
            NewsBean newsBean = new NewsBean(list.get(i).news_id, list.get(i).image, list.get(i).title, list.get(i).releaseDate,
                    list.get(i).url, list.get(i).operatorDate);
            BaseApplication.logDebug("news_id" + list.get(i).news_id);
            mList.add(newsBean);
        }

        adapter = new CommonAdapter<NewsBean>(mContext,
                mList, R.layout.item_news) {

            @Override
            public void convert(ViewHolder holder, final NewsBean item, final int position) {
                holder.setText(android.support.v4.R.id.title, item.getTitle());
                // The time shown is operatorDate, formatted with the shared
                // BaseApplication.dateFormat.
                holder.setText(android.support.v4.R.id.time, BaseApplication.dateFormat.format(item.getOperatorDate()));
                holder.loadImage(R.id.image, item.getImage());
                holder.closeSwipe(R.id.sl);
                holder.setOnClickListener(R.id.delete, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletes through a new model that carries only news_id, taken from the
                        // tapped item's id.
                        NewsRead read = new NewsRead();
                        read.news_id = item.getId();
                        read.delete();
                        // Removes the first mList entry whose id equals the item's; the break
                        // leaves any other entries with the same id in place.
                        for (int i = 0; i < Read_NewsPage.this.mList.size(); i++) {
                            BaseApplication.logDebug("listaaaa" + Read_NewsPage.this.mList.get(i).getId());
                            if (Read_NewsPage.this.mList.get(i).getId().equals(item.getId())) {
                                Read_NewsPage.this.mList.remove(i);
                                break;
                            }
                        }
                        Read_NewsPage.this.adapter.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.item, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, the tap ends here with a toast and WebViewActivity is not
                        // opened.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            BaseApplication.showShortToast(R.string.net_error);
                            return;
                        }
                        // No request is made here; the stored article fields are passed to
                        // WebViewActivity as extras.
                        Intent detailIntent = new Intent(mContext,
                                WebViewActivity.class);


                        detailIntent.putExtra("informationNo",
                                item.getId());
                        detailIntent.putExtra("url", item.getUrl());
                        detailIntent.putExtra("title", item.getTitle());
                        detailIntent.putExtra("releaseDate", item.getTime());
                        detailIntent.putExtra("imageUrl", item.getImage());
                        detailIntent.putExtra("type", "3");
                        detailIntent
                                .putExtra("HIDE_TITLE_BAR", true);
                        mContext.startActivity(detailIntent);
                    }
                });
            }

        };
        // The adapter is set on the inner list view from getRefreshableView, and refresh and
        // load-more are turned off since the data comes only from the local table.
        collect_lv.getRefreshableView().setAdapter(adapter);
        collect_lv.setPullRefreshEnabled(false);
        collect_lv.setPullLoadEnabled(false);
        return view;
    }

    /**
     * An empty list only shows a toast; otherwise the rows are cleared only after the user
     * confirms in the dialog.
     */
    public void clearAll() {
        if (mList.size() == 0) {
            BaseApplication.showShortToast(R.string.no_data_to_clear);
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
        builder.setMessage(BaseApplication.getAppContext().getString(
                R.string.confirm_clear_read_news));

        builder.setTitle(BaseApplication.getAppContext().getString(
                R.string.dialog_title));

        builder.setPositiveButton(BaseApplication.getAppContext().getString(
                R.string.confirm_yes),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        // Only the current user's rows, those shown in this list.
                        Delete.table(NewsRead.class, NewsRead_Table.user.eq(SignUtils.getUsername()));
                        // mList is emptied and the adapter notified so the screen matches the
                        // cleared table.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                    }
                });

        builder.setNegativeButton(BaseApplication.getAppContext().getString(
                R.string.confirm_no),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        // Picking no just closes the dialog and leaves the stored rows untouched.
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
}
