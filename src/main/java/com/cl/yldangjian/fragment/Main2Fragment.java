/*
 * Shows the second main tab as a single RecyclerView list fed by two chained network requests.
 * onRefresh runs on creation, on swipe-to-refresh and on retry, and fetches page 1 of up to four
 * Tab2ZhiYuanZheFengCaiRootBean entries. That result arrives in onHandleMessage, which stores it
 * if successful and then, whatever the outcome, calls zhiYuanFuWu to fetch the
 * Tab2ZhiYuanFuWu1RootBean page. The second result goes to handleGetBeanSuccessMsg, which merges
 * both into Main2RootBean rows, installs a fresh Main2Adapter and stops the refresh indicator.
 * Taps inside rows come back through onItemChildClick and the adapter's OnAdapterClickListener,
 * and each opens an activity.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab2DangYuanXinXiActivity;
import com.cl.yldangjian.activity.Tab2JiFenGuanLiActivity;
import com.cl.yldangjian.activity.Tab2ZhiBoActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanFuWuActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanHuoDongDetailActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanZheAddActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanZheFengCaiActivity;
import com.cl.yldangjian.activity.Tab2ZhiYuanZheFengCaiDetailActivity;
import com.cl.yldangjian.activity.Tab3WeiXinYuanActivity;
import com.cl.yldangjian.adapter.Main2Adapter;
import com.cl.yldangjian.bean.Main2RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu1RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.dialog.Tab2ZhiYuanZheDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * tab 主界面2
 */
