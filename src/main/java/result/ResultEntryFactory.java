package result;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteto.spot.R;
import com.lanteto.spot.activity.HeadCleanActivity;
import com.lanteto.spot.activity.MeasureActivity;
import com.lanteto.spot.activity.SafeActivity;
import com.lanteto.spot.activity.SpeedActivity;

import util.EventReporter;
import util.NetInfoUtil;

/**
 * The entry cards of the result screens. Each id opens one of the app's features: 1 junk clean,
 * 2 Wi-Fi safety check, 3 signal measure of the connected network, 4 speed test. A tap logs the
 * card's event code, then opens the feature; an id without a feature gets a hidden view.
 */
public class ResultEntryFactory {
    /**
     * These four arrays are indexed by id - 1. They must keep the same length and order as the
     * cases in open.
     */
    public static final int[] ICONS = {R.drawable.result_entry_clean, R.drawable.result_entry_safe,
            R.drawable.result_entry_measure, R.drawable.result_entry_speed};
    public static final int[] TITLES = {R.string.result_entry_clean, R.string.wifi_safe,
            R.string.result_entry_measure, R.string.speed};
    public static final int[] DESCRIPTIONS = {R.string.result_entry_clean_desc, R.string.result_entry_safe_desc,
            R.string.result_entry_measure_desc, R.string.result_entry_speed_desc};
    public static final int[] BUTTONS = {R.string.result_entry_clean_go, R.string.result_entry_safe_go,
            R.string.result_entry_measure_go, R.string.result_entry_speed_go};

    public Activity activity;

    public ResultEntryFactory(Activity activity) {
        this.activity = activity;
    }

    /** The large card at the top of the entries. */
    public View createFirstEntry(int id, String eventId) {
        return create(R.layout.result_entry_first, id, eventId);
    }

    public View createEntry(int id, String eventId) {
        return create(R.layout.result_entry, id, eventId);
    }

    public View create(int layout, int id, String eventId) {
        // With a null parent the root's layout params are dropped; the caller adds the view to its
        // own layout.
        View view = LayoutInflater.from(activity).inflate(layout, null, false);
        // Ids outside 1..ICONS.length get a hidden view and no click handler.
        if (id < 1 || id > ICONS.length) {
            view.setVisibility(View.GONE);
            return view;
        }
        ((ImageView) view.findViewById(R.id.iv_result_entry_icon)).setImageResource(ICONS[id - 1]);
        ((TextView) view.findViewById(R.id.tv_result_entry_title)).setText(TITLES[id - 1]);
        ((TextView) view.findViewById(R.id.tv_result_entry_desc)).setText(DESCRIPTIONS[id - 1]);
        ((TextView) view.findViewById(R.id.tv_result_entry_go)).setText(BUTTONS[id - 1]);
        view.setOnClickListener(v -> {
            // The event is logged before the feature opens.
            EventReporter.onEvent(activity, eventId);
            open(id);
        });
        return view;
    }

    public void open(int id) {
        // An id with no case does nothing.
        switch (id) {
            case 1:
                activity.startActivity(new Intent(activity, HeadCleanActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, SafeActivity.class));
                break;
            case 3:
                // the connected network, named as the scan results name it (no quotes)
                WifiInfo info = NetInfoUtil.wifi().getConnectionInfo();
                // The BSSID is null when not connected; an empty string is passed instead.
                String bssid = info.getBSSID();
                MeasureActivity.start(activity, info.getSSID().replace("\"", ""), bssid == null ? "" : bssid);
                break;
            case 4:
                activity.startActivity(new Intent(activity, SpeedActivity.class));
                break;
        }
    }
}
