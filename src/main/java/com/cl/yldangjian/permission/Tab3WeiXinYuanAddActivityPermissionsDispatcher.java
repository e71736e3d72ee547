/*
 * Routes the camera and gallery actions of Tab3WeiXinYuanAddActivity through Android runtime
 * permission checks. checkCameraPermission and checkStoragePermission run the action when access
 * is already held; otherwise they either give the activity a rationale PermissionRequest or ask
 * the system with REQUEST_CAMERA or REQUEST_STORAGE. The activity forwards its result here, and
 * the request code picks which action or failure callback runs.
 */
package com.cl.yldangjian.permission;

import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab3WeiXinYuanAddActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab3WeiXinYuanAddActivityPermissionsDispatcher {

  /**
   * The result handler relies on this code to recognise a camera answer; it must not equal
   * REQUEST_STORAGE.
   */
  private static final int REQUEST_CAMERA = 20000;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 20001;

  /**
   * Both storage permissions are requested and checked together, so holding one alone does not
   * count.
   */
  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private Tab3WeiXinYuanAddActivityPermissionsDispatcher() {
  }

  public static void checkCameraPermission(Tab3WeiXinYuanAddActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.onCameraSelectorClick();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new CameraPermissionRequest(target));
      } else {
        // Reached when no explanation is needed, for example on the very first request.
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  public static void checkStoragePermission(Tab3WeiXinYuanAddActivity target) {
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

  public static void onRequestPermissionsResult(Tab3WeiXinYuanAddActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // Actual permission state takes priority over granted grantResults; a missing permission
        // then means denied with no further checks.
        if (PermissionUtils.verifyPermissions(grantResults) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraDenied();
          return;
        }
        // Every entry of grantResults must be granted for the action to run.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraSelectorClick();
        } else {
          // A refusal with no rationale due means prompts are blocked, which is reported through
          // onCameraNeverAskAgain instead of onCameraDenied.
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
      // Any other request code is ignored, so the activity can pass along unrelated results.
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly while the rationale is shown, so the pending request does not keep a
   * closed screen alive.
   */
  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<Tab3WeiXinYuanAddActivity> weakTarget;

    private CameraPermissionRequest(Tab3WeiXinYuanAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab3WeiXinYuanAddActivity target = weakTarget.get();
      if (target == null) return;
      // Sends the same request as the direct path, so its answer is routed through the camera
      // case.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      Tab3WeiXinYuanAddActivity target = weakTarget.get();
      // If the activity has been collected, proceed and cancel return without effect.
      if (target == null) return;
      // Refusing the explanation ends as a plain denial.
      target.onCameraDenied();
    }
  }

  /**
   * Does the same job for storage, re-asking with REQUEST_STORAGE.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<Tab3WeiXinYuanAddActivity> weakTarget;

    private StoragePermissionRequest(Tab3WeiXinYuanAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab3WeiXinYuanAddActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      Tab3WeiXinYuanAddActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
