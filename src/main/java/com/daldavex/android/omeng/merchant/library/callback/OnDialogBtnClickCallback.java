/*
 * Callback for a dialog button press that carries one boolean confirm flag.
 */
package com.daldavex.android.omeng.merchant.library.callback;

public interface OnDialogBtnClickCallback {
	void onDialogBtnClick(boolean confirm);
}
