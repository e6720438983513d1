package speedtest;

import java.io.IOException;

import util.Logger;

/**
 * One direction of a speed test: runs its transfers one after another on its own thread and
 * counts the bytes moved. The current speed follows the running transfer; the result is all bytes
 * over all the time, in Mb/s, or 0 when a transfer fails or nothing moved.
 */
public abstract class SpeedTask {
    /**
     * The first of these is set only by the constructor; the task transfers against this address.
     */
    public final String url;
    public final int count;
    public volatile double currentSpeed;
    public volatile double result;
    public volatile boolean finished;
    public volatile boolean cancelled;

    public SpeedTask(String url, int count) {
        this.url = url;
        this.count = count;
    }

    public void start() {
        new Thread(() -> {
            long bytes = 0;
            long start = System.nanoTime();
            try {
                // The cancel flag is checked only between transfers, so a transfer already running
                // goes on to its end.
                for (int i = 0; i < count && !cancelled; i++) {
                    bytes += transfer();
                }
                // Example: 1,000,000 bytes in 1 s (1e9 ns) is 8,000,000 × 1000 / 1e9 = 8 Mb/s.
                result = bytes > 0 ? mbps(bytes, System.nanoTime() - start) : 0;
            } catch (IOException e) {
                Logger.warn("SpeedTask", url + ": " + e);
            }
            // This is written after result, so through volatile ordering a reader that sees
            // finished also sees the final result.
            finished = true;
        }, "speed-test").start();
    }

    /** Moves the bytes of one transfer, calling progress as they go; returns how many moved. */
    public abstract long transfer() throws IOException;

    public void progress(long bytes, long startNanos) {
        // The speed is rounded to two decimals; 12.345 becomes 12.35.
        currentSpeed = Math.round(mbps(bytes, System.nanoTime() - startNanos) * 100) / 100.0;
    }

    public static double mbps(long bytes, long nanos) {
        // The floor of 1 ns keeps a zero interval from dividing by zero.
        return bytes * 8.0 * 1000 / Math.max(1, nanos);
    }

    /** Mb/s of the running transfer. */
    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Mb/s over all transfers; 0 = failed. */
    public double getResult() {
        return result;
    }

    /** Stops after the chunk in hand; the result stays 0. */
    public void cancel() {
        cancelled = true;
    }
}
