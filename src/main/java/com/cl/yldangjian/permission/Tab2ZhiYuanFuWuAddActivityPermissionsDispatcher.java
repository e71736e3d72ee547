/*
 * Gates the camera and gallery actions of Tab2ZhiYuanFuWuAddActivity behind runtime permissions.
 * Each check method runs the action at once when the permissions are held, hands the activity a
 * PermissionRequest when a rationale is due, or asks the system with a fixed request code. The
 * activity must forward its permission result here with that code, so onRequestPermissionsResult
 * can choose the action, the denied callback or the never-ask-again callback.
 */
package com.cl.yldangjian.permission;

import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab2ZhiYuanFuWuAddActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher {

  /**
   * Matched in onRequestPermissionsResult; it differs from REQUEST_STORAGE so the answers to the
   * two prompts stay apart.
   */
  private static final int REQUEST_CAMERA = 20000;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 20001;

  /**
   * Checked as a set: the gallery action runs only when both of these are held.
   */
  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
  private Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher() {
  }

  public static void checkCameraPermission(Tab2ZhiYuanFuWuAddActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.onCameraSelectorClick();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new CameraPermissionRequest(target));
      } else {
        // No rationale is due here, as before the first prompt, so the system dialog opens
        // directly.
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  public static void checkStoragePermission(Tab2ZhiYuanFuWuAddActivity target) {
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

  public static void onRequestPermissionsResult(Tab2ZhiYuanFuWuAddActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // The live permission state wins: if grantResults report a grant but it is not held, the
        // denied callback runs.
        if (PermissionUtils.verifyPermissions(grantResults)
            && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraDenied();
          return;
        }
        // A grant needs every entry in grantResults to be granted; one denied entry sends control
        // to the else branch.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraSelectorClick();
        } else {
          // After a refusal, no rationale being due means further prompts are blocked, so
          // never-ask-again is reported rather than a plain denial.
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
      // Results of other requests are ignored, so the activity may forward all of them here.
      default:
        break;
    }
  }

  /**
   * Given to the activity's rationale hook, which calls proceed or cancel once the user answers
   * the explanation.
   */
  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<Tab2ZhiYuanFuWuAddActivity> weakTarget;

    private CameraPermissionRequest(Tab2ZhiYuanFuWuAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab2ZhiYuanFuWuAddActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same code as the direct request, so the answer comes back through the camera
      // case.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      Tab2ZhiYuanFuWuAddActivity target = weakTarget.get();
      // Once the activity has been collected, the call does nothing.
      if (target == null) return;
      // Declining the rationale counts as a plain denial, not as never-ask-again.
      target.onCameraDenied();
    }
  }

  /**
   * Storage counterpart of CameraPermissionRequest, passed to onStorageRationale.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<Tab2ZhiYuanFuWuAddActivity> weakTarget;

    private StoragePermissionRequest(Tab2ZhiYuanFuWuAddActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab2ZhiYuanFuWuAddActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      Tab2ZhiYuanFuWuAddActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