public class Main2Fragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View mRootView;

    /**
     * Retry view inside the error layout of mMultiStateView; its clicks go to onCommonViewClick.
     */
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    /**
     * Switches between the loading, content, empty and error layouts. It is set to loading before
     * each request chain started from initData or from a retry, and set to content when the rows
     * are installed.
     */
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;

    /**
     * Latest successful result of the first request, read by handleGetBeanSuccessMsg. An error
     * result leaves it unchanged, so after a failed refresh the rows use the value from the last
     * successful request, or nothing if there was none on the first load.
     */
    private Tab2ZhiYuanZheFengCaiRootBean mZhiYuanZheFengCaiRootBean;

    public static Main2Fragment newInstance() {
        return new Main2Fragment();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Dispatches on the message code. Both codes of the first request lead into zhiYuanFuWu,
        // and both codes of the second end in handleGetBeanSuccessMsg, where null stands for no
        // service data. The success cases cast msg.obj, so only the matching bean type may be sent
        // with those codes.
        switch (msg.what) {
            case GET_FUWU_DATA_SUCCESS:
                Tab2ZhiYuanFuWu1RootBean tab2ZhiYuanFuWuRootBean = (Tab2ZhiYuanFuWu1RootBean) msg.obj;
                handleGetBeanSuccessMsg(tab2ZhiYuanFuWuRootBean);
                break;
            case GET_FUWU_DATA_ERROR:
                // On an error the list is still built, just without any service rows.
                handleGetBeanSuccessMsg(null);
                break;

            case GET_ZHIYUANZHEFENGCAI_DATA_SUCCESS:
                Tab2ZhiYuanZheFengCaiRootBean tab2ZhiYuanZheFengCaiRootBean = (Tab2ZhiYuanZheFengCaiRootBean) msg.obj;
                mZhiYuanZheFengCaiRootBean = tab2ZhiYuanZheFengCaiRootBean;
                zhiYuanFuWu();
                break;
            case GET_ZHIYUANZHEFENGCAI_DATA_ERROR:
                zhiYuanFuWu();
                break;
        }
    }

    // 组装志愿者风采与志愿服务列表数据
    private void handleGetBeanSuccessMsg(Tab2ZhiYuanFuWu1RootBean tab2ZhiYuanFuWuRootBean) {

        // Rows are added in a fixed order that the adapter renders top to bottom: HEAD_1, HEAD_2,
        // then HEAD_3 with the showcase entries or HEAD_5 when there are none, then HEAD_4,
        // ITEM_TITLE and one ITEM per service entry.
        List<Main2RootBean> dataList = new ArrayList<>();
        List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> fengCaiList = null;
        if (mZhiYuanZheFengCaiRootBean != null) {
            // getData() needs no null check here because the first request is stored only when its
            // getData() was non-null.
            fengCaiList = mZhiYuanZheFengCaiRootBean.getData().getList();
        }

        Main2RootBean rootBean = new Main2RootBean();
        rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_HEAD_1);
        dataList.add(rootBean);

        rootBean = new Main2RootBean();
        rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_HEAD_2);
        dataList.add(rootBean);

        if (!ListUtils.isEmpty(fengCaiList)) {
            // Caps the showcase at four entries. For example, a list of 6 gives subList(0, 4), and
            // a list of 2 gives subList(0, 2).
            int size = Math.min(fengCaiList.size(), 4); // 最多4个

            rootBean = new Main2RootBean();
            rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_HEAD_3);
            rootBean.setFengCaiList(fengCaiList.subList(0, size));
            dataList.add(rootBean);
        } else {
            // When there is no showcase data, whether from an error or an empty list, HEAD_5 takes
            // the place of HEAD_3.
            rootBean = new Main2RootBean();
            rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_HEAD_5);
            dataList.add(rootBean);
        }

        rootBean = new Main2RootBean();
        rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_HEAD_4); // 添加志愿服务 tittle
        dataList.add(rootBean);

        rootBean = new Main2RootBean();
        rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_ITEM_TITLE); // 志愿服务 head view
        dataList.add(rootBean);

        // Null covers the error path. An empty service list adds no ITEM rows, which leaves only
        // the header rows.
        if (tab2ZhiYuanFuWuRootBean != null && !ListUtils.isEmpty(tab2ZhiYuanFuWuRootBean.getData().getList())) {
            for (Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean listBean : tab2ZhiYuanFuWuRootBean.getData().getList()) {
                rootBean = new Main2RootBean();
                rootBean.setFuwuBean(listBean);
                rootBean.setAdapterItemType(Main2RootBean.ITEM_TYPE_ITEM);
                dataList.add(rootBean);
            }
        }

        // dataList always holds at least five header rows at this point, so the content state is
        // shown even when both requests failed.
        if (!ListUtils.isEmpty(dataList)) {
            // A new adapter replaces the previous one on every refresh, so both click listeners
            // are attached again each time.
            Main2Adapter adapter = new Main2Adapter(dataList);
            adapter.setOnItemChildClickListener(this);
            adapter.setListener(new Main2Adapter.OnAdapterClickListener() {
                @Override
                public void onAdapterClick(Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean data) {
                    if (data != null) {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        Intent intent = new Intent(baseActivity, Tab2ZhiYuanZheFengCaiDetailActivity.class);
                        // The showcase entry's getVolunteerId() is passed under the key id for the
                        // detail activity.
                        intent.putExtra("id", data.getVolunteerId());
                        baseActivity.startActivity(intent);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Every outcome of both requests reaches this line, so this is where the swipe-to-refresh
        // spinner is stopped.
        mPullToRefreshView.setRefreshing(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData because onRefresh and the message handling use the
        // views that initView looks up.
        mRootView = inflater.inflate(R.layout.main_2_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // A retry happens only when a network is connected; otherwise the tap does nothing and
            // the current state stays on screen.
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar();


        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        // The empty layout's text view gets its text and a top drawable; the zero arguments leave
        // the other three sides without a drawable.
        View emptyView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        TextView emptyTV = (TextView) emptyView;
        emptyTV.setText(R.string.main_sub_1_text_1);
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        // This fragment is the refresh listener, so a swipe calls onRefresh and restarts the whole
        // two-request chain.
        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
    }

    private void initToolbar() {
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        // Blanks the built-in title so that only the custom toolbar_title TextView shows text.
        toolbar.setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.main_menu_text_2);
    }

    private void initData() {
        // The loading state stays until handleGetBeanSuccessMsg switches to the content state at
        // the end of the chain.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Message codes for the first request. They share the handler's switch with the service codes
     * below, so all four values must differ.
     */
    protected static final int GET_ZHIYUANZHEFENGCAI_DATA_SUCCESS = 1111;
    protected static final int GET_ZHIYUANZHEFENGCAI_DATA_ERROR = 2222;

    @Override
    public void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        // Requests page 1 with a page size of 4, which matches the four-entry cap applied in
        // handleGetBeanSuccessMsg; userId comes from AccountUtil.
        params.put("pageNo", 1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", 4);

        // enqueue runs the call asynchronously. Both callbacks only post messages, so all list and
        // view work happens in onHandleMessage.
        DotnetApi.getInstance().getService().getTab2ZhiYuanZheFengCaiRootBean(params).enqueue(new Callback<Tab2ZhiYuanZheFengCaiRootBean>() {

            @Override
            public void onResponse(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Response<Tab2ZhiYuanZheFengCaiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanZheFengCaiRootBean bean = response.body();
                    // A 2xx response whose bean reports failure or has no data counts as an error.
                    // The bean is sent along in msg.obj, but the error case does not read it.
                    if (bean.isSuccess() && (bean.getData() != null)) {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_ZHIYUANZHEFENGCAI_DATA_SUCCESS, bean));
                        return;
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_ZHIYUANZHEFENGCAI_DATA_ERROR, bean));
                        return;
                    }
                }

                // Reached for non-2xx responses.
                mHandler.sendEmptyMessage(GET_ZHIYUANZHEFENGCAI_DATA_ERROR);
            }

            @Override
            public void onFailure(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Throwable t) {
                // Network or conversion failures take the same error path, so the service request
                // still follows.
                mHandler.sendEmptyMessage(GET_ZHIYUANZHEFENGCAI_DATA_ERROR);
            }
        });
    }

    /**
     * Message codes for the second request, handled in the same switch as the first request's
     * codes.
     */
    protected static final int GET_FUWU_DATA_SUCCESS = 1001;
    protected static final int GET_FUWU_DATA_ERROR = 2002;

    /**
     * In this class it is called from onHandleMessage after the first request settles, so the
     * showcase result is already stored when the rows are built. It loads only page 1 with
     * AppConstant.PAGE_SIZE entries.
     */
    public void zhiYuanFuWu() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService().getTab2ZhiYuanFuWu1RootBean(params).enqueue(new Callback<Tab2ZhiYuanFuWu1RootBean>() {

            @Override
            public void onResponse(Call<Tab2ZhiYuanFuWu1RootBean> call, Response<Tab2ZhiYuanFuWu1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanFuWu1RootBean bean = response.body();
                    if (bean.isSuccess() && (bean.getData() != null)) {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_FUWU_DATA_SUCCESS, bean));
                        return;
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_FUWU_DATA_ERROR, bean));
                        return;
                    }
                }

                // Non-2xx responses and failures end in GET_FUWU_DATA_ERROR, which still builds
                // the header rows.
                mHandler.sendEmptyMessage(GET_FUWU_DATA_ERROR);
            }

            @Override
            public void onFailure(Call<Tab2ZhiYuanFuWu1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(GET_FUWU_DATA_ERROR);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes taps on row child views by view id. Several ids lead to the same activity:
        // more2_text_view and zyfw_text_view both open Tab2ZhiYuanFuWuActivity, and
        // more1_text_view and more1_text_view1 both open Tab2ZhiYuanZheFengCaiActivity.
        if (view.getId() == R.id.dyxx_text_view) {
            // 党员信息
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2DangYuanXinXiActivity.class));
        } else if (view.getId() == R.id.zyfw_text_view) {
            // 志愿服务
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiYuanFuWuActivity.class));
        } else if (view.getId() == R.id.jfgl_text_view) {
            // 积分管理
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2JiFenGuanLiActivity.class));
        } else if (view.getId() == R.id.wxy_text_view) {
            // 微心愿
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab3WeiXinYuanActivity.class));
        } else if (view.getId() == R.id.jiaru_image_view) {
            // 加入志愿者，状态为 "0" 或 "1" 时弹出提示
            String volunteerStatus = AccountUtil.getVolunteerStatusString(getActivity());
            // TextUtils.equals accepts null, so a missing status matches neither "0" nor "1" and
            // opens Tab2ZhiYuanZheAddActivity. For "0" or "1" a dialog is shown instead, with its
            // message filled from a format string whose inserted part is wrapped in a font tag.
            if (TextUtils.equals(volunteerStatus, "0")) {
                CharSequence charSequence = TextUtils.concat("<font color='#FD9733'>", getString(R.string.main_2_text_53), "</font>");
                new Tab2ZhiYuanZheDialog(getActivity(), getString(R.string.main_2_text_51), getString(R.string.main_2_text_52, charSequence), null).show();
            } else if (TextUtils.equals(volunteerStatus, "1")) {
                CharSequence charSequence = TextUtils.concat("<font color='#FD9733'>", getString(R.string.main_2_text_63), "</font>");
                new Tab2ZhiYuanZheDialog(getActivity(), getString(R.string.main_2_text_61), getString(R.string.main_2_text_62, charSequence), null).show();
            } else {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiYuanZheAddActivity.class));
            }
        } else if (view.getId() == R.id.zhibo_image_view) {
            // 直播
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiBoActivity.class));
        } else if (view.getId() == R.id.more1_text_view) {
            // 查看更多
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiYuanZheFengCaiActivity.class));
        } else if (view.getId() == R.id.more2_text_view) {
            // 查看更多
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiYuanFuWuActivity.class));
        } else if (view.getId() == R.id.fuwu_item_container) {
            // 点击志愿服务条目
            Main2RootBean mainRootBean = (Main2RootBean) adapter.getItem(position);
            // position indexes the adapter's rows, and only ITEM rows carry a service bean. This
            // id must therefore appear only in ITEM rows, or getFuwuBean() returns nothing to read
            // the id from.
            if (mainRootBean != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                Intent intent = new Intent(baseActivity, Tab2ZhiYuanHuoDongDetailActivity.class);
                intent.putExtra("id", mainRootBean.getFuwuBean().getId());
                baseActivity.startActivity(intent);
            }
        } else if (view.getId() == R.id.more1_text_view1) {
            // 查看更多
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab2ZhiYuanZheFengCaiActivity.class));
        }
    }
}
