/*
 * Shows the user-agreement screen in the disclaimer layout, replaces its title text and makes the
 * back arrow close the activity.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseActivity;

import midenor.tougu.ebook.R;

/**
 * 用户协议
 */

public class UserAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclamer);
        ButterKnife.bind(this);
        initBackButton();
        // The title is looked up by the support library's title id, so the layout must contain a
        // view with that id or setText throws a NullPointerException.
        TextView title = findViewById(android.support.v4.R.id.title);
        title.setText(getString(R.string.title_user_agreement));
    }

    private void initBackButton() {
        setClickListener(R.id.arrow_left, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == R.id.arrow_left)
                    finish();
            }
        });
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
