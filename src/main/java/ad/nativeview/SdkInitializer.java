package ad.nativeview;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets up the ByteDance (CSJ) ad SDK and hands out its ad manager.
 */
public class SdkInitializer {

    public static void init(Context context, String appId) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
    }

    /**
     * Meant for use after init, which gives the SDK its app id.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
