/*
 * About screen that shows the installed version. It sets the layout, binds fields and wires the
 * back arrow to finish the screen, then fills the version label.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;

import midenor.tougu.ebook.R;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.versionId)
    TextView versionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initBackButton();
        // Inserts BaseApplication's version name into the current_version format string.
        // ButterKnife.bind must run first, or versionId is still null here.
        versionId.setText(String.format(getString(R.string.current_version), BaseApplication.getVersionName()));
    }

    private void initBackButton() {
        setClickListener(R.id.arrow_left, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case R.id.arrow_left:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Answers true, where AccountSafeActivity and AppStartActivity answer false.
     */
    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
