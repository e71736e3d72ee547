/*
 * Callback with two no-argument methods, wechatFriendsShare and wechatCircleShare, for share
 * actions.
 */
package com.daldavex.android.omeng.merchant.library.callback;

public interface OnShareListener {
	void wechatFriendsShare();

	void wechatCircleShare();
}
