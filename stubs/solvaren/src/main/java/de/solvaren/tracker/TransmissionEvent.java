// Stand-in for the device trip-tracking SDK: the outcome of sending tracked data.
package de.solvaren.tracker;

import java.util.Date;

public abstract class TransmissionEvent extends Event {

    TransmissionEvent(EventType type) {
        super(type);
    }

    public static class Success extends TransmissionEvent {
        private final Date mTrackedFrom;
        private final Date mTrackedTo;

        public Success(Date trackedFrom, Date trackedTo) {
            super(EventType.TRANSMISSION_SUCCESS);
            mTrackedFrom = trackedFrom;
            mTrackedTo = trackedTo;
        }

        public Date getTrackedFrom() {
            return mTrackedFrom;
        }

        public Date getTrackedTo() {
            return mTrackedTo;
        }
    }

    public static class Error extends TransmissionEvent {
        private final int mErrorCode;
        private final String mErrorMessage;

        public Error(int errorCode, String errorMessage) {
            super(EventType.TRANSMISSION_ERROR);
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
