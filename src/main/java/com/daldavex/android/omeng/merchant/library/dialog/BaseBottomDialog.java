/*
 * Base DialogFragment that subclasses fill from a layout resource. onCreateView inflates
 * getLayoutRes(), stores the context and passes the view to bindView. onStart then makes the
 * window full width, places it at getParrentGravity() (bottom by default) and applies the dim
 * amount. Overridable getters set the tag, dim, outside-touch cancelling, height and back-key
 * handling. mIsSceneEffective is set true in each onStart and false on dismissal, and mHandler
 * drops messages while it is false.
 */
package com.daldavex.android.omeng.merchant.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daldavex.android.omeng.merchant.library.R;

public abstract class BaseBottomDialog extends DialogFragment {
	protected static final int GET_BEAN_DATA_SUCCESS = 1111;
	protected static final int GET_BEAN_DATA_ERROR = 2222;
	private static final String TAG = "base_bottom_dialog";
	protected boolean mIsSceneEffective = true;
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the dialog, so
	 * onHandleMessage runs on that thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mIsSceneEffective) return;
			onHandleMessage(msg);
		}
	};
	protected Context mContext;
	/**
	 * default value
	 */
	private static final float DEFAULT_DIM = 0.2f;

	protected void onHandleMessage(Message msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(getCancelOutside());
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Returning true consumes the back key and keeps the dialog open; other keys, and
				// back when not disabled, get the default handling.
				if (isDisableBackKeyCloseDialog() && keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		View view = inflater.inflate(getLayoutRes(), container, false);
		// Set before bindView so subclasses can use mContext while binding views.
		mContext = getContext();
		bindView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsSceneEffective = true;
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = getDimAmount();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Only a positive height is used, as pixels. The default getHeight() returns MATCH_PARENT,
		// which is -1, so the window falls back to WRAP_CONTENT.
		if (getHeight() > 0) {
			params.height = getHeight();
		} else {
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		params.gravity = getParrentGravity();
		window.setAttributes(params);
	}

	protected int getParrentGravity() {
		return Gravity.BOTTOM;
	}

	public void show(FragmentManager manager) {
		show(manager, getFragmentTag());
	}

	@Override
	public void dismiss() {
		// Cleared before super.dismiss() so that messages already queued on mHandler are ignored
		// from here on.
		mIsSceneEffective = false;
		super.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Also covers back-key and outside-touch closes, which bypass dismiss().
		mIsSceneEffective = false;
		super.onDismiss(dialog);
	}

	public String getFragmentTag() {
		return TAG;
	}

	public float getDimAmount() {
		return DEFAULT_DIM;
	}

	public boolean getCancelOutside() {
		return true;
	}

	public int getHeight() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@LayoutRes
	public abstract int getLayoutRes();

	public abstract void bindView(View v);

	public abstract boolean isDisableBackKeyCloseDialog();
}
