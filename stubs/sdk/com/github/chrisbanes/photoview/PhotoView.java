// Stands in for chrisbanes' PhotoView (com.github.chrisbanes.photoview, not on a registry): an
// ImageView that reports taps to an OnPhotoTapListener (no zooming).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Does no zooming. The tap point is the last touch-down as fractions of the view's size, not of
 * the shown image.
 */
public class PhotoView extends ImageView {

  private float tapX = 0.5f;
  private float tapY = 0.5f;

  public PhotoView(Context context) {
    super(context);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PhotoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
    setOnClickListener(listener == null ? null : new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onPhotoTap(PhotoView.this, tapX, tapY);
      }
    });
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getWidth() > 0 && getHeight() > 0) {
      tapX = event.getX() / getWidth();
      tapY = event.getY() / getHeight();
    }
    return super.onTouchEvent(event);
  }
}
