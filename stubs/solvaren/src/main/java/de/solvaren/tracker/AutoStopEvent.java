// Stand-in for the device trip-tracking SDK: tracking stoped by itself, with the reason.
package de.solvaren.tracker;

public class AutoStopEvent extends Event {

    private final Reason mReason;

    public AutoStopEvent(Reason reason) {
        super(EventType.AUTO_STOP);
        mReason = reason;
    }

    public Reason getReason() {
        return mReason;
    }
}
