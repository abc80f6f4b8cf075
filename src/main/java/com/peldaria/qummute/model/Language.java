package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * A language a member can speak: ISO 639 code (the id the backend stores) and its name in the
 * app's language.
 */
public class Language implements Serializable {

    private final String mLanguageId;
    private final String mName;

    public Language(String languageId, String name) {
        mLanguageId = languageId;
        mName = name;
    }

    public String getLanguageId() {
        return mLanguageId;
    }

    public String getName() {
        return mName;
    }
}
