/*
 * Declares one static method, noop, whose body is empty and returns immediately.
 */
package app.settings;

public class AppBootstrap {

    public static void noop() {
    }
}
