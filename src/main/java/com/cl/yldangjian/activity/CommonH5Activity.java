/*
 * Shows one web page whose URL arrives in the WebPageUrl extra, with JavaScript and DOM storage
 * enabled, and copies every title the WebChromeClient reports into the toolbar. Back steps through
 * the WebView history before it leaves the screen. onDestroy stops, empties and destroys the
 * WebView, then nulls the field that onBackPressed checks.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cl.yldangjian.R;

/**
 * 通用网页：加载 WebPageUrl，标题取网页标题
 */
public class CommonH5Activity extends SwipeBaseActivity {

  private WebView mWebView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_h5_activity_layout);

    // The toolbar starts with an empty title, and the view is kept final so the anonymous client
    // below can write to it.
    final TextView titleTextView = initToolbar("").findViewById(R.id.toolbar_title);

    mWebView = findViewById(R.id.activity_web_view);
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    // Setting any WebViewClient keeps link clicks loading inside this WebView instead of opening a
    // browser.
    mWebView.setWebViewClient(new WebViewClient());
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String pageTitle) {
        titleTextView.setText(pageTitle);
      }
    });
    mWebView.loadUrl(getIntent().getStringExtra("WebPageUrl"));
  }

  @Override
  protected void setStatusBar() {
    setTab3StatusBar();
  }

  @Override
  public void onBackPressed() {
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      mWebView.stopLoading();
      mWebView.removeAllViews();
      mWebView.destroy();
      mWebView = null;
    }
    super.onDestroy();
  }
}
