package band;

/**
 * Wi-Fi bands with their channels.
 */
public enum WifiBand {
    /**
     * Three channel runs, 8 + 12 + 5 = 25 channels. For example, channel 36 is 5000 + 5 × 36 =
     * 5180 MHz.
     */
    GHZ5(new WifiChannels().add(36, 64, 4, 5000).add(100, 144, 4, 5000).add(149, 165, 4, 5000));

    public final WifiChannels channels;

    WifiBand(WifiChannels channels) {
        this.channels = channels;
    }

    public WifiChannels getChannels() {
        return channels;
    }
}
