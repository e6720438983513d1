/*
 * compress reads the whole file into memory and decodes only its bounds first. It then decodes
 * with a power-of-two sample size that keeps the longer side at or above MAX_SIDE. If the result
 * is still larger, it is scaled to exactly MAX_SIDE. The bitmap is written as a JPEG at QUALITY
 * into cache/compress. launch needs the listener set, calls onStart on the caller's thread, then
 * runs compress on a new thread.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a picture smaller before it is uploaded: scales it down so that its longer side is at
 * most MAX_SIDE pixels and writes it again as a JPEG in the app's cache. Runs on its own thread;
 * the callback hears the result on the main thread.
 * Use: ImageCompressor.with(context).load(path).setListener(callback).launch().
 */
public class ImageCompressor {
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;

    public final Context context;
    public String path;
    public CompressCallback listener;

    public ImageCompressor(Context context) {
        // Keeps the application context so the worker thread holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.path = path;
        return this;
    }

    public ImageCompressor setListener(CompressCallback listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        // Runs synchronously on the calling thread before the worker starts; a null listener fails
        // here.
        listener.onStart();
        new Thread(() -> {
            try {
                File file = compress();
                main.post(() -> listener.onSuccess(file));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }, "image-compress").start();
    }

    public File compress() throws Exception {
        byte[] data = FileUtils.readBytes(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A bounds-only decode leaves non-positive sizes for data that is not a picture, so it is
        // rejected before a full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches MAX_SIDE. For a 4000px side:
        // 4000/2 = 2000 ≥ 1280 gives 2; 4000/4 = 1000 < 1280 stops. That decodes to about 2000px.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // Measured again from the decoded bitmap, since the decoder's real size under sampling may
        // differ. 2000×1500 gives scale 0.64 and a 1280×960 result.
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // Each run writes a new file named by the current time in milliseconds.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // Recycled in finally whether or not the write succeeded; the file is returned only
            // after the stream has closed.
            bitmap.recycle();
        }
        return out;
    }
}
