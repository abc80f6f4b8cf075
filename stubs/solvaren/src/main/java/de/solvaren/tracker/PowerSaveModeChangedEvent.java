// Stand-in for the device trip-tracking SDK: the device's power save mode changed.
package de.solvaren.tracker;

public class PowerSaveModeChangedEvent extends Event {

    public PowerSaveModeChangedEvent() {
        super(EventType.POWER_SAVE_MODE_CHANGED);
    }
}
