/*
 * Holds the volunteer provider filters the member has picked, with copying, comparing and a reset
 * that one call to setDontReset(true) can skip once. The copy and the comparison cover the seven
 * filter values but not the skip flag.
 */
package com.peldaria.qummute.model;

/**
 * Filters for volunteer (assisted) ride providers. Trip type 1 all, 2 general, 3 medical; rider
 * type 11 all, 12 older adults, 13 with disabilities, 14 veterans, 15 youth.
 */
public class VolunteerProviderCriteria {

    /**
     * 1 and 11 are the all choices, the same values resetCriteria restores.
     */
    private int mSelectedTripType = 1;
    private int mSelectedRiderType = 11;
    private boolean mWheelchair;
    private boolean mMobilityDevice;
    private boolean mServiceAnimals;
    private boolean mTravelAides;
    private boolean mFees;
    private boolean mDontReset;

    public VolunteerProviderCriteria() {
    }

    /**
     * A null source leaves the defaults; mDontReset is not copied, so the copy's first
     * resetCriteria restores the defaults unless setDontReset(true) is called on the copy first.
     */
    public VolunteerProviderCriteria(VolunteerProviderCriteria criteria) {
        if (criteria != null) {
            mSelectedTripType = criteria.mSelectedTripType;
            mSelectedRiderType = criteria.mSelectedRiderType;
            mWheelchair = criteria.mWheelchair;
            mMobilityDevice = criteria.mMobilityDevice;
            mServiceAnimals = criteria.mServiceAnimals;
            mTravelAides = criteria.mTravelAides;
            mFees = criteria.mFees;
        }
    }

    /**
     * Back to "all trips, all riders, no options". Skipped once after setDontReset(true), so the
     * criteria given by a link survive the reset made before the next fetch.
     */
    public void resetCriteria() {
        // Example: after setDontReset(true) with trip type 3, the first resetCriteria only clears
        // the flag and keeps trip type 3; the next call sets trip type back to 1 and rider type to
        // 11.
        if (mDontReset) {
            mDontReset = false;
            return;
        }

        mSelectedTripType = 1;
        mSelectedRiderType = 11;
        mWheelchair = false;
        mMobilityDevice = false;
        mServiceAnimals = false;
        mTravelAides = false;
        mFees = false;
    }

    /**
     * False for null; mDontReset is ignored, so two criteria that differ only in a pending skip
     * compare equal.
     */
    public boolean isEqualTo(VolunteerProviderCriteria criteria) {
        return criteria != null
                && mSelectedTripType == criteria.mSelectedTripType
                && mSelectedRiderType == criteria.mSelectedRiderType
                && mWheelchair == criteria.mWheelchair
                && mMobilityDevice == criteria.mMobilityDevice
                && mServiceAnimals == criteria.mServiceAnimals
                && mTravelAides == criteria.mTravelAides
                && mFees == criteria.mFees;
    }

    public void setDontReset(boolean dontReset) {
        mDontReset = dontReset;
    }

    public int getSelectedTripType() {
        return mSelectedTripType;
    }

    public void setSelectedTripType(int selectedTripType) {
        mSelectedTripType = selectedTripType;
    }

    public int getSelectedRiderType() {
        return mSelectedRiderType;
    }

    public void setSelectedRiderType(int selectedRiderType) {
        mSelectedRiderType = selectedRiderType;
    }

    public boolean isWheelchair() {
        return mWheelchair;
    }

    public void setWheelchair(boolean wheelchair) {
        mWheelchair = wheelchair;
    }

    public boolean isMobilityDevice() {
        return mMobilityDevice;
    }

    public void setMobilityDevice(boolean mobilityDevice) {
        mMobilityDevice = mobilityDevice;
    }

    public boolean isServiceAnimals() {
        return mServiceAnimals;
    }

    public void setServiceAnimals(boolean serviceAnimals) {
        mServiceAnimals = serviceAnimals;
    }

    public boolean isTravelAides() {
        return mTravelAides;
    }

    public void setTravelAides(boolean travelAides) {
        mTravelAides = travelAides;
    }

    public boolean isFees() {
        return mFees;
    }

    public void setFees(boolean fees) {
        mFees = fees;
    }
}
