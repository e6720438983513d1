/*
 * Both methods resolve the name against context.getFilesDir() and use UTF-8. Reading goes through
 * FileUtils.readBytes. Writing replaces any earlier content of the file.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's files folder.
 */
public final class FileStorage {

    /** Returns null when the file does not exist. */
    public static String readString(Context context, String fileName) throws Exception {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        return new String(FileUtils.readBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * It either returns true or throws; an I/O failure comes out as an exception, never as false.
     */
    public static boolean writeString(Context context, String fileName, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }
}
