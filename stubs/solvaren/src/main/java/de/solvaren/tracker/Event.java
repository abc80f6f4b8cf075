// Stand-in for the device trip-tracking SDK: an event reported to SolvaRen.Callback.
package de.solvaren.tracker;

public class Event {

    private final EventType mType;

    public Event(EventType type) {
        mType = type;
    }

    public EventType getType() {
        return mType;
    }
}
