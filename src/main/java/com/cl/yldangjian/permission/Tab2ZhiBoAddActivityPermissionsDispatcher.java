/*
 * Gates three actions of the live-broadcast add screen on runtime permissions. The camera set
 * leads to onCameraSelectorClick and the storage set to onGallerySelectorClick. The live set, made
 * of camera, audio, storage write and phone state, leads to onLiveSelectorClick. Each check method
 * runs its action when every permission in its set is held, gives a request object to a rationale
 * callback when one is wanted, and otherwise prompts under its own code.
 * onRequestPermissionsResult routes the answer back by that code.
 */
package com.cl.yldangjian.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab2ZhiBoAddActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab2ZhiBoAddActivityPermissionsDispatcher {
	/**
	 * Codes 20000, 20001 and 20002 must stay distinct in this class, since the result switch
	 * separates the camera, storage and live flows only by code.
	 */
	private static final int REQUEST_CAMERA = 20000;

	private static final String[] PERMISSION_CAMERA = new String[] {
            Manifest.permission.CAMERA
	};
	
	private Tab2ZhiBoAddActivityPermissionsDispatcher() {
	}

	/**
	 * The camera is held, so onCameraSelectorClick runs; a rationale is wanted, so
	 * showRationaleForCamera gets a CameraPermissionRequest; otherwise the prompt opens.
	 */
	public static void checkCameraPermission(@NonNull Tab2ZhiBoAddActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
			target.onCameraSelectorClick();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
				target.showRationaleForCamera(new CameraPermissionRequest(target));
			} else {
                ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
			}
		}
	}

    private static final int REQUEST_STORAGE = 20001;

    private static final String[] PERMISSION_STORAGE = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Both storage permissions must be held to reach onGallerySelectorClick directly; the
     * rationale path goes through onStorageRationale.
     */
    public static void checkStoragePermission(@NonNull Tab2ZhiBoAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
            target.onGallerySelectorClick();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
                target.onStorageRationale(new StoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }
    }

    private static final int REQUEST_LIVE = 20002;

    /**
     * All four must be held for the live action. A user who granted only the camera in the camera
     * flow is still prompted here. WRITE_EXTERNAL_STORAGE is also in PERMISSION_STORAGE, so a
     * grant in one flow is seen by the other flow's held check.
     */
    private static final String[] PERMISSION_LIVE = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The live flow has its own rationale callback, showRationaleForLive, and its own
     * LivePermissionRequest, so proceeding re-prompts for all four permissions.
     */
    public static void checkLivePermission(@NonNull Tab2ZhiBoAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LIVE)) {
            target.onLiveSelectorClick();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LIVE)) {
                target.showRationaleForLive(new LivePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LIVE, REQUEST_LIVE);
            }
        }
    }

	/**
	 * Other request codes reach default and are ignored. In every case, a grant in grantResults
	 * while the set is held runs that flow's action.
	 */
	public static void onRequestPermissionsResult(Tab2ZhiBoAddActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
            case REQUEST_CAMERA:
                // The current grant state is checked alongside grantResults. If grantResults reports
                // a grant but the permissions are not held now, the denied callback runs.
                if (!PermissionUtils.verifyPermissions(grantResults) || PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onCameraSelectorClick();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
                            target.onCameraNeverAskAgain();
                        } else {
                            target.onCameraDenied();
                        }
                    }
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_STORAGE:
                // Example: if the user refuses the read permission and the library reports no
                // rationale to show, onStorageNeverAskAgain runs; if a rationale would still be
                // shown, onStorageDenied runs.
                if (!PermissionUtils.verifyPermissions(grantResults) || PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onGallerySelectorClick();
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
            case REQUEST_LIVE:
                // If grantResults reports a grant but not all four live permissions are held now,
                // onLiveDenied runs.
                if (!PermissionUtils.verifyPermissions(grantResults) || PermissionUtils.hasSelfPermissions(target, PERMISSION_LIVE)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onLiveSelectorClick();
                    } else {
                        // Never-ask-again is decided over the whole live set through the library's
                        // rationale check, not for each of the four permissions separately.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LIVE)) {
                            target.onLiveNeverAskAgain();
                        } else {
                            target.onLiveDenied();
                        }
                    }
                } else {
                    target.onLiveDenied();
                }
                break;
            default:
                break;
		}
	}
	
	/**
	 * Weakly holds the activity during the camera rationale. proceed re-prompts under
	 * REQUEST_CAMERA, and cancel calls onCameraDenied.
	 */
	private static final class CameraPermissionRequest implements PermissionRequest {
	    private final WeakReference<Tab2ZhiBoAddActivity> weakTarget;
	    
	    private CameraPermissionRequest(Tab2ZhiBoAddActivity target) {
	        this.weakTarget = new WeakReference<Tab2ZhiBoAddActivity>(target);
	    }
	
	    public void proceed() {
	        Tab2ZhiBoAddActivity target = weakTarget.get();
	        if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
	    }
	    
	    public void cancel() {
	        Tab2ZhiBoAddActivity target = weakTarget.get();
	        if (target == null) return;
	        target.onCameraDenied();
	    }
	}

    /**
     * Same pattern for storage: proceed re-prompts under REQUEST_STORAGE, and cancel calls
     * onStorageDenied. Both return quietly once the activity is gone.
     */
    private static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<Tab2ZhiBoAddActivity> weakTarget;

        private StoragePermissionRequest(Tab2ZhiBoAddActivity target) {
            this.weakTarget = new WeakReference<Tab2ZhiBoAddActivity>(target);
        }

        public void proceed() {
            Tab2ZhiBoAddActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }

        public void cancel() {
            Tab2ZhiBoAddActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }

    /**
     * proceed re-prompts for all four live permissions under REQUEST_LIVE, and cancel calls
     * onLiveDenied. Both do nothing once the activity has been collected.
     */
    private static final class LivePermissionRequest implements PermissionRequest {
        private final WeakReference<Tab2ZhiBoAddActivity> weakTarget;

        private LivePermissionRequest(Tab2ZhiBoAddActivity target) {
            this.weakTarget = new WeakReference<Tab2ZhiBoAddActivity>(target);
        }

        public void proceed() {
            Tab2ZhiBoAddActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LIVE, REQUEST_LIVE);
        }

        public void cancel() {
            Tab2ZhiBoAddActivity target = weakTarget.get();
            if (target == null) return;
            target.onLiveDenied();
        }
    }
}
