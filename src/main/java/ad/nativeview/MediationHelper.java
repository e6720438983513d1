/*
 * These are logging helpers that do nothing when given null. logMediationInfo and onAdShown read
 * the showing ad's ecpm info and pass it to logEcpm under the caller's tag. A null manager or null
 * ecpm info logs nothing.
 */
package ad.nativeview;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import util.Logger;

/**
 * 聚合（GroMore）广告信息日志：哪个广告网络出的广告、ecpm。
 */
public class MediationHelper {

    private static final String TAG = "测试--Mediation";

    public static void logMediationInfo(String tag, MediationNativeManager manager) {
        if (manager != null) {
            logEcpm(tag, manager.getShowEcpm());
        }
    }

    /**
     * Logs only the ready state, under the fixed TAG instead of a caller's tag.
     */
    public static void onAdLoaded(MediationFullScreenManager manager) {
        if (manager != null) {
            Logger.debug(TAG, "full screen ad loaded, ready: " + manager.isReady());
        }
    }

    public static void onAdShown(String tag, MediationFullScreenManager manager) {
        if (manager != null) {
            logEcpm(tag, manager.getShowEcpm());
        }
    }

    private static void logEcpm(String tag, MediationAdEcpmInfo info) {
        if (info != null) {
            Logger.debug(tag, "mediation sdk: " + info.getSdkName() + ", ecpm: " + info.getEcpm());
        }
    }
}
