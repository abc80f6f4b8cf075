package com.peldaria.qummute.model;

import java.util.Date;

/**
 * The transit search options of the trip planner: when to leave (or arrive), and the walk
 * distance, reservation and eligibility options sent to the trip planner.
 */
public class TransitCriteria {

    /**
     * A time more than this far in the future counts as picked by the user, not as "now".
     */
    private static final long NOW_TOLERANCE = 60 * 1000;
    private static final double DEFAULT_WALK_DISTANCE = 0.5; // miles

    private Date mDateTime;
    private boolean mArriveBy;
    private boolean mManuallySetDateTime;
    private double mWalkDistance;
    private boolean mReservations;
    private boolean mEligibility;

    public TransitCriteria() {
        resetCriteria();
    }

    /**
     * Leave now, no reservation or eligibility services, half a mile of walking.
     */
    public void resetCriteria() {
        mDateTime = new Date();
        mArriveBy = false;
        mManuallySetDateTime = false;
        mWalkDistance = DEFAULT_WALK_DISTANCE;
        mReservations = false;
        mEligibility = false;
    }

    public Date getDateTime() {
        return mDateTime;
    }

    /**
     * A time in the future is kept as chosen; a time of about now or earlier may be moved to the
     * current time by the next search.
     */
    public void setDateTime(Date dateTime) {
        mDateTime = dateTime == null ? new Date() : dateTime;
        mManuallySetDateTime = mDateTime.getTime() - new Date().getTime() > NOW_TOLERANCE;
    }

    public boolean isArriveBy() {
        return mArriveBy;
    }

    public void setArriveBy(boolean arriveBy) {
        mArriveBy = arriveBy;
    }

    public boolean isManuallySetDateTime() {
        return mManuallySetDateTime;
    }

    /**
     * In miles.
     */
    public double getWalkDistance() {
        return mWalkDistance;
    }

    public boolean isReservations() {
        return mReservations;
    }

    public boolean isEligibility() {
        return mEligibility;
    }
}
