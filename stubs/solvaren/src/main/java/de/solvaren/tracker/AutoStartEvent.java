// Stand-in for the device trip-tracking SDK: tracking started by itself, with the reason.
package de.solvaren.tracker;

public class AutoStartEvent extends Event {

    private final Reason mReason;

    public AutoStartEvent(Reason reason) {
        super(EventType.AUTO_START);
        mReason = reason;
    }

    public Reason getReason() {
        return mReason;
    }
}
