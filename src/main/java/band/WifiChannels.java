package band;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of a band.
 */
public class WifiChannels {
    public final List<WifiChannel> list = new ArrayList<>();

    /** Channels first..last in steps, centred on baseFrequency + 5 * channel MHz. */
    public WifiChannels add(int first, int last, int step, int baseFrequency) {
        // last is included when a step lands on it: 149 to 165 by 4 gives 149, 153, 157, 161, 165.
        for (int channel = first; channel <= last; channel += step) {
            list.add(new WifiChannel(channel, baseFrequency + 5 * channel));
        }
        return this;
    }

    public List<WifiChannel> getList() {
        // Returns a copy, so changing the result does not change this band.
        return new ArrayList<>(list);
    }
}
