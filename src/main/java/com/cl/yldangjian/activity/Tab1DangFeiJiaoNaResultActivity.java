/*
 * Displays a payment receipt. It shows the amount passed as the paySum extra, the party
 * organisation and user names from AccountUtil, and the current time.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;

public class Tab1DangFeiJiaoNaResultActivity extends SwipeBaseActivity {

    private String mPaySum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPaySum = intent.getStringExtra("paySum");

        setContentView(R.layout.tab1_dang_fei_jiao_na_result_activity_layout);

        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    private void initView() {
        initToolbar(R.string.main_1_text_15);

        TextView dzzTextView = findViewById(R.id.dzz_text_view);
        TextView nameTextView = findViewById(R.id.name_text_view);
        dzzTextView.setText(AccountUtil.getPartyNameString(this));
        nameTextView.setText(AccountUtil.getUserNameString(this));

        TextView dateTextView = findViewById(R.id.date_text_view);
        // The time shown is when this screen is built, not a time taken from the payment.
        dateTextView.setText(DateUtil.formatDateYMDHM(System.currentTimeMillis()));

        TextView priceTextView = findViewById(R.id.price_text_view);
        // A missing or empty amount leaves the price view's layout text in place.
        if(!TextUtils.isEmpty(mPaySum)) {
            priceTextView.setText(getString(R.string.tab1_dfjn_pay_text_12, mPaySum));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow simply finishes the screen.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
