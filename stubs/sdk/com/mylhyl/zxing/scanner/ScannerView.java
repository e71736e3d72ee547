// Stands in for mylhyl's ScannerView (com.mylhyl.zxing.scanner, camera device, not on a registry):
// there is no camera here; it draws the scan frame and hint, and deliverScanResult(text) hands a
// decoded code to the listener the way the camera preview would.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {

  private OnScannerCompletionListener listener;
  private String drawText;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Drawable laserLine;
  private boolean previewing;

  public ScannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
  }

  public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
    this.listener = listener;
  }

  /**
   * The hint drawn under the scan frame; isBottom is accepted, the hint always goes below.
   */
  public void setDrawText(String text, boolean isBottom) {
    drawText = text;
    invalidate();
  }

  public void setDrawTextColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  public void setScanMode(String scanMode) {
  }

  public void isShowResThumbnail(boolean showThumbnail) {
  }

  public void setLaserLineResId(int resId) {
    laserLine = getContext().getResources().getDrawable(resId, getContext().getTheme());
    invalidate();
  }

  public void onResume() {
    previewing = true;
  }

  public void onPause() {
    previewing = false;
  }

  public void restartPreviewAfterDelay(long delayMS) {
    postDelayed(new Runnable() {
      @Override public void run() {
        previewing = true;
      }
    }, delayMS);
  }

  /**
   * Hands text to the listener as a decoded QR code, as the camera would; the preview then stops
   * until restartPreviewAfterDelay. Returns false when the preview is not running.
   */
  public boolean deliverScanResult(String text) {
    if (!previewing) {
      return false;
    }
    previewing = false;
    Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
    if (listener != null) {
      listener.OnScannerCompletion(result, ResultParser.parseResult(result), null);
    }
    return true;
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.drawColor(0x99000000);
    int side = Math.min(getWidth(), getHeight()) * 2 / 3;
    int left = (getWidth() - side) / 2;
    int top = (getHeight() - side) / 2;
    Paint frame = new Paint();
    frame.setStyle(Paint.Style.STROKE);
    frame.setStrokeWidth(4);
    frame.setColor(Color.GREEN);
    canvas.drawRect(left, top, left + side, top + side, frame);
    if (laserLine != null) {
      laserLine.setBounds(left, top + side / 2 - 4, left + side, top + side / 2 + 4);
      laserLine.draw(canvas);
    }
    if (drawText != null) {
      canvas.drawText(drawText, getWidth() / 2f, top + side + paint.getTextSize() * 2, paint);
    }
  }
}
