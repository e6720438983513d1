/*
 * A dialog whose content is set in the constructor with the MyDialog style. It keeps no view
 * fields; each method looks up its view by id, so all of them work before show(). Button texts are
 * string resource ids, not strings.
 */
package com.lanteto.spot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanteto.spot.R;

/**
 * The consent dialog's frame: a title, a message and two buttons, on the app's dialog background.
 */
public class ProtocolDialog extends Dialog {

    public ProtocolDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_protocol);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Returns the view itself rather than taking text, so the caller fills or configures it as
     * needed.
     */
    public TextView getMessageView() {
        return findViewById(R.id.tv_message);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        Button button = findViewById(R.id.button_negative);
        button.setText(textId);
        button.setOnClickListener(listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        Button button = findViewById(R.id.button_positive);
        button.setText(textId);
        button.setOnClickListener(listener);
    }
}
