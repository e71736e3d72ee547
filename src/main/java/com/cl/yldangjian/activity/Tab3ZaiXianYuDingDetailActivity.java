/*
 * Shows a read-only booking passed in the "ZaiXianYuDingBean" intent extra. It shows the times,
 * place name, booker, phone and description, plus the same place info panel and photo grid as the
 * booking form. onCreate reads the bean before initView fills the views from it. When the extra is
 * absent, every view keeps its layout default.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.PlaceGridAdapter;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingRootBean;

import java.util.ArrayList;

public class Tab3ZaiXianYuDingDetailActivity extends SwipeBaseActivity {

    /**
     * Read once in onCreate from the intent extra; it is null if the extra is missing.
     */
    private Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean mZaiXianYuDingBean;

    //场地信息
    private LinearLayout all_layout;
    private TextView place_person;
    private TextView place_tel;
    private TextView place_mj;
    private TextView place_member;
    private GridView place_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, because initView fills every field from this bean.
        mZaiXianYuDingBean = (Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean) getIntent().getSerializableExtra("ZaiXianYuDingBean");
        setContentView(R.layout.tab3_zai_xian_yu_ding_detail_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    private void initView() {
        initToolbar(R.string.main_3_text_15);
        TextView mStartDateTextView = findViewById(R.id.start_date_text_view);
        TextView mEndDateTextView = findViewById(R.id.end_date_text_view);
        TextView mPlaceTextView = findViewById(R.id.place_text_view);
        TextView mNameTextView = findViewById(R.id.name_text_view);
        TextView mPhoneTextView = findViewById(R.id.phone_text_view);
        TextView mContentTextView = findViewById(R.id.content_text_view);
        //场地信息
        all_layout = findViewById(R.id.all_layout);
        place_person = findViewById(R.id.place_person);
        place_tel = findViewById(R.id.place_tel);
        place_mj = findViewById(R.id.place_mj);
        place_member = findViewById(R.id.place_people);
        place_grid = findViewById(R.id.place_grid);
        // With no bean nothing is filled in, and the place panel stays hidden.
        if (null != mZaiXianYuDingBean) {
            mStartDateTextView.setText(mZaiXianYuDingBean.getBegindate());
            mEndDateTextView.setText(mZaiXianYuDingBean.getEnddate());
            // The place name is set only when the booking has a place. The same null check gates
            // the place panel below.
            if (mZaiXianYuDingBean.getPlaceId() != null) {
                mPlaceTextView.setText(mZaiXianYuDingBean.getPlaceId().getName());
            }
            mNameTextView.setText(mZaiXianYuDingBean.getBooker());
            mPhoneTextView.setText(mZaiXianYuDingBean.getPhone());
            mContentTextView.setText(mZaiXianYuDingBean.getDescr());
            Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingPlaceBean placeBean = mZaiXianYuDingBean.getPlaceId();
            // all_layout is made visible only here, so bookings without a place never show the
            // panel.
            if (placeBean != null){
                all_layout.setVisibility(View.VISIBLE);
                place_person.setText(placeBean.getLinkman());
                place_tel.setText(placeBean.getLinkphone());
                place_mj.setText(placeBean.getPlaceArea());
                place_member.setText(placeBean.getServePeople());
                // Passes the photo list as "url" and the tapped position as "ID", the same extras
                // the booking form sends to BigPhotoActivity.
                final ArrayList fids = (ArrayList) placeBean.getFids();
                PlaceGridAdapter adapter =new PlaceGridAdapter(Tab3ZaiXianYuDingDetailActivity.this);
                adapter.setItems(fids);
                place_grid.setAdapter(adapter);
                place_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent =new Intent(Tab3ZaiXianYuDingDetailActivity.this, BigPhotoActivity.class);
                        intent.putExtra("ID",position);
                        intent.putExtra("url",fids);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow simply closes the detail screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
