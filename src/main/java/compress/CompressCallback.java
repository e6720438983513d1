package compress;

import java.io.File;

/**
 * Hears how an ImageCompressor run goes; called on the main thread.
 */
public interface CompressCallback {
    /**
     * Runs on the thread that calls launch, before any work begins.
     */
    void onStart();

    /**
     * The file is the new JPEG in the cache, not the source picture.
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
