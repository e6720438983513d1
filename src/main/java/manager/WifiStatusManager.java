package manager;

import java.util.ArrayList;
import java.util.List;

import model.WifiStatusReport;
import scan.WifiScanSource;

/**
 * Requests Wi-Fi scans from its source and hands each report to the registered listeners.
 */
public class WifiStatusManager {
    public interface UpdateListener {
        void update(WifiStatusReport report);
    }

    public final WifiScanSource source;
    public final List<UpdateListener> listeners = new ArrayList<>();

    public WifiStatusManager(WifiScanSource source) {
        this.source = source;
    }

    public static WifiStatusManager create(WifiScanSource source) {
        return new WifiStatusManager(source);
    }

    public void addListener(UpdateListener listener) {
        // A listener is kept once; adding it again does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a scan; the listeners get the report once its results are in.
     */
    public void update() {
        // The listeners registered when the results arrive are called, not those at scan start.
        source.scan(() -> {
            WifiStatusReport report = source.read();
            // Iterate a copy so a listener may remove itself during update.
            for (UpdateListener listener : new ArrayList<>(listeners)) {
                listener.update(report);
            }
        });
    }
}
