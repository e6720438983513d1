/*
 * Keeps every measure point in one in-memory list, loaded once from the JSON string under KEY when
 * the shared instance is built and rewritten whole after each add or remove. getInstance creates
 * that instance on first use, and lookups filter the list by network while keeping its order.
 */
package measure;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.JsonUtil;
import util.TaskScheduler;

/**
 * The measure points of all access points, kept as JSON in the app's store.
 */
public class MeasurePointStore {
    public static final String KEY = "measure_points";
    public static MeasurePointStore instance;

    public final List<MeasurePoint> points = new ArrayList<>();

    public static MeasurePointStore getInstance() {
        if (instance == null) {
            instance = new MeasurePointStore();
        }
        return instance;
    }

    public MeasurePointStore() {
        // With nothing stored, the one-argument getString returns its default, which isEmpty
        // treats as no data, so the list starts empty.
        String json = TaskScheduler.getString(KEY);
        if (!TextUtils.isEmpty(json)) {
            points.addAll(Arrays.asList(JsonUtil.fromJson(json, MeasurePoint[].class)));
        }
    }

    /** The points of one access point, oldest first. */
    public List<MeasurePoint> getPoints(String ssid, String bssid) {
        List<MeasurePoint> result = new ArrayList<>();
        for (MeasurePoint point : points) {
            if (point.belongsTo(ssid, bssid)) {
                result.add(point);
            }
        }
        return result;
    }

    public boolean hasPoint(String ssid, String bssid, String name) {
        for (MeasurePoint point : getPoints(ssid, bssid)) {
            // The name match is exact and case-sensitive; a null name argument matches nothing.
            if (point.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void add(MeasurePoint point) {
        points.add(point);
        save();
    }

    public void removePoint(MeasurePoint point) {
        // Removes only the first entry that MeasurePoint's equals matches, and save runs even when
        // nothing was removed.
        points.remove(point);
        save();
    }

    public void save() {
        TaskScheduler.putString(KEY, JsonUtil.toJson(points));
    }
}
