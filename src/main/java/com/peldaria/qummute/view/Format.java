package com.peldaria.qummute.view;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
}
