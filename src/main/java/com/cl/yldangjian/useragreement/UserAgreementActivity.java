/*
 * Shows one of two bundled HTML pages in a WebView under a custom toolbar, choosing the page and
 * the title from an int extra named type in the launching Intent.
 */
package com.cl.yldangjian.useragreement;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.tencent.smtt.sdk.WebView;

public class UserAgreementActivity extends AppCompatActivity {

    private Context mContext;

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        mContext = this;
        webview = findViewById(R.id.webview);
        // A missing extra defaults to 1, the user agreement; any other value, such as the 2 sent
        // by the dialog, shows the privacy policy.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1){
            initToolbar("用户协议",true);
            webview.loadUrl("file:////android_asset/usercontract.html");
        }else {
            initToolbar("隐私政策",true);
            webview.loadUrl("file:////android_asset/userprivaty.html");
        }

    }

    /**
     * 设置自定的Toolbar的导航栏
     *
     * @param title               标题
     * @param showBack 是否显示返回按钮
     */
    protected Toolbar initToolbar(String title, final boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The built-in title is blanked so only the toolbar_title TextView shows text.
        toolbar.setTitle("");
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        // The navigation click closes the activity whether or not the back arrow is shown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }

}
