package util;

import android.content.Context;

import com.lanteto.spot.App;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * Umeng set-up, done once the user has agreed to the privacy policy.
 */
public class PlatformInit {

    /**
     * Reports are tagged with the App's distribution channel.
     */
    public static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", App.getInstance().getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void configure(Context context) {
        // Umeng push is told the app has started; this goes after init.
        PushAgent.getInstance(context).onAppStart();
    }
}
