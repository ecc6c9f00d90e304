/*
 * Shows the current user's history of read class-room videos from the local ClassRoomRead table as
 * a list, newest first. Each row can be deleted or tapped to play, and clearAll removes every row
 * after the user confirms. initView inflates the layout, binds collect_lv, loads the rows into
 * history and wires a CommonAdapter over that list, so each change to history is followed by
 * notifyDataSetChanged. Tapping a row fetches video details through the API and, depending on the
 * returned status, sends the user to login, shows a message or opens LiveVideoPlayActivity.
 * clearAll reads history and adapter, so initView must have run first.
 */
package com.midenor.lltg.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.VideoBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.custom.MyAlertDialog;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.db.ClassRoomRead_Table;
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

public class Read_ClassRoomPage extends BasePage {
    @Bind(R.id.collect_lv)
    PullToRefreshListView collect_lv;
    private CommonAdapter adapter;
    /**
     * Rows converted from ClassRoomRead entries, newest first; used by the adapter, the delete
     * handler and clearAll, and null until initView assigns it.
     */
    private List<VideoBean.ContentBean> history;

    public Read_ClassRoomPage(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.collect_weekly, null);
        ButterKnife.bind(this, view);
        // The cast assumes collect_lv's parent in collect_weekly is a LinearLayout; any other
        // parent would throw ClassCastException here.
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) collect_lv
                .getLayoutParams();
        // Converting 0 dp always gives 0 px, so both side margins are set to zero whatever the
        // layout file declares.
        lparams.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, mContext
                        .getResources().getDisplayMetrics());
        lparams.rightMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, mContext
                        .getResources().getDisplayMetrics());
        // The params are set again so the view picks up the changed margins.
        collect_lv.setLayoutParams(lparams);

        // Loads only rows whose user equals the stored username, or default_username when none is
        // stored, sorted ascending by operatorDate.
        List<ClassRoomRead> list = new Select()
                .from(ClassRoomRead.class)
                .where(ClassRoomRead_Table.user.eq(ConfigUtils.getString(
                        "username", BaseApplication.getAppContext().getString(R.string.default_username)))).orderBy(ClassRoomRead_Table.operatorDate, true).queryList();
        history = new ArrayList<>();
        // walk backwards so the most recently read entries come first
        for (int i = list.size() - 1; i >= 0; i--) {
            // Each stored row is copied into a ContentBean; the videoNo and productNo copied here
            // are what the delete handler and the detail request use later.
            VideoBean.ContentBean video = new VideoBean.ContentBean();
            video.setVideoNo(list.get(i).videoNo);
            video.setProductNo(list.get(i).productNo);
            video.setName(list.get(i).name);
            video.setLecturerNo(list.get(i).lecturerNo);
            video.setLecturerName(list.get(i).lecturerName);
            video.setLecturerImg(list.get(i).lecturerImg);
            video.setThumbnailUrl(list.get(i).thumbnailUrl);
            video.setReleaseDate(list.get(i).releaseDate);
            history.add(video);
        }

        adapter = new CommonAdapter<VideoBean.ContentBean>(mContext,
                history, R.layout.item_class_room) {

            @Override
            public void convert(ViewHolder holder, final VideoBean.ContentBean item, final int position) {
                holder.loadImage(R.id.iv_video, item.getThumbnailUrl());
                holder.loadImage(R.id.iv_teacher_head,item.getLecturerImg());

                holder.setText(R.id.tv_teacher_name, item.getLecturerName());
                holder.setText(R.id.tv_name, item.getName());
                holder.setOnClickListener(R.id.delete, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletes through a fresh model that carries only videoNo, the one value
                        // taken from the tapped item.
                        ClassRoomRead read = new ClassRoomRead();
                        read.videoNo = item.getVideoNo();
                        read.delete();
                        // Removes only the first history entry with the same videoNo; because of
                        // the break, any other entries sharing that videoNo stay in the list.
                        for (int i = 0; i < Read_ClassRoomPage.this.history.size(); i++) {
                            BaseApplication.logDebug("listaaaa" + Read_ClassRoomPage.this.history.get(i).getVideoNo());
                            if (Read_ClassRoomPage.this.history.get(i).getVideoNo().equals(item.getVideoNo())) {
                                Read_ClassRoomPage.this.history.remove(i);
                                break;
                            }
                        }
                        Read_ClassRoomPage.this.adapter.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.vgItem, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, the tap ends here with a toast and no request is sent.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            BaseApplication.showShortToast(R.string.net_error);
                            return;
                        }
                        ((BaseActivity)mContext).subscribe(RetrofitClient.getApiService().getVideoDetail(BaseApplication.token, item.getVideoNo(), item.getProductNo()), new ResponseObserver<Object>((BaseActivity) mContext) {
                            @Override
                            public void onError(ErrBean err) {

                            }

                            @Override
                            public void onData(Object resp) {
                                // The untyped response is turned back into JSON so it can be
                                // parsed twice: as ErrBean for the status and content, and as
                                // VideoDetailBean for the playable detail.
                                String json = GsonUtils.toJson(resp);
                                ErrBean errBean = GsonUtils.fromJson(json,ErrBean.class);
                                // Status -2 resets the login state to the default username with
                                // empty access and refresh tokens, shows the msg from the content
                                // map and opens LoginActivity.
                                if (-2 == errBean.getStatus()) {
                                    ConfigUtils.putString(mContext, "username", BaseApplication.getAppContext().getString(R.string.default_username));
                                    ConfigUtils.putString(mContext, "access_token", "");
                                    ConfigUtils.putString(mContext, "refresh_token", "");
                                    BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                    return;
                                }
                                VideoDetailBean videoDetailBean = GsonUtils.fromJson(json,VideoDetailBean.class);
                                // Status 300 shows the message without returning, so the checks
                                // below still run.
                                if (300 == videoDetailBean.getStatus()) {
                                    BaseApplication.showShortToast(videoDetailBean.getMsg());
                                }
                                // Status -1 shows the msg from the content map and stops before
                                // the player can open.
                                if (-1 == errBean.getStatus()) {
                                    BaseApplication.showShortToast((String)((Map)errBean.getContent()).get("msg"));
                                    return;
                                }
                                // Status 0 opens the player with the detail content under data and
                                // the item's productNo, both packed into one Bundle passed as the
                                // data extra.
                                if (videoDetailBean.getStatus() == 0) {
                                    Intent intent = new Intent(mContext, LiveVideoPlayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", videoDetailBean.getContent());
                                    bundle.putString("productNo", item.getProductNo());
                                    intent.putExtra("data", bundle);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                });
            }
        };
        // The adapter is set on the inner list view returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        collect_lv.getRefreshableView().setAdapter(adapter);

        // Pull-to-refresh and load-more are turned off because the list is filled only from the
        // local table.
        collect_lv.setPullRefreshEnabled(false);
        collect_lv.setPullLoadEnabled(false);
        return view;
    }

    /**
     * With an empty history only a toast is shown; otherwise a dialog asks for confirmation, and
     * nothing is deleted unless the user picks yes.
     */
    public void clearAll() {
        if (history.size() == 0) {
            BaseApplication.showShortToast(R.string.no_data_to_clear);
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
        builder.setMessage(BaseApplication.getAppContext().getString(
                R.string.confirm_clear_read_class_room));

        builder.setTitle(BaseApplication.getAppContext().getString(
                R.string.dialog_title));

        builder.setPositiveButton(BaseApplication.getAppContext().getString(
                R.string.confirm_yes),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        // Only the current user's rows, as the on-screen list holds.
                        Delete.table(ClassRoomRead.class, ClassRoomRead_Table.user.eq(SignUtils.getUsername()));
                        // history is emptied and the adapter refreshed so the screen matches the
                        // cleared table.
                        history.clear();
                        adapter.notifyDataSetChanged();
                    }
                });

        builder.setNegativeButton(BaseApplication.getAppContext().getString(
                R.string.confirm_no),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int which) {
                        // Picking no only closes the dialog; nothing is deleted.
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
}
