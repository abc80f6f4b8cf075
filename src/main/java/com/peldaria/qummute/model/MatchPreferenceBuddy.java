/*
 * Keeps the gender options offered as a match preference and converts between list positions,
 * stored gender values and display names. The constructor fixes the order: all members (value 1),
 * female (3), male (2), and non-binary (4) only when branding enables it. Because of this order, a
 * list position is not the same as its stored value.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchPreferenceBuddy {

    private final List<MatchPreferenceGender> mGenders = new ArrayList<>();

    public MatchPreferenceBuddy(Context context) {
        mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_all_members).toLowerCase(Locale.getDefault()), 1));
        mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_female_members).toLowerCase(Locale.getDefault()), 3));
        mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_male_members).toLowerCase(Locale.getDefault()), 2));
        if (Branding.get(context).isNonBinary())
            mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_non_binary_members).toLowerCase(Locale.getDefault()), 4));
    }

    /**
     * Returns the list index of the given value. For example, value 2 (male) gives 2 and value 3
     * (female) gives 1. An unknown value, or 4 when non-binary is off, gives -1.
     */
    public int positionForGenderOption(int genderValue) {
        for (int i = 0; i < mGenders.size(); i++) {
            MatchPreferenceGender gender = mGenders.get(i);
            if (gender.getValue() == genderValue) {
                return i;
            }
        }
        return -1;
    }

    public String titleForPosition(int position) {
        if (position < mGenders.size()) {
            MatchPreferenceGender match = mGenders.get(position);
            return match.getName();
        }
        return "";
    }

    /**
     * Does the reverse of positionForGenderOption. A position past the end gives -1 here, and
     * titleForPosition gives an empty string in the same case.
     */
    public int genderForPosition(int position) {
        if (position < mGenders.size()) {
            MatchPreferenceGender match = mGenders.get(position);
            return match.getValue();
        }
        return -1;
    }

    public String nameForGenderValue(int value) {
        for (MatchPreferenceGender matchPreferenceGender : mGenders) {
            if (matchPreferenceGender.getValue() == value) {
                return matchPreferenceGender.getName();
            }
        }
        return null;
    }

    /**
     * An unknown value falls back to the entry with value 1. The constructor adds that entry, so
     * this returns null only if a caller has removed it through getGenders.
     */
    public MatchPreferenceGender genderForGenderValue(int value) {
        MatchPreferenceGender match = null;
        for (MatchPreferenceGender gender : mGenders) {
            if (gender.getValue() == value) {
                match = gender;
                break;
            }
        }

        // Fall back to the "all members" option
        if (match == null) {
            for (MatchPreferenceGender gender : mGenders) {
                if (gender.getValue() == 1) {
                    return gender;
                }
            }
        }
        return match;
    }

    /**
     * Returns the backing list itself, so a change made by a caller alters every later lookup.
     */
    public List<MatchPreferenceGender> getGenders() {
        return mGenders;
    }

}
