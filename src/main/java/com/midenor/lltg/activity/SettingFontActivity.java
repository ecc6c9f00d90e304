/*
 * Lets the user pick one of three font sizes, stored under the ConfigUtils key font_size as "0"
 * (small), "1" (middle) or "2" (big). onCreate reads the stored value and marks its icon, and
 * later row taps re-mark the icons, save the new value and show a toast. The ready flag keeps that
 * first display call apart from real choices. Leaving by the back key or the arrow sets result 7
 * so the caller can refresh.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.utils.ConfigUtils;

import midenor.tougu.ebook.R;

public class SettingFontActivity extends BaseActivity {

    @Bind(R.id.arrow_left)
    ImageView arrowLeft;
    @Bind(R.id.iv_big)
    ImageView ivBig;
    @Bind(R.id.ll_big)
    LinearLayout llBig;
    @Bind(R.id.iv_middle)
    ImageView ivMiddle;
    @Bind(R.id.ll_middle)
    LinearLayout llMiddle;
    @Bind(R.id.iv_small)
    ImageView ivSmall;
    @Bind(R.id.ll_small)
    LinearLayout llSmall;
    private String fontSize;
    /**
     * False until the first select call has run, so the call made from initFontSize only marks the
     * current size and neither writes it back nor shows the toast.
     */
    private boolean ready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_font);
        ButterKnife.bind(this);
        initFontSize();
    }

    private void initFontSize() {
        // A missing key falls back to "0", the small size.
        fontSize = ConfigUtils.getString("font_size", "0");
        if (fontSize.equals("0")) {
            selectSmallFont();
        } else if (fontSize.equals("1")) {
            selectMiddleFont();
        } else if (fontSize.equals("2")) {
            selectBigFont();
        }
    }

    private void selectBigFont() {
        // Each select method sets all three icons, one to the selected drawable and two to the
        // unselected one, so exactly one size shows as chosen.
        ivSmall.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        ivMiddle.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        ivBig.setBackground(getResources().getDrawable(R.drawable.font_size_select_icon));
        // Example: a stored "1" at start calls selectMiddleFont with ready false, which only sets
        // ready; a later tap on the big row then saves "2" and shows the toast.
        if (ready){
            ConfigUtils.putString("font_size","2");
            BaseApplication.showShortToast("设置成功");
        }else {
            ready = true;
        }

    }

    private void selectMiddleFont() {
        ivSmall.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        ivMiddle.setBackground(getResources().getDrawable(R.drawable.font_size_select_icon));
        ivBig.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        if (ready){
            ConfigUtils.putString("font_size","1");
            BaseApplication.showShortToast("设置成功");
        }else {
            ready = true;
        }

    }

    private void selectSmallFont() {
        ivSmall.setBackground(getResources().getDrawable(R.drawable.font_size_select_icon));
        ivMiddle.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        ivBig.setBackground(getResources().getDrawable(R.drawable.font_size_unselect_icon));
        if (ready){
            ConfigUtils.putString("font_size","0");
            BaseApplication.showShortToast("设置成功");
        }else {
            ready = true;
        }
    }
    /**
     * Back is consumed and returns result 7 so SettingActivity reloads its font label; other keys
     * go to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(7);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @OnClick({R.id.arrow_left, R.id.ll_big, R.id.ll_middle, R.id.ll_small})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow_left:
                // Same exit path as the back key, so both ways out return result 7.
                setResult(7);
                finish();
                break;
            case R.id.ll_big:
                selectBigFont();
                break;
            case R.id.ll_middle:
                selectMiddleFont();
                break;
            case R.id.ll_small:
                selectSmallFont();
                break;
        }
    }
}
