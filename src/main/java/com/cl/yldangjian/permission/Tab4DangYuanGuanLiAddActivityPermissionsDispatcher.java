/*
 * Controls when Tab4DangYuanGuanLiAddActivity may run its camera and gallery actions, based on
 * runtime permissions. Each check method calls the action when access is held, passes a rationale
 * PermissionRequest when one is due, or requests the permissions with REQUEST_CAMERA or
 * REQUEST_STORAGE. The activity must forward its permission results here with the code unchanged,
 * so the right success, denied or never-ask-again callback fires. Pending rationale requests hold
 * the activity only weakly.
 */
package com.cl.yldangjian.permission;

import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab4DangYuanGuanLiAddActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab4DangYuanGuanLiAddActivityPermissionsDispatcher {

  /**
   * The result switch depends on this value and on REQUEST_STORAGE being different.
   */
  private static final int REQUEST_CAMERA = 20000;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 20001;

  /**
   * Checked together: onGallerySelectorClick runs only when both are held.
   */
  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private Tab4DangYuanGuanLiAddActivityPermissionsDispatcher() {
  }

  public static void checkCameraPermission(Tab4DangYuanGuanLiAddActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.onCameraSelectorClick();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new CameraPermissionRequest(target));
      } else {
        // Reached when no rationale is due, for example before the user has ever been asked.
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  public static void checkStoragePermission(Tab4DangYuanGuanLiAddActivity target) {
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

  public static void onRequestPermissionsResult(Tab4DangYuanGuanLiAddActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // Live state is checked when grantResults reports a grant, so a missing permission yields
        // denied rather than a selector click.
        if (PermissionUtils.verifyPermissions(grantResults)
            && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraDenied();
          return;
        }
        // True only if every grantResults entry is granted; for example, one refused entry out of
        // two skips the action.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraSelectorClick();
        } else {
          // A refusal with no rationale due means prompts are blocked, so the never-ask-again
          // callback replaces the denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      case REQUEST_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)
            && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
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
      // Unrelated request codes pass through with no callback, so the activity may forward every
      // result.
      default:
        break;
    }
  }

  /**
   * Lets the activity continue or abandon the camera request after showing its explanation.
   */
  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<Tab4DangYuanGuanLiAddActivity> weakTarget;

    private CameraPermissionRequest(Tab4DangYuanGuanLiAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab4DangYuanGuanLiAddActivity target = weakTarget.get();
      if (target == null) return;
      // Asks again under REQUEST_CAMERA, so the answer returns to the camera case above.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      Tab4DangYuanGuanLiAddActivity target = weakTarget.get();
      // Does nothing if the activity has already been collected.
      if (target == null) return;
      // Declining here counts as a plain denial, never as never-ask-again.
      target.onCameraDenied();
    }
  }

  /**
   * Mirrors CameraPermissionRequest for storage, using REQUEST_STORAGE and onStorageDenied.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<Tab4DangYuanGuanLiAddActivity> weakTarget;

    private StoragePermissionRequest(Tab4DangYuanGuanLiAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab4DangYuanGuanLiAddActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      Tab4DangYuanGuanLiAddActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
