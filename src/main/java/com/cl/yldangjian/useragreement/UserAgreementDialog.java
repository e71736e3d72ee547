/*
 * Presents a full-screen, non-cancelable consent dialog whose notice text carries two tappable
 * links that open UserAgreementActivity on the agreement page (type 1) or the privacy page (type
 * 2). onCreateView inflates the layout, wraps it in the UI holder, then builds the link text and
 * wires the buttons, in that order because both steps read UI fields. Confirming stores true under
 * IS_AGREE_AGREEMENT and dismisses; cancelling ends the whole process.
 */
package com.cl.yldangjian.useragreement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;

public class UserAgreementDialog extends DialogFragment {


    private View view;
    private UI ui;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to take effect before the dialog is built in onCreateDialog, so it is
        // called here in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.My_userAgreement_style);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        ui = new UI(view);
        initViews();
        initListener();
        return view;
    }

    private void initViews() {
        SpannableString spannableString = getSpannableString();
        ui.declaration.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        ui.declaration.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        ui.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreference.putBoolean(getContext(), "IS_AGREE_AGREEMENT", true);
                dismiss();
            }
        });
        ui.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the app: the process is killed, with System.exit(1) as a second
                // step.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog window exists only after
        // onCreateDialog; the transparent background and MATCH_PARENT size let the layout fill the
        // screen, anchored to the bottom with DialogAnimation.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(layoutParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable false, back presses and outside touches cannot dismiss the dialog, so
        // the user must pick one of the two buttons.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @NonNull
    private SpannableString getSpannableString() {
        String contract = getResources().getString(R.string.user_contract);
        String privacy = getResources().getString(R.string.user_privacy);
        String notice = getResources().getString(R.string.user_notice);

        SpannableString spannableString = new SpannableString(notice);

        // indexOf finds only the first occurrence of each link string in the notice; for example,
        // a contract string of length 6 found at index 10 gets a span over 10 to 16, end
        // exclusive.
        int indexContract = notice.indexOf(contract);
        int contractLength = contract.length();
        int indexPrivacy = notice.indexOf(privacy);
        int privacyLength = privacy.length();
        ClickableSpan clickableSpanContract = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn blue without underline; the privacy span below repeats this
                // styling.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_blue));
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_blue));
            }
        };

        // A link string absent from the notice gives -1, and its span is skipped rather than set
        // at a bad range.
        if (indexContract != -1) {
            spannableString.setSpan(clickableSpanContract, indexContract, indexContract + contractLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indexPrivacy != -1) {
            spannableString.setSpan(clickableSpanPrivacy, indexPrivacy, indexPrivacy + privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holds the views looked up once from the inflated layout; every lookup goes through the root
     * view passed in.
     */
    class UI {
        View itemView;
        View sure;
        View cancel;
        TextView declaration;

        public UI(View itemView) {
            this.itemView = itemView;
            sure = findView(R.id.submit);
            cancel = findView(R.id.cancel);
            declaration = (TextView) findView(R.id.declaration);
        }

        private View findView(int id) {
            return itemView.findViewById(id);
        }

    }
}
