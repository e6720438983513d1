package util;

import android.util.Base64;

/**
 * Base64 text of binary data, as the server's form fields take it.
 */
public class Base64Utils {

    /** Null for no data. */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // NO_WRAP keeps the whole text on one line without line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
