package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The time zones by the server's ids (1 Eastern .. 7 Hawaii) and the hour offsets between them
 * and the device's own time zone.
 */
public class TimeZones {

    private static TimeZones sTimeZones = null;

    private final List<TimeZone> mTimeZones = new ArrayList<>();

    public static TimeZones get() {
        if (sTimeZones == null) {
            sTimeZones = new TimeZones();
        }
        return sTimeZones;
    }

    private TimeZones() {
        mTimeZones.add(new TimeZone(1, "Eastern", "America/New_York"));
        mTimeZones.add(new TimeZone(2, "Central", "America/Chicago"));
        mTimeZones.add(new TimeZone(3, "Mountain", "America/Denver"));
        mTimeZones.add(new TimeZone(4, "Arizona", "America/Phoenix"));
        mTimeZones.add(new TimeZone(5, "Pacific", "America/Los_Angeles"));
        mTimeZones.add(new TimeZone(6, "Alaska", "America/Anchorage"));
        mTimeZones.add(new TimeZone(7, "Hawaii", "Pacific/Honolulu"));
    }

    public TimeZone timeZoneWithId(int timeZoneId) {
        for (TimeZone timeZone : mTimeZones) {
            if (timeZone.getTimeZoneId() == timeZoneId) {
                return timeZone;
            }
        }
        return null;
    }

    /** The same, for an id kept as text; null when it is not a known id. */
    public TimeZone timeZoneWithId(String timeZoneId) {
        return timeZoneWithId(NumberUtils.safeParseInt(timeZoneId));
    }

    /**
     * Whole hours to add to a device-clock time to get the same clock time in the zone with this
     * id, at the given date (daylight saving included): device offset minus zone offset. E.g. a
     * device on Pacific time and an Eastern zone give -3. An unknown id (or -1) gives 0.
     */
    public int offsetInHoursForDate(Date date, int timeZoneId) {
        TimeZone timeZone = timeZoneWithId(timeZoneId);
        if (timeZone == null) {
            return 0;
        }
        long when = date != null ? date.getTime() : System.currentTimeMillis();
        int deviceOffset = java.util.TimeZone.getDefault().getOffset(when);
        int zoneOffset = java.util.TimeZone.getTimeZone(timeZone.getAndroidId()).getOffset(when);
        return (deviceOffset - zoneOffset) / (60 * 60 * 1000);
    }
}
