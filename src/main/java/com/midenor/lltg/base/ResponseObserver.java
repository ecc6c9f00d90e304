/*
 * Adapts an RxJava Observer for API calls: onSubscribe and onComplete show and hide loading
 * through the optional DialogHelper, and a thrown error hides loading and calls onRequestFailed.
 * onNext decides per item between onData and onError, using the status of an ErrBean and the
 * observer's declared type argument, which takesObject finds by reflection.
 */
package com.midenor.lltg.base;

import com.midenor.lltg.bean.ErrBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调：GsonConverterFactory 对 status 不是 0/200 的回复返回 ErrBean。
 * 类型参数为 Object 的回调自己读取 status，在 onData 里收到它；其他回调在 onError 里收到。
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public interface DialogHelper {
        void showLoading();

        void hideLoading();

        void onRequestFailed();
    }

    private final DialogHelper dialogHelper;

    public ResponseObserver(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    public abstract void onData(T data);

    public abstract void onError(ErrBean errBean);

    @Override
    public void onSubscribe(Disposable d) {
        if (dialogHelper != null) {
            dialogHelper.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // Example: an ErrBean with status 500 goes to onError unless the type argument is Object;
        // status 0 or 200, or any item that is not an ErrBean, goes to onData.
        if (t instanceof ErrBean && !isSuccess((ErrBean) t) && !takesObject()) {
            onError((ErrBean) t);
        } else {
            onData(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (dialogHelper != null) {
            // Throwables never reach onError(ErrBean); only the DialogHelper hooks run, and
            // nothing at all without a helper.
            dialogHelper.hideLoading();
            dialogHelper.onRequestFailed();
        }
    }

    @Override
    public void onComplete() {
        if (dialogHelper != null) {
            dialogHelper.hideLoading();
        }
    }

    private static boolean isSuccess(ErrBean errBean) {
        return errBean.getStatus() == 0 || errBean.getStatus() == 200;
    }

    private boolean takesObject() {
        Class<?> cls = getClass();
        // Walks up to the class that extends ResponseObserver directly; for an anonymous new
        // ResponseObserver<YunsignBean>(...) {} the loop does not run.
        while (cls.getSuperclass() != ResponseObserver.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        // A raw subclass has no ParameterizedType, so it counts as not taking Object and gets
        // onError for failed statuses.
        return type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == Object.class;
    }
}
