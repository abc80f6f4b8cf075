package com.peldaria.qummute.model;

/**
 * A member's gender as the server writes it ("M", "F", "NB") and as the app keeps it
 * (2 male, 3 female, 4 non-binary, 0 not given; the same values as the match preferences).
 */
public class Gender {

    public static final int NOT_GIVEN = 0;
    public static final int MALE = 2;
    public static final int FEMALE = 3;
    public static final int NON_BINARY = 4;

    private final String mName;
    private final int mValue;

    /**
     * A choice in a gender picker: the text shown and its value.
     */
    public Gender(String name, int value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

    public static int genderValueForString(String gender) {
        if (gender == null) {
            return NOT_GIVEN;
        }
        switch (gender.trim().toUpperCase(java.util.Locale.US)) {
            case "M":
                return MALE;
            case "F":
                return FEMALE;
            case "NB":
                return NON_BINARY;
            default:
                return NOT_GIVEN;
        }
    }

    /**
     * The server's text for a gender value, "" when none is given.
     */
    public static String genderStringForValue(int gender) {
        switch (gender) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            case NON_BINARY:
                return "NB";
            default:
                return "";
        }
    }
}
