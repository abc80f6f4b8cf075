package com.peldaria.qummute.view;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

import com.peldaria.qummute.model.TimeZone;
import com.peldaria.qummute.model.TimeZones;

/**
 * Turns numbers, amounts and dates into the text the screens show.
 */
public class Format {

    private static Format sFormat = null;

    public static Format get() {
        if (sFormat == null) {
            sFormat = new Format();
        }
        return sFormat;
    }

    /**
     * A field title: the text followed by a colon ("Members" gives "Members:").
     */
    public static String label(String text) {
        if (text == null) {
            return "";
        }
        return text.endsWith(":") ? text : text + ":";
    }

    /**
     * Whole number with grouping separators, e.g. 12345 gives "12,345".
     */
    public String integer(int value) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(value);
    }

    /**
     * The number with at most the given number of digits after the decimal point, trailing zeros
     * dropped, no grouping and "." as separator, so the text also serves in URLs
     * (804.672 with 2 gives "804.67", 15.0 with 0 gives "15").
     */
    public String numberWithSignificantDigits(double value, int digits) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(Math.max(0, digits));
        return format.format(value);
    }

    /**
     * A share between 0 and 1 as a whole percent, e.g. 0.256 gives "26%".
     */
    public String percentString(double fraction) {
        return NumberFormat.getPercentInstance(Locale.getDefault()).format(fraction);
    }

    /**
     * Whole dollars, e.g. 1234.6 gives "$1,235".
     */
    public String moneyDollars(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setMaximumFractionDigits(0);
        format.setMinimumFractionDigits(0);
        return format.format(amount);
    }

    /**
     * Month and day in the order of the member's locale, e.g. "3/14" (en-US) or "14/3" (es).
     */
    public String dateDDMM(Date date) {
        if (date == null) {
            return "";
        }
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "Md");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The date in the member's locale (e.g. "Mar 14, 2025") as seen in the time zone with this
     * server id; -1 or an unknown id uses the device's time zone.
     */
    public String dateWithTimeZoneId(Date date, int timeZoneId) {
        if (date == null) {
            return "";
        }
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault());
        TimeZone timeZone = TimeZones.get().timeZoneWithId(timeZoneId);
        if (timeZone != null) {
            format.setTimeZone(java.util.TimeZone.getTimeZone(timeZone.getAndroidId()));
        }
        return format.format(date);
    }

    /**
     * Points with grouping separators and no unit, for texts that name the unit ("%1$s points"),
     * e.g. 1500 gives "1,500".
     */
    public String points(int points) {
        return integer(points);
    }

    /**
     * A number of trips with its noun, e.g. 1 gives "1 trip" and 12 gives "12 trips".
     */
    public String trips(int trips) {
        return integer(trips) + (trips == 1 ? " trip" : " trips");
    }

    /**
     * A distance in miles with its unit: one decimal below 100 miles, whole miles from there on
     * ("12.3 miles", "1,250 miles"); abbreviated gives "12.3 mi".
     */
    public String miles(Context context, double miles, boolean abbreviated) {
        String unit = abbreviated ? "mi" : (miles == 1.0 ? "mile" : "miles");
        return amount(miles, Math.abs(miles) < 100.0 ? 1 : 0) + " " + unit;
    }

    /**
     * Gallons of gas with their unit: two decimals below 10 gallons, one below 100, whole gallons
     * from there on ("0.52 gallons", "35.4 gallons"); abbreviated gives "0.52 gal".
     */
    public String gas(Context context, double gallons, boolean abbreviated) {
        String unit = abbreviated ? "gal" : (gallons == 1.0 ? "gallon" : "gallons");
        int digits = Math.abs(gallons) < 10.0 ? 2 : (Math.abs(gallons) < 100.0 ? 1 : 0);
        return amount(gallons, digits) + " " + unit;
    }

    /**
     * Emissions given in pounds, with their unit: above 2,000 lbs shown in (short) tons with one
     * decimal ("3.4 tons"), otherwise pounds with one decimal below 100 ("12.5 pounds"), whole
     * pounds from there on; abbreviated gives "lbs" and "t".
     */
    public String emissions(Context context, double pounds, boolean abbreviated) {
        if (pounds > 2000.0) {
            double tons = pounds / 2000.0;
            return amount(tons, 1) + " " + (abbreviated ? "t" : (tons == 1.0 ? "ton" : "tons"));
        }
        String unit = abbreviated ? "lbs" : (pounds == 1.0 ? "pound" : "pounds");
        return amount(pounds, Math.abs(pounds) < 100.0 ? 1 : 0) + " " + unit;
    }

    /**
     * Calories as a whole number with grouping separators and no unit, e.g. 1234.6 gives "1,235".
     */
    public String calories(double calories) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(Math.round(calories));
    }

    /**
     * Dollars and cents, e.g. 1234.5 gives "$1,234.50".
     */
    public String moneyDollarsCents(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    /**
     * Money saved over time: dollars and cents below $100 ("$12.50"), whole dollars from there on
     * ("$1,235").
     */
    public String moneySaved(double amount) {
        return Math.abs(amount) < 100.0 ? moneyDollarsCents(amount) : moneyDollars(amount);
    }

    /**
     * A rank as an English ordinal: 1 gives "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd".
     */
    public String ordinal(int number) {
        int lastTwo = Math.abs(number) % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else {
            switch (Math.abs(number) % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return integer(number) + suffix;
    }

    /**
     * The digits of the text alone, e.g. "(555) 123-4567" gives "5551234567"; null gives "".
     */
    public String numbersFromString(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * A US phone number as "(555) 123-4567" (a leading country code 1 is dropped); text that does
     * not hold ten digits comes back with only its digits.
     */
    public String phoneNumber(String phone) {
        String digits = numbersFromString(phone);
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() != 10) {
            return digits;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /**
     * The text with its first letter in upper case and the rest unchanged ("carpool or vanpool"
     * gives "Carpool or vanpool"); null gives "".
     */
    public String capitalizeFirstLetter(String text) {
        return capitalizeFirstLetters(1, text);
    }

    /**
     * The text with its first count characters in upper case and the rest unchanged ("xxabc" with
     * 2 gives "XXabc"); null gives "".
     */
    public String capitalizeFirstLetters(int count, String text) {
        if (text == null) {
            return "";
        }
        int end = Math.max(0, Math.min(count, text.length()));
        return text.substring(0, end).toUpperCase(Locale.getDefault()) + text.substring(end);
    }

    /**
     * Every word of the text starting with an upper-case letter, the rest unchanged ("miles not
     * driven" gives "Miles Not Driven"); null gives "".
     */
    public String capitalizeFirstLetterForAllWords(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Month, day and two-digit year in the order of the member's locale, e.g. "3/14/25" (en-US).
     */
    public String dateDDMMYY(Date date) {
        if (date == null) {
            return "";
        }
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "Mdyy");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Today at the given minutes since midnight (e.g. 1350 gives today at 10:30 PM), seconds and
     * milliseconds zero.
     */
    public Date dateFromMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A time of day given in minutes since midnight, in the member's locale, e.g. 1350 gives
     * "10:30 PM" (en-US).
     */
    public String timeFromMinutes(int minutes) {
        java.text.DateFormat format = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault());
        // Labelled in UTC, which has no daylight-saving gap, so each minute count keeps its own label.
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date(minutes * 60 * 1000L));
    }

    /**
     * The amount with grouping separators and at most the given number of decimals, trailing
     * zeros dropped.
     */
    private String amount(double value, int digits) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(digits);
        return format.format(value);
    }
}
