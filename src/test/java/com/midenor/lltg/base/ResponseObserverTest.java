package com.midenor.lltg.base;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.AboutActivity;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.NewsListBean;
import com.midenor.lltg.bean.UserInfoBean;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The converter's status rule and how ResponseObserver hands each reply on. */
public class ResponseObserverTest extends AppTestCase {

    /** Records what reaches each hook. */
    static class Recorder<T> extends ResponseObserver<T> {
        /**
         * Each hook appends what it gets, so both the number and the kind of deliveries can be
         * checked.
         */
        final List<Object> data = new ArrayList<>();
        final List<ErrBean> errors = new ArrayList<>();

        Recorder(DialogHelper helper) {
            super(helper);
        }

        @Override
        public void onData(T t) {
            data.add(t);
        }

        @Override
        public void onError(ErrBean errBean) {
            errors.add(errBean);
        }
    }

    @Test
    public void status0ReachesOnDataTyped_statusMinus2GoesByTheObserversType() {
        // The activity is both the subscribe host and, being passed to each Recorder, its
        // DialogHelper.
        BaseActivity screen = launch(AboutActivity.class, null).get();

        final Recorder<NewsListBean> products = new Recorder<>(screen);
        // This request gets a status-0 reply with a product list.
        screen.subscribe(RetrofitClient.getApiService().getInfoProductList("info"), products);
        final Recorder<UserInfoBean> typed = new Recorder<>(screen);
        // An unknown token gets a status -2 reply.
        screen.subscribe(RetrofitClient.getApiService().getUserInfo("unknown-token"), typed);
        // as the callers that read the status themselves: an anonymous ResponseObserver<Object>
        final List<Object> untyped = new ArrayList<>();
        screen.subscribe(RetrofitClient.getApiService().getUserInfo("unknown-token"), new ResponseObserver<Object>(screen) {
            @Override
            public void onData(Object data) {
                untyped.add(data);
            }

            @Override
            public void onError(ErrBean errBean) {
                untyped.add("onError");
            }
        });
        // One delivery per subscription, whichever hook each goes to; the wait ends only once all
        // three have come.
        waitFor(() -> products.data.size() + typed.errors.size() + untyped.size() == 3);

        // data holds Objects, so the typed value is cast back; a wrong type would fail here.
        NewsListBean list = (NewsListBean) products.data.get(0);
        assertFalse(list.getContent().getProductList().isEmpty());
        // For a UserInfoBean observer the -2 reply never reaches onData.
        assertTrue(typed.data.isEmpty());
        assertEquals(-2, typed.errors.get(0).getStatus());
        // The Object observer got the ErrBean itself through onData, unlike the typed one that got
        // it through onError.
        assertEquals(-2, ((ErrBean) untyped.get(0)).getStatus());
    }

    @Test
    public void transportFailureReachesOnRequestFailed() {
        // Counters by index: 0 showLoading, 1 hideLoading, 2 onRequestFailed.
        final int[] calls = new int[3];
        ResponseObserver.DialogHelper helper = new ResponseObserver.DialogHelper() {
            @Override
            public void showLoading() {
                calls[0]++;
            }

            @Override
            public void hideLoading() {
                calls[1]++;
            }

            @Override
            public void onRequestFailed() {
                calls[2]++;
            }
        };
        BaseActivity screen = launch(AboutActivity.class, null).get();
        // The observer uses the counting helper, not the activity, so only these counters see its
        // dialog calls.
        Recorder<UserInfoBean> observer = new Recorder<>(helper);
        // Observable.error emits the IOException with no network call, standing for a transport
        // failure.
        screen.subscribe(Observable.<UserInfoBean>error(new IOException("connection reset")), observer);
        waitFor(() -> calls[2] == 1);
        // Loading was shown and hidden exactly once around the failed request.
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        // A transport failure reaches neither onData nor onError, only the helper's
        // onRequestFailed.
        assertTrue(observer.data.isEmpty() && observer.errors.isEmpty());
    }
}
