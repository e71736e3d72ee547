/*
 * Callback interface with one no-argument method, onDialogDismiss, that receives no data.
 */
package com.daldavex.android.omeng.merchant.library.callback;

public interface OnDialogDismissCallback {
	void onDialogDismiss();
}
