/*
 * Gates the splash screen's locate action on both coarse and fine location permissions.
 * checkLocationPermission runs executeLocate when both are held. When a rationale is wanted, it
 * hands a LocationPermissionRequest to onLocationRationale; otherwise it prompts under
 * REQUEST_LOCATION. onRequestPermissionsResult maps the answer to executeLocate, onLocationDenied
 * or onLocationNeverAskAgain. checkPermission only queries and never prompts.
 */
package com.cl.yldangjian.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.SplashActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class SplashActivityPermissionsDispatcher {
	private static final int REQUEST_LOCATION = 20000;

	private static final String[] PERMISSION_LOCATION = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
	};
	
	private SplashActivityPermissionsDispatcher() {
	}

	/**
	 * True only when both location permissions are held; no dialog or callback follows.
	 */
	public static boolean checkPermission(@NonNull SplashActivity target) {
		return PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION);
	}

	public static void checkLocationPermission(@NonNull SplashActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
			target.executeLocate();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
				target.onLocationRationale(new LocationPermissionRequest(target));
			} else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
			}
		}
	}
	
	public static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
            // Trace: a grant in grantResults with both permissions held runs executeLocate. A
            // refusal leads to the rationale check, which gives onLocationNeverAskAgain when no
            // rationale would be shown now and onLocationDenied otherwise. Other request codes do
            // nothing.
            case REQUEST_LOCATION:
                // If grantResults report a grant but the permissions are not held now,
                // onLocationDenied runs.
                if (!PermissionUtils.verifyPermissions(grantResults) || PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.executeLocate();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                            target.onLocationNeverAskAgain();
                        } else {
                            target.onLocationDenied();
                        }
                    }
                } else {
                    target.onLocationDenied();
                }
                break;
            default:
                break;
		}
	}
	
	/**
	 * Weakly holds the activity while the rationale is pending. proceed re-prompts under
	 * REQUEST_LOCATION, and cancel calls onLocationDenied; both do nothing once the activity has
	 * been collected.
	 */
	private static final class LocationPermissionRequest implements PermissionRequest {
	    private final WeakReference<SplashActivity> weakTarget;
	    
	    private LocationPermissionRequest(SplashActivity target) {
	        this.weakTarget = new WeakReference<SplashActivity>(target);
	    }
	
	    public void proceed() {
	        SplashActivity target = weakTarget.get();
	        if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
	    }
	    
	    public void cancel() {
	        SplashActivity target = weakTarget.get();
	        if (target == null) return;
	        target.onLocationDenied();
	    }
	}
}
