// Stands in for Alipay's PayTask (com.alipay.sdk.app, billing, not on a registry): no payment is
// made; pay() returns the string in answer, which is Alipay's "user cancelled" result (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

  public static volatile String answer = "resultStatus={6001};memo={用户中途取消};result={}";

  public PayTask(Activity activity) {
  }

  public String pay(String orderInfo, boolean showLoading) {
    return answer;
  }
}
