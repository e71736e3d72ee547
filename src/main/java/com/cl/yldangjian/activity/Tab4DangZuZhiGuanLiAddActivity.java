/*
 * Drives an Android screen that creates, edits or deletes one party-organization record (name,
 * attribute, parent organization, type, institution, work unit, phone, address and remarks)
 * through the DotnetApi service. The "id" intent extra picks the mode: empty means add, and
 * non-empty means edit, where the record is loaded first and a delete button appears. Four picker
 * screens return a ChoiceOptionResultBean each, whose label is shown in a TextView and whose value
 * is kept in a matching *Value field, and save sends those values. Each Retrofit callback maps its
 * outcome to a numeric code sent through mHandler, and onHandleMessage turns each code into a view
 * state, toast, bus post or finish.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiDetailRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity serves both add and edit, so most branches test TextUtils.isEmpty(mId) to choose
 * titles, toasts, visible buttons and whether to load data.
 */
public class Tab4DangZuZhiGuanLiAddActivity extends SwipeBaseActivity {

    /** 属性选择请求码. **/
    private static final int REQUEST_CODE_ATTR = 10006;
    /** 所属党组织选择请求码. **/
    private static final int REQUEST_CODE_DANGZUZHI = 10007;
    /** 类型选择请求码. **/
    private static final int REQUEST_CODE_TYPE = 10008;
    /** 机构选择请求码. **/
    private static final int REQUEST_CODE_ORG = 10009;

    /** ID. **/
    private String mId;
    /** MultiStateView控件. **/
    private MultiStateView mMultiStateView;
    /** 名称EditText. **/
    private EditText mNameEditText;
    /** 属性TextView. **/
    private TextView mAttrTextView;
    /** 所属党组织TextView. **/
    private TextView mParentTextView;
    /** 类型TextView. **/
    private TextView mTypeTextView;
    /** 机构TextView. **/
    private TextView mOrgTextView;
    /** 工作单位EditText. **/
    private EditText mUnitEditText;
    /** 联系电话EditText. **/
    private EditText mPhoneEditText;
    /** 地址EditText. **/
    private EditText mAddressEditText;
    /** 简介EditText. **/
    private EditText mIntroEditText;
    /** errorTextView. **/
    private TextView mErrorTextView;

    /** 属性值. **/
    private String attrValue;
    /** 所属党组织值. **/
    private String dangzuzhiValue;
    /** 类型值. **/
    private String typeValue;
    /** 机构值. **/
    private String orgValue;

