/*
 * Shows one member's profile from the bean passed under "JiFenBean": icon, name, points, seniority
 * and party name. Below the profile are four tabbed fragment pages for that member. Each fragment
 * is built with the bean's user id and the flag false. The pager cannot be swiped, so the
 * TabLayout is the way to change pages.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiRootBean;
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi2SubFragment;
import com.cl.yldangjian.fragment.Tab1ZuZhiShengHuo2Fragment;
import com.cl.yldangjian.fragment.Tab2ZhiYuanFuWu2Fragment;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan1SubFragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class Tab2JiFenPersonalActivity extends SwipeBaseActivity {

    private Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean mJiFenBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initViewPager dereference this bean without a check, so the caller must
        // always supply it.
        mJiFenBean = (Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean)getIntent().getSerializableExtra("JiFenBean");
        setContentView(R.layout.tab2_ji_fen_personal_activity_layout);
        initView();
    }

    private void initView() {
        initToolbar(R.string.main_2_text_13);

        ImageView iconImageView = findViewById(R.id.icon_image_view);
        TextView nameTextView = findViewById(R.id.name_text_view);
        TextView scoreTextView = findViewById(R.id.score_text_view);
        TextView cyhdTextView = findViewById(R.id.cyhd_text_view);
        TextView xsdzbTextView = findViewById(R.id.xsdzb_text_view);

        GlideUtils.loadUserIcon(this,mJiFenBean.getPic(),iconImageView);
        nameTextView.setText(mJiFenBean.getUserName());
        // Each of these format strings takes one argument, the matching field of mJiFenBean.
        scoreTextView.setText(this.getString(R.string.tab2_jfgl_person_text_11,mJiFenBean.getIntegralNum()));
        cyhdTextView.setText(this.getString(R.string.tab2_jfgl_person_text_12,mJiFenBean.getSeniorityNum()));
        xsdzbTextView.setText(this.getString(R.string.tab2_jfgl_person_text_13,mJiFenBean.getPartyName()));

        initViewPager();
    }

    private void initViewPager(){
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ControlScrollViewPager viewPager = findViewById(R.id.viewpager);
        // With swiping disabled, only a tap on the TabLayout moves between the four pages.
        viewPager.setCanScroll(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        // All four fragments get mJiFenBean's user id and false. The leading strings on the second
        // and fourth are fragment-specific arguments passed as they stand.
        fragmentList.add(Tab1ZuZhiShengHuo2Fragment.newInstance(mJiFenBean.getUserId(),false));
        fragmentList.add(Tab1ZaiXianXueXi2SubFragment.newInstance("0",mJiFenBean.getUserId(), false));
        fragmentList.add(Tab2ZhiYuanFuWu2Fragment.newInstance(mJiFenBean.getUserId(),false));
        fragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("1","3",mJiFenBean.getUserId(),false));
        // Titles are matched to fragments by position, so the title at index i labels the fragment
        // at index i.
        List<String> titleList = new ArrayList<>();
        titleList.add(this.getString(R.string.tab2_jfgl_person_text_21));
        titleList.add(this.getString(R.string.tab2_jfgl_person_text_22));
        titleList.add(this.getString(R.string.tab2_jfgl_person_text_23));
        titleList.add(this.getString(R.string.tab2_jfgl_person_text_24));
        //1.ViewPager设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titleList));
        //2.TabLayout关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // A limit of one keeps only the pages next to the current one, so with four pages a
        // distant fragment's view can be destroyed and rebuilt when it is revisited.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen; other items go to the base class.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
}
