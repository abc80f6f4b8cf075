// Stand-in for the device trip-tracking SDK: the kinds of tracker events.
package de.solvaren.tracker;

public enum EventType {
    AUTO_START,
    AUTO_STOP,
    LOCATION,
    TRANSMISSION_SUCCESS,
    TRANSMISSION_ERROR,
    BATTERY_OPTIMIZATIONS_CHANGED,
    POWER_SAVE_MODE_CHANGED
}
