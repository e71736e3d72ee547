// Stands in for mylhyl's OnScannerCompletionListener (com.mylhyl.zxing.scanner, camera device, not on
// a registry): told each decoded code, its parsed form and a thumbnail (null when none).
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
  void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
