package utils;

import com.lanteto.spot.bean.StorageSize;

import java.util.Locale;

/**
 * Byte counts for display in units of 1024: 1536 is "1.5" and "KB". Bytes are shown whole.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static StorageSize convert(long size) {
        StorageSize storageSize = new StorageSize();
        float value = size;
        int unit = 0;
        // Division stops below 1024 or at TB: 1536 gives 1.5 KB, and 2048 TB stays "2048.0" TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        storageSize.value = value;
        storageSize.suffix = UNITS[unit];
        return storageSize;
    }

    /** The number in one decimal, e.g. "12.3" for 12.3 MB. */
    public static String getValue(long size) {
        return number(convert(size), "%.1f");
    }

    public static String getUnit(long size) {
        return convert(size).suffix;
    }

    /** Number and unit in two decimals, e.g. "12.34MB". */
    public static String format(long size) {
        StorageSize storageSize = convert(size);
        return number(storageSize, "%.2f") + storageSize.suffix;
    }

    /** Number and unit in one decimal, e.g. "12.3MB". */
    public static String formatShort(long size) {
        StorageSize storageSize = convert(size);
        return number(storageSize, "%.1f") + storageSize.suffix;
    }

    private static String number(StorageSize storageSize, String pattern) {
        if ("B".equals(storageSize.suffix)) {
            // Bytes are cut to a whole number; 512 shows as "512".
            return String.valueOf((long) storageSize.value);
        }
        // Locale.US keeps a dot as the decimal sign. Rounding can reach 1024: 1048575 bytes is
        // 1023.999 KB, shown as "1024.0KB".
        return String.format(Locale.US, pattern, storageSize.value);
    }
}
