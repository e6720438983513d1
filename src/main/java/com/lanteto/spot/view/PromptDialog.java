/*
 * A dialog inflated from a layout with a message and two text buttons; each setter only sets a
 * text and a click listener. Nothing here dismisses the dialog, so a listener must call dismiss()
 * itself when it should close.
 */
package com.lanteto.spot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanteto.spot.R;

/**
 * A message with two buttons. The buttons' listeners decide whether the dialog closes.
 */
public class PromptDialog extends Dialog {
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;

    public PromptDialog(Context context) {
        super(context);
        // The content is set in the constructor, not in onCreate, so the three views exist at once
        // and the setters work before show().
        setContentView(R.layout.clean_prompt_dialog);
        messageView = findViewById(R.id.prompt_message);
        negativeButton = findViewById(R.id.prompt_negative);
        positiveButton = findViewById(R.id.prompt_positive);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        // A later call replaces the earlier listener on the same button.
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }
}
