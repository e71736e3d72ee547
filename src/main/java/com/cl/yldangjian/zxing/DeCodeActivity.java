/*
 * Base activity for code scanning. The scanner library's completion callback hands the raw result
 * to onReturnScanResult. When the launching Intent asked for it, that method stores the decoded
 * text as the activity result.
 */
package com.cl.yldangjian.zxing;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cl.yldangjian.activity.DangJianBaseActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;

/**
 * 扫码页面基类，扫描结果交给onReturnScanResult
 */
public class DeCodeActivity extends DangJianBaseActivity implements OnScannerCompletionListener {

    public static final String EXTRA_RETURN_SCANNER_RESULT = "return_scanner_result";
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    /**
     * 是否显示扫描结果的缩略图
     */
    protected boolean showThumbnail;

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        onReturnScanResult(rawResult);
    }

    /**
     * 调用方要求返回扫描结果时，把结果文本设为页面的返回值，页面何时关闭由子类决定
     */
    protected void onReturnScanResult(Result result) {
        // A null result, or an Intent without the flag (which defaults to false), leaves the
        // result unset.
        if (result != null && getIntent().getBooleanExtra(EXTRA_RETURN_SCANNER_RESULT, false)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_RESULT, result.getText());
            setResult(RESULT_OK, data);
        }
    }
}
