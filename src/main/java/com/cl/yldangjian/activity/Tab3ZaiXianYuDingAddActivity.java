/*
 * Collects a place booking and submits it through DotnetApi. The booker picks a start and end time
 * in date picker dialogs, picks a place in Tab3ZaiXianYuDingPlaceActivity, and types a name, phone
 * and description. The place screen is started for a result, and onActivityResult stores the
 * returned bean in mPlaceBean and fills the place info panel and photo grid.
 * bookingPlaceTab3ZaiXianYuDing checks the fields, disables the commit button and enqueues the
 * request. Its Retrofit callback only posts 5555 or 6666 to mHandler, and onHandleMessage does the
 * UI work: 5555 broadcasts a list refresh and closes the screen, 6666 re-enables the button and
 * shows the error.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.PlaceGridAdapter;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingPlaceRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class Tab3ZaiXianYuDingAddActivity extends SwipeBaseActivity {
    private TextView mStartDateTextView;
    private TextView mEndDateTextView;
    private TextView mPlaceTextView;
    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mContentEditText;
    /**
     * Place returned by the place screen. It is null until one is picked, and the submit check
     * refuses to send while it is null. Each new pick replaces it.
     */
    private Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean mPlaceBean;
    /**
     * Matched in onActivityResult to recognise the result coming back from
     * Tab3ZaiXianYuDingPlaceActivity.
     */
    private static final int REQUEST_CODE_PLACE = 10001;
    //场地信息
    private LinearLayout all_layout;
    /**
     * Place info panel fields, filled from mPlaceBean whenever a place comes back from the picker.
     */
    private TextView place_person;
    private TextView place_tel;
    private TextView place_mj;
    private TextView place_member;
    private GridView place_grid;

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Both codes come from the booking callback through mHandler. 5555 carries the StatusBean.
        // 6666 carries the server's message text, or no object for HTTP error statuses and network
        // failures.
        switch (msg.what) {
            case 5555:
                // BusMessage ZXYD_ADD_REFRESH_LIST_MESSAGE is posted on the default EventBus before the toast and
                // finish(), so subscribers get it while this screen still exists.
                BusMessage busMessage = new BusMessage(BusMessage.ZXYD_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab3_zxyd_add_text_72);
                finish();
                break;
            // The commit button was disabled just before the request was enqueued, so re-enabling
            // it here is what lets the user retry after a failure.
            case 6666:
                findViewById(R.id.commit_text_view).setEnabled(true);
                fetchSaveDataError(msg, R.string.tab3_zxyd_add_text_73);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_zai_xian_yu_ding_add_activity_layout);
        initView();
    }

    /**
     * The date rows, place row and commit button all share mCommonClickListener, which routes to
     * onCommonViewClick by view id. all_layout is only made visible later, once a place is picked.
     */
    private void initView() {
        initToolbar(R.string.main_3_text_15);
        all_layout = findViewById(R.id.all_layout);
        place_person = findViewById(R.id.place_person);
        place_tel = findViewById(R.id.place_tel);
        place_mj = findViewById(R.id.place_mj);
        place_member = findViewById(R.id.place_people);
        place_grid = findViewById(R.id.place_grid);

        mStartDateTextView = findViewById(R.id.start_date_text_view);
        mEndDateTextView = findViewById(R.id.end_date_text_view);
        mNameEditText = findViewById(R.id.name_edit_text);
        mPhoneEditText = findViewById(R.id.phone_edit_text);
        mContentEditText = findViewById(R.id.content_edit_text);
        findViewById(R.id.start_date_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.end_date_view).setOnClickListener(mCommonClickListener);

        findViewById(R.id.place_view).setOnClickListener(mCommonClickListener);
        mPlaceTextView = findViewById(R.id.place_text_view);
        // The commit button is kept only as a local; it is looked up by id again when it is
        // enabled or disabled.
        TextView mCommitTextView = findViewById(R.id.commit_text_view);
        mCommitTextView.setOnClickListener(mCommonClickListener);

    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.commit_text_view) {
            bookingPlaceTab3ZaiXianYuDing();
        } else if (v.getId() == R.id.start_date_view) {
            // The chosen time is stored as formatted "yyyy-MM-dd HH:mm:ss" text in the TextView,
            // and that same text is later read back and sent as begin_date or end_date.
            showDatePickDialog(DateType.TYPE_YMDHM, new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    mStartDateTextView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", date));
                }
            });
        } else if (v.getId() == R.id.end_date_view) {
            showDatePickDialog(DateType.TYPE_YMDHM, new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    mEndDateTextView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", date));
                }
            });
        } else if (v.getId() == R.id.place_view) {
            // Started for a result; the picked place comes back in onActivityResult under
            // REQUEST_CODE_PLACE.
            Intent intent = new Intent(this, Tab3ZaiXianYuDingPlaceActivity.class);
            startActivityForResult(intent, REQUEST_CODE_PLACE);
        }
    }

    /**
     * Checks the fields in a fixed order: start, end, place, name, phone, description. The first
     * gap shows its own toast and returns before any request is built. Because the text is
     * trimmed, whitespace-only input counts as empty.
     */
    private void bookingPlaceTab3ZaiXianYuDing() {
        String start_date = mStartDateTextView.getText().toString().trim();
        String end_date = mEndDateTextView.getText().toString().trim();
        String name = mNameEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        String content = mContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(start_date)) {
            showToast(R.string.tab3_zxyd_add_text_12);
            return;
        } else if (TextUtils.isEmpty(end_date)) {
            showToast(R.string.tab3_zxyd_add_text_22);
            return;
        } else if (null == mPlaceBean) {
            showToast(R.string.tab3_zxyd_add_text_32);
            return;
        } else if (TextUtils.isEmpty(name)) {
            showToast(R.string.tab3_zxyd_add_text_42);
            return;
        } else if (TextUtils.isEmpty(phone)) {
            showToast(R.string.tab3_zxyd_add_text_52);
            return;
        } else if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab3_zxyd_add_text_62);
            return;
        }
        // Form fields sent to the booking endpoint. "placeId.id" carries only the chosen place's
        // id, not the rest of the bean.
        Map<String,Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("begin_date",start_date);
        map.put("end_date",end_date);
        map.put("placeId.id",mPlaceBean.getId());
        map.put("booker",name);
        map.put("phone",phone);
        map.put("descr",content);

        // The callback closes the shared progress dialog and hands the outcome to mHandler,
        // leaving view changes to onHandleMessage.
        retrofit2.Callback<StatusBean> mCallback = new retrofit2.Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean statusBean = response.body();
                    // An HTTP success alone is not enough; the server's own success flag decides
                    // between 5555 and 6666.
                    if (statusBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555,statusBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666,statusBean.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        };

        // Disabled before enqueueing, so repeated taps cannot send duplicate bookings while one is
        // pending. Only 6666 turns it back on, because 5555 finishes the screen.
        findViewById(R.id.commit_text_view).setEnabled(false);
        DotnetApi.getInstance().getService().bookingPlaceTab3ZaiXianYuDing(map).enqueue(mCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK go to super. OK results with any other request code are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PLACE && null != data) {
                // Reads the "placeBean" extra, the same key the place screen uses when it returns
                // the selection.
                mPlaceBean = (Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean) data.getSerializableExtra("placeBean");
                if (null != mPlaceBean) {
                    mPlaceTextView.setText(mPlaceBean.getName());
                    //显示场地信息
                    all_layout.setVisibility(View.VISIBLE);
                    place_person.setText(mPlaceBean.getLinkman());
                    place_tel.setText(mPlaceBean.getLinkphone());
                    place_mj.setText(mPlaceBean.getPlaceArea());
                    place_member.setText(mPlaceBean.getServePeople());
                    // The place's photo list is used twice: as the grid's items, and as the "url"
                    // extra for BigPhotoActivity together with the tapped position as "ID".
                    final ArrayList fids = (ArrayList) mPlaceBean.getFids();
                    PlaceGridAdapter placeGridAdapter = new PlaceGridAdapter(this);
                    placeGridAdapter.setItems(fids);
                    place_grid.setAdapter(placeGridAdapter);
                    // A new adapter and listener are set on each pick, so taps always open the
                    // photos of the place picked most recently.
                    place_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                            //放大图片查看
                            Intent intent =new Intent(Tab3ZaiXianYuDingAddActivity.this, BigPhotoActivity.class);
                            intent.putExtra("ID",position);
                            intent.putExtra("url",fids);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示日期选择Dialog
     *
     * @param type             时间类型
     * @param onSureListener   确认监听
     */
    private void showDatePickDialog(DateType type, OnSureLisener onSureListener) {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm:ss");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(onSureListener);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without sending any booking.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
