/*
 * setText may run before the dialog is created: the text waits in a field and onCreate copies it
 * into the edit box. After that, getText returns the user's edits. Cancel dismisses the dialog,
 * but confirm does not, so the listener reads getText() and closes the dialog itself if needed.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.lanteto.spot.R;

/**
 * Shows recognised text for the user to edit; the confirm button hands it to the listener.
 */
public class ResultDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public EditText etResult;
    /**
     * Holds the text until etResult exists. Afterwards it only mirrors the last setText, not the
     * user's edits.
     */
    public String text = "";
    public OnConfirmListener onConfirmListener;

    public ResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result);
        etResult = findViewById(R.id.et_result);
        etResult.setText(text);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // Confirm leaves the dialog open; without a listener the tap does nothing.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }

    public void setText(String text) {
        this.text = text;
        if (etResult != null) {
            etResult.setText(text);
        }
    }

    public String getText() {
        // Before onCreate it returns the stored text; after that, the box's current contents.
        return etResult == null ? text : etResult.getText().toString();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }
}
