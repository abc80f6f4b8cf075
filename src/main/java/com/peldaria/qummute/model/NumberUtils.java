/*
 * Each parser returns the fallback for null, otherwise trims the text and hands it to the matching
 * Java parse method, turning a NumberFormatException into the fallback. The one-argument int and
 * float forms delegate with 0 or 0.0f, while safeParseLong has no default argument and always
 * falls back to 0.
 */
package com.peldaria.qummute.model;

/**
 * Parsing of numbers and booleans from text (query parameters, settings, JSON strings) that never
 * throws: text that does not parse gives 0, false or the given default.
 */
public class NumberUtils {

    public static int safeParseInt(String value) {
        return safeParseInt(value, 0);
    }

    public static int safeParseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " give 42; "4.2" or a value past int range such as "3000000000"
            // throws and returns the default.
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long safeParseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double safeParseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" or "NaN", which give those
            // values rather than the default.
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float safeParseFloat(String value) {
        return safeParseFloat(value, 0.0f);
    }

    public static float safeParseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "true" (any case) or "1" give true; anything else false.
     */
    public static boolean safeParseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        // Trimmed first, so " 1 " and " TRUE " give true, while "yes", "2" or "" give false.
        return trimmed.equalsIgnoreCase("true") || trimmed.equals("1");
    }
}
