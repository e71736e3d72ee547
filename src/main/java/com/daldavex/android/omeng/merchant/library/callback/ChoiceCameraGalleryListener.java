/*
 * Callback interface whose single method receives one int choice value.
 */
package com.daldavex.android.omeng.merchant.library.callback;

public interface ChoiceCameraGalleryListener {
	void onChoiceCameraGallery(int choice);
}
