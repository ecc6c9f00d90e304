/*
 * Base for the app's activities, with shared helpers for requests, clicks and the status bar.
 * Requests go through subscribe, which runs them on an IO thread, delivers results on the main
 * thread and keeps each subscription in one CompositeDisposable that is cleared in onDestroy, so
 * no callbacks arrive after the activity is gone. On every resume, subclasses that return true
 * from shouldOpenPendingContract trigger openPendingContract, which opens the contract page when a
 * token and a stored order number exist. The loading and failure hooks that ResponseObserver calls
 * are empty here, so subclasses override them to react.
 */
package com.midenor.lltg.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.midenor.lltg.activity.YunsignWebViewActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.application.PreferenceKeys;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.YunsignBean;
import com.midenor.lltg.utils.ConfigUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements ResponseObserver.DialogHelper {

    protected Context context;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface OnIdClickListener {
        void onViewClick(int id);
    }

    /**
     * 页面显示时是否执行 openPendingContract
     */
    public abstract boolean shouldOpenPendingContract();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so subclasses and callbacks can use the activity as a context after
        // super.onCreate.
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the page checks for a pending
        // contract again.
        if (shouldOpenPendingContract()) {
            openPendingContract();
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes all tracked subscriptions but leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * 已登录且有待签约的订单号时，获取云签合同地址并打开签约页
     */
    public void openPendingContract() {
        // An empty default means "no pending contract", and it is treated the same as a missing
        // login below.
        final String orderNum = ConfigUtils.getString(this, PreferenceKeys.yunsign_number, "");
        // Both a login token and an order number are needed; if either is empty, no request is
        // made.
        if (TextUtils.isEmpty(BaseApplication.token) || TextUtils.isEmpty(orderNum)) {
            return;
        }
        subscribe(RetrofitClient.getApiService().signContract(BaseApplication.token, orderNum),
                new ResponseObserver<YunsignBean>(this) {
                    @Override
                    public void onData(YunsignBean data) {
                        Intent intent = new Intent(BaseActivity.this, YunsignWebViewActivity.class);
                        // The contract address from the response is passed to the contract page as
                        // its "url" extra.
                        intent.putExtra("url", data.getContent().getUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(ErrBean errBean) {
                    }
                });
    }

    public <T> void subscribe(Observable<T> observable, ResponseObserver<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        disposables.add(disposable);
                    }
                })
                .subscribe(observer);
    }

    /**
     * 同时请求多个接口，每个结果分别交给 onData
     */
    @SuppressWarnings("unchecked")
    public void subscribeAll(Observable[] observables, ResponseObserver observer) {
        // mergeArrayDelayError sends items from all the sources to the one observer in the order
        // they arrive; an error from any of them is held back until the others have finished, and
        // onComplete fires once after all complete.
        subscribe(Observable.mergeArrayDelayError(observables), observer);
    }

    public void setClickListener(int id, final OnIdClickListener listener) {
        // The id must exist in the current layout, otherwise findViewById returns null and this
        // call fails.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view's id so a single listener can branch on several views.
                listener.onViewClick(v.getId());
            }
        });
    }

    public void setClickListeners(int[] ids, OnIdClickListener listener) {
        for (int id : ids) {
            setClickListener(id, listener);
        }
    }

    public void setTransparentStatusBar() {
        // From Lollipop on, the content is laid out behind the status bar and the bar itself is
        // drawn transparent; older versions can only use the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared first, since otherwise it would overlay its own tint
            // and setStatusBarColor would not apply.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRequestFailed() {
    }
}
