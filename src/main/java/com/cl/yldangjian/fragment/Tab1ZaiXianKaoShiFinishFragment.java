/*
 * Shows the review of one choice question after the exam is finished. It reads the question bean
 * and position from the arguments and numbers the title. It lists the options through
 * Tab1KaoShiFinishAdapter, which is also handed the getSjda and getExamstda strings. Those two
 * strings are shown again in two lines: each is wrapped in a font tag, put into a string resource
 * and parsed as HTML.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1KaoShiFinishAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

public class Tab1ZaiXianKaoShiFinishFragment extends BaseFragment {
    private View mRootView;// 根视图
    /**
     * Question bean read back from the arguments; it supplies the title, the options and both
     * answer strings.
     */
    private Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean mTiBean;
    /**
     * Zero-based position, shown plus one in the title.
     */
    private int mIndex;

    // 初始化fragment的方法
    public static Fragment newInstance(Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean tiBean, int index) {
        // The keys must match the ones read in onCreateView.
        Tab1ZaiXianKaoShiFinishFragment fragment = new Tab1ZaiXianKaoShiFinishFragment();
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
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_kao_shi_finish_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TextView titleTextView = mRootView.findViewById(R.id.title_text_view);
        // Index 2 with title "X" gives "3.X".
        titleTextView.setText(TextUtils.concat(String.valueOf(mIndex + 1), ".",mTiBean.getKstitle()));
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions,
        // so it skips a full relayout on each change.
        recyclerView.setHasFixedSize(true);
        Tab1KaoShiFinishAdapter adapter = new Tab1KaoShiFinishAdapter(mTiBean.getExamKsst());
        // The answer strings are set before setAdapter, so they are already in place when the
        // first row is bound.
        adapter.setExamstda(mTiBean.getSjda(), mTiBean.getExamstda());
        recyclerView.setAdapter(adapter);
        TextView daan1TextView = mRootView.findViewById(R.id.daan1_text_view);
        TextView daan2TextView = mRootView.findViewById(R.id.daan2_text_view);
        // getString puts the font-wrapped value into the resource's placeholder, and fromHtml
        // turns the tag into coloured text. For an answer "A" the argument is "<font
        // color='…'>A</font>".
        daan1TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_21,
                TextUtils.concat("<font color='#FA6E23'>", mTiBean.getSjda(),"</font>"))));
        // Same pattern as the line above, with getExamstda in a different fixed colour and another
        // resource.
        daan2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_22,
                TextUtils.concat("<font color='#458F00'>", mTiBean.getExamstda(),"</font>"))));
    }
}
