/*
 * Drives a code-request button as a CountDownTimer subclass. Each tick disables the TextView,
 * shows the remaining whole seconds with the first three characters in a second color, and records
 * the remaining time. Finishing restores the label, color and clickability. getMillisUntilFinished
 * returns the time seen on the last tick.
 */
package com.midenor.lltg.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.midenor.lltg.custom.timer.CountDownTimer;

/**
 * 获取验证码按钮的倒计时，倒计时中显示剩余秒数并禁止点击，
 * 结束后恢复为"重新获取"并可再次点击
 *
 */
public class ResendCodeTimer extends CountDownTimer {

    private TextView textView;

    /**
     * 0 until the first tick, and not reset by onFinish, so it keeps the last ticked value
     * afterwards.
     */
    private long millisUntilFinished;

    /**
     * @param textView 获取验证码的按钮控件
     * @param millisInFuture  总的毫秒数
     * @param countDownInterval  间隔时间毫秒数
     */
    public ResendCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickability is set again on every tick, so the button stays disabled for the whole
        // countdown.
        textView.setClickable(false);
        this.millisUntilFinished = millisUntilFinished;
        // Integer division truncates: 59999 ms shows as "59秒后重发".
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
        textView.setTextColor(Color.parseColor("#666666"));
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e0e0e0"));
        // The span always covers characters 0 to 3: for 59 that is "59秒", for 5 it is "5秒后". The
        // text is always at least 5 characters long, so the end index is in range.
        spannableString.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The plain setText above only supplies the text the span is built from; this replaces it
        // with the styled version.
        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor("#333333"));
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

}
