/*
 * Shows one fill-in question while the exam is being taken. The question bean and its position
 * come in through the fragment arguments. The inflated view shows a numbered title and an input
 * box. Every text change is written back into the same bean through setInputContent, so the bean
 * always holds the latest typed answer.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;

public class Tab1ZaiXianKaoShiDetailTKTFragment extends BaseFragment {
    private View mRootView;// 根视图
    /**
     * Question bean read back from the arguments in onCreateView; the text watcher stores the
     * typed answer into it.
     */
    private Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean mTiBean;
    /**
     * Zero-based position of the question; the title shows it plus one.
     */
    private int mIndex;

    // 初始化fragment的方法
    public static Fragment newInstance(Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean tiBean, int index) {
        // The keys used here must match the ones onCreateView reads. Putting the values in the
        // arguments bundle lets the framework restore them when it recreates the fragment.
        Tab1ZaiXianKaoShiDetailTKTFragment fragment = new Tab1ZaiXianKaoShiDetailTKTFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Tab1ZaiXianKaoShiDetailTiBean", tiBean);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is only non-null when the fragment was built through newInstance.
        mIndex = getArguments().getInt("index");
        mTiBean = (Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean)
                getArguments().getSerializable("Tab1ZaiXianKaoShiDetailTiBean");
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_kao_shi_detail_tkt_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TextView titleTextView = mRootView.findViewById(R.id.title_text_view);
        // Index 0 with title "X" gives the title "1.X".
        titleTextView.setText(TextUtils.concat(String.valueOf(mIndex + 1), ".",mTiBean.getKstitle()));
        EditText editText = mRootView.findViewById(R.id.input_edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A box that was emptied stores an empty string, not null, so the bean never keeps
                // a stale answer after the text is deleted.
                if (null != charSequence && charSequence.length() > 0) {
                    mTiBean.setInputContent(charSequence.toString());
                } else {
                    mTiBean.setInputContent("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
