/*
 * Shows weekly issues in a list under a header that holds a search bar and a grid of weekly
 * product types. onCreateView binds the views and adds the header, then starts two server
 * requests: the product-type reply refills the shared list and the grid, and the newest-issue
 * reply builds the list adapter. A connectivity subscription reruns the newest-issue request on
 * each change that is not a disconnect; onDestroyView disposes it and unbinds the views. Tapping
 * an issue first checks access with the server before the player opens, and tapping a grid cell
 * opens that product's detail screen.
 */
package com.midenor.lltg.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rx.receiver.ReceiverObservable;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WeeklyDetailActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.adapter.CommonAdapter;
import com.midenor.lltg.adapter.ViewHolder;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.NewPublishedBean;
import com.midenor.lltg.bean.WeeklyBean;
import com.midenor.lltg.bean.WeeklyDetailBean;
import com.midenor.lltg.bean.WeeklyTypeBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.midenor.lltg.utils.GlideLoader;
import com.midenor.lltg.utils.SignUtils;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class WeeklyFragment extends ImmersionFragment implements ResponseObserver.DialogHelper{

    /**
     * This field and the header fields below belong to headerView, which is inflated apart from
     * the bound layout, so onCreateView finds them by hand.
     */
    private RelativeLayout searchLayout;

    @Bind(R.id.week_lv_xjcb)
    ListView weekLvXjcb;

    private View headerView;
    private TextView weekTitle,zxcb;

    /**
     * A new adapter is built on each newest-issue reply, so this always refers to the last one.
     */
    private CommonAdapter weeklyAdapter;
    /**
     * Backs the header grid: initWeeklyType clears and refills it, and the grid adapter reads it
     * by position.
     */
    private List<WeeklyBean> list = new ArrayList<>();
    private GridView gridView;
    /**
     * Maps a product number to the grid icon for that product. A product number missing here
     * gets no icon (0) in initWeeklyType.
     */
    private Map<String,Integer> productIcons = new HashMap<>();
    /**
     * The connectivity subscription from listenNetChange, disposed in onDestroyView.
     */
    private Disposable mDisposable;

    /**
     * Time in milliseconds of the last accepted access reply. It starts at 0, so the first reply
     * always passes the 1000 ms check; with replies at 5000, 5600 and 6200 ms, the one at 5600 is
     * dropped and the one at 6200 is accepted, because 6200 - 5000 = 1200.
     */
    private long time=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly, container, false);
        // Binding comes first so that weekLvXjcb is set before the header is added to it.
        ButterKnife.bind(this, view);
        headerView = View.inflate(getActivity(), R.layout.home_weekly_top_header_view, null);
        gridView = headerView.findViewById(R.id.week_gridView);
        searchLayout = headerView.findViewById(R.id.rl_search);
        weekTitle = headerView.findViewById(R.id.tv_title);
        zxcb = headerView.findViewById(R.id.tv_zxcb);
        // The header takes list position 0, so every issue row sits one position later than its
        // index in the data; the click handler at initAdapter undoes this shift.
        weekLvXjcb.addHeaderView(headerView);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                intent.putExtra("Type", "3");
                startActivity(intent);
            }
        });

        // Needs weekTitle and zxcb, which were looked up in the header just above.
        initBold();

        // initMap must run before initWeeklyType, whose response handler reads productIcons to
        // choose icons.
        initMap();
        // The two requests fill different views (grid and list), so neither reply depends on the
        // other arriving first.
        initWeeklyType();
        initInfo();
        listenNetChange();
        return view;

    }

    /**
     * Only these product numbers get an icon; any other product number reaching initWeeklyType
     * gets 0.
     */
    private void initMap() {
        productIcons.put("PD20170830ZK001",R.drawable.icon_weekly_1);
        productIcons.put("PD20180723ZK005",R.drawable.icon_weekly_2);
        productIcons.put("PD20170830ZK002",R.drawable.icon_weekly_3);
        productIcons.put("PD20170830ZK003",R.drawable.icon_weekly_5);
        productIcons.put("PD20170830ZK004",R.drawable.icon_weekly_4);
    }

    /**
     * Fake bold is drawn through each TextView's Paint, so no bold font resource is needed.
     */
    private void initBold(){
        weekTitle.getPaint().setFakeBoldText(true);
        zxcb.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary2)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The unbind nulls weekLvXjcb, which initInfo checks; disposing stops connectivity events from
     * calling initInfo after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }

    }

    /**
     * Installs a fresh adapter over the shared list each time the types arrive, and sets the
     * grid's click handling.
     */
    private void initWeekly(){
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new cell and fills it from the list entry at this position.
                View itemView = View.inflate(getActivity(),R.layout.weekly_item,null);
                ImageView img = itemView.findViewById(R.id.week_icon);
                TextView text = itemView.findViewById(R.id.week_text);
                text.getPaint().setFakeBoldText(true);  //粗体
                // An icon of 0 (a product missing from productIcons) leaves the image empty.
                img.setImageResource(list.get(position).getWeek_icon());
                text.setText(list.get(position).getWeek_text());
                return itemView;
            }
        });
        // The grid has no header, so the clicked position indexes list directly.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(getActivity(),WeeklyDetailActivity.class);

                intent.putExtra("productName",list.get(position).getWeek_text());
                intent.putExtra("productNo",list.get(position).getWeek_productNo());

                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Builds the issue list from one reply; the anonymous adapter casts each raw item to
     * WeeklyList before filling the row.
     */
    private void initAdapter(List<NewPublishedBean.WeeklyList> weeklyList) {
        weeklyAdapter = new CommonAdapter(getActivity(), weeklyList, R.layout.adapter_weekly) {
            @Override
            public void convert(ViewHolder holder, Object e, int position) {
                convertItem(holder, ((NewPublishedBean.WeeklyList) e), position);
            }

            public void convertItem(ViewHolder holder, NewPublishedBean.WeeklyList e, int position) {
                TextView text = holder.findView(R.id.adapter_week_tv_title);
                text.getPaint().setFakeBoldText(true);
                holder.setText(R.id.adapter_week_tv_title, e.getTitle());
                holder.setText(R.id.adapter_week_time, e.getReleaseDate());
                // initInfo flags only the first issue of a reply as latest, so the new badge can
                // show on the first row only. INVISIBLE keeps the badge's space so that rows stay
                // aligned.
                if (e.isLatest()){
                    holder.setVisibility(R.id.adapter_week_icon_new, View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.adapter_week_icon_new, View.INVISIBLE);
                }

            }
        };
        weekLvXjcb.setAdapter(weeklyAdapter);
        //点击每个条目进行跳转页面
        weekLvXjcb.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                                                      long id) {
                                                  //头部视图不对应任何条目
                                                  if (position < 1) {
                                                      return;
                                                  }
                                                  // Shifts past the header: position 1 is weeklyList
                                                  // item 0.
                                                  NewPublishedBean.WeeklyList bean = weeklyList.get(position-1);
                                                  loadWeeklyDetail(bean);
                                              }
                                          });
    }

    /**
     * Asks the server whether the user may open this issue, sending product number, username,
     * token, two empty strings and weekly number. The reply arrives as a raw Object and is read
     * twice: as ErrBean for status and message, and as WeeklyDetailBean for the detail status.
     */
    private void loadWeeklyDetail(NewPublishedBean.WeeklyList bean) {

        ((BaseActivity) getActivity()).subscribe(
                RetrofitClient.getApiService()
                        .validateProductInfo(bean.getProductNo(),SignUtils.getUsername(), BaseApplication.token,"","",bean.getWeeklyNo()),
                new ResponseObserver<Object>(this) {
                    @Override
                    public void onData(Object data) {
                        //重复点击处理
                        long opentime = System.currentTimeMillis();
                        // Accepts a reply only if more than 1000 ms have passed since the last
                        // accepted one.
                        if (opentime - time > 1000) {
                            time=opentime;
                        } else {
                            return;
                        }
                        // Turning the reply back into JSON lets the same data be parsed into both
                        // bean types below.
                        String result = GsonUtils.toJson(data);
                        ErrBean errBean = GsonUtils.fromJson(result, ErrBean.class);
                        // Status -2 resets the stored username to the default_username string,
                        // empties both tokens, shows the server's msg and opens the login screen.
                        if (-2==errBean.getStatus()){
                            //登录过期
                            ConfigUtils.putString(getActivity(), "username",
                                    BaseApplication.getAppContext().getString(R.string.default_username));
                            ConfigUtils.putString(getActivity(), "access_token", "");
                            ConfigUtils.putString(getActivity(), "refresh_token", "");
                            BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(toLogin);
                        }else{
                            WeeklyDetailBean weeklyDetailBean = GsonUtils.fromJson(result, WeeklyDetailBean.class);
                            // Status 300 only shows a toast; the checks below then match neither
                            // -1 nor 0, so nothing opens.
                            if (300 == weeklyDetailBean.getStatus()){
                                BaseApplication.showShortToast(weeklyDetailBean.getContent().getMsg());
                            }
                            if (-1==errBean.getStatus()){//异常
                                BaseApplication.showShortToast((String) ((Map) errBean.getContent()).get("msg"));
                            }else if (weeklyDetailBean.getStatus()==0){
                                openPlayer(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrBean errBean) {
                    }

                });
    }

    /**
     * Hands the issue to the player screen, with the product name under "type" and the release
     * date under "time".
     */
    private void openPlayer(NewPublishedBean.WeeklyList bean) {
        Intent intent=new Intent(getActivity(),WeeklyPlayerActivity.class);
        intent.putExtra("productNo",bean.getProductNo());
        intent.putExtra("weeklyNo",bean.getWeeklyNo());
        intent.putExtra("title",bean.getTitle());
        intent.putExtra("type",bean.getProName());
        intent.putExtra("time",bean.getReleaseDate());
        getActivity().startActivity(intent);
    }

    /**
     * Fetches the newest issues and rebuilds the list; listenNetChange also calls it again.
     */
    private void initInfo(){

        ((BaseActivity)getActivity()).subscribe(RetrofitClient.getApiService().getNewestWeeklyList(),
                new ResponseObserver(this){
            @Override
            public void onData(Object data) {
                // The observer is raw, so the reply arrives as Object and is cast to
                // NewPublishedBean.
                NewPublishedBean bean = (NewPublishedBean) data;

                List<NewPublishedBean.WeeklyList> weeklyList = bean.getContent().getWeeklyList();
                //设置都是不最新消息
                for (NewPublishedBean.WeeklyList weekly:weeklyList){
                    weekly.setLatest(false);
                }
                if (!weeklyList.isEmpty()) {
                    weeklyList.get(0).setLatest(true);
                }

                // Each call replaces the adapter, which resets the list contents and the click
                // listener. A reply after the view is gone (weekLvXjcb unbound) is dropped.
                if (weekLvXjcb != null) {
                    initAdapter(weeklyList);
                }
                }

            @Override
            public void onError(ErrBean errBean) {

            }
        });


    }

    /**
     * 监听网络变化，网络恢复时重新加载数据
     */
    private void listenNetChange() {
       // Keeping the subscription in mDisposable lets onDestroyView stop it.
       mDisposable =  ReceiverObservable.create(getActivity(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = (Intent) o;
                // A missing EXTRA_NO_CONNECTIVITY counts as connected, since the default is false,
                // so such an event also reloads the list.
                boolean disConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
                if (disConnected){
                }else {
                    initInfo();
                }

            }
        });
    }

    /**
     * Turns the product-type reply into grid entries, each holding icon, name, product number and
     * type, then reinstalls the grid adapter.
     */
    private void initWeeklyType(){

        ((BaseActivity)getActivity()).subscribe(RetrofitClient.getApiService().getWeeklyTypes(),
                new ResponseObserver(this){
            @Override
            public void onData(Object data) {
                WeeklyTypeBean bean = (WeeklyTypeBean) data;

                List productList = bean.getContent().getProductList();
                // Clearing first makes each reply replace the grid contents instead of adding to
                // them.
                list.clear();
                for (int i = 0; i < productList.size(); i++) {
                    WeeklyTypeBean.ProductList product = (WeeklyTypeBean.ProductList) productList.get(i);
                    WeeklyBean weeklyBean = new WeeklyBean();
                    Integer icon = productIcons.get(product.getProductNo());
                    // Unboxing a null Integer would throw, so an unmapped product number becomes
                    // icon 0.
                    weeklyBean.setWeek_icon(icon == null ? 0 : icon);
                    weeklyBean.setWeek_text(product.getProName());
                    weeklyBean.setWeek_productNo(product.getProductNo());
                    weeklyBean.setWeek_type(product.getProType());
                    list.add(weeklyBean);
                }

                initWeekly();
            }

            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    /**
     * Lets the Banner library's ImageLoader load pictures through GlideLoader, showing pic_default
     * as the placeholder.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            GlideLoader.getInstance().loadWithPlaceholder(context, imageView, path, R.drawable.pic_default, null);
        }
    }

    /**
     * For result code 4 with isEnable true, reads the serialized issue stored under key "data"
     * inside the bundle extra "data" and opens the player for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==4){
            boolean isEnable = data.getBooleanExtra("isEnable",false);
            if (isEnable){
                Bundle bundle = data.getBundleExtra("data");
                NewPublishedBean.WeeklyList bean = (NewPublishedBean.WeeklyList) bundle.getSerializable("data");
                openPlayer(bean);
            }
        }
    }

    /**
     * This fragment is passed as the DialogHelper to each ResponseObserver here; these empty
     * bodies mean it shows no loading indicator and does nothing of its own on a failed request.
     */
    @Override
    public void onRequestFailed() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
