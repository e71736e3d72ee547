// Stands in for barteksc's AndroidPdfViewer PDFView (com.github.barteksc.pdfviewer, renderer, not on
// a registry): no PDF engine here; load() keeps the file and the view shows a blank page with its
// name. (The framework's PdfRenderer does not run under Robolectric, the app's host here.)
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private File file;

  public PDFView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.DKGRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
  }

  public Configurator fromFile(File file) {
    return new Configurator(file);
  }

  @Override protected void onDraw(Canvas canvas) {
    if (file != null) {
      canvas.drawColor(Color.WHITE);
      canvas.drawText(file.getName(), getWidth() / 2f, getHeight() / 2f, paint);
    }
  }

  public class Configurator {
    private final File file;

    private Configurator(File file) {
      this.file = file;
    }

    public Configurator enableSwipe(boolean enableSwipe) {
      return this;
    }

    public Configurator enableDoubletap(boolean enableDoubletap) {
      return this;
    }

    public Configurator defaultPage(int defaultPage) {
      return this;
    }

    public Configurator swipeHorizontal(boolean swipeHorizontal) {
      return this;
    }

    public Configurator enableAnnotationRendering(boolean annotationRendering) {
      return this;
    }

    public Configurator scrollHandle(View scrollHandle) {
      return this;
    }

    public Configurator enableAntialiasing(boolean antialiasing) {
      return this;
    }

    public Configurator spacing(int spacing) {
      return this;
    }

    public void load() {
      PDFView.this.file = file;
      invalidate();
    }
  }
}
