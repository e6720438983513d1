/*
 * Holds mutable static ints: 1, 2, 3, and DEFAULT, which is 0.
 */
package app.settings;

public final class Constants {

    public static int FIRST = 1;
    public static int SECOND = 2;
    public static int THIRD = 3;
    public static int DEFAULT;

}
