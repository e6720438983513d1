package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanteto.spot.R;

/**
 * A progress dialog shown while a picture is recognised; it cannot be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Neither back nor an outside touch closes it; the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
