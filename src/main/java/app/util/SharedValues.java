/*
 * Holds one static string that any code can read or replace.
 */
package app.util;

public final class SharedValues {
    public static String cachedValue;
}
