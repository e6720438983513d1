package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lanteto.spot.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds .apk files on the external storage and reads name, icon, package and version from each.
 * A file that is no readable package keeps its file name as the app name.
 */
public class ApkScanner {

    /** depth: how many folder levels below the storage root are searched (0: the root only). */
    public static List<FileItem> scan(Context context, int depth) {
        // Depth 1 searches the root and the folders directly inside it.
        List<FileItem> items = new ArrayList<>();
        collect(context.getPackageManager(), Environment.getExternalStorageDirectory(), depth, items);
        return items;
    }

    private static void collect(PackageManager pm, File dir, int depth, List<FileItem> items) {
        File[] files = dir.listFiles();
        // An unreadable folder is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Folders below the depth limit are not entered.
                if (depth > 0) {
                    collect(pm, file, depth - 1, items);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                items.add(read(pm, file));
            }
        }
    }

    private static FileItem read(PackageManager pm, File file) {
        FileItem item = new FileItem();
        item.setPath(file.getPath());
        item.setSize(file.length());
        // The file name and an empty version are the defaults for an archive that cannot be read;
        // the package name stays unset then.
        item.setAppName(file.getName());
        item.setVersion("");
        PackageInfo info = null;
        try {
            // A runtime failure is only printed, and the file is listed with its defaults.
            info = pm.getPackageArchiveInfo(file.getPath(), 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (info != null) {
            item.setPackageName(info.packageName);
            // A package without a versionName keeps the empty version.
            if (info.versionName != null) {
                item.setVersion(info.versionName);
            }
            ApplicationInfo app = info.applicationInfo;
            if (app != null) {
                // The archive's resources are found through these two paths.
                app.sourceDir = file.getPath();
                app.publicSourceDir = file.getPath();
                // The label and icon come from the archive, not from an installed app.
                item.setAppName(app.loadLabel(pm).toString());
                item.setIcon(app.loadIcon(pm));
            }
        }
        return item;
    }
}
