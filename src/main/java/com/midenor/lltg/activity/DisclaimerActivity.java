/*
 * Shows the disclaimer screen: it sets the layout, wires the back arrow to close the activity and
 * puts the disclaimer title into the header text view.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseActivity;

import midenor.tougu.ebook.R;

public class DisclaimerActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclamer);
        ButterKnife.bind(this);
        setupBackButton();
        // The header view is looked up with the support library's R.id.title rather than an app
        // id, the same id FeedBackActivity binds for its title.
        TextView title = findViewById(android.support.v4.R.id.title);
        title.setText(getString(R.string.title_disclaimer));
    }

    private void setupBackButton(){
        setClickListener(R.id.arrow_left, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == R.id.arrow_left) {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
