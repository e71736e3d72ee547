/*
 * Base support Fragment that adds a lifecycle flag, a message handler, a click listener, toast and
 * dialog shortcuts, and subscription tracking. mIsSceneEffective turns true in onCreate and false
 * in onDestroy. Both mHandler and mCommonClickListener drop events while it is false, so
 * subclasses get onHandleMessage and onCommonViewClick only between those two points. The
 * fetch*Error helpers turn a failure Message into hint text or a toast. Subscriptions added
 * through addSubscription are unsubscribed and cleared in onDestroy.
 */
package com.daldavex.android.omeng.merchant.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldavex.android.omeng.merchant.library.R;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.util.ButtonUtils;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.RxManager;
import com.daldavex.android.omeng.merchant.library.util.ToastTools;

import rx.Subscription;

public class BaseFragment extends Fragment {
	/**
	 * All ten codes differ, so a subclass can switch on msg.what across them; a new code should
	 * avoid these values.
	 */
	protected static final int GET_BEAN_DATA_SUCCESS = 1111;
	protected static final int GET_BEAN_DATA_ERROR = 2222;
	protected static final int LOAD_BEAN_DATA_SUCCESS = 3333;
	protected static final int LOAD_BEAN_DATA_ERROR = 4444;
	protected static final int SAVE_BEAN_DATA_SUCCESS = 5555;
	protected static final int SAVE_BEAN_DATA_ERROR = 6666;
	protected static final int SAVE_ZAN_DATA_SUCCESS = 5550;
	protected static final int SAVE_ZAN_DATA_ERROR = 6660;
	protected static final int UPLOAD_USER_HEAD_SUCCESS = 9991;
	protected static final int UPLOAD_USER_HEAD_ERROR = 9992;
	/**
	 * Created lazily by addSubscription and still null if nothing was added, which onDestroy
	 * checks for.
	 */
	private RxManager rxManager;
	/**
	 * Starts false, so handler messages and clicks that arrive before onCreate are ignored.
	 */
	protected boolean mIsSceneEffective = false;
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mIsSceneEffective) return;

			// A StatusBean whose result code is the string "999" also has its message shown in a
			// dialog, before the subclass handler still runs; any other obj passes straight
			// through.
			if (msg.obj != null && (msg.obj instanceof StatusBean)) {
				StatusBean statusBean = (StatusBean) msg.obj;
				String resultCode = statusBean.getResultCode();
				if (TextUtils.equals("999", resultCode)) {
					DialogUtils.getInstance().showDialog(getActivity(), statusBean.getMsg());
				}
			}

			onHandleMessage(msg);
		}
	};
	protected View.OnClickListener mCommonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mIsSceneEffective) return;
			// Clicks that ButtonUtils.isFastDoubleClick flags for this view id never reach
			// onCommonViewClick.
			if (ButtonUtils.isFastDoubleClick(v.getId())) {
				return;
			}
			onCommonViewClick(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsSceneEffective = true;
	}

	protected void onCommonViewClick(View v) {
	}

	protected void onHandleMessage(Message msg) {
	}

	@Override
	public void onDestroy() {
		mIsSceneEffective = false;
		// The flag is already false here, so any message still queued on mHandler is ignored while
		// the progress dialog and subscriptions are torn down before super.onDestroy.
		closeProgressDialog();
		if (rxManager != null) {
			rxManager.unsubscribe();
			rxManager.clearSubscription();
		}
		super.onDestroy();
	}

	protected void fetchDataErrorText(@NonNull TextView tvHint, Message msg) {

		// The default is set first, so a null msg or obj keeps the network-error text. Otherwise a
		// StatusBean's msg or obj.toString() is shown, and an empty value falls back to the
		// default; for example, a StatusBean with an empty msg shows the default.
		tvHint.setText(R.string.multi_network_error);
		if (msg != null && msg.obj != null) {
			if (msg.obj instanceof StatusBean) {
				StatusBean statusBean = (StatusBean) msg.obj;
				String message = statusBean.getMsg();
				tvHint.setText(TextUtils.isEmpty(message) ? getString(R.string.multi_network_error) : message);
			} else {
				String error = msg.obj.toString();
				tvHint.setText(TextUtils.isEmpty(error) ? getString(R.string.multi_network_error) : error);
			}
		}
	}

	protected void fetchLoadMoreDataError(Message msg) {

		if (msg != null && msg.obj != null) {
			// Precondition: a non-null msg.obj must be a String, because it is cast directly; an
			// empty string toasts load_bean_error.
			String obj = (String) msg.obj;
			showToast(TextUtils.isEmpty(obj) ? getString(R.string.load_bean_error) : obj);
		} else {
			showToast(R.string.load_bean_error);
		}
	}

	/**
	 * fetchSaveDataError with the{@link R.string#network_not_pass}
	 */
	protected void fetchSaveDataError(Message msg) {
		fetchSaveDataError(msg, R.string.network_not_pass);
	}

	/**
	 * Follows the same fallback rules as fetchDataErrorText, shown as a toast with errorId as the
	 * default. A null msg or obj toasts errorId directly, and an empty message toasts
	 * getString(errorId).
	 */
	protected void fetchSaveDataError(Message msg, @StringRes int errorId) {

		if (msg != null && msg.obj != null) {
			if (msg.obj instanceof StatusBean) {
				StatusBean statusBean = (StatusBean) msg.obj;
				String message = statusBean.getMsg();
				showToast(TextUtils.isEmpty(message) ? getString(errorId) : message);
			} else {
				String error = msg.obj.toString();
				showToast(TextUtils.isEmpty(error) ? getString(errorId) : error);
			}
		} else {
			showToast(errorId);
		}
	}

	protected void showToast(@StringRes int msg) {

		ToastTools.getInstance().showToast(getActivity(), msg);
	}

	protected void showToast(String msg) {

		ToastTools.getInstance().showToast(getActivity(), msg);
	}

	public void showDialog(@StringRes int content, OnDialogBtnClickCallback callback) {

		// These two overloads pass string resource ids straight through; the later overloads
		// resolve ids with getString, which requires the fragment to be attached to a context.
		DialogUtils.getInstance().showDialog(getActivity(), content, R.string.dialog_ok, R.string.dialog_cancel, callback);
	}

	public void showDialog(@StringRes int content, @StringRes int btnYes, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), content, btnYes, R.string.dialog_cancel, callback);
	}

	public void showDialog(@StringRes int content, @StringRes int ok, @StringRes int cancel, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), getString(content), getString(ok), getString(cancel), callback);
	}

	public void showDialog(String content, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), content, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), callback);
	}

	public void showDialog(@StringRes int title, @StringRes int content, boolean isCancelable, OnDialogBtnClickCallback callback) {

		// Calls the seven-argument DialogUtils.showDialog with null first, dialog_cancel after the
		// content and the caller's isCancelable. The two overloads below fix that flag at false.
		DialogUtils.getInstance().showDialog(getActivity(), null, getString(title), getString(content), getString(R.string.dialog_cancel), isCancelable, callback);
	}

	public void showDialog(String title, String content, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), null, title, content, getString(R.string.dialog_cancel), false, callback);
	}

	public void showDialog(String title, String content, String ok, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), null, title, content, ok, false, callback);
	}

	public void showDialog(Context context, String title, String content, String ok, String cancel, OnDialogBtnClickCallback callback) {

		DialogUtils.getInstance().showDialog(getActivity(), title, content, ok, cancel, false, callback);
	}

	public void closeProgressDialog() {

		DialogUtils.getInstance().closeProgressDialog();
	}

	protected synchronized void addSubscription(Subscription s) {
		// synchronized so that two threads calling at once cannot each create an RxManager and
		// lose one set of subscriptions.
		if (this.rxManager == null) {
			rxManager = new RxManager();
		}
		this.rxManager.addSubscription(s);
	}
}
