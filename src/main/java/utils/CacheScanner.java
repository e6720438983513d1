package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lanteto.spot.bean.CacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The external cache of each installed app: the folder Android/data/&lt;package&gt;/cache on the
 * external storage, with the size of everything in it (0 when it is missing or empty).
 */
public class CacheScanner {

    public static List<CacheInfo> scan(Context context) {
        PackageManager pm = context.getPackageManager();
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        List<CacheInfo> caches = new ArrayList<>();
        // Every installed package gets an entry, even one with no cache folder (size 0).
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            File cacheDir = new File(new File(dataDir, packageInfo.packageName), "cache");
            ApplicationInfo app = packageInfo.applicationInfo;
            // Without applicationInfo, the package name stands as the label and the icon is null.
            String name = app != null ? app.loadLabel(pm).toString() : packageInfo.packageName;
            caches.add(new CacheInfo(name, packageInfo.packageName, app != null ? app.loadIcon(pm) : null,
                    cacheDir.getPath(), sizeOf(cacheDir)));
        }
        return caches;
    }

    /** The size of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file and for a missing or unreadable folder; only a
            // file has a length.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            // Only files add bytes; a folder's own entry counts nothing.
            size += sizeOf(child);
        }
        return size;
    }
}
