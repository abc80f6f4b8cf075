/*
 * Combines a gender choice and a smoking choice into one flat list of up to twelve positions for a
 * single picker. It converts between those positions, their titles, and the stored gender and
 * smoking values. Positions come in blocks of three for each gender in list order (all, female,
 * male, non-binary), and within a block by smoking option (any member, non-smokers, smokers), so
 * position = 3 × gender index + smoking index. Each position method hard-codes this layout, so
 * reordering either list in the constructor breaks all of them together.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchPreferenceCarpool {

    /**
     * The gender indices 0–3 are the blocks of the position grid. Value 4 exists only when
     * branding enables non-binary.
     */
    private final List<MatchPreferenceGender> mGenders = new ArrayList<>();
    private final List<MatchPreferenceSmoker> mSmokingOptions;
    private final String allMembers;

    public MatchPreferenceCarpool(Context context) {
        // The all-genders entry has no label of its own. Position 0 uses allMembers instead, and
        // nameForGenderValue(1) returns this empty name.
        mGenders.add(new MatchPreferenceGender("", 1));
        mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_female).toLowerCase(Locale.getDefault()), 3));
        mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_male).toLowerCase(Locale.getDefault()), 2));
        if (Branding.get(context).isNonBinary())
            mGenders.add(new MatchPreferenceGender(context.getString(AppResources.string.global_button_label_non_binary).toLowerCase(Locale.getDefault()), 4));

        allMembers = context.getString(AppResources.string.global_button_label_all_members).toLowerCase(Locale.getDefault());

        // Index 0 (value 1) means any member, 1 (value 2) non-smokers and 2 (value 3) smokers.
        // These indices are the offsets within each block of three positions.
        mSmokingOptions = new ArrayList<>();
        mSmokingOptions.add(new MatchPreferenceSmoker(context.getString(AppResources.string.global_textview_members).toLowerCase(Locale.getDefault()), 1));
        mSmokingOptions.add(new MatchPreferenceSmoker(context.getString(AppResources.string.global_textview_label_non_smokers).toLowerCase(Locale.getDefault()), 2));
        mSmokingOptions.add(new MatchPreferenceSmoker(context.getString(AppResources.string.global_textview_label_smokers).toLowerCase(Locale.getDefault()), 3));
    }

    /**
     * The first block has no gender prefix: position 0 is the all-members label, and positions 1–2
     * are the bare smoking labels. Other positions join the gender and smoking names with a space.
     * For example, position 7 is gender index 2 (male) plus smoking index 1 (non-smokers).
     * Positions 9–11 need the non-binary entry at index 3.
     */
    public String titleForPosition(int position) {
        switch (position) {
            case 0:
                return allMembers;
            case 1:
                    return getSmokingOptions().get(1).getName();
            case 2:
                    return getSmokingOptions().get(2).getName();
            case 3:
                    return getGenders().get(1).getName() + " " + getSmokingOptions().get(0).getName();
            case 4:
                    return getGenders().get(1).getName() + " " + getSmokingOptions().get(1).getName();
            case 5:
                    return getGenders().get(1).getName() + " " + getSmokingOptions().get(2).getName();
            case 6:
                    return getGenders().get(2).getName() + " " + getSmokingOptions().get(0).getName();
            case 7:
                    return getGenders().get(2).getName() + " " + getSmokingOptions().get(1).getName();
            case 8:
                    return getGenders().get(2).getName() + " " + getSmokingOptions().get(2).getName();
            case 9:
                    return getGenders().get(3).getName() + " " + getSmokingOptions().get(0).getName();
            case 10:
                    return getGenders().get(3).getName() + " " + getSmokingOptions().get(1).getName();
            case 11:
                    return getGenders().get(3).getName() + " " + getSmokingOptions().get(2).getName();
        }
        return "";
    }

    /**
     * Returns the gender value at index position / 3. For example, position 4 gives index 1, which
     * is value 3 (female). Positions 9–11 need the non-binary entry, and anything outside 0–11
     * gives -1.
     */
    public int genderForPosition(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
                return getGenders().get(0).getValue();
            case 3:
            case 4:
            case 5:
                return getGenders().get(1).getValue();
            case 6:
            case 7:
            case 8:
                return getGenders().get(2).getValue();
            case 9:
            case 10:
            case 11:
                return getGenders().get(3).getValue();
        }
        return -1;
    }

    /**
     * Returns the smoking value at index position % 3. For example, position 7 gives index 1,
     * which is value 2. This does not depend on the non-binary entry.
     */
    public int smokingOptionForPosition(int position) {
        switch (position) {
            case 0:
            case 3:
            case 6:
            case 9:
                return getSmokingOptions().get(0).getValue();
            case 1:
            case 4:
            case 7:
            case 10:
                return getSmokingOptions().get(1).getValue();
            case 2:
            case 5:
            case 8:
            case 11:
                return getSmokingOptions().get(2).getValue();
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

    public String nameForSmokingValue(int value) {
        for (MatchPreferenceSmoker matchPreferenceSmoker : mSmokingOptions) {
            if (matchPreferenceSmoker.getValue() == value) {
                return matchPreferenceSmoker.getName();
            }
        }
        return null;
    }

    /**
     * Unknown values fall back to the entry with value 1, so this returns null only if a caller
     * has removed that entry.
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
     * Unlike the gender lookup, an unknown smoking value has no fallback and returns null.
     */
    public MatchPreferenceSmoker smokingOptionForSmokerValue(int value) {
        for (MatchPreferenceSmoker smoker : mSmokingOptions) {
            if (smoker.getValue() == value) {
                return smoker;
            }
        }
        return null;
    }

    /**
     * Returns the live lists that the position methods index directly, so altering them shifts
     * every mapping.
     */
    public List<MatchPreferenceGender> getGenders() {
        return mGenders;
    }

    public List<MatchPreferenceSmoker> getSmokingOptions() {
        return mSmokingOptions;
    }

    /**
     * Does the reverse of genderForPosition and smokingOptionForPosition. The gender value picks
     * the block start (1 → 0, 3 → 3, 2 → 6, 4 → 9) and the smoking value 1–3 adds the offset, so
     * (3, 3) gives 5. Any other value gives -1.
     */
    public int positionForGenderAndSmokingOption(int genderValue, int smokerValue) {
        switch (genderValue) {
            case 1:
                if (smokerValue == 1) {
                    return 0;
                } else if (smokerValue == 2) {
                    return 1;
                } else if (smokerValue == 3) {
                    return 2;
                }
                break;
            case 3:
                if (smokerValue == 1) {
                    return 3;
                } else if (smokerValue == 2) {
                    return 4;
                } else if (smokerValue == 3) {
                    return 5;
                }
                break;
            case 2:
                if (smokerValue == 1) {
                    return 6;
                } else if (smokerValue == 2) {
                    return 7;
                } else if (smokerValue == 3) {
                    return 8;
                }
                break;
            case 4:
                // Without the non-binary entry, block 9–11 does not exist, so value 4 returns -1.
                if (mGenders.size() < 4) {
                    break;
                }
                if (smokerValue == 1) {
                    return 9;
                } else if (smokerValue == 2) {
                    return 10;
                } else if (smokerValue == 3) {
                    return 11;
                }
                break;
            default:
                break;
        }
        return -1;
    }
}
