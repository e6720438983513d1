package http;

import android.content.Context;

import com.lanteto.spot.App;

import java.util.HashMap;
import java.util.Map;

import util.TaskScheduler;

/**
 * The parameters every request to the app's server carries: channel, version, uuid and oaid.
 */
public class CommonParams {
    public static Map<String, Object> params;

    /** With refresh, the values are read again from the store first. */
    public static synchronized Map<String, Object> get(boolean refresh) {
        // Built on first use; refresh forces uuid and oaid to be read again.
        if (refresh || params == null) {
            refresh(App.getInstance());
        }
        return params;
    }

    public static synchronized void refresh(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", App.getInstance().getChannel());
        try {
            map.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            // Version 0 means the package info could not be read.
            map.put("version", 0);
        }
        map.put("uuid", TaskScheduler.getString("uuid"));
        map.put("oaid", TaskScheduler.getString("oaid"));
        // A new map replaces the old one, so maps returned earlier keep their values.
        params = map;
    }
}
