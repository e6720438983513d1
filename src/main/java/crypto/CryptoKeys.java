package crypto;

/**
 * The app's 24-byte (DESede) key.
 */
public class CryptoKeys {
    public static final byte[] key = "lanteto.spot.wifi.tools!".getBytes();
}
