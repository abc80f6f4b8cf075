// Stand-in for the device trip-tracking SDK: the app's battery optimization setting changed.
package de.solvaren.tracker;

public class BatteryOptimizationsChangedEvent extends Event {

    public BatteryOptimizationsChangedEvent() {
        super(EventType.BATTERY_OPTIMIZATIONS_CHANGED);
    }
}
