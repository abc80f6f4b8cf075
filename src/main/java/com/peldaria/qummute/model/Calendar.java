/*
 * Converts between dates, day-of-week indices and display text for the app's trip screens, and
 * computes the date limits for recording, editing and viewing trips. One lazily created instance
 * is shared through get(). Nearly every date method loads its input into the one shared
 * java.util.Calendar field, sets or adds fields, and reads the result back, so each call
 * overwrites whatever an earlier call left there. Weekday and month names come from ICU
 * DateFormatSymbols for the default locale and are cached on first use. Day-of-week indices run
 * from 0 for Sunday to 6 for Saturday throughout.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.icu.text.DateFormatSymbols;

import com.peldaria.qummute.R;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Calendar
{
    // Singleton
    private static Calendar sCalendar; 

    // Instance
    private final java.util.Calendar mCalendar = java.util.Calendar.getInstance();
    /**
     * Set once in the constructor; canViewTripDetailsOnDate accepts only trip dates strictly later
     * than this value.
     */
    private final Date mMinViewTripDetailsDate; // date from which user can view the details of a trip

    /**
     * Each name array stays null until the first call that needs it, then keeps the default
     * locale's names from that moment, so a later locale change is not picked up.
     */
    private String[] mMonths;
    private String[] mMonthsAbbreviated;
    /**
     * Weekday arrays follow java.util.Calendar numbering, where index 1 is Sunday and 7 is
     * Saturday, which is why lookups add one to a 0-based day index.
     */
    private String[] mWeekdays;
    /**
     * The 3-, 2- and 1-letter arrays each hold the full short weekday names; truncation happens on
     * every lookup, not when the arrays are filled.
     */
    private String[] mWeekdays3Letter;
    private String[] mWeekdays2Letter;
    private String[] mWeekdays1Letter;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so mCalendar
     * and the cached name arrays are shared by all callers.
     */
    public static Calendar get()
    {
        if( sCalendar == null )
        {
            sCalendar = new Calendar();
        }

        return sCalendar;
    }
    private Calendar()
    {
        mCalendar.set(java.util.Calendar.DATE,1);
        mCalendar.set(java.util.Calendar.MONTH,java.util.Calendar.FEBRUARY);
        mCalendar.set(java.util.Calendar.YEAR,2004);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY,0);
        mCalendar.set(java.util.Calendar.MINUTE,0);
        mCalendar.set(java.util.Calendar.SECOND,0);

        mCalendar.set(java.util.Calendar.DATE,1);
        mCalendar.set(java.util.Calendar.MONTH,java.util.Calendar.FEBRUARY);
        mCalendar.set(java.util.Calendar.YEAR,2011);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY,0);
        mCalendar.set(java.util.Calendar.MINUTE,0);
        mCalendar.set(java.util.Calendar.SECOND,0);
        // getTime captures the moment now held in mCalendar as its own Date, so later methods that
        // reuse mCalendar leave this stored value as it is.
        mMinViewTripDetailsDate = mCalendar.getTime();
    }


    /**
     * Builds a short label for a list of 0-based weekdays: an empty list gives the no-days string,
     * one entry gives the full name, seven entries give the lowercased every-day label, and other
     * counts join shortened names. The size counts entries, so duplicates count too.
     */
    public String daysOfWeek(Context context, List<Integer> daysOfWeekAry)
    {
        // Sorts the caller's list in place, so days print in Sunday-first order and the caller
        // sees the reordered list afterwards.
        Collections.sort(daysOfWeekAry);

        StringBuilder dows = new StringBuilder();

        if( daysOfWeekAry.isEmpty() == true )
        {
            dows.append(context.getString(R.string.calendar_no_days));
        }
        else if( daysOfWeekAry.size() == 1 )
        {
            dows.append(dayOfWeek(daysOfWeekAry.get(0)));
        }
        else if( daysOfWeekAry.size() == 7 )
        {
            dows.append(context.getString(R.string.global_textview_label_every_day).toLowerCase(Locale.getDefault()));
        }
        else
        {
            for( int i = 0; i < daysOfWeekAry.size(); i++ )
            {
                String day = null;
                int dayOfWeek = daysOfWeekAry.get(i);
                // Name length shrinks as the count grows: 2–3 days use three letters, 4 days use
                // two and 5–6 days use one; with English short names, [1,2,3,5] gives Mo-Tu-We-Fr.
                if( daysOfWeekAry.size() <= 3 )
                {
                    day = dayOfWeek3Letter(context, dayOfWeek);
                }
                else if( daysOfWeekAry.size() == 4 )
                {
                    day = dayOfWeek2Letter(context, dayOfWeek);
                }
                else
                {
                    day = dayOfWeek1Letter(context, dayOfWeek);
                }

                if( i == 0 )
                {
                        dows.append(day);
                }
                else if( i < daysOfWeekAry.size() )
                {
                    // Only a two-day list reaches this point with fewer than three entries, so it
                    // is joined with " & " (e.g. Mon & Wed); lists of three to six days are joined
                    // with "-".
                    if( daysOfWeekAry.size() < 3 )
                    {
                        dows.append(" & ");
                    }
                    else
                    {
                        dows.append("-");
                    }

                    dows.append(day);
                }
            }
        }

        return dows.toString();
    }

    /**
     * Returns the full weekday name for a 0-based index; only the upper bound is checked, so an
     * index of 7 or more yields an empty string.
     */
    public String dayOfWeek(int dowIndex)
    {
        if( mWeekdays == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mWeekdays = symbols.getWeekdays();
        }

        if( dowIndex + 1 < mWeekdays.length )
        {
            return mWeekdays[dowIndex+1];
        }

        return "";
    }
    /**
     * Converts the date's DAY_OF_WEEK (1 = Sunday) to the 0-based index the int overload expects,
     * using a fresh Calendar rather than mCalendar.
     */
    public String dayOfWeek3Letter(Context context, Date date)
    {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        return dayOfWeek3Letter(context, cal.get(java.util.Calendar.DAY_OF_WEEK)-1);
    }
    public String dayOfWeek3Letter(Context context, int dowIndex)
    {
        if( mWeekdays3Letter == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mWeekdays3Letter = symbols.getShortWeekdays();
        }

        String dow = "";

        if( dowIndex + 1 < mWeekdays3Letter.length )
        {
            dow = mWeekdays3Letter[dowIndex+1];
        }

        // Clamps to the name's length, so names shorter than three characters, or the empty
        // fallback, are returned whole instead of throwing.
        int len = Math.min(3, dow.length());
        dow = dow.substring(0, len);

        return dow;
    }
    public String dayOfWeek2Letter(Context context, int dowIndex)
    {
        if( mWeekdays2Letter == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mWeekdays2Letter = symbols.getShortWeekdays();
        }

        String dow = "";

        if( dowIndex + 1 < mWeekdays2Letter.length )
        {
            dow = mWeekdays2Letter[dowIndex+1];
        }

        // Keeps the first two characters, e.g. Wed → We.
        int len = Math.min(2, dow.length());
        dow = dow.substring(0, len);

        return dow;
    }

    public String dayOfWeek1Letter(Context context, int dowIndex)
    {
        if( mWeekdays1Letter == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mWeekdays1Letter = symbols.getShortWeekdays();
        }

        String dow = "";

        if( dowIndex + 1 < mWeekdays1Letter.length )
        {
            dow = mWeekdays1Letter[dowIndex+1];
        }

        // Keeps only the first character, e.g. Wed → W; an empty name stays empty.
        int len = Math.min(1, dow.length());
        dow = dow.substring(0, len);

        return dow;
    }

    /**
     * Returns the full month name, or an empty string when the date is null; MONTH is 0-based, so
     * January reads mMonths[0].
     */
    public String month(Date date)
    {
        int month = -1;
        if( date != null )
        {
            mCalendar.setTime(date);
            month = mCalendar.get(java.util.Calendar.MONTH);
        }

        if( mMonths == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mMonths = symbols.getMonths();
        }

        if( month >= 0 && month < mMonths.length )
        {
            return mMonths[month];
        }

        return "";
    }
    /**
     * A null date maps to -1, which the int overload turns into an empty string.
     */
    public String monthAbbreviated(Date date)
    {
        int month = -1;
        if( date != null )
        {
            mCalendar.setTime(date);
            month = mCalendar.get(java.util.Calendar.MONTH);
        }

        return monthAbbreviated(month);
    }
    public String monthAbbreviated(int monthZeroIndex)
    {
        if( mMonthsAbbreviated == null )
        {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            mMonthsAbbreviated = symbols.getShortMonths();
        }

        if( monthZeroIndex >= 0 && monthZeroIndex < mMonthsAbbreviated.length )
        {
            return mMonthsAbbreviated[monthZeroIndex];
        }

        return "";
    }
    /**
     * Reduces the short month name to its first character, e.g. Mar → M; a name with one character
     * or none is returned unchanged.
     */
    public String month1Letter(int monthZeroIndex)
    {
        String mon = monthAbbreviated(monthZeroIndex);
        if( mon.length() > 1 )
        {
            mon = mon.substring(0, 1);
        }

        return mon;
    }
    /**
     * Returns the 0-based month; a null date also returns 0, so it cannot be told apart from
     * January.
     */
    public int monthInt(Date date)
    {
        int month = 0;
        if( date != null )
        {
            mCalendar.setTime(date);
            month = mCalendar.get(java.util.Calendar.MONTH);
        }
        return month;
    }
    /**
     * A null date returns 0.
     */
    public int yearInt(Date date)
    {
        int year = 0;
        if( date != null )
        {
            mCalendar.setTime(date);
            year = mCalendar.get(java.util.Calendar.YEAR);
        }
        return year;
    }
    /**
     * Returns the year as decimal text, or null when the date is null.
     */
    public String year(Date date)
    {
        int year = -1;
        String y = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            year = mCalendar.get(java.util.Calendar.YEAR);
            y = String.valueOf(year);
        }

        return y;
    }
    /**
     * Takes the last two characters of the year text, e.g. 2023 → 23; a null result passes through
     * unchanged.
     */
    public String year2Letter(Date date)
    {
        String yr = year(date);
        if( yr != null )
        {
            yr = yr.substring(yr.length()-2);
        }
        return yr;
    }

    /**
     * Returns today at 12:00:00.000 in the default time zone; the trip-date limits below count
     * whole days from this noon value.
     */
    public Date today()
    {
        Date date = new Date();
        mCalendar.setTime(date);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY, 12);
        mCalendar.set(java.util.Calendar.MINUTE, 0);
        mCalendar.set(java.util.Calendar.SECOND, 0);
        mCalendar.set(java.util.Calendar.MILLISECOND, 0);
        return mCalendar.getTime();
    }
    /**
     * Sets the time to 00:00:00.000 on the same day; there is no null check, so a null date throws
     * from setTime, as in the other methods without one.
     */
    public Date midnight(Date dayDate)
    {
        mCalendar.setTime(dayDate);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY,0);
        mCalendar.set(java.util.Calendar.MINUTE,0);
        mCalendar.set(java.util.Calendar.SECOND,0);
        mCalendar.set(java.util.Calendar.MILLISECOND,0);
        return mCalendar.getTime();
    }
    /**
     * Sets 23:59:59 with milliseconds zeroed, so the final 999 ms of the day fall after the
     * returned value.
     */
    public Date endOfDay(Date date)
    {
        mCalendar.setTime(date);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY,23);
        mCalendar.set(java.util.Calendar.MINUTE,59);
        mCalendar.set(java.util.Calendar.SECOND,59);
        mCalendar.set(java.util.Calendar.MILLISECOND,0);
        return mCalendar.getTime();
    }
    /**
     * Earliest recordable date: the branding's days-back count subtracted from today's noon, e.g.
     * 7 days back on 10 March gives 3 March at noon.
     */
    public Date minRecordTripDate(Context context)
    {
        Date today = today();
        return dateDaysBefore(Branding.get(context).getDaysBackToRecordTrip(), today);
    }
    public Date maxRecordTripDate(Context context)
    {
        Date today = today();
        return dateDaysAfter(Branding.get(context).getDaysFwdToRecordTrip(), today);
    }
    /**
     * Uses the same forward-day limit as maxRecordTripDate.
     */
    public Date maxRecurringTripEndDate(Context context)
    {
        Date today = today();
        return dateDaysAfter(Branding.get(context).getDaysFwdToRecordTrip(), today);
    }

    /**
     * Steps back by the 0-based weekday and keeps the time of day; a Wednesday (DAY_OF_WEEK 4,
     * dow0 3) goes back 3 days, and a Sunday returns the same moment. A null date returns null.
     */
    public Date previousSunday(Date date)
    {
        Date prevSundayDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            int dow0 = mCalendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            mCalendar.add(java.util.Calendar.DAY_OF_MONTH, -dow0);
            prevSundayDate = mCalendar.getTime();
        }
        return prevSundayDate;
    }
    /**
     * Steps forward by 6 minus the 0-based weekday and keeps the time of day; a Wednesday (dow0 3)
     * moves 3 days ahead, and a Saturday returns the same moment.
     */
    public Date nextSaturday(Date date)
    {
        Date nextSaturdayDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            int days = 6 - (mCalendar.get(java.util.Calendar.DAY_OF_WEEK) - 1);
            mCalendar.add(java.util.Calendar.DAY_OF_MONTH, days);
            nextSaturdayDate = mCalendar.getTime();
        }
        return nextSaturdayDate;
    }

    /**
     * Subtracts the hour count that TimeZones returns for this date and offset, converted to
     * milliseconds; a result of 5 gives a date 18,000,000 ms earlier. A null date returns null.
     */
    public Date dateWithTimeZoneOffset(Date date, int offsetInHours)
    {
        Date offsetDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            long offsetMillisecs = TimeZones.get().offsetInHoursForDate(date, offsetInHours) * 60 * 60 * 1000L;
            offsetDate = new Date(mCalendar.getTime().getTime() - offsetMillisecs);
        }
        return offsetDate;
    }
    /**
     * Same-day noon, like today() but for any non-null date.
     */
    public Date dateWithDefaultTime(Date date)
    {
        Date noonDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            mCalendar.set(java.util.Calendar.HOUR_OF_DAY, 12);
            mCalendar.set(java.util.Calendar.MINUTE, 0);
            mCalendar.set(java.util.Calendar.SECOND, 0);
            mCalendar.set(java.util.Calendar.MILLISECOND, 0);
            noonDate = mCalendar.getTime();
        }
        return noonDate;
    }

    /**
     * Rounds to a quarter hour using minute mod 15: remainders 1–7 round down and 8–14 round up,
     * e.g. 10:07 → 10:00, 10:08 → 10:15, 10:53 → 11:00. Seconds and milliseconds are left as they
     * were, and a null date is returned unchanged.
     */
    public Date dateWithNearest15MinIncrement(Date date)
    {
        Date newDate = date;

        if( date != null )
        {
            mCalendar.setTime(date);
            int minutes = mCalendar.get(java.util.Calendar.MINUTE);
            int mins = minutes%15;
            if( mins != 0 )
            {
                if( mins < 8 )
                {
                    // set down
                    newDate = dateMinutesBefore(mins, date);
                }
                else
                {
                    newDate = dateMinutesAfter(15-mins, date);
                }
            }
        }

        return newDate;
    }
    /**
     * Sets the minute and zeroes seconds and milliseconds; the default lenient Calendar carries
     * out-of-range minutes into the hour, so 75 gives 15 minutes past the next hour.
     */
    public Date dateWithMinutes(Date date, int minutes)
    {
        Date newDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            mCalendar.set(java.util.Calendar.MINUTE,minutes);
            mCalendar.set(java.util.Calendar.SECOND,0);
            mCalendar.set(java.util.Calendar.MILLISECOND,0);
            newDate = mCalendar.getTime();
        }
        return newDate;
    }
    /**
     * Same as dateWithMinutes, but also sets the hour of the day in 24-hour form.
     */
    public Date dateWithHoursAndMinutes(Date date, int hours, int minutes)
    {
        Date newDate = null;
        if( date != null )
        {
            mCalendar.setTime(date);
            mCalendar.set(java.util.Calendar.HOUR_OF_DAY,hours);
            mCalendar.set(java.util.Calendar.MINUTE,minutes);
            mCalendar.set(java.util.Calendar.SECOND,0);
            mCalendar.set(java.util.Calendar.MILLISECOND,0);
            newDate = mCalendar.getTime();
        }
        return newDate;
    }

    /**
     * The shift helpers below have no null check; each adds a signed amount to one field and lets
     * Calendar carry the change into larger fields.
     */
    public Date dateSecondsBefore(int secs, Date date)
    {
        mCalendar.setTime(date);
        mCalendar.add(java.util.Calendar.SECOND, -secs);
        return mCalendar.getTime();
    }
    public Date dateMinutesBefore(int minutes, Date startDate)
    {
        mCalendar.setTime(startDate);
        mCalendar.add(java.util.Calendar.MINUTE, -minutes);
        return mCalendar.getTime();
    }
    public Date dateMinutesAfter(int minutes, Date startDate)
    {
        mCalendar.setTime(startDate);
        mCalendar.add(java.util.Calendar.MINUTE, minutes);
        return mCalendar.getTime();
    }
    public Date dateHoursAfter(int hoursFwd, Date date)
    {
        mCalendar.setTime(date);
        mCalendar.add(java.util.Calendar.HOUR, hoursFwd);
        return mCalendar.getTime();
    }

    /**
     * Adding to DAY_OF_YEAR rolls across years, e.g. 2 days before 1 January lands on 30 December
     * of the year before.
     */
    public Date dateDaysBefore(int days, Date startDate)
    {
        mCalendar.setTime(startDate);
        mCalendar.add(java.util.Calendar.DAY_OF_YEAR, -days);
        return mCalendar.getTime();
    }
    public Date dateDaysAfter(int days, Date startDate)
    {
        mCalendar.setTime(startDate);
        mCalendar.add(java.util.Calendar.DAY_OF_YEAR, days);
        return mCalendar.getTime();
    }

    /**
     * A null date returns 0, the same value as Sunday.
     */
    public int dayOfWeekForDate(Date date)
    {
        int dow0 = 0;   // 0=sunday, 6=saturday
        if( date != null )
        {
            mCalendar.setTime(date);
            dow0 = mCalendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        }
        return dow0;
    }
    /**
     * Adds the hour offset that TimeZones gives for the user's time zone id; with a zero offset,
     * the same Date object is returned rather than a shifted one.
     */
    public Date adjustToUsersTimeZone(Context context, Date date)
    {
        Date newDate = date;
        int tzOffset = TimeZones.get().offsetInHoursForDate(date, User.get(context).getTimeZoneId());
        if( tzOffset != 0 )
        {
            newDate = Calendar.get().dateHoursAfter(tzOffset, date);
        }

        return newDate;
    }
    /**
     * Same as adjustToUsersTimeZone, but with the branding's time zone id.
     */
    public Date adjustToBrandTimeZone(Context context, Date date)
    {
        Date newDate = date;
        int tzOffset = TimeZones.get().offsetInHoursForDate(date, Branding.get(context).getTimeZoneId());
        if( tzOffset != 0 )
        {
            newDate = Calendar.get().dateHoursAfter(tzOffset, date);
        }

        return newDate;
    }

    /**
     * Minutes since local midnight, e.g. 14:30 → 870; a null date returns 0.
     */
    public int minutesInDayForDate(Date date)
    {
        int minutes = 0;
        if( date != null )
        {
            mCalendar.setTime(date);
            int hrs = mCalendar.get(java.util.Calendar.HOUR_OF_DAY);
            int mins = mCalendar.get(java.util.Calendar.MINUTE);
            minutes = hrs*60+mins;
        }
        return minutes;
    }
    /**
     * Seconds since local midnight, e.g. 14:30:15 → 52,215; a null date returns 0.
     */
    public int secondsInDayForDate(Date date)
    {
        int seconds = 0;
        if( date != null )
        {
            mCalendar.setTime(date);
            int hrs = mCalendar.get(java.util.Calendar.HOUR_OF_DAY);
            int mins = mCalendar.get(java.util.Calendar.MINUTE);
            int secs = mCalendar.get(java.util.Calendar.SECOND);
            seconds = (hrs*60+mins)*60+secs;
        }
        return seconds;
    }

    /**
     * Compares calendar days only, by truncating both dates to midnight in the default time zone,
     * and returns Date.compareTo of the results (-1, 0 or 1).
     */
    public int compareDates(Date date1, Date date2)
    {
        if( date1 == null || date2 == null )
        {
            // Only a null first date with a non-null second gives -1; both null, or only the
            // second null, give 1, so two nulls never compare as 0.
            return date1 == null && date2 != null ? -1 : 1;
        }

        mCalendar.setTime(date1);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(java.util.Calendar.MINUTE, 0);
        mCalendar.set(java.util.Calendar.SECOND, 0);
        mCalendar.set(java.util.Calendar.MILLISECOND, 0);
        Date zeroHoursDate1 = mCalendar.getTime();

        mCalendar.setTime(date2);
        mCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(java.util.Calendar.MINUTE, 0);
        mCalendar.set(java.util.Calendar.SECOND, 0);
        mCalendar.set(java.util.Calendar.MILLISECOND, 0);
        Date zeroHoursDate2 = mCalendar.getTime();

        return zeroHoursDate1.compareTo(zeroHoursDate2);
    }

    /**
     * True when both dates fall on the same day, month and year in the default time zone; a null
     * for either date gives false.
     */
    public boolean dateSameAsDate(Date date1, Date date2)
    {
        if( date1 == null || date2 == null )
        {
            return false;
        }

        mCalendar.setTime(date1);
        int dd1 = mCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        int mm1 = mCalendar.get(java.util.Calendar.MONTH);
        int yyyy1 = mCalendar.get(java.util.Calendar.YEAR);

        mCalendar.setTime(date2);
        int dd2 = mCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        int mm2 = mCalendar.get(java.util.Calendar.MONTH);
        int yyyy2 = mCalendar.get(java.util.Calendar.YEAR);

        if( dd1 == dd2 && mm1 == mm2 && yyyy1 == yyyy2 )
        {
            return true;
        }

        return false;
    }
    public boolean canAddTripOnDate(Context context, Date tripDate)
    {
        // add-new-trip and edit-trip are the same
        return canEditTripOnDate(context, tripDate);
    }
    /**
     * Allows dates on or after the day that is the branding's days-back count before today,
     * compared by whole day, with no upper limit here. A null trip date compares as -1 and is
     * refused.
     */
    public boolean canEditTripOnDate(Context context, Date tripDate)
    {
        Date todayDate = Calendar.get().today();
        Date minDate = Calendar.get().dateDaysBefore(Branding.get(context).getDaysBackToRecordTrip(), todayDate);
        int gt = Calendar.get().compareDates(tripDate, minDate);

        return gt >= 0 ? true : false;
    }
    /**
     * The comparison is strict, so a trip exactly at mMinViewTripDetailsDate is refused; a null
     * trip date throws.
     */
    public boolean canViewTripDetailsOnDate(Date tripDate)
    {
        return tripDate.getTime() > mMinViewTripDetailsDate.getTime();
    }
}
