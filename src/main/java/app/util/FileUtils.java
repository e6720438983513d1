/*
 * Static file helpers: directory creation, path-and-name lookups, deletion, an MD5 hex digest and
 * a read of a whole file into memory.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class FileUtils {

    public static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Also creates missing parent directories; the returned boolean is not checked.
            file.mkdirs();
        }
    }

    public static File resolveFile(String path, String name) {
        return new File(path, name);
    }

    public static boolean fileExists(String path, String name) {
        return new File(path, name).exists();
    }

    /**
     * Returns the digest as 32 uppercase hex characters, or an empty string if any exception
     * occurs, such as a missing file or a read error.
     */
    public static String md5(File file) {
        String result = "";
        FileInputStream inputStream;
        try {
            // Reads 1 KB at a time, so memory use does not grow with the file size.
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            // Signum 1 keeps the value positive. The format pads leading zeros, so a digest
            // starting with byte 0x0A still yields 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            result = String.format("%032X", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean delete(String path, String name) {
        return new File(path, name).delete();
    }

    /**
     * Unlike md5, this throws on failure. The whole file ends up in one array, and
     * try-with-resources closes the stream either way.
     */
    public static byte[] readBytes(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
