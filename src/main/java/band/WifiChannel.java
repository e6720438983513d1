package band;

/**
 * A Wi-Fi channel number and its centre frequency in MHz.
 */
public class WifiChannel {
    public final int channel;
    /**
     * Channel 149 in GHZ5 is 5000 + 5 × 149 = 5745 MHz.
     */
    public final int frequency;

    public WifiChannel(int channel, int frequency) {
        this.channel = channel;
        this.frequency = frequency;
    }

    public int getChannel() {
        return channel;
    }

    public int getFrequency() {
        return frequency;
    }
}
