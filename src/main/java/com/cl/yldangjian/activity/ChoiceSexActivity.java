/*
 * Lets the user choose between two sexes and returns the choice as the int extra "sex", 1 or 2.
 * The visibility of the two check images is the only selection state. The row clicks swap which
 * check is visible, and the toolbar save button reads that visibility and finishes with RESULT_OK.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;

/**
 * 性别选择
 */
public class ChoiceSexActivity extends SwipeBaseActivity {

    private ImageView manCheckImageView, womanCheckImageView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Shows the choice_sex_text_4 toast when a message with code 6666 reaches the handler.
            case 6666: {
                showToast(R.string.choice_sex_text_4);
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_sex_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The base class gets the click first, then the choices handled here.
        super.onCommonViewClick(v);
        if (v.getId() == R.id.toolbar_right_text_view) {
            // Reads the choice from the man check: visible gives 1, anything else gives 2.
            int sex = manCheckImageView.getVisibility() == View.VISIBLE ? 1 : 2;
            Intent intent = new Intent();
            intent.putExtra("sex", sex);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.man_text_view) {
            manCheckImageView.setVisibility(View.VISIBLE);
            womanCheckImageView.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.woman_text_view) {
            manCheckImageView.setVisibility(View.INVISIBLE);
            womanCheckImageView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View toolbar = initToolbar(R.string.choice_sex_title);
        TextView commitTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        commitTextView.setText(R.string.save);
        commitTextView.setOnClickListener(mCommonClickListener);
        commitTextView.setVisibility(View.VISIBLE);
        TextView manTextView = findViewById(R.id.man_text_view);
        manTextView.setOnClickListener(mCommonClickListener);
        TextView womanTextView = findViewById(R.id.woman_text_view);
        womanTextView.setOnClickListener(mCommonClickListener);
        manCheckImageView = findViewById(R.id.man_check_image_view);
        womanCheckImageView = findViewById(R.id.woman_check_image_view);
        // Man is preselected, so saving without tapping a row returns 1.
        manCheckImageView.setVisibility(View.VISIBLE);
        womanCheckImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closing from the up button sets no result, so the caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
