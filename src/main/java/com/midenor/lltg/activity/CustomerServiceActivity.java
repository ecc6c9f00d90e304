/*
 * Lists customer service phone numbers and opens the phone dialer with a number when its row is
 * tapped. The back arrow and the seven row layouts share one click handler, onViewClick. It maps
 * the tapped row to its text view and reads the number from that view's text, so whatever the
 * layout shows is what gets dialed.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.base.BaseActivity;

import midenor.tougu.ebook.R;

public class CustomerServiceActivity extends BaseActivity implements BaseActivity.OnIdClickListener {

    @Bind(R.id.phone1_layout)
    LinearLayout phone1_layout;
    @Bind(R.id.phone2_layout)
    LinearLayout phone2_layout;
    @Bind(R.id.phone3_layout)
    LinearLayout phone3_layout;
    @Bind(R.id.phone4_layout)
    LinearLayout phone4_layout;
    @Bind(R.id.phone5_layout)
    LinearLayout phone5_layout;
    @Bind(R.id.phone6_layout)
    LinearLayout phone6_layout;
    @Bind(R.id.phone7_layout)
    LinearLayout phone7_layout;
    @Bind(R.id.phone1)
    TextView phone1_tv;
    @Bind(R.id.phone2)
    TextView phone2_tv;
    @Bind(R.id.phone3)
    TextView phone3_tv;
    @Bind(R.id.phone4)
    TextView phone4_tv;
    @Bind(R.id.phone5)
    TextView phone5_tv;
    @Bind(R.id.phone6)
    TextView phone6_tv;
    @Bind(R.id.phone7)
    TextView phone7_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Eight ids in all: the back arrow plus one layout per number row. A row left out of this
        // array would not respond to taps.
        int[] ids = new int[]{
                R.id.arrow_left,
                R.id.phone1_layout,
                R.id.phone2_layout,
                R.id.phone3_layout,
                R.id.phone4_layout,
                R.id.phone5_layout,
                R.id.phone6_layout,
                R.id.phone7_layout,
        };
        setClickListeners(ids, this);
    }

    @Override
    public void onViewClick(int id) {
        String phone = "";
        switch (id) {
            case R.id.arrow_left:
                // Returning here lets the back arrow close the screen without falling through to
                // the dial step below.
                finish();
                return;
            case R.id.phone1_layout:
                phone = phone1_tv.getText().toString();
                break;
            case R.id.phone2_layout:
                phone = phone2_tv.getText().toString();
                break;
            case R.id.phone3_layout:
                phone = phone3_tv.getText().toString();
                break;
            case R.id.phone4_layout:
                phone = phone4_tv.getText().toString();
                break;
            case R.id.phone5_layout:
                phone = phone5_tv.getText().toString();
                break;
            case R.id.phone6_layout:
                phone = phone6_tv.getText().toString();
                break;
            case R.id.phone7_layout:
                phone = phone7_tv.getText().toString();
                break;
        }
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; the row's text is appended after "tel:" as it is shown.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
