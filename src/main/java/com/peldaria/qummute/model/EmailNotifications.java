package com.peldaria.qummute.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide copy of the signed-in member's e-mail notification choices (kind → on/off).
 */
public class EmailNotifications {

    private Map<String, Boolean> mSettings;

    // Singleton
    private static EmailNotifications sEmailNotifications;

    private EmailNotifications() {
        mSettings = new LinkedHashMap<>();
    }

    public static synchronized EmailNotifications get() {
        if (sEmailNotifications == null) {
            sEmailNotifications = new EmailNotifications();
        }
        return sEmailNotifications;
    }

    /**
     * Forgets the member's choices (sign-out).
     */
    public void clearEmailNotifications() {
        mSettings = new LinkedHashMap<>();
    }
}
