/*
 * Shows a news screen with two parts: a horizontal tab row of products, loaded once after the view
 * is created, and a pull list of news pages for the selected product. Selecting a tab sets
 * productNo and reloads from page one. Pulling down refreshes, and reaching the end requests the
 * next page; pageNo, newsInfos and loadingMore are shared between these paths and the response
 * handlers. Tapping a story first asks the server to check access, and the returned status decides
 * whether the detail web page opens, login opens, or only a message shows.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.BaseUrlBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.NewsInfoListBean;
import com.midenor.lltg.bean.NewsListBean;
import com.midenor.lltg.custom.HorizontalListView;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;

public class NewsNewFragment extends SimpleImmersionFragment
    implements ResponseObserver.DialogHelper{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.lv_title)
    HorizontalListView lvTitle;
    @Bind(R.id.lv_content)
    PullListView lvContent;
    /**
     * Adapter for the tab row, built over products in handleProductList.
     */
    private CommonAdapter titleAdapter;
    /**
     * The adapter attached to lvContent; it is replaced on each refresh and only notified on
     * load-more.
     */
    private CommonAdapter newsAdapter;

    private List<NewsListBean.ContentBean.ProductBean> products;
    private List<NewsInfoListBean.ContentBean.InfoBean> newsInfos;
    /**
     * Index into products of the highlighted tab; it is read both for styling and for picking
     * productNo.
     */
    private int selectedTabIndex = 0;
    /**
     * Product whose news is shown; it is set before each loadNews and compared with the product a
     * response was requested for.
     */
    private String productNo;
    /**
     * Next page to request. A refresh resets it to 1, and every handled page adds one. Example: a
     * refresh asks for page 1 and leaves 2; the next load-more asks for 2 and leaves 3.
     */
    private int pageNo=1;
    private int pageSize=10;
    /**
     * Image base from the latest news page, prefixed to a story's image path when its detail
     * opens.
     */
    private String imageBaseUrl;
    /**
     * True from a load-more request until its page is handled or fails; while it is set, a
     * pull-to-refresh is closed at once without loading.
     */
    private boolean loadingMore=false;

    @Override
    public void initImmersionBar() {
        // The status bar takes the primary colour with dark icons.
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary2).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_news, container, false);
        // Binding comes first because setListeners and initTitle use the bound views.
        ButterKnife.bind(this, view);

        setListeners();
        initTitle();



        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Products load only after the view exists, since their handler fills lvTitle and starts
        // the first news load.
        loadProducts();
    }

    private void setListeners(){

        lvContent.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Set before the request, so a refresh pulled in the meantime is refused and
                // onRequestFailed knows which indicator to close.
                loadingMore = true;
                loadNews(false);
            }
        });

        lvContent.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Otherwise a refresh would reset pageNo and newsInfos while the load-more page is
                // still pending.
                if (loadingMore) {
                    lvContent.refreshComplete();
                } else {
                    loadNews(true);
                }
            }
        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is taken to be an InfoBean, read through the parent's adapter at the
                // clicked position.
                NewsInfoListBean.ContentBean.InfoBean infoBean = (NewsInfoListBean.ContentBean.InfoBean) parent.getAdapter().getItem(position);
                onNewsClick(infoBean);
            }
        });
    }

    private void initTitle() {
        tvTitle.getPaint().setFakeBoldText(true);
    }

    private void loadProducts(){
        // The host activity must be a BaseActivity, which runs the request through subscribe.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.subscribe(RetrofitClient.getApiService().getInfoProductList("info"), new ResponseObserver<NewsListBean>(this) {
            @Override
            public void onData(NewsListBean bean) {
                handleProductList(bean);
            }
            // A failed product load leaves the tab row without an adapter and loads no news.
            @Override
            public void onError(ErrBean bean) {

            }
        });
    }

    private void handleProductList(NewsListBean bean){
        // A null content or product list throws here; an empty list shows no tab and loads no
        // news.
        products = bean.getContent().getProductList();

        titleAdapter = new CommonAdapter(getActivity(), products, R.layout.adapter_news_title_list_item) {
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {

                holder.setText(R.id.tv_title, (products.get(position)).getProName());
                // The selected tab is drawn at 18dip, bold and dark, with its indicator visible;
                // every other tab is drawn at 15dip, grey and plain, with the indicator gone. Both
                // branches set all four properties, so a recycled row never keeps the other style.
                if (position == selectedTabIndex)
                {
                    ((TextView) holder.findView(R.id.tv_title)).setTextColor(getResources().getColor(R.color.text_color_182152));
                    ((TextView) holder.findView(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    ((TextView) holder.findView(R.id.tv_title)).getPaint().setFakeBoldText(true);
                    holder.findView(R.id.iv_title).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.findView(R.id.tv_title)).setTextColor(getResources().getColor(R.color.text_color_AFAFAF));
                    ((TextView) holder.findView(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                    ((TextView) holder.findView(R.id.tv_title)).getPaint().setFakeBoldText(false);
                    holder.findView(R.id.iv_title).setVisibility(View.GONE);
                }
                // The listener is set again on each bind, so it captures the row's current
                // position.
                holder.findView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tap order matters: the product number must be set before loadNews reads
                        // it, then the tab row is redrawn. A page still coming for the tab left is
                        // dropped when it arrives, so load-more is free again for the new tab.
                        selectedTabIndex = position;
                        productNo = products.get(selectedTabIndex).getProductNo();
                        loadingMore = false;
                        lvContent.getMoreComplete();
                        loadNews(true);
                        titleAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The adapter is attached before the empty check, so an empty product list still replaces
        // the row's contents.
        lvTitle.setAdapter(titleAdapter);
        if (products.isEmpty()) {
            return;
        }

        // On first load selectedTabIndex is 0, so the first product's news loads.
        productNo = products.get(selectedTabIndex).getProductNo();
        loadNews(true);
    }

    private void loadNews(final boolean refresh){
        if (refresh){
            pageNo = 1;
            newsInfos = new ArrayList(); // clear list for refresh
        }
        // The page is kept only while its product's tab is still the selected one.
        final String requestedProductNo = productNo;
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Requests pageSize stories of productNo at pageNo; pageNo changes only when the page is
        // handled.
        baseActivity.subscribe(RetrofitClient.getApiService().getInfoPage(pageSize, productNo, pageNo), new ResponseObserver<NewsInfoListBean>(this) {
            @Override
            public void onData(NewsInfoListBean bean) {
                // TextUtils.equals also matches two nulls. A page for a tab no longer selected is
                // dropped without touching pageNo, the list or the indicators.
                if (TextUtils.equals(requestedProductNo, productNo)) {
                    handleInfoList(bean, refresh);
                }
            }
            @Override
            public void onError(ErrBean bean) {
                onRequestFailed();
            }
        });
    }

    private void handleInfoList(NewsInfoListBean bean, boolean refresh){
        bean.getContent().getPage();
        imageBaseUrl = bean.getContent().getImgServerBaseUrl();
        final List<NewsInfoListBean.ContentBean.InfoBean> newInfos = bean.getContent().getInfoList();
        // A null or empty page is handled as an empty list, so pageNo still advances and the open
        // indicator still closes.
        if (newInfos == null || newInfos.size() <= 0) {
            updateNewsList(new ArrayList(), refresh);
        } else {
            updateNewsList(newInfos, refresh);
        }
    }

    private void updateNewsList(List<NewsInfoListBean.ContentBean.InfoBean> newInfos, boolean refresh){
        pageNo++;
        if (refresh) {
            // A refresh re-enables load-more, which a short earlier page may have turned off, and
            // replaces the list outright.
            lvContent.setHasMore();
            lvContent.refreshComplete();
            newsInfos = newInfos;
        } else {
            // Load-more closes its indicator, frees loadingMore and appends the page's stories in
            // order.
            lvContent.getMoreComplete();
            loadingMore = false;
            for (int i=0; i<newInfos.size(); i++) {
                newsInfos.add(newInfos.get(i));
            }
        }

        // A short load-more page ends paging. Example: with pageSize 10, a load-more returning 4
        // stories calls setNoMore, while a refresh returning 4 does not.
        if (!refresh && newInfos.size() < pageSize){
            lvContent.setNoMore();
        }
        // A new adapter is made each time, but only a refresh attaches it; on load-more the
        // attached adapter keeps drawing from the newsInfos field, which the loop above has
        // appended to, and is notified.
        CommonAdapter adapter = new CommonAdapter(getActivity(), newsInfos, R.layout.item_news_home) {
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                // Guards against a position beyond newsInfos, drawing nothing for it.
                if (position >= newsInfos.size()){
                    return;
                }
                ((TextView) holder.findView(android.support.v4.R.id.title)).getPaint().setFakeBoldText(true);
                holder.setText(android.support.v4.R.id.title, newsInfos.get(position).getTitle());
                holder.setText(android.support.v4.R.id.time, newsInfos.get(position).getReleaseDate());

                // An empty image path shows the default picture; otherwise the path is loaded
                // directly.
                if (TextUtils.isEmpty(newsInfos.get(position).getImageUrl())){
                    GlideLoader.getInstance().loadRoundedResource(R.drawable.pic_default, 0, (ImageView) holder.findView(R.id.image));
                } else {
                    GlideLoader.getInstance().loadRounded(newsInfos.get(position).getImageUrl(), 0, (ImageView) holder.findView(R.id.image));
                }
            }
        };

        if (refresh) {
            newsAdapter = adapter;
            lvContent.setAdapter(newsAdapter);
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    private void onNewsClick(final NewsInfoListBean.ContentBean.InfoBean infoBean){
        // The loading indicator shows before the access check starts.
        LoadingUtils.showLoading();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Asks the server whether this story may be opened, sending productNo, the stored
        // username, the login token, two empty strings and the story's informationNo.
        baseActivity.subscribe(RetrofitClient.getApiService().validateProductInfo(productNo, ConfigUtils.getString
            ("username", ""), BaseApplication.token, "", infoBean.getInformationNo(),
            ""), new ResponseObserver<Object>(this) {
            @Override
            public void onData(Object bean) {
                // The response arrives as an untyped object, so it is serialized back to JSON and
                // parsed as a BaseUrlBean to read its status.
                BaseUrlBean baseUrlBean = GsonUtils.fromJson(GsonUtils.toJson(bean), BaseUrlBean.class);
                switch (baseUrlBean.getStatus()) {
                    // Status 0 opens the detail page, 3 sends the user to login, -2 clears the
                    // stored login and then sends them to login, and -1, 1, 2 and 300 (not
                    // bought) only show the server message; any other status does nothing.
                    case  0: {
                        openNewsDetail(infoBean);
                    }
                    break;
                    case 3: {
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case -2: {
                        // Logged-out reset: the username goes back to the default name and both
                        // stored tokens are emptied before the login page opens.
                        ConfigUtils.putString(getActivity(), "username",
                            BaseApplication.getAppContext().getString(R.string.default_username));
                        ConfigUtils.putString(getActivity(), "access_token", "");
                        ConfigUtils.putString(getActivity(), "refresh_token", "");
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case -1:
                    case 1:
                    case 2:
                    case 300: {
                        BaseApplication.showShortToast(baseUrlBean.getContent().getMsg());
                    }
                    break;
                    default:
                        break;
                }

            }
            // A failed access check shows nothing and opens nothing.
            @Override
            public void onError(ErrBean bean) {

            }

        });

    }

    private void openNewsDetail(NewsInfoListBean.ContentBean.InfoBean bean) {

        // The detail address carries productNo, the login token and the story's informationNo as
        // query values.
        String url = "https://app.example/infoDetail?productNo="+productNo+"&accessToken="+BaseApplication.token+"&informationNo="+bean.getInformationNo();
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The extras tell WebViewActivity what to show: the page address, image, title, type "3",
        // story number and a hidden title bar.
        intent.putExtra("actionType", "collect");
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageBaseUrl + bean.getImageUrl());
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("type", "3");
        intent.putExtra("informationNo", bean.getInformationNo());
        intent.putExtra("HIDE_TITLE_BAR", true);
        startActivity(intent);

    }

    @Override
    public void onRequestFailed() {
        // A failed request closes the open refresh or load-more indicator and clears loadingMore,
        // so later pulls and load-mores run again.
        if (loadingMore) {
            loadingMore = false;
            lvContent.getMoreComplete();
        } else {
            lvContent.refreshComplete();
        }
    }

    /**
     * DialogHelper callbacks; this screen shows nothing for them.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        ButterKnife.unbind(this);
    }

    /**
     * Opens search with Type "1"; it is also reached through the debouncing listener that the
     * binder sets on rl_search.
     */
    @OnClick(R.id.rl_search)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
        intent.putExtra("Type", "1");
        startActivity(intent);
    }
}
