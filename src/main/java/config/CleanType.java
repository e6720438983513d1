package config;

/**
 * The kinds of clean that open HeadCleanResultActivity (extra "cleanResultType").
 */
public class CleanType {
    /**
     * The value of the "cleanResultType" extra for a head clean.
     */
    public static final int HEAD_CLEAN = 1;
}
