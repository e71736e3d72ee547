/*
 * Guards the camera and gallery actions of Tab3WeiXinYuanDetailActivity with runtime permission
 * checks. A check call either runs the action at once, gives the activity a PermissionRequest to
 * resume after a rationale, or opens the system prompt under a fixed code. When the activity
 * forwards the prompt's result, onRequestPermissionsResult uses that code and grantResults to call
 * the action, the denied callback or the never-ask-again callback.
 */
package com.cl.yldangjian.permission;

import android.support.v4.app.ActivityCompat;

import com.cl.yldangjian.activity.Tab3WeiXinYuanDetailActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class Tab3WeiXinYuanDetailActivityPermissionsDispatcher {

  /**
   * Identifies camera answers in onRequestPermissionsResult; keep it distinct from
   * REQUEST_STORAGE.
   */
  private static final int REQUEST_CAMERA = 20000;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 20001;

  /**
   * The gallery path needs both permissions, and a single missing one blocks it.
   */
  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private Tab3WeiXinYuanDetailActivityPermissionsDispatcher() {
  }

  public static void checkCameraPermission(Tab3WeiXinYuanDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.onCameraSelectorClick();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new CameraPermissionRequest(target));
      } else {
        // With no rationale to show, as on a first attempt, the system dialog is opened directly.
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  public static void checkStoragePermission(Tab3WeiXinYuanDetailActivity target) {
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

  public static void onRequestPermissionsResult(Tab3WeiXinYuanDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // A reported grant that the permission check does not confirm ends in the denied callback.
        if (PermissionUtils.verifyPermissions(grantResults)
            && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraDenied();
          return;
        }
        // For example, grantResults {granted} runs the camera action, while {denied} falls through
        // to the rationale check below.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraSelectorClick();
        } else {
          // No rationale after a refusal means the user has blocked the prompt, so the
          // never-ask-again callback is used.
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
      // Any code not issued by this class is skipped without a callback.
      default:
        break;
    }
  }

  /**
   * Passed to showRationaleForCamera; the activity calls proceed to re-ask or cancel to give up.
   */
  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<Tab3WeiXinYuanDetailActivity> weakTarget;

    private CameraPermissionRequest(Tab3WeiXinYuanDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab3WeiXinYuanDetailActivity target = weakTarget.get();
      if (target == null) return;
      // Repeats the original request code, so the result handler treats the answer like a direct
      // request.
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      Tab3WeiXinYuanDetailActivity target = weakTarget.get();
      // A collected activity turns this call into a no-op.
      if (target == null) return;
      // Cancelling is reported with the same callback as a refused prompt.
      target.onCameraDenied();
    }
  }

  /**
   * Storage version of the rationale request, handed to onStorageRationale.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<Tab3WeiXinYuanDetailActivity> weakTarget;

    private StoragePermissionRequest(Tab3WeiXinYuanDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      Tab3WeiXinYuanDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      Tab3WeiXinYuanDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
