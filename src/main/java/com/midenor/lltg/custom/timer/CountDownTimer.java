/*
 * Abstract pass-through to android.os.CountDownTimer; subclasses supply onTick and onFinish.
 */
package com.midenor.lltg.custom.timer;

/**
 * 倒计时：按间隔回调 onTick，结束时回调 onFinish
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
