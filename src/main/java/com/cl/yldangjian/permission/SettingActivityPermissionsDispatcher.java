/*
 * Gates the settings screen's update action on both external storage permissions.
 * checkStoragePermission takes one of three paths: it runs onUpdateApp, hands a
 * StoragePermissionRequest to onStorageRationale, or prompts under REQUEST_STORAGE.
 * onRequestPermissionsResult turns the prompt's answer into onUpdateApp, onStorageDenied or
 * onStorageNeverAskAgain.
 */
package com.cl.yldangjian.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.SettingActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class SettingActivityPermissionsDispatcher {
	private static final int REQUEST_STORAGE = 20001;

	private static final String[] PERMISSION_STORAGE = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
	};
	
	private SettingActivityPermissionsDispatcher() {
	}

	/**
	 * Both the write and the read permission must be held for the direct path. With only one of
	 * them granted, the method moves on to the rationale check or the prompt.
	 */
	public static void checkStoragePermission(@NonNull SettingActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
			target.onUpdateApp();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
				target.onStorageRationale(new StoragePermissionRequest(target));
			} else {
                ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
			}
		}
	}
	
	/**
	 * Codes other than REQUEST_STORAGE are ignored. A grant in grantResults while both permissions
	 * are held runs onUpdateApp. A refusal ends in onStorageNeverAskAgain when the library reports
	 * no rationale to show, and otherwise in onStorageDenied.
	 */
	public static void onRequestPermissionsResult(SettingActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
            case REQUEST_STORAGE:
                // If storage is not held now although grantResults reports a grant,
                // onStorageDenied runs.
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onUpdateApp();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
                            target.onStorageNeverAskAgain();
                        } else {
                            target.onStorageDenied();
                        }
                    }
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
		}
	}
	
	/**
	 * proceed re-prompts under REQUEST_STORAGE, so the answer lands in the case above, and cancel
	 * reports onStorageDenied. Both return quietly if the weakly held activity is gone.
	 */
	private static final class StoragePermissionRequest implements PermissionRequest {
	    private final WeakReference<SettingActivity> weakTarget;
	    
	    private StoragePermissionRequest(SettingActivity target) {
	        this.weakTarget = new WeakReference<SettingActivity>(target);
	    }
	
	    public void proceed() {
	        SettingActivity target = weakTarget.get();
	        if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
	    }
	    
	    public void cancel() {
	        SettingActivity target = weakTarget.get();
	        if (target == null) return;
	        target.onStorageDenied();
	    }
	}
}
