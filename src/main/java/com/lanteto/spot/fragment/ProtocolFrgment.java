/*
 * Shows a welcome dialog that the user cannot close with back or an outside tap. Its text makes
 * the privacy policy title and the user agreement title into links that open BrowserActivity with
 * the matching URL. Agree and disagree pass the dialog to the callback, or just dismiss it when no
 * callback is set.
 */
package com.lanteto.spot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanteto.spot.R;
import com.lanteto.spot.activity.BrowserActivity;
import com.lanteto.spot.view.ProtocolDialog;

import web.WebUrls;

public class ProtocolFrgment extends DialogFragment {

    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    public ProtocolCallback callback;

    public void setCallback(ProtocolCallback callback) {
        this.callback = callback;
    }

    public SpannableString buildProtocolText() {
        String text = getString(R.string.about_protocol);
        SpannableString spannableString = new SpannableString(text);

        // The bracketed title is six characters long, brackets included, so the span covers
        // startPrivacy up to startPrivacy + 6 exclusive. The span is added only when the title is
        // found at an index above 0.
        int startPrivacy = text.indexOf("《隐私政策》");
        if (startPrivacy > 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = BrowserActivity.createIntent(getContext(), WebUrls.getProtocolUrl(), getString(R.string.privacy));
                    startActivity(intent);
                }
            }, startPrivacy, startPrivacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // The same six-character span rule applies to the user agreement title.
        int startProtocol = text.indexOf("《用户协议》");
        if (startProtocol > 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = BrowserActivity.createIntent(getContext(), WebUrls.getUserAgreementUrl(), getString(R.string.protocol));
                    startActivity(intent);
                }
            }, startProtocol, startProtocol + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProtocolDialog dialog = new ProtocolDialog(getContext());
        dialog.setTitleText(getString(R.string.title_welcome));
        dialog.getMessageView().setText(buildProtocolText());
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, so the dialog stays open; other keys are
        // not consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.setNegativeButton(R.string.disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, closing the dialog is left to the callback.
                if (callback != null) {
                    callback.onCancel(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setPositiveButton(R.string.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public interface ProtocolCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
