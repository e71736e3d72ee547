// Stands in for UnionPay's UPPayAssistEx (com.unionpay, billing, not on a registry): no payment is
// made; the activity gets the "cancel" answer in onActivityResult, as the payment screen would send.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

  private static final int REQUEST_CODE = 10;

  public static void startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
    final Intent data = new Intent().putExtra("pay_result", "cancel");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        try {
          Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
          onActivityResult.setAccessible(true);
          onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    });
  }
}
