// Stands in for Tencent X5's WebView (com.tencent.smtt.sdk, browser engine, not on a registry): the
// framework WebView under the X5 name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

  public WebView(Context context) {
    super(context);
  }

  public WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
