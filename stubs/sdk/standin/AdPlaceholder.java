package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared part of the ad SDK stand-ins (ByteDance/Pangle and Tencent GDT are not served, and no ad
 * service is rebuilt). A usable code id gets one placeholder ad: a solid block with the word 广告,
 * handed over through the SDK's own callbacks on the main thread, as a real SDK does. An empty
 * code id or "0" gets the SDK's error callback.
 */
public class AdPlaceholder {
    public static final int ERROR_CODE = 1001;
    public static final String ERROR_MSG = "no usable code id";

    public static boolean usable(String codeId) {
        return !TextUtils.isEmpty(codeId) && !"0".equals(codeId);
    }

    /** Runs the callback later on the main thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void postDelayed(Runnable callback, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMillis);
    }

    /** The ad itself; a tap on it runs onTap. */
    public static TextView block(Context context, int height, Runnable onTap) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF607D8B);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(v -> onTap.run());
        return view;
    }

    /** The ad block with a 跳过 (skip) button in its top right corner. */
    public static FrameLayout withSkip(Context context, Runnable onTap, Runnable onSkip) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(block(context, ViewGroup.LayoutParams.MATCH_PARENT, onTap));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0xFF37474F);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> onSkip.run());
        layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return layout;
    }

    /**
     * Shows a full-screen ad in a dialog over the activity. A tap on the ad runs onTap, the skip
     * button runs onSkip; either closes the ad, and closing (also by back) runs onClose once.
     */
    public static Dialog showFullScreen(Activity activity, Runnable onTap, Runnable onSkip, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(withSkip(activity, () -> {
            onTap.run();
            dialog.dismiss();
        }, () -> {
            onSkip.run();
            dialog.dismiss();
        }));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
