/*
 * Menu screen whose three entries each open another screen. initView wires the views to the shared
 * click listener, and onCommonViewClick maps the clicked view id to the activity to start. It
 * holds no state and loads no data, and the toolbar's home item simply finishes it.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.cl.yldangjian.R;

/*
交流互动Activity
 */
public class Tab1JiaoLiuHuDongActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_jiaoliuhudong_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.menu_1_view) {
            startActivity(new Intent(this, Tab1HuDongPingLunActivity.class));
        } else if (v.getId() == R.id.menu_2_view) {
            startActivity(new Intent(this, Tab1ZaiXianTouPiaoActivity.class));
        } else if (v.getId() == R.id.menu_3_view) {
            startActivity(new Intent(this, Tab1ZaiXianZiXunActivity.class));
        }
    }

    private void initView() {
        initToolbar(R.string.main_1_text_14);
        // All three views use mCommonClickListener, so their taps reach onCommonViewClick.
        findViewById(R.id.menu_1_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.menu_2_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.menu_3_view).setOnClickListener(mCommonClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
