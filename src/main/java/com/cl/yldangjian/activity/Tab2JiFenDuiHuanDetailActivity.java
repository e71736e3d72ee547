/*
 * Shows one redeemable product, passed in the intent, with the balance passed as "jifen", and lets
 * the user pick a quantity and submit an exchange. The minus and plus buttons change the count
 * stored only as text in mCountTextView. duiHuanProduct reads that text, computes the cost, and
 * refuses locally when the balance is too small. Otherwise it shows a progress dialog and enqueues
 * the save. The callback posts 5555 on success or 6666 otherwise to mHandler, and onHandleMessage
 * turns these into a confirmation dialog or an error message.
 */
package com.cl.yldangjian.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuan1RootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.JiFenDuiHuanDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab2JiFenDuiHuanDetailActivity extends SwipeBaseActivity {

    private Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean mProductBean;
    /**
     * The balance handed over by the caller, 0 when the extra is missing; it is never re-fetched
     * here, so the local check uses this snapshot.
     */
    private double mAllJiFen;

    private TextView mCountTextView;
    /**
     * Cost of the last submitted exchange; it is set before the request so the 5555 dialog can
     * show the amount paid.
     */
    private double mPayScore;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // 5555 comes only from a successful save. Confirming the dialog posts DUIHUAN_REFRESH_LIST_MESSAGE, which
            // makes the exchange screen refresh its balance and open its second page. This screen
            // then closes.
            case 5555:
                JiFenDuiHuanDialog dialog = new JiFenDuiHuanDialog(this,String.valueOf(mPayScore),new JiFenDuiHuanDialog.OnCloseListener(){

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        //兑换成功
                        if(confirm){
                            BusMessage message = new BusMessage(BusMessage.DUIHUAN_REFRESH_LIST_MESSAGE);
                            EventBus.getDefault().post(message);

                            finish();
                        }
                    }
                });
                dialog.show();
                break;
            case 6666:
                // obj holds the server's message when the body reported failure, and is null after
                // an HTTP error or network failure.
                fetchSaveDataError(msg, R.string.tab2_jfdh_detail_text_25);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read by key, so the launching code must use exactly
        // "Tab2JiFenDuiHuan1ListBean" and "jifen".
        mProductBean = (Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean)getIntent().getSerializableExtra("Tab2JiFenDuiHuan1ListBean");
        mAllJiFen = getIntent().getDoubleExtra("jifen", 0);
        setContentView(R.layout.tab2_ji_fen_dui_huan_detail_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if(v.getId() == R.id.sub_image_view){
            String str = mCountTextView.getText().toString().trim();
            // The count lives only in the view text. A value of 1 or less stops the minus button,
            // so 2 becomes 1 and further taps change nothing.
            int count = Integer.parseInt(str);
            if(count<=1){
                return;
            }

            mCountTextView.setText(String.valueOf((count-1)));
        }else if( v.getId() == R.id.add_image_view){
            String str = mCountTextView.getText().toString().trim();
            // The plus button only adds one to the text; no upper bound is applied in this method.
            mCountTextView.setText(String.valueOf(Integer.parseInt(str)+1));
        }else if( v.getId() == R.id.commit_text_view){
            duiHuanProduct();
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_jfgl_text_31);

        TextView allJiFenTextView = findViewById(R.id.all_jifen_text_view);
        // mAllJiFen is a double, so a balance of 0 is shown as "0.0" inside the coloured span.
        CharSequence cs = TextUtils.concat("<font color='#FFF606'>",String.valueOf(mAllJiFen),"</font>");
        allJiFenTextView.setText(ResourceUtils.fromHtml(this.getString(R.string.tab2_jfdh_text_11, cs)));

        ImageView iconImageView = findViewById(R.id.icon_image_view);
        TextView titleTextView = findViewById(R.id.title_text_view);
        TextView jifenTextView = findViewById(R.id.jifen_text_view);
        TextView kucunTextView = findViewById(R.id.kucun_text_view);


        GlideUtils.loadImageView(this, mProductBean.getPic(), R.color.omeng_color_8, iconImageView);
        titleTextView.setText(mProductBean.getName());
        jifenTextView.setText(String.valueOf(mProductBean.getIntegralNum()));
        kucunTextView.setText(this.getString(R.string.tab2_jfdh_text_32,mProductBean.getCommodityNum()));

        ImageView subImageView = findViewById(R.id.sub_image_view);
        subImageView.setOnClickListener(mCommonClickListener);

        mCountTextView = findViewById(R.id.count_text_view);

        ImageView addImageView = findViewById(R.id.add_image_view);
        addImageView.setOnClickListener(mCommonClickListener);

        TextView commitTextView = findViewById(R.id.commit_text_view);
        commitTextView.setOnClickListener(mCommonClickListener);


        if (mProductBean != null) {
            String exchangeExceedTime = mProductBean.getExchangeExceedTime();
            // exchangeExceedTime "1" or "2" disables the submit button; any other value, including
            // null or empty, leaves it enabled.
            if ((!TextUtils.isEmpty(exchangeExceedTime) && "1".equals(exchangeExceedTime)) || "2".equals(exchangeExceedTime)) {
                commitTextView.setEnabled(false);
                commitTextView.setClickable(false);
            } else {
                commitTextView.setEnabled(true);
                commitTextView.setClickable(true);
            }
        }
    }

    private void duiHuanProduct() {
        String str = mCountTextView.getText().toString().trim();
        int num = Integer.parseInt(str);
        // Cost is unit points times quantity, e.g. 50 × 3 = 150. With a balance of 120 the toast
        // is shown and no request is sent.
        mPayScore = mProductBean.getIntegralNum()*num;
        if (mAllJiFen < mPayScore) {
            showToast(R.string.tab2_jfdh_text_51);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        // The server receives the user id, the product id and the chosen quantity; the cost is not
        // sent.
        params.put("commodityId.id", mProductBean.getId());
        params.put("commodityNum", num);

        // The progress dialog is shown before enqueueing and closed first in both callbacks, so it
        // is dismissed on every outcome.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveIntegralCommodityRecord(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555,bean));
                    } else {
                        // The server's own message is forwarded so fetchSaveDataError can show it
                        // instead of the default string.
                        mHandler.sendMessage(mHandler.obtainMessage(6666,bean.getMsg()));
                    }

                } else {
                    // An empty message leaves obj null, which separates HTTP or network failures
                    // from server-reported ones.
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable error) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
}