    /**
     * mId must be read before initView, because initView uses it to choose the title, enable the
     * parent picker and show or hide delete.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra yields null, and TextUtils.isEmpty treats null and "" the same, so both
        // start add mode.
        mId = intent.getStringExtra("id");
        setContentView(R.layout.tab4_dang_zu_zhi_guan_li_add_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    /**
     * 初始化View.
     */
    private void initView() {
        // Title 11 is used when adding and title 12 when editing.
        initToolbar(TextUtils.isEmpty(mId) ? R.string.tab4_dzzgl_add_title_11 : R.string.tab4_dzzgl_add_title_12);

        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty and error layouts are looked up inside the MultiStateView by state, so these
        // views come from those state layouts rather than the main content.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        // The error text doubles as a retry button, handled in onCommonViewClick under
        // R.id.error_text_view.
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mNameEditText = findViewById(R.id.name_edit_text);
        mAttrTextView = findViewById(R.id.attr_text_view);
        mParentTextView = findViewById(R.id.parent_text_view);
        mTypeTextView = findViewById(R.id.type_text_view);
        mOrgTextView = findViewById(R.id.org_text_view);
        mUnitEditText = findViewById(R.id.unit_edit_text);
        mPhoneEditText = findViewById(R.id.phone_edit_text);
        mAddressEditText = findViewById(R.id.address_edit_text);
        mIntroEditText = findViewById(R.id.intro_edit_text);

        View attrView = findViewById(R.id.attr_view);
        attrView.setOnClickListener(mCommonClickListener);
        View parentView = findViewById(R.id.parent_view);
        parentView.setOnClickListener(mCommonClickListener);
        // In edit mode the parent picker is disabled, so dangzuzhiValue keeps the parentId loaded
        // from the server and cannot be changed here.
        parentView.setEnabled(TextUtils.isEmpty(mId));
        View typeView = findViewById(R.id.type_view);
        typeView.setOnClickListener(mCommonClickListener);
        View orgView = findViewById(R.id.org_view);
        orgView.setOnClickListener(mCommonClickListener);

        TextView saveTextView = findViewById(R.id.save_text_view);
        saveTextView.setOnClickListener(mCommonClickListener);

        TextView deleteTextView = findViewById(R.id.delete_text_view);
        deleteTextView.setOnClickListener(mCommonClickListener);
        // Delete is offered only in edit mode, which is the only case where there is a server id
        // to delete.
        deleteTextView.setVisibility(TextUtils.isEmpty(mId) ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // Edit mode starts in the loading state and waits for onRefresh to switch to content or
        // error; add mode shows the empty form at once.
        if (!TextUtils.isEmpty(mId)) {
            // 3: 加载中
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        } else {
            // 0: 内容
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * Fetches the record named by mId for the logged-in user; every outcome ends as message 1111
     * with the bean, or 2222.
     */
    private void onRefresh() {
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("userId", AccountUtil.getUserLoginIdString(this));
        jsonParams.put("id", mId);

        DotnetApi.getInstance().getService().getTab4DangZuZhiGuanLiDetailRootBean(jsonParams).enqueue(new Callback<Tab4DangZuZhiGuanLiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab4DangZuZhiGuanLiDetailRootBean> call, Response<Tab4DangZuZhiGuanLiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab4DangZuZhiGuanLiDetailRootBean responseBean = response.body();
                    // Success needs both the bean's flag and non-null data, so
                    // handleGetBeanSuccessMsg can read getData() without checking it again.
                    if (responseBean.isSuccess() && responseBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, responseBean));
                    } else {
                        // A bean that reports failure still travels as msg.obj, while HTTP errors
                        // and transport failures below send 2222 with no obj.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, responseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab4DangZuZhiGuanLiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * Codes pair up as success and failure: 1111/2222 for loading, 5555/6666 for saving, 7777/8888
     * for deleting; other codes are ignored.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab4DangZuZhiGuanLiDetailRootBean) msg.obj);
                break;
            case 2222:
                // The error text is filled from the message before the state switches to error, so
                // the retry view shows it when it appears.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                // Posts BusMessage DZZGL_ADD_REFRESH_LIST_MESSAGE before finishing so subscribers for that code can react
                // to the add or edit. The toast depends on the mode.
                BusMessage busMessage = new BusMessage(BusMessage.DZZGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                // Text 92 is the add-success toast and text 96 the edit-success toast.
                showToast(TextUtils.isEmpty(mId) ? R.string.tab4_dzzgl_add_text_92 : R.string.tab4_dzzgl_add_text_96);
                finish();
                break;
            case 6666:
                // The save-failure text also follows the mode: 93 when adding, 97 when editing.
                fetchSaveDataError(msg, TextUtils.isEmpty(mId) ? R.string.tab4_dzzgl_add_text_93 : R.string.tab4_dzzgl_add_text_97);
                break;
            case 7777:
                // Delete success posts the same DZZGL_ADD_REFRESH_LIST_MESSAGE bus message as a save before closing the
                // screen.
                BusMessage busMessage2 = new BusMessage(BusMessage.DZZGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage2);
                showToast(R.string.tab4_dzzgl_add_text_94);
                finish();
                break;
            case 8888:
                // Delete failure has a single text because delete only exists in edit mode.
                fetchSaveDataError(msg, R.string.tab4_dzzgl_add_text_95);
                break;
            default:
                break;
        }
    }

    /**
     * 获取网络加载成功消息.
     *
     * @param responseBean 实体类.
     */
    private void handleGetBeanSuccessMsg(Tab4DangZuZhiGuanLiDetailRootBean responseBean) {
        // Reached only from code 1111, whose sender already checked that getData() is non-null.
        Tab4DangZuZhiGuanLiDetailRootBean.Tab4DangZuZhiGuanLiDetailBean bean = responseBean.getData();

        // Display names go into the views, while the matching ids go into the *Value fields below;
        // save validates the names but sends the ids.
        mNameEditText.setText(bean.getName());
        mAttrTextView.setText(bean.getPartyAttrName());
        mParentTextView.setText(bean.getParentName());
        mTypeTextView.setText(bean.getTradeTypeName());
        mOrgTextView.setText(bean.getOrgName());
        mUnitEditText.setText(bean.getWorkUnit());
        mPhoneEditText.setText(bean.getPhone());
        mAddressEditText.setText(bean.getAddress());
        mIntroEditText.setText(bean.getRemarks());

        attrValue = bean.getPartyAttrId();
        dangzuzhiValue = bean.getParentId();
        typeValue = bean.getTradeTypeId();
        orgValue = bean.getOrgId();

        // Content is shown only after every field is filled, so the form never appears
        // half-populated.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Attribute and type both open ChoiceOptionActivity with type "1" and single selection,
        // told apart only by the dictionary parent id and request code.
        if (v.getId() == R.id.attr_view) {
            Intent intent = new Intent(Tab4DangZuZhiGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dzzgl_add_text_21));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_ATTR);
            intent.putExtra("isSingle", true);
            startActivityForResult(intent, REQUEST_CODE_ATTR);
        } else if (v.getId() == R.id.parent_view) {
            // The parent organization uses its own picker with type "2" and no parentId or
            // isSingle extras.
            Intent intent = new Intent(Tab4DangZuZhiGuanLiAddActivity.this, ChoiceDangZuZhiActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dzzgl_add_text_31));
            intent.putExtra("type", "2");
            startActivityForResult(intent, REQUEST_CODE_DANGZUZHI);
        } else if (v.getId() == R.id.type_view) {
            Intent intent = new Intent(Tab4DangZuZhiGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dzzgl_add_text_71));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_TYPE2);
            intent.putExtra("isSingle", true);
            startActivityForResult(intent, REQUEST_CODE_TYPE);
        } else if (v.getId() == R.id.org_view) {
            // The institution picker asks for a single choice; its result arrives under
            // REQUEST_CODE_ORG.
            Intent intent = new Intent(Tab4DangZuZhiGuanLiAddActivity.this, ChoiceDzzOrgActivity.class);
            intent.putExtra("title", getString(R.string.choice_dzz_org_title));
            intent.putExtra("isSingle", true);
            startActivityForResult(intent, REQUEST_CODE_ORG);
        } else if (v.getId() == R.id.save_text_view) {
            // Save only validates and posts; the result comes back later as message 5555 or 6666.
            addTab4DangYuanGuanLi();
        } else if (v.getId() == R.id.delete_text_view) {
            // Only a confirmed dialog (flag true) starts the delete request; cancelling does
            // nothing.
            showDialog(R.string.tab4_dzzgl_add_text_91, new OnDialogBtnClickCallback() {
                @Override
                public void onDialogBtnClick(boolean flag) {
                    if (flag) {
                        deleteTab4DangZuZhi();
                    }
                }
            });
        } else if (v.getId() == R.id.error_text_view) {
            // Without a connection the tap is ignored and the error state stays; with one the
            // screen goes back to loading and refetches.
            if (NetWorkUtil.isNetworkConnected(Tab4DangZuZhiGuanLiAddActivity.this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    /**
     * 添加编辑请求.
     */
    private void addTab4DangYuanGuanLi() {
        // Every input is trimmed first, so a name of only spaces counts as empty.
        String name = mNameEditText.getText().toString().trim();
        String attr = mAttrTextView.getText().toString().trim();
        String parent = mParentTextView.getText().toString().trim();
        String type = mTypeTextView.getText().toString().trim();
        String org = mOrgTextView.getText().toString().trim();
        String unit = mUnitEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        String address = mAddressEditText.getText().toString().trim();
        String intro = mIntroEditText.getText().toString().trim();
        // Required fields are checked in order name, attribute, parent, type, institution, work
        // unit, and only the first empty one is reported; for example a filled name with no
        // attribute shows text 22 and sends nothing. Phone, address and remarks are optional.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.tab4_dzzgl_add_text_12);
            return;
        } else if (TextUtils.isEmpty(attr)) {
            showToast(R.string.tab4_dzzgl_add_text_22);
            return;
        } else if (TextUtils.isEmpty(parent)) {
            showToast(R.string.tab4_dzzgl_add_text_32);
            return;
        } else if (TextUtils.isEmpty(type)) {
            showToast(R.string.tab4_dzzgl_add_text_72);
            return;
        } else if (TextUtils.isEmpty(org)) {
            showToast(R.string.tab4_dzzgl_add_text_74);
            return;
        } else if (TextUtils.isEmpty(unit)) {
            showToast(R.string.tab4_dzzgl_add_text_42);
            return;
        }

        // The keyboard is hidden before the progress dialog covers the screen.
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        // The same endpoint handles add and edit: an empty id asks for a new record, a non-empty
        // one updates record mId.
        jsonParams.put("id", TextUtils.isEmpty(mId) ? "" : mId);
        jsonParams.put("userId", AccountUtil.getUserLoginIdString(this));
        jsonParams.put("name", name);
        // These are the ids kept by handleGetBeanSuccessMsg or onActivityResult, not the visible
        // labels, so the picked label and sent id stay in step only through those two paths.
        jsonParams.put("partyAttrId", attrValue);
        jsonParams.put("parentId", dangzuzhiValue);
        jsonParams.put("tradeTypeId", typeValue);
        jsonParams.put("orgId", orgValue);
        jsonParams.put("workUnit", unit);
        // Optional fields are always sent, as "" when left blank.
        jsonParams.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
        jsonParams.put("address", TextUtils.isEmpty(address) ? "" : address);
        jsonParams.put("remarks", TextUtils.isEmpty(intro) ? "" : intro);

        // The empty string gives the progress dialog no message; each callback closes it before
        // posting a result.
        DialogUtils.getInstance().showProgressDialog(this, "");

        DotnetApi.getInstance().getService().addTab4DangZuZhiGuanLi(jsonParams).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                // The dialog is closed first in both onResponse and onFailure, so it never stays
                // open whatever the outcome.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean responseBean = response.body();
                    if (responseBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, responseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, responseBean));
                    }
                } else {
                    // An HTTP error status reports 6666 with no bean, so fetchSaveDataError gets a
                    // message whose obj is null.
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    /**
     * 删除请求.
     */
    private void deleteTab4DangZuZhi() {
        // Reached only from the confirmed delete dialog, whose button shows only in edit mode, so
        // mId is normally non-empty here.
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("id", TextUtils.isEmpty(mId) ? "" : mId);
        jsonParams.put("userId", AccountUtil.getUserLoginIdString(this));

        DialogUtils.getInstance().showProgressDialog(this, "");

        // Success sends 7777, which posts the refresh bus message and closes the screen; every
        // failure path sends 8888.
        DotnetApi.getInstance().getService().deleteTab4DangZuZhiGuanLi(jsonParams).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean responseBean = response.body();
                    if (responseBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(7777, responseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(8888, responseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(8888);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(8888);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker returns a ChoiceOptionResultBean under "selectBean": its value is kept as
        // the id to submit and its key is shown. A cancelled picker or null data leaves the
        // earlier choice unchanged.
        switch (requestCode) {
            case REQUEST_CODE_ATTR:
                if (resultCode == RESULT_OK && data != null) {
                    ChoiceOptionResultBean resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    // Replacing attrValue here overrides the id loaded in edit mode, so the next
                    // save sends the newly picked attribute.
                    attrValue = resultBean.getValue();
                    mAttrTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_DANGZUZHI:
                if (resultCode == RESULT_OK && data != null) {
                    ChoiceOptionResultBean resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    // In edit mode this branch is not reached, because the parent picker view is
                    // disabled.
                    dangzuzhiValue = resultBean.getValue();
                    mParentTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    ChoiceOptionResultBean resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    typeValue = resultBean.getValue();
                    mTypeTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_ORG:
                if (resultCode == RESULT_OK && data != null) {
                    ChoiceOptionResultBean resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    orgValue = resultBean.getValue();
                    mOrgTextView.setText(resultBean.getKey());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without saving and posts no bus message, so a
        // list screen is not told to refresh.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
