/*
 * Gates the image selector's camera action on the runtime camera permission. checkCameraPermission
 * runs showCameraAction when the permission is held. When a rationale is wanted, it passes a
 * CameraPermissionRequest to showRationaleForCamera; otherwise it prompts under REQUEST_CAMERA.
 * The prompt's answer returns through onRequestPermissionsResult, which runs the action,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package com.cl.yldangjian.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.MultiImageSelectorActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class MultiImageSelectorActivityPermissionsDispatcher {
	private static final int REQUEST_CAMERA = 20000;

	private static final String[] PERMISSION_CAMERA = new String[] {
            Manifest.permission.CAMERA
	};
	
	private MultiImageSelectorActivityPermissionsDispatcher() {
	}

	public static void checkCameraPermission(@NonNull MultiImageSelectorActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
			target.showCameraAction();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
				target.showRationaleForCamera(new CameraPermissionRequest(target));
			} else {
                ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
			}
		}
	}
	
	/**
	 * Only REQUEST_CAMERA is handled, and any other code falls to default with nothing run. A
	 * refusal ends in onCameraNeverAskAgain when the library reports that no rationale would be
	 * shown now, and in onCameraDenied when one would.
	 */
	public static void onRequestPermissionsResult(MultiImageSelectorActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
            case REQUEST_CAMERA:
                // A refusal goes to the rationale check. A reported grant while the camera is not
                // held now leads to onCameraDenied.
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA) || !PermissionUtils.verifyPermissions(grantResults)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.showCameraAction();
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
            default:
                break;
		}
	}

	/**
	 * Keeps only a weak reference, so proceed and cancel return silently if the activity was
	 * collected before the user answered the rationale. proceed re-prompts under REQUEST_CAMERA,
	 * and cancel calls onCameraDenied.
	 */
	private static final class CameraPermissionRequest implements PermissionRequest {
	    private final WeakReference<MultiImageSelectorActivity> weakTarget;
	    
	    private CameraPermissionRequest(MultiImageSelectorActivity target) {
	        this.weakTarget = new WeakReference<MultiImageSelectorActivity>(target);
	    }
	
	    public void proceed() {
	        MultiImageSelectorActivity target = weakTarget.get();
	        if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
	    }
	    
	    public void cancel() {
	        MultiImageSelectorActivity target = weakTarget.get();
	        if (target == null) return;
	        target.onCameraDenied();
	    }
	}
}
