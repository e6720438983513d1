/*
 * Splits one scan entry into three parts built in the constructor: the network's names, its level
 * and frequency band, and whether the device is connected. getKey joins ssid and bssid into an
 * identifier, and Signal maps the dBm level onto a Strength.
 */
package model;

/**
 * One access point of a scan: its names, its signal and whether the device is connected to it.
 */
public class WifiStatusItem {
    public final AccessPoint accessPoint;
    public final Signal signal;
    public final Info info;

    public WifiStatusItem(String ssid, String bssid, int level, int centerFrequency, int width, boolean connected) {
        accessPoint = new AccessPoint(ssid, bssid);
        signal = new Signal(level, centerFrequency, width);
        info = new Info(new Connection(connected));
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public Signal getSignal() {
        return signal;
    }

    public Info getInfo() {
        return info;
    }

    public String getKey() {
        // Two items share a key only when both names are equal; a null name shows up as the text
        // null in the key.
        return accessPoint.ssid + "-" + accessPoint.bssid;
    }

    public static class AccessPoint {
        public final String ssid;
        public final String bssid;

        public AccessPoint(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public String getBssid() {
            return bssid;
        }
    }

    /** Level in dBm, over the band from centre - width / 2 to centre + width / 2 (MHz). */
    public static class Signal {
        public final int level;
        public final int centerFrequency;
        public final int width;

        public Signal(int level, int centerFrequency, int width) {
            this.level = level;
            this.centerFrequency = centerFrequency;
            this.width = width;
        }

        public int getLevel() {
            return level;
        }

        public boolean inRange(int frequency) {
            // Both ends count, and integer division drops half of an odd width; centre 2437 with
            // width 20 covers 2427 to 2447.
            return frequency >= centerFrequency - width / 2 && frequency <= centerFrequency + width / 2;
        }

        /** -100 dBm and below is the lowest strength, -55 dBm and above the highest, linear between. */
        public Strength getStrength() {
            int top = Strength.values().length - 1;
            // Clamps, shifts to 0..45 and scales to 0..4 with integer division: -70 dBm gives 30 *
            // 4 / 45 = 2 (TWO), -56 gives 44 * 4 / 45 = 3, so only -55 and above reach FOUR.
            return Strength.fromValue((Math.max(-100, Math.min(level, -55)) + 100) * top / 45);
        }
    }

    public static class Info {
        public final Connection connection;

        public Info(Connection connection) {
            this.connection = connection;
        }

        public Connection getConnection() {
            return connection;
        }
    }

    public static class Connection {
        public final boolean connected;

        public Connection(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
