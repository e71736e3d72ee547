/*
 * Collects a title, a target chosen on a picker screen, and content, then saves them through the
 * remote service. The picker is started for a result, and its choice is kept in mSelectBean; the
 * choice's value is sent as "partyId.id". A progress dialog covers the request. The callbacks post
 * 5555 or 6666 to mHandler. On success the screen returns RESULT_OK and closes, which makes the
 * list screen that started it reload.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线资讯提问新增 Tab1ZaiXianZiXunAddActivity
 */

public class Tab1ZaiXianZiXunAddActivity extends SwipeBaseActivity {
    /**
     * Request code for the picker screen. The list screen uses the same number, but each activity
     * receives only the results of activities it started, so the two don't clash.
     */
    private static final int REQUEST_CODE_DANG_ZU_ZHI = 10001;

    private EditText mZhutiEditText;
    private EditText mContentEditText;
    private TextView mDuiXiangTextView;
    /**
     * Choice returned by the picker; it is null until something is picked, and saving is refused
     * while it is null.
     */
    private ChoiceOptionResultBean mSelectBean;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 5555:
                showToast(R.string.tab1_zxzx_add_text_42);
                // RESULT_OK tells the list screen that started this one to reload from page 1.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 6666:
                // The screen stays open with the entered text, so the user can retry; msg.obj is
                // the response bean or null.
                fetchSaveDataError(msg, R.string.tab1_zxzx_add_text_43);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_zi_xun_add_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.commit_text_view) {
            saveTab1ZaiXianZiXun();
        } else if (v.getId() == R.id.duixiang_view) {
            // The picked item comes back as the "selectBean" extra, which onActivityResult reads.
            Intent intent = new Intent(this, ChoiceDangZuZhiActivity.class);
            intent.putExtra("title", getString(R.string.choice_dang_zu_zhi_title));
            intent.putExtra("type", "1");
            startActivityForResult(intent, REQUEST_CODE_DANG_ZU_ZHI);
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_13);

        mZhutiEditText = findViewById(R.id.zhuti_edit_text);

        findViewById(R.id.duixiang_view).setOnClickListener(mCommonClickListener);
        mDuiXiangTextView = findViewById(R.id.duixiang_text_view);
        mContentEditText = findViewById(R.id.content_edit_text);

        TextView commitTextView = findViewById(R.id.commit_text_view);
        commitTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {

    }

    /**
     * Checks run in this order: title, then choice, then content. The first failing check shows a
     * toast and returns without a request. Inputs are trimmed, so whitespace alone counts as
     * empty.
     */
    private void saveTab1ZaiXianZiXun() {
        String title = mZhutiEditText.getText().toString().trim();
        String content = mContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.tab1_zxzx_add_text_12);
            return;
        }
        if (mSelectBean == null) {
            showToast(R.string.tab1_zxzx_add_text_22);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab1_zxzx_add_text_32);
            return;
        }
        // Hides the keyboard before the progress dialog appears.
        ResourceUtils.hideSoftInputFromWindow(this);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("title", title);
        // The value is sent to the server; the key is only what mDuiXiangTextView shows.
        params.put("partyId.id", mSelectBean.getValue());
        params.put("content", content);

        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveTab1ZaiXianZiXun(params).enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // Closes the dialog on every callback path before posting the result, so a failure
                // never leaves it showing.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    CommonBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DANG_ZU_ZHI:
                    if (data != null) {
                        // A cancelled or empty result leaves the earlier choice and its label
                        // unchanged.
                        mSelectBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                        if (mSelectBean != null) {
                            mDuiXiangTextView.setText(mSelectBean.getKey());
                        }
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
