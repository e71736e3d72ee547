/*
 * Shows a list of entries with the current user's own entry pinned as a head row. Loading takes
 * two chained requests: onRefresh fetches the user's own data, and the 1111 handler stores it in
 * mMeJiFenBean and only then calls fetchListData. That second request's result
 * (GET_LIST_DATA_SUCCESS) is merged with the stored bean in handleGetBeanSuccessMsg. A failure in
 * either step puts the MultiStateView into its error state, and a tap there restarts the whole
 * chain. Both requests send the user id and the type string given to newInstance; there is no
 * paging.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab2JiFenDuiHuanActivity;
import com.cl.yldangjian.activity.Tab2JiFenPersonalActivity;
import com.cl.yldangjian.adapter.Tab2JiFenGuanLi1Adapter;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiMeRootBean;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab2JiFenGuanLi1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private View mRootView;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Read from the "type" argument in onCreateView, with an empty string as default, and sent
     * unchanged with both requests.
     */
    private String mType;
    private Tab2JiFenGuanLiMeRootBean mMeJiFenBean; // 当前用户积分数据
    /**
     * List-request codes, kept apart from 1111/2222 (which belong to the user-data request) so
     * onHandleMessage can tell the two steps apart.
     */
    protected static final int GET_LIST_DATA_SUCCESS = 1001;
    protected static final int GET_LIST_DATA_ERROR = 2002;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                mMeJiFenBean = (Tab2JiFenGuanLiMeRootBean) msg.obj;
                // The second step starts only after the user's data is stored, because
                // handleGetBeanSuccessMsg reads mMeJiFenBean to build the head row.
                fetchListData();
                break;

            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case GET_LIST_DATA_SUCCESS:
                Tab2JiFenGuanLiRootBean rootBean = (Tab2JiFenGuanLiRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;

            case GET_LIST_DATA_ERROR:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab2JiFenGuanLiRootBean rootBean) {
        List<Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean> listBeans = rootBean.getData().getList();

        // Builds the pinned head row. Its name comes from the stored account, while its picture,
        // seniority and score come from the user-data response, and it is marked ITEM_TYPE_HEAD.
        Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean meListBean = new Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean();
        meListBean.setUserName(AccountUtil.getMemberNameString(getActivity()));
        meListBean.setPic(mMeJiFenBean.getData().getPic());
        meListBean.setSeniorityNum(mMeJiFenBean.getData().getSeniorityNum());
        meListBean.setIntegralNum(mMeJiFenBean.getData().getIntegralNum());
        meListBean.setAdapterItemType(Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean.ITEM_TYPE_HEAD);
        // Inserted at index 0 so the user's own row comes before every server row; for example,
        // three server rows become four, with the head row first.
        listBeans.add(0, meListBean);

        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            // A new adapter is built on each refresh, and only child-view clicks are wired, going
            // to onItemChildClick.
            Tab2JiFenGuanLi1Adapter adapter = new Tab2JiFenGuanLi1Adapter(listBeans);
            adapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(adapter);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs in both branches so the refresh spinner always stops once the list response is
        // handled.
        mPullToRefreshView.setRefreshing(false);
    }


    public static Fragment newInstance(String type) {
        Tab2JiFenGuanLi1Fragment fragment = new Tab2JiFenGuanLi1Fragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString; this works because the value
        // is a String.
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null, which holds when the fragment is made through
        // newInstance; a missing key yields an empty string.
        mType = getArguments().getString("type", "");

        mRootView = inflater.inflate(R.layout.tab2_ji_fen_guan_li_1_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // A retry happens only with a network connection; otherwise the error view stays.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    // Restarts from the user-data step, not the list step, so both responses are
                    // fetched again.
                    onRefresh();
                }

                break;
            default:
                break;

        }
    }

    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // First step of the chain; pull-to-refresh, initData and the error-view retry all enter
        // here.
        Map<String, Object> map = new HashMap<>();
        String userId = AccountUtil.getUserLoginIdString(getActivity());
        map.put("userId", userId);
        map.put("type", mType);
        Call<Tab2JiFenGuanLiMeRootBean> call = DotnetApi.getInstance().getService().getTab2JiFenGuanLiMeRootBean(map);
        call.enqueue(new Callback<Tab2JiFenGuanLiMeRootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenGuanLiMeRootBean> call, Response<Tab2JiFenGuanLiMeRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenGuanLiMeRootBean meRootBean = response.body();
                    // An HTTP success whose body has isSuccess false or no data counts as an
                    // error, and the bean is forwarded in msg.obj for fetchDataErrorText.
                    if (meRootBean.isSuccess() && meRootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, meRootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, meRootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab2JiFenGuanLiMeRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }


    /**
     * Second step of the chain. It requires mMeJiFenBean to be set already, since its success path
     * builds the head row from that bean.
     */
    public void fetchListData() {
        Map<String, Object> map = new HashMap<>();
        String userId = AccountUtil.getUserLoginIdString(getActivity());
        map.put("userId", userId);
        map.put("type", mType);
        Call<Tab2JiFenGuanLiRootBean> call = DotnetApi.getInstance().getService().getTab2JiFenGuanLiRootBean(map);
        call.enqueue(new Callback<Tab2JiFenGuanLiRootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenGuanLiRootBean> call, Response<Tab2JiFenGuanLiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenGuanLiRootBean rootBean = response.body();
                    // Same rules as the user-data request: isSuccess false or null data is an
                    // error, and the bean is forwarded.
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_LIST_DATA_SUCCESS, rootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_LIST_DATA_ERROR, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_LIST_DATA_ERROR);
                }
            }

            @Override
            public void onFailure(Call<Tab2JiFenGuanLiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(GET_LIST_DATA_ERROR);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked child's id picks the target screen; the row comes from adapter.getItem, and
        // a null row is ignored.
        if (view.getId() == R.id.duihuan_text_view) {  // 兑换点击
            Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean bean = (Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean) adapter.getItem(position);
            if (bean != null) {
                // getActivity() is cast to BaseActivity, so this fragment must be hosted in a
                // BaseActivity subclass.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // The exchange screen is opened without extras; the row is only checked for
                // existence.
                Intent intent = new Intent(baseActivity, Tab2JiFenDuiHuanActivity.class);
                baseActivity.startActivity(intent);
            }
        } else if (view.getId() == R.id.item_container) {  // 跳转到个人中心
            Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean bean = (Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean) adapter.getItem(position);
            if (bean != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                Intent intent = new Intent(baseActivity, Tab2JiFenPersonalActivity.class);
                // The clicked row bean is passed under the key "JiFenBean" for the personal
                // screen.
                intent.putExtra("JiFenBean", bean);
                baseActivity.startActivity(intent);
            }
        }
    }
}
