package com.peldaria.qummute.model;

/**
 * One of the time zones the server knows members and regions by: its id, name and the
 * java.util.TimeZone id the device uses for it.
 */
public class TimeZone {

    private final int mTimeZoneId;
    private final String mName;
    private final String mAndroidId;

    public TimeZone(int timeZoneId, String name, String androidId) {
        mTimeZoneId = timeZoneId;
        mName = name;
        mAndroidId = androidId;
    }

    public int getTimeZoneId() {
        return mTimeZoneId;
    }

    public String getName() {
        return mName;
    }

    public String getAndroidId() {
        return mAndroidId;
    }
}
