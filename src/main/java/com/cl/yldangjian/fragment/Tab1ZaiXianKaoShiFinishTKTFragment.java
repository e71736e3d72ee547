/*
 * Shows the review of one fill-in question after the exam is finished. The question bean and
 * position come from the arguments. Besides the numbered title, it shows two lines: getSjda in one
 * fixed colour, and getExamstda in a colour chosen by whether the two strings match exactly.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

public class Tab1ZaiXianKaoShiFinishTKTFragment extends BaseFragment {
    private View mRootView;// 根视图
    /**
     * Question bean read back from the arguments; it supplies the title and both answer strings.
     */
    private Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean mTiBean;
    /**
     * Zero-based position, shown plus one in the title.
     */
    private int mIndex;

    // 初始化fragment的方法
    public static Fragment newInstance(Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean tiBean, int index) {
        // The keys must match the ones read in onCreateView.
        Tab1ZaiXianKaoShiFinishTKTFragment fragment = new Tab1ZaiXianKaoShiFinishTKTFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Tab1ZaiXianKaoShiDetailTiBean", tiBean);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Non-null only when the fragment was created through newInstance.
        mIndex = getArguments().getInt("index");
        mTiBean = (Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean)
                getArguments().getSerializable("Tab1ZaiXianKaoShiDetailTiBean");
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_kao_shi_finish_tkt_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TextView titleTextView = mRootView.findViewById(R.id.title_text_view);
        // Index 0 with title "X" gives "1.X".
        titleTextView.setText(TextUtils.concat(String.valueOf(mIndex + 1), ".",mTiBean.getKstitle()));
        TextView daan1TextView = mRootView.findViewById(R.id.daan1_text_view);
        TextView daan2TextView = mRootView.findViewById(R.id.daan2_text_view);
        // The value is wrapped in a font tag, put into the resource's placeholder and parsed by
        // fromHtml, so only the value is coloured.
        daan1TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_23,
                TextUtils.concat("<font color='#FA6E23'>", mTiBean.getSjda(),"</font>"))));
        // TextUtils.equals compares exact content and treats two nulls as equal. So "abc" against
        // "abc" takes the first colour, while "abc" against "Abc" takes the second.
        daan2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_22,
                TextUtils.equals(mTiBean.getSjda(), mTiBean.getExamstda()) ?
                        TextUtils.concat("<font color='#458F00'>", mTiBean.getExamstda(),"</font>") :
                        TextUtils.concat("<font color='#F32E39'>", mTiBean.getExamstda(),"</font>"))));
    }
}
