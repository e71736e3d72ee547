/*
 * Shows the logged-in user's own party-member profile from locally stored login data, with no
 * network request. initView finds every view, loads the LoginBean for the current login id through
 * AccountUtil and fills the fields. If no stored bean is found, every view keeps its layout
 * default.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

public class Tab2DangYuanXinXiActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_dang_yuan_xin_xi_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    private void initView() {
        initToolbar(R.string.main_2_text_11);
        ImageView logoImageView = findViewById(R.id.logo_image_view);
        TextView nameTextView = findViewById(R.id.name_text_view);
        TextView dangZuZhiTextView = findViewById(R.id.dangzuzhi_text_view);
        TextView idcardTextView = findViewById(R.id.idcard_text_view);
        TextView sexTextView = findViewById(R.id.sex_text_view);
        TextView minZuTextView = findViewById(R.id.minzu_text_view);
        TextView jiGuanTextView = findViewById(R.id.jiguan_text_view);
        TextView wenHuaTextView = findViewById(R.id.wenhua_text_view);
        TextView phoneTextView = findViewById(R.id.phone_text_view);
        ImageView erweimaImageView = findViewById(R.id.erweima_image_view);
        View zyzInfoView = findViewById(R.id.zyzInfoView);
        TextView fwyxTextView = findViewById(R.id.fwyx_text_view);
        TextView zyxyTextView = findViewById(R.id.zyxy_text_view);
        ImageView iconImageView = findViewById(R.id.icon_image_view);

        // The bean is looked up by the current login id string, so it shows whichever account is
        // logged in now.
        LoginRootBean.LoginBean bean = AccountUtil.getLoginBean(this, AccountUtil.getUserLoginIdString(this));
        if (bean != null) {
            GlideUtils.loadUserIcon(this, bean.getPic(), logoImageView);
            nameTextView.setText(bean.getUserName());
            // The party name is formatted into the tab2_dyxx_text_11 string resource rather than
            // set as-is.
            dangZuZhiTextView.setText(getString(R.string.tab2_dyxx_text_11, bean.getPartyName()));
            idcardTextView.setText(bean.getIdcard());
            sexTextView.setText(bean.getSex());
            minZuTextView.setText(bean.getNation());
            jiGuanTextView.setText(bean.getBirthPlace());
            wenHuaTextView.setText(bean.getEduLevel());
            phoneTextView.setText(bean.getPhone());
            // The volunteer block (intention, pledge and volunteer photo) is filled and shown only
            // when volunteerStatus equals "1". Any other value, or null, hides it with GONE.
            if (TextUtils.equals(bean.getVolunteerStatus(), "1")) {
                fwyxTextView.setText(bean.getIntentionus());
                zyxyTextView.setText(bean.getProclaim());
                GlideUtils.loadImageView(this, bean.getVolunteerPic(), R.drawable.glide_place_holder_c8, iconImageView);
                zyzInfoView.setVisibility(View.VISIBLE);
            } else {
                zyzInfoView.setVisibility(View.GONE);
            }
            // The QR image loads whatever the volunteer status is, with the c8 placeholder shown
            // until Glide finishes.
            GlideUtils.loadImageView(this, bean.getEwm(), R.drawable.glide_place_holder_c8, erweimaImageView);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; other menu items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
