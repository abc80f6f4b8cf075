package com.peldaria.qummute.model;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The languages a member can choose, named in the app's language and sorted by name: every ISO 639
 * language the platform can name. Built once per process.
 */
public class Languages {

    private static final String ENGLISH_LANGUAGE_ID = "en";

    private final List<Language> mLanguages;

    // Singleton
    private static Languages sLanguages;

    private Languages(Context context) {
        Locale displayLocale = context.getResources().getConfiguration().getLocales().get(0);
        List<Language> languages = new ArrayList<>();
        for (String code : Locale.getISOLanguages()) {
            String name = new Locale(code).getDisplayLanguage(displayLocale);
            // A language the platform cannot name is shown by its code only: leave it out
            if (name != null && !name.isEmpty() && !name.equalsIgnoreCase(code)) {
                languages.add(new Language(code, name.substring(0, 1).toUpperCase(displayLocale) + name.substring(1)));
            }
        }
        final Collator collator = Collator.getInstance(displayLocale);
        Collections.sort(languages, new Comparator<Language>() {
            @Override
            public int compare(Language a, Language b) {
                return collator.compare(a.getName(), b.getName());
            }
        });
        mLanguages = languages;
    }

    public static synchronized Languages get(Context context) {
        if (sLanguages == null) {
            sLanguages = new Languages(context);
        }
        return sLanguages;
    }

    public List<Language> getLanguages() {
        return mLanguages;
    }

    /**
     * The language with this code, or null.
     */
    public Language languageWithId(String languageId) {
        for (Language language : mLanguages) {
            if (language.getLanguageId().equals(languageId)) {
                return language;
            }
        }
        return null;
    }

    public String getEnglishLanguageId() {
        return ENGLISH_LANGUAGE_ID;
    }

    public Language getEnglishLanguage() {
        return languageWithId(ENGLISH_LANGUAGE_ID);
    }
}
