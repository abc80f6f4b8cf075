package com.peldaria.qummute.model;

import android.util.Patterns;

import java.util.Locale;

/**
 * Checks and clean-ups of what members type (emails, phone numbers, states, zips, usernames,
 * passwords, website addresses) and of URLs the server sends.
 */
public class FormCheck {

    // Minimum length stated to the member in the join screen's password description.
    private static final int PASSWORD_MIN_LENGTH = 8;
    // Username limits given in the profile screen's username messages.
    private static final int USERNAME_MIN_LENGTH = 6;
    private static final int USERNAME_MAX_LENGTH = 16;

    /**
     * A server-relative URL ("/images/x.png") becomes absolute on the Qummute server; an absolute
     * URL is returned as it is.
     */
    public static String checkUrlStringForQummuteServer(String urlString) {
        if (urlString == null || urlString.isEmpty()) {
            return urlString;
        }
        String lower = urlString.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("//")) {
            return urlString;
        }
        return Server.get().getServer() + (urlString.startsWith("/") ? "" : "/") + urlString;
    }

    /**
     * Adds "http://" to an address typed without a scheme, so it can be opened.
     */
    public static String checkUrlStringForHTTP(String urlString) {
        if (urlString == null || urlString.isEmpty()) {
            return urlString;
        }
        String lower = urlString.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return urlString;
        }
        return "http://" + urlString;
    }

    /**
     * The address without its "http://" or "https://" scheme and without a trailing slash;
     * null gives "".
     */
    public static String removeHTTPFromUrlString(String urlString) {
        if (urlString == null) {
            return "";
        }
        String result = urlString.trim();
        String lower = result.toLowerCase(Locale.US);
        if (lower.startsWith("https://")) {
            result = result.substring(8);
        }
        else if (lower.startsWith("http://")) {
            result = result.substring(7);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean validEmail(String email) {
        return email != null && !email.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Ten digits (a US number), or eleven starting with the country code 1; other characters are
     * ignored.
     */
    public static boolean validPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        return digits.length() == 10 || (digits.length() == 11 && digits.startsWith("1"));
    }

    public static boolean validState(String state) {
        return States.get().validState(state);
    }

    /**
     * Five digits, optionally followed by "-" and four more.
     */
    public static boolean validZip(String zip) {
        return zip != null && zip.trim().matches("[0-9]{5}(-[0-9]{4})?");
    }

    public static boolean validUsername(String username) {
        return username != null
                && username.length() >= USERNAME_MIN_LENGTH
                && username.length() <= USERNAME_MAX_LENGTH
                && username.matches("[A-Za-z0-9_.\\-]+");
    }

    public static boolean validPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH;
    }
}
