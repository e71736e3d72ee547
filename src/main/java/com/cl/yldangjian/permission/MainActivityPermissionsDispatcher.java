/*
 * Gates the main activity's sign-in camera action, QR-code action and update action on Android
 * runtime permissions. Each check method runs the action at once when every listed permission is
 * held. When the library says a rationale should be shown, it hands a PermissionRequest to the
 * activity's rationale callback; otherwise it asks the system directly under that flow's request
 * code. The system's answer comes back through onRequestPermissionsResult, which switches on the
 * same codes to run the action, a denied callback or a never-ask-again callback.
 */
package com.cl.yldangjian.permission;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.MainActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class MainActivityPermissionsDispatcher {
	/**
	 * Codes 20000, 20001 and 20002 must stay distinct within this class, because
	 * onRequestPermissionsResult tells the three flows apart only by request code.
	 */
	private static final int REQUEST_CAMERA = 20000;

	private static final String[] PERMISSION_CAMERA = new String[] {
            Manifest.permission.CAMERA
	};
	
	private MainActivityPermissionsDispatcher() {
	}

	/**
	 * Three outcomes: the camera is held, so onUserSignClick runs synchronously; a rationale is
	 * wanted, so the activity gets a CameraPermissionRequest and chooses when to proceed or
	 * cancel; or neither, so the system prompt opens and the answer arrives later with
	 * REQUEST_CAMERA.
	 */
	public static void checkCameraPermission(@NonNull MainActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
			target.onUserSignClick();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
				target.showRationaleForCamera(new CameraPermissionRequest(target));
			} else {
                ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
			}
		}
	}

    /**
     * Lists the same camera permission as PERMISSION_CAMERA but under its own code. A grant in
     * this flow therefore runs onQRCodeClick rather than onUserSignClick, while the rationale and
     * denial callbacks are shared with the camera flow.
     */
    private static final int REQUEST_QRCODE = 20002;

    private static final String[] PERMISSION_QRCODE = new String[] {
            Manifest.permission.CAMERA,
    };

    public static void checkQRCodePermission(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_QRCODE)) {
            target.onQRCodeClick();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QRCODE)) {
                target.showRationaleForCamera(new QRCodePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_QRCODE, REQUEST_QRCODE);
            }
        }
    }

	private static final int REQUEST_STORAGE = 20001;

	private static final String[] PERMISSION_STORAGE = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Only reports whether both storage permissions are held; it opens no prompt and runs no
	 * callback, and one missing permission gives false.
	 */
	public static boolean isHasStoragePermission(Context context) {
		return PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE);
	}
	/**
	 * The storage flow uses onStorageRationale instead of a camera callback, and a grant leads to
	 * onUpdateApp.
	 */
	public static void checkStoragePermission(@NonNull MainActivity target) {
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
	 * In each case, a grant in grantResults while the permissions are held runs that flow's
	 * action. Request codes other than the three above fall to default and nothing runs.
	 */
	public static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
            case REQUEST_CAMERA:
                // The current grant state is checked before grantResults. If grantResults reports a
                // grant but the permissions are not held now, the denied callback runs.
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA) || !PermissionUtils.verifyPermissions(grantResults)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onUserSignClick();
                    } else {
                        // After a refusal, the never-ask-again callback runs only when the library
                        // reports that no rationale should be shown now; otherwise the plain
                        // denied callback runs.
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
            case REQUEST_QRCODE:
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_QRCODE) || !PermissionUtils.verifyPermissions(grantResults)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onQRCodeClick();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QRCODE)) {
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
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE) || !PermissionUtils.verifyPermissions(grantResults)) {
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
	 * Holds the activity only weakly, so a pending rationale does not keep a finished activity in
	 * memory. proceed and cancel return without doing anything once the activity has been
	 * collected.
	 */
	private static final class CameraPermissionRequest implements PermissionRequest {
	    private final WeakReference<MainActivity> weakTarget;
	    
	    private CameraPermissionRequest(MainActivity target) {
	        this.weakTarget = new WeakReference<MainActivity>(target);
	    }
	
	    /**
	     * Re-issues the system request with REQUEST_CAMERA, so the answer is handled by the
	     * REQUEST_CAMERA case above.
	     */
	    public void proceed() {
	        MainActivity target = weakTarget.get();
	        if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
	    }
	    
	    /**
	     * Declining the rationale reports through the same onCameraDenied callback as a refusal at
	     * the system prompt.
	     */
	    public void cancel() {
	        MainActivity target = weakTarget.get();
	        if (target == null) return;
	        target.onCameraDenied();
	    }
	}

    /**
     * Differs from CameraPermissionRequest only in re-requesting under REQUEST_QRCODE, which keeps
     * a grant after the rationale tied to onQRCodeClick.
     */
    private static final class QRCodePermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private QRCodePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_QRCODE, REQUEST_QRCODE);
        }

        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    /**
     * proceed re-requests both storage permissions under REQUEST_STORAGE; cancel calls
     * onStorageDenied.
     */
    private static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private StoragePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }

        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
