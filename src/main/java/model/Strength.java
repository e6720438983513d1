/*
 * Five levels whose value is the ordinal, 0 to 4; fromValue clamps, so 7 gives FOUR and -2 gives
 * ZERO.
 */
package model;

/**
 * Signal strength levels, from none to full.
 */
public enum Strength {
    ZERO, ONE, TWO, THREE, FOUR;

    public int getValue() {
        return ordinal();
    }

    public static Strength fromValue(int value) {
        return values()[Math.max(0, Math.min(value, values().length - 1))];
    }

    /**
     * Mirrors the order: ONE becomes THREE, TWO stays TWO.
     */
    public static Strength reverse(Strength strength) {
        return values()[values().length - 1 - strength.ordinal()];
    }
}
