/*
 * Decides whether Tab2ZhiYuanZheAddActivity may open the camera or the gallery now, or must first
 * go through a runtime permission prompt. The check methods either run the action, pass a
 * rationale PermissionRequest to the activity, or call requestPermissions with a fixed code. The
 * activity has to hand its onRequestPermissionsResult arguments to this class unchanged, so the
 * code can be mapped back to the action, the denied callback or the never-ask-again callback.
 */
package com.cl.yldangjian.permission;

import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab2ZhiYuanZheAddActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab2ZhiYuanZheAddActivityPermissionsDispatcher {

  /**
   * Switched on in onRequestPermissionsResult; it must stay distinct from REQUEST_STORAGE.
   */
  private static final int REQUEST_CAMERA = 20000;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 20001;

  /**
   * Both entries must be held before onGallerySelectorClick runs.
   */
  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private Tab2ZhiYuanZheAddActivityPermissionsDispatcher() {
  }

  public static void checkCameraPermission(Tab2ZhiYuanZheAddActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.onCameraSelectorClick();
    } else {
      // A rationale is due when the user has refused before without blocking further prompts.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new CameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  public static void checkStoragePermission(Tab2ZhiYuanZheAddActivity target) {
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

  public static void onRequestPermissionsResult(Tab2ZhiYuanZheAddActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // A reported grant that the permission check does not confirm ends in the denied
        // callback.
        if (PermissionUtils.verifyPermissions(grantResults) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraDenied();
          return;
        }
        // This is true only when every grantResults entry is granted; for example, {granted,
        // denied} for storage counts as a refusal.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraSelectorClick();
        } else {
          // With the request refused and no rationale due, further prompts are blocked, so the
          // never-ask-again callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      case REQUEST_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
          target.onStorageDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onGallerySelectorClick();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
      // Request codes not sent from here are left alone, so forwarding every result is harmless.
      default:
        break;
    }
  }

  /**
   * Lets the activity resume or drop the camera request after it has shown its explanation.
   */
  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<Tab2ZhiYuanZheAddActivity> weakTarget;

    private CameraPermissionRequest(Tab2ZhiYuanZheAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab2ZhiYuanZheAddActivity target = weakTarget.get();
      if (target == null) return;
      // Re-asks with REQUEST_CAMERA, so the answer still arrives in the camera case of the result
      // handler.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      Tab2ZhiYuanZheAddActivity target = weakTarget.get();
      // A weak reference that has been cleared means the activity is gone, so nothing is called.
      if (target == null) return;
      // Cancelling is reported with the same callback as a refused prompt.
      target.onCameraDenied();
    }
  }

  /**
   * Works like CameraPermissionRequest, but for the storage permissions and onStorageDenied.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<Tab2ZhiYuanZheAddActivity> weakTarget;

    private StoragePermissionRequest(Tab2ZhiYuanZheAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab2ZhiYuanZheAddActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      Tab2ZhiYuanZheAddActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
