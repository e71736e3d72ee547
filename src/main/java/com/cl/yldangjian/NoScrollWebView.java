/*
 * Makes a WebView measure itself at the full height of its content instead of a fixed viewport.
 * The page therefore grows as tall as the document, so any scrolling happens in the parent layout
 * rather than inside the web view.
 */
package com.cl.yldangjian;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoScrollWebView  extends WebView{
    public  NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  NoScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Any parent height is replaced by an AT_MOST limit that is effectively unbounded. The
        // size is shifted right by two so it stays clear of the two mode bits that MeasureSpec
        // packs into the top of the int.
        int  newHeightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        // 高度使用MeasureSpec.AT_MOST模式，以适用内容的高度
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
