/*
 * Turns a long into a short label by choosing the largest unit reached (G, M or k) and keeping one
 * truncated decimal digit, which is dropped when it is zero.
 */
package com.dallano.sandstorm.util;

/**
 * Short number labels for screens: 950 stays "950", 12500 becomes "12.5k", 3000000 becomes "3M".
 */
public final class NumberFormat {

    private NumberFormat() {
    }

    public static String compact(long value) {
        long abs = Math.abs(value);
        if (abs >= 1_000_000_000L) return scaled(value, 1_000_000_000L, "G");
        if (abs >= 1_000_000L) return scaled(value, 1_000_000L, "M");
        if (abs >= 1_000L) return scaled(value, 1_000L, "k");
        return Long.toString(value);
    }

    private static String scaled(long value, long unit, String suffix) {
        // Division truncates toward zero: 12_549 gives 125 tenths and prints "12.5k"; 3_000_000
        // gives 30 tenths and prints "3M"; -12_500 gives -125 tenths and prints "-12.5k".
        long tenths = value * 10 / unit;
        return (tenths % 10 == 0 ? Long.toString(tenths / 10) : (tenths / 10) + "." + Math.abs(tenths % 10)) + suffix;
    }
}
