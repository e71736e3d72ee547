// Stands in for chrisbanes' OnPhotoTapListener (com.github.chrisbanes.photoview, not on a registry):
// told where a PhotoView was tapped, x and y as fractions of its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
  void onPhotoTap(ImageView view, float x, float y);
}
