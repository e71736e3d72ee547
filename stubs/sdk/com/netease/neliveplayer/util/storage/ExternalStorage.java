package com.netease.neliveplayer.util.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stand-in for the NetEase player SDK's storage helper: holds whether external storage may be
 * written and prepares the app's external files directory.
 */
public class ExternalStorage {

  private static ExternalStorage instance;

  public boolean hasPermission;
  public Context context;

  public static synchronized ExternalStorage getInstance() {
    if (instance == null) {
      instance = new ExternalStorage();
    }
    return instance;
  }

  public static boolean checkPermission(Context context) {
    return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  public void init() {
    if (context == null) {
      return;
    }
    File dir = context.getExternalFilesDir(null);
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
  }
}
