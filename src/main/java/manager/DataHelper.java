package manager;

/**
 * App-wide data helper that MainActivity hands to the App.
 */
public class DataHelper {
}
