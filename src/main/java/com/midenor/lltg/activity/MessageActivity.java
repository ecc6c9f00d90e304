/*
 * Shows a paged list of push messages and opens the content a message links to. loadMessages
 * fetches one page using the shared page, pageSize and lastPage state. Its response handler clears
 * or appends to beanList, builds the list adapter and pull listeners on the first filled response,
 * and switches between the list and the empty text. Pull-down resets to page 1, and pull-up
 * advances the page unless the last page was already seen. Tapping a message sends its url through
 * dispatchUrl, which picks the weekly, information or video route, asks the server to validate
 * access, and starts the matching screen only on status 0.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.HomeInfoBean;
import com.midenor.lltg.bean.HomeWeeklyBean;
import com.midenor.lltg.bean.MessageBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshBase;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.DensityUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class MessageActivity extends BaseActivity {
    @Bind(R.id.lv_messages)
    PullToRefreshListView mLvMessages;
    @Bind(android.support.v4.R.id.title)
    TextView title;
    @Bind(R.id.tvNone)
    TextView tvNone;
    /**
     * Backs the adapter; the response for page 1 replaces its contents and later pages append to
     * it.
     */
    List<MessageBean.ContentBean> beanList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Used both as the request size and as the last-page test: a response with fewer than 10 items
     * ends paging.
     */
    private final int pageSize = 10;
    /**
     * One-based page number shared by the request and its handlers; onError never lets it drop
     * below 1.
     */
    private int page = 1;
    /**
     * Set by a short page and cleared only by pull-down, it makes pull-up stop at once without
     * sending a request.
     */
    private boolean lastPage = false;

    MessageBean messageBean;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initBackButton();
        // The list adapter and the refresh listeners are only set up once this first request's
        // handler receives non-null content.
        loadMessages();
        title.setText(getString(R.string.message));
    }

    private void initListView() {
        adapter = new CommonAdapter(this, beanList, R.layout.adapter_message) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                bindItem(holder, (MessageBean.ContentBean) item, position);
            }

            public void bindItem(ViewHolder holder, final MessageBean.ContentBean bean, int position) {
                // The first row gets a 14 dp top margin on its time label, every other row the
                // layout's 10 dp, so a recycled view does not keep the margin set last.
                TextView tv_time = (TextView) holder.getItemView().findViewById(R.id.tv_time);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_time.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(MessageActivity.this,
                        position == 0 ? 14.0F : 10.0F),
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                tv_time.setLayoutParams(layoutParams);
                if (beanList != null) {

                    holder.setText(R.id.tv_time, bean.getMsgTime());
                    holder.setText(R.id.tv_message, bean.getMsgContent());
                } else {
                    beanList.add(null);
                    holder.setText(R.id.tv_time, "222222222");
                    holder.setText(R.id.tv_message, "龙周刊是示例公司为公司签约用户打造的移动端服务平台，是示例公司官网的重要延伸。可向用户提供《龙周刊》、《股票池》、《投资综述》等投资咨询产品的在线阅读、检索收藏功能，早盘前瞻、星级事件、收盘点评、热点解读等日内资讯产品的在线浏览功能。示例公司将不断拓展龙周刊的相关功能，以持续满足广大用户对咨询服务及时性的要求。");
                }
                //设置消息点击监听器，按消息中的url跳转
                holder.setOnClickListener(R.id.tv_message, new ViewHolder.ItemClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is handled only on the message text, and the bean captured for
                        // this row supplies the url.
                        dispatchUrl(bean.getMsgUrl());
                    }
                });
            }
        };

        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds, not on
        // the wrapper itself.
        mLvMessages.getRefreshableView().setAdapter(adapter);
        mLvMessages.setPullRefreshEnabled(true);
        mLvMessages.setPullLoadEnabled(true);
        mLvMessages.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both fields makes the response handler clear beanList before it adds
                // the fresh first page.
                page = 1;
                lastPage = false;
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a short page, pull-up only closes its spinner and sends no request.
                if (lastPage) {
                    mLvMessages.onPullUpRefreshComplete();
                    return;
                }
                // page is advanced before the request; if the request fails, onError moves it
                // back, so the next pull-up asks for the same page again.
                page++;
                loadMessages();
            }
        });
    }

    //根据消息中url跳转
    private void dispatchUrl(String url) {
        // Checked in this order, so a url holding both zk= and zx= takes the weekly route; a url
        // with none of the three markers does nothing.
        if (url.contains("zk=")) {
            dispatchZkUrl(url);
        } else if (url.contains("zx=")) {
            dispatchZxUrl(url);
        } else if (url.contains("sp=")) {
            dispatchSpUrl(url);
        }
    }

    //跳转到周刊播放页
    private void dispatchZkUrl(String url) {
        String productNo = extractProductNo(url);
        // The id is everything after the last zk=; for cp=A1&zk=7 that is 7.
        String weeklyNo = url.substring(url.lastIndexOf("zk=") + 3);
        requestWeekly(productNo, weeklyNo);
    }

    //跳转到资讯详情页
    private void dispatchZxUrl(String url) {
        String productNo = extractProductNo(url);
        // Same rule with zx=: the id is the rest of the url after its last occurrence.
        String informationId = url.substring(url.lastIndexOf("zx=") + 3);
        requestInfo(productNo, informationId);
    }

    //跳转到视频播放页
    private void dispatchSpUrl(String url) {
        String productNo = extractProductNo(url);
        String videoNo = url.substring(url.lastIndexOf("sp=") + 3);
        requestVideo(productNo, videoNo);
    }

    //从url中得到productNo
    private String extractProductNo (String url) {
        // Takes the text between the last cp= and the first &, so for cp=A1&zk=7 it returns A1;
        // the url needs an & after cp= for these bounds to hold.
        int begin = url.lastIndexOf("cp=") + 3;
        int end = url.indexOf("&");

        return url.substring(begin, end);
    }

    //首先请求资讯，这个是跳转打开直接用的
    private void requestInfo(final String productNo, final String informationId) {
        // The same permission check is used for all three routes, with the id placed in a
        // different argument: information id here, weekly number in requestWeekly, video number in
        // requestVideo.
        subscribe(RetrofitClient.getApiService().validateProductInfo(productNo,
                SignUtils.getUsername(), BaseApplication.token, "", informationId, ""), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object data) {
                // The untyped reply is turned into JSON and parsed as HomeInfoBean to read its
                // status and message.
                HomeInfoBean homeInfoBean = GsonUtils.fromJson(GsonUtils.toJson(data), HomeInfoBean
                        .class);
                // Status 300 shows the server's message, status 0 opens the detail page, and any
                // other status does nothing.
                if (300 == homeInfoBean.getStatus()) {
                    BaseApplication.showShortToast(homeInfoBean.getMsg());
                } else if (homeInfoBean.getStatus() == 0) {
                    openInfoDetail(productNo, informationId);
                }
            }

            // Failures get no handling in this override.
            @Override
            public void onError(ErrBean bean) {
            }
        });
    }

    //进入资讯详情页面
    private void openInfoDetail(String productNo, String informationNo) {
        // The web page receives the product, the current token, the saved username (empty if none)
        // and the information number as query parameters.
        String urlWebView = "https://info.example/infoDetail?productNo=" + productNo + "&accessToken=" +
                BaseApplication.token + "&userName=" + ConfigUtils
                .getString("username", "") + "&informationNo=" + informationNo;
        Intent intent = new Intent(MessageActivity.this, WebViewActivity.class);
        // The extras carry the action type, content type 3, the information number and a flag to
        // hide the title bar.
        intent.putExtra("actionType", "collect");
        intent.putExtra("url", urlWebView);
        intent.putExtra("type", "3");
        intent.putExtra("informationNo", informationNo);
        intent.putExtra("HIDE_TITLE_BAR", true);
        startActivity(intent);
    }

    //首先请求周刊，这个是跳转打开直接用的
    private void requestWeekly(final String productNo, final String weeklyNo) {
        subscribe(RetrofitClient.getApiService().validateProductInfo(productNo, SignUtils.getUsername(),
                BaseApplication.token, "", "", weeklyNo), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object data) {
                HomeWeeklyBean weeklyBean = GsonUtils.fromJson(GsonUtils.toJson(data), HomeWeeklyBean.class);
                if (300 == weeklyBean.getStatus()) {
                    BaseApplication.showShortToast(weeklyBean.getMsg());
                } else if (weeklyBean.getStatus() == 0) {
                    openWeeklyPlayer(productNo, weeklyNo);
                }
            }

            @Override
            public void onError(ErrBean bean) {
            }
        });
    }

    //进入周刊播放页面
    private void openWeeklyPlayer(String productNo, String weeklyNo) {
        Intent weeklyPlayerIntent = new Intent(MessageActivity.this,
                WeeklyPlayerActivity.class);
        weeklyPlayerIntent.putExtra("productNo", productNo);
        weeklyPlayerIntent.putExtra("weeklyNo", weeklyNo);
        startActivity(weeklyPlayerIntent);
    }

    //先校验视频，通过后再请求视频详情
    private void requestVideo(final String productNo, final String videoNo) {
        subscribe(RetrofitClient.getApiService().validateProductInfo(productNo,
                SignUtils.getUsername(),BaseApplication.token, videoNo, "", ""), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object data) {
                // The validation reply is read as HomeWeeklyBean here too, only for its status and
                // message.
                HomeWeeklyBean weeklyBean = GsonUtils.fromJson(GsonUtils.toJson(data), HomeWeeklyBean.class);
                if (300 == weeklyBean.getStatus()) {
                    BaseApplication.showShortToast(weeklyBean.getMsg());
                } else if (weeklyBean.getStatus() == 0) {
                    // Note the argument order is videoNo then productNo, the reverse of the other
                    // open methods.
                    openLiveVideo(videoNo, productNo);
                }
            }

            @Override
            public void onError(ErrBean bean) {
            }
        });
    }

    //请求视频详情并进入视频播放页面
    private void openLiveVideo (String videoNo, final String productNo) {
        // A second request, for the video detail, runs only after validation returned status 0.
        subscribe(RetrofitClient.getApiService().getVideoDetail(
                BaseApplication.token, videoNo, productNo), new ResponseObserver(this) {
            @Override
            public void onData(Object data) {
                handleDetail((VideoDetailBean) data);
            }

            public void handleDetail(VideoDetailBean bean) {
                // The detail is turned back into JSON and read as ErrBean first, so its status and
                // a content map holding msg can be checked before it is treated as a video.
                String detailJson = GsonUtils.toJson(bean);
                ErrBean errBean = GsonUtils.fromJson(detailJson, ErrBean.class);
                // Status -2 resets the saved username to the default, empties both stored tokens,
                // shows the message and opens the login screen.
                if (-2 == errBean.getStatus()) {
                    ConfigUtils.putString(MessageActivity.this, "username",
                            BaseApplication.getAppContext().getString(R.string.default_username));
                    ConfigUtils.putString(MessageActivity.this, "access_token", "");
                    ConfigUtils.putString(MessageActivity.this, "refresh_token", "");
                    BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                    Intent intent = new Intent(MessageActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    VideoDetailBean videoDetailBean = GsonUtils.fromJson(detailJson, VideoDetailBean.class);
                    // A 300 status shows its message but does not stop the checks below.
                    if (300 == videoDetailBean.getStatus()) {
                        BaseApplication.showShortToast(videoDetailBean.getMsg());
                    }
                    // Status -1 shows the content's msg. Only status 0 starts playback, with the
                    // detail content and the product number wrapped in a Bundle under the extra
                    // data.
                    if (-1 == errBean.getStatus()) {
                        BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                    } else if (videoDetailBean.getStatus() == 0) {
                        Intent intent = new Intent(MessageActivity.this, LiveVideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", videoDetailBean.getContent());
                        bundle.putString("productNo", productNo);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(ErrBean bean) {
            }
        });
    }

    private void loadMessages() {
        // An empty saved tag is replaced by youke before it is sent.
        String jpushTag = ConfigUtils.getString("jpushTag", "");
        if (jpushTag.equals("")) {
            jpushTag = "youke";
        }
        // Asks for page number page with pageSize items, using the current token and the tag
        // chosen above.
        subscribe(RetrofitClient.getApiService().getMessagePage(
                pageSize, page, BaseApplication.token, jpushTag), new ResponseObserver(this) {
            @Override
            public void onData(Object data) {
                handleMessages((MessageBean) data);
            }

            public void handleMessages(MessageBean bean) {
                // The pull-down and pull-up spinners are stopped on every response, including a
                // null or empty one, which returns before the list changes.
                mLvMessages.onPullDownRefreshComplete();
                mLvMessages.onPullUpRefreshComplete();
                if (bean == null || bean.getContent() == null) {
                    return;
                }

                // For example, 7 items on a page mark it as the last, while exactly 10 do not; in
                // that case one more pull-up may return an empty page, which then sets lastPage.
                if (bean.getContent().size() < pageSize) {
                    lastPage = true;
                }

                // Page 1 replaces the list, so a pull-down does not duplicate rows; later pages
                // append.
                if (page == 1) {
                    beanList.clear();
                }
                beanList.addAll(bean.getContent());

                //adapter初始化和刷新
                if (adapter == null) {
                    // The first filled response creates the adapter and listeners; later responses
                    // only notify the adapter that beanList changed.
                    initListView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                //无消息时显示提示
                if (beanList.size() > 0) {
                    mLvMessages.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                } else {
                    mLvMessages.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrBean bean) {
                mLvMessages.onPullDownRefreshComplete();
                mLvMessages.onPullUpRefreshComplete();
                // A failed page 3 request sets page back to 2, while page 1 stays 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed connection is taken as a refused reply: spinners end, the page goes back.
                super.onError(e);
                onError((ErrBean) null);
            }
        });
    }

    private void initBackButton() {
        // Only the back arrow is wired here, and it closes the activity.
        setClickListeners(new int[]{R.id.arrow_left}, new OnIdClickListener() {
            @Override
            public void onViewClick(int vid) {
                switch (vid) {
                    case R.id.arrow_left:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
