/*
 * Hosts two instances of one list fragment, created with the arguments "1" and "2", in a pager
 * that cannot be swiped. A radio group inside the toolbar is the only way to switch pages.
 * Checking a button maps its id to that button's position in mRadioButtonList and jumps the pager
 * there without animation.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Tab2JiFenGuanLi1Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class Tab2JiFenGuanLiActivity extends SwipeBaseActivity {

    private ControlScrollViewPager mViewPager;
    /**
     * Button order must match fragment order: radio_button_1 selects page 0 and radio_button_2
     * selects page 1.
     */
    private List<RadioButton> mRadioButtonList;

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int currentIndex = getCurrentIndex(checkedId);
            mViewPager.setCurrentItem(currentIndex,false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_ji_fen_guan_li_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    private void initView() {
        Toolbar toolbar = initToolbar("");

        mViewPager = findViewById(R.id.viewPager);
        // Swiping is off, so pages change only through the radio group, which keeps the checked
        // button and the visible page in step.
        mViewPager.setCanScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        // The radio group is looked up inside the toolbar returned by initToolbar, not in the
        // content layout.
        RadioGroup radioGroup = toolbar.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mRadioButtonList = new ArrayList<>();
        RadioButton mRadioButton1 = radioGroup.findViewById(R.id.radio_button_1);
        mRadioButtonList.add(mRadioButton1);
        RadioButton mRadioButton2 = radioGroup.findViewById(R.id.radio_button_2);
        mRadioButtonList.add(mRadioButton2);


        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(Tab2JiFenGuanLi1Fragment.newInstance("1"));
        fragmentList.add(Tab2JiFenGuanLi1Fragment.newInstance("2"));
        //1.ViewPager设置适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,null));
        mViewPager.setCurrentItem(0);

    }

    /**
     * A linear search over the two buttons. An id that is not in the list falls back to index 0,
     * the first page.
     */
    private int getCurrentIndex(int checkedId){
        for(int i=0;i<mRadioButtonList.size();i++){
            if(mRadioButtonList.get(i).getId() == checkedId){
                return i;
            }
        }
        return 0;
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
