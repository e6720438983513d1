/*
 * The shared listener builds a dialog in the activity the SDK hands it. The callback gets
 * onConfirm only from the positive button. It gets onCancel from the negative button, or from the
 * dialog being cancelled by back or by a touch outside.
 */
package ad.nativeview;

import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import util.Logger;

/**
 * 优量汇下载确认：应用下载前弹窗，用户确认后才继续下载，取消则不下载。
 */
public class DownloadConfirmHelper {

    public static DownloadConfirmListener confirmListener = (activity, scenes, infoUrl, callBack) -> {
        Logger.debug("DownloadConfirmHelper", "scenes: " + scenes + ", infoUrl: " + infoUrl);
        new AlertDialog.Builder(activity)
                .setTitle("下载确认")
                .setMessage("即将下载该应用，是否继续？")
                .setPositiveButton("下载", (dialog, which) -> callBack.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> callBack.onCancel())
                .setOnCancelListener(dialog -> callBack.onCancel())
                .show();
    };
}
