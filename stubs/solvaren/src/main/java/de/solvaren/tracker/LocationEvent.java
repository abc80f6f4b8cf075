// Stand-in for the device trip-tracking SDK: a location fix.
package de.solvaren.tracker;

import android.location.Location;

public class LocationEvent extends Event {

    private final Location mLocation;

    public LocationEvent(Location location) {
        super(EventType.LOCATION);
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
