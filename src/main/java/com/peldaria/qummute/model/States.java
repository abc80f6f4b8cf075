package com.peldaria.qummute.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The two-letter codes of the US states, the District of Columbia and the territories a mailing
 * address may name.
 */
public class States {

    private static States sStates = null;

    private final Set<String> mCodes = new HashSet<>(Arrays.asList(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL",
            "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
            "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD",
            "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY",
            "AS", "GU", "MP", "PR", "VI"));

    public static States get() {
        if (sStates == null) {
            sStates = new States();
        }
        return sStates;
    }

    public boolean validState(String state) {
        return state != null && mCodes.contains(state.trim().toUpperCase(Locale.US));
    }
}
