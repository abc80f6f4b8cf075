package com.peldaria.qummute.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The two-letter codes of the US states, the District of Columbia and the territories a mailing
 * address may name.
 */
public class States {

    private static States sStates = null;

    // In the order a state picker lists them
    private final List<String> mStates = Collections.unmodifiableList(Arrays.asList(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL",
            "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
            "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD",
            "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY",
            "AS", "GU", "MP", "PR", "VI"));

    private final Set<String> mCodes = new HashSet<>(mStates);

    public static States get() {
        if (sStates == null) {
            sStates = new States();
        }
        return sStates;
    }

    public boolean validState(String state) {
        return state != null && mCodes.contains(state.trim().toUpperCase(Locale.US));
    }

    public List<String> getStates() {
        return mStates;
    }

    /**
     * The index of the state's code in getStates() (case and spaces ignored), -1 when unknown.
     */
    public int positionForState(String state) {
        return state == null ? -1 : mStates.indexOf(state.trim().toUpperCase(Locale.US));
    }
}
