package crypto;

import android.content.Context;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the app's DESede key, made from CryptoKeys at start.
 */
public class CryptoHelper {
    public static SecretKey secretKey;

    /**
     * Until init runs, secretKey is null.
     */
    public static void init(Context context) {
        secretKey = new SecretKeySpec(CryptoKeys.key, "DESede");
    }
}
