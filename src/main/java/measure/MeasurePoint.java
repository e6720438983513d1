package measure;

/**
 * A named place where the signal level of one access point (ssid and bssid) was measured.
 */
public class MeasurePoint {
    public String ssid;
    public String bssid;
    public String name;
    public int level;

    public MeasurePoint(String ssid, String bssid, String name, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.name = name;
        this.level = level;
    }

    public String getMeasurePoint() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean belongsTo(String ssid, String bssid) {
        // Exact, case-sensitive match on both; a null this.ssid throws NullPointerException.
        return this.ssid.equals(ssid) && this.bssid.equals(bssid);
    }
}
