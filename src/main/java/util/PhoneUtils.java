package util;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers typed by the user.
 */
public class PhoneUtils {
    /** A mainland mobile number: 11 digits, starting with 13 to 19. */
    public static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String number) {
        // Null never matches; matches() needs the whole text to fit, so spaces or a +86 prefix
        // fail.
        return number != null && MOBILE.matcher(number).matches();
    }
}
