// Stands in for Jaeger's StatusBarUtil (com.jaeger.library, not on a registry): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

  /**
   * Sets the status bar to color darkened by a black overlay of statusBarAlpha (0 to 255).
   */
  public static void setColor(Activity activity, int color, int statusBarAlpha) {
    float keep = 1 - statusBarAlpha / 255f;
    int shaded = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(shaded);
  }
}
