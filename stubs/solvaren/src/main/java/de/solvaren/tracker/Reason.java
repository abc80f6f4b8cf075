// Stand-in for the device trip-tracking SDK: why tracking started or stopped by itself.
package de.solvaren.tracker;

public enum Reason {
    RESTART,
    LOCATION_SERVICE,
    PERMISSION
}
