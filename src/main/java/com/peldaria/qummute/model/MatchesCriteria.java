/*
 * Holds the settings of a match search and turns them into the form fields of the search request.
 * Setters for places, trip type and refine options raise a changed flag that callers read and
 * clear. The switches for kinds of matches, the count request and the sorted-matches number leave
 * that flag alone. webServiceData sends the optional ids and counts only when they are positive,
 * and sends the commute days as a list. isEqualToMatchesCriteria compares places by coordinates
 * alone and skips the count, sorted-matches and changed settings.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a match search looks for: origin and destination, trip type, which kinds of matches
 * (carpoolers, vanpools, transit, bike and walk buddies), and the refine options (organization,
 * activity, times, smoking, language, gender, days...). Times are minutes after midnight, -1 for
 * any; gender 1 all, 2 male, 3 female, 4 non-binary; smokers 1 any, 2 non-smokers, 3 smokers.
 */
public class MatchesCriteria implements Serializable {

    private Location mOrigin;
    private Location mDestination;
    /**
     * Trip type 1 is the starting value, and resetCriteria returns to it.
     */
    private int mTripType = 1;

    private boolean mCarpoolers = true;
    private boolean mVanpools = true;
    private boolean mTransitBuddies = true;
    private boolean mBikeBuddies = true;
    private boolean mWalkBuddies = true;

    /**
     * mCount and mSortedMatches go into the request but are left out of isEqualToMatchesCriteria,
     * and only resetCriteria clears them; resetRefineOptions keeps them.
     */
    private boolean mCount;
    private int mSortedMatches;
    /**
     * Raised by each setter of places, trip type and refine options, by changeCommuteDays and by
     * both resets; only setCriteriaChanged lowers it.
     */
    private boolean mCriteriaChanged;

    /**
     * Sent as milliseconds since the epoch under join_after, and only when set.
     */
    private Date mJoinAfterDate;
    private int mOrgSubgroupId;
    private int mOrgAffiliationId;
    private boolean mOrg;
    private int mLastActiveDays;
    /**
     * Defaults to 30, is restored by resetRefineOptions and is always sent as time_flex.
     */
    private int mTimeFlex = 30;
    private int mDepartTime = -1;
    private int mReturnTime = -1;
    private int mSmokers = 1;
    /**
     * Empty means no language filter, and webServiceData treats "-1" the same way, yet the two
     * still count as different in isEqualToMatchesCriteria.
     */
    private String mLanguage = "";
    private int mGender = 1;
    private boolean mVaccinated;
    private boolean mMask;
    /**
     * Days 0 to 6 in the order given. It is never null, since every path that sets it builds a new
     * list.
     */
    private List<Integer> mCommuteDays = new ArrayList<>();
    private int mBikingLevel;
    private int mEventDestinationId;
    private boolean mTripPosts;

    public MatchesCriteria() {
    }

    /**
     * The source must not be null. Places are copied through Location's copy constructor and
     * commute days into a new list, while the join date is the same Date object in both; the
     * changed flag is copied too.
     */
    public MatchesCriteria(MatchesCriteria criteria) {
        mOrigin = criteria.mOrigin == null ? null : new Location(criteria.mOrigin);
        mDestination = criteria.mDestination == null ? null : new Location(criteria.mDestination);
        mTripType = criteria.mTripType;
        mCarpoolers = criteria.mCarpoolers;
        mVanpools = criteria.mVanpools;
        mTransitBuddies = criteria.mTransitBuddies;
        mBikeBuddies = criteria.mBikeBuddies;
        mWalkBuddies = criteria.mWalkBuddies;
        mCount = criteria.mCount;
        mSortedMatches = criteria.mSortedMatches;
        mCriteriaChanged = criteria.mCriteriaChanged;
        mJoinAfterDate = criteria.mJoinAfterDate;
        mOrgSubgroupId = criteria.mOrgSubgroupId;
        mOrgAffiliationId = criteria.mOrgAffiliationId;
        mOrg = criteria.mOrg;
        mLastActiveDays = criteria.mLastActiveDays;
        mTimeFlex = criteria.mTimeFlex;
        mDepartTime = criteria.mDepartTime;
        mReturnTime = criteria.mReturnTime;
        mSmokers = criteria.mSmokers;
        mLanguage = criteria.mLanguage;
        mGender = criteria.mGender;
        mVaccinated = criteria.mVaccinated;
        mMask = criteria.mMask;
        mCommuteDays = new ArrayList<>(criteria.mCommuteDays);
        mBikingLevel = criteria.mBikingLevel;
        mEventDestinationId = criteria.mEventDestinationId;
        mTripPosts = criteria.mTripPosts;
    }

    /**
     * Everything back to a new search: no places, trip type 1, every kind of match, no refine
     * options.
     */
    public void resetCriteria() {
        // The kinds of match go back to on, count to off and sorted matches to 0; the refine reset
        // then does the rest and raises the changed flag.
        mOrigin = null;
        mDestination = null;
        mTripType = 1;
        mCarpoolers = true;
        mVanpools = true;
        mTransitBuddies = true;
        mBikeBuddies = true;
        mWalkBuddies = true;
        mCount = false;
        mSortedMatches = 0;
        resetRefineOptions();
    }

    /**
     * Only the refine options; places, trip type and kinds of matches stay.
     */
    public void resetRefineOptions() {
        mJoinAfterDate = null;
        mOrgSubgroupId = 0;
        mOrgAffiliationId = 0;
        mOrg = false;
        mLastActiveDays = 0;
        mTimeFlex = 30;
        mDepartTime = -1;
        mReturnTime = -1;
        mSmokers = 1;
        mLanguage = "";
        mGender = 1;
        mVaccinated = false;
        mMask = false;
        mCommuteDays = new ArrayList<>();
        mBikingLevel = 0;
        mEventDestinationId = 0;
        mTripPosts = false;
        // Raised even when nothing differed, so a reset always counts as a change.
        mCriteriaChanged = true;
    }

    /**
     * The form fields of a match search (/public/v2/member/findj).
     */
    public Map<String, Object> webServiceData() {
        // With defaults and only an origin set, the map holds trip_type "1", orig_lat, orig_lng
        // and orig_zip, the five kinds "true", count and org "false", time_flex "30", depart_time
        // and return_time "-1", smoke and gender "1", and vaccinated, mask and trip_posts "false".
        // It has no destination, language, commute-day or optional id keys.
        Map<String, Object> data = new HashMap<>();

        data.put("trip_type", String.valueOf(mTripType));

        if (mOrigin != null) {
            data.put("orig_lat", String.valueOf(mOrigin.getLatitude()));
            data.put("orig_lng", String.valueOf(mOrigin.getLongitude()));
            data.put("orig_zip", mOrigin.getAddress().getZip());
        }

        if (mDestination != null) {
            data.put("dest_lat", String.valueOf(mDestination.getLatitude()));
            data.put("dest_lng", String.valueOf(mDestination.getLongitude()));
            data.put("dest_zip", mDestination.getAddress().getZip());
        }

        data.put("carpoolers", String.valueOf(mCarpoolers));
        data.put("vanpools", String.valueOf(mVanpools));
        data.put("transit_buddies", String.valueOf(mTransitBuddies));
        data.put("bike_buddies", String.valueOf(mBikeBuddies));
        data.put("walk_buddies", String.valueOf(mWalkBuddies));
        data.put("count", String.valueOf(mCount));

        if (mSortedMatches > 0) {
            data.put("sorted_matches", String.valueOf(mSortedMatches));
        }

        if (mJoinAfterDate != null) {
            data.put("join_after", String.valueOf(mJoinAfterDate.getTime()));
        }

        if (mOrgSubgroupId > 0) {
            data.put("subgroup", String.valueOf(mOrgSubgroupId));
        }

        if (mOrgAffiliationId > 0) {
            data.put("affiliation", String.valueOf(mOrgAffiliationId));
        }

        // Unlike the organization ids, which appear only when positive, the org switch is always
        // sent.
        data.put("org", String.valueOf(mOrg));

        if (mLastActiveDays > 0) {
            data.put("active", String.valueOf(mLastActiveDays));
        }

        data.put("time_flex", String.valueOf(mTimeFlex));
        data.put("depart_time", String.valueOf(mDepartTime));
        data.put("return_time", String.valueOf(mReturnTime));
        data.put("smoke", String.valueOf(mSmokers));

        // "-1" is the "any language" choice of the refine screen.
        if (mLanguage != null && !mLanguage.isEmpty() && !mLanguage.equals("-1")) {
            data.put("language", mLanguage);
        }

        data.put("gender", String.valueOf(mGender));
        data.put("vaccinated", String.valueOf(mVaccinated));
        data.put("mask", String.valueOf(mMask));

        if (!mCommuteDays.isEmpty()) {
            // A copy of the list goes in, so later changes to the criteria don't alter a map
            // already built.
            data.put("commute_days[]", new ArrayList<>(mCommuteDays));
        }

        if (mBikingLevel > 0) {
            data.put("biking_level", String.valueOf(mBikingLevel));
        }

        if (mEventDestinationId > 0) {
            data.put("event_id", String.valueOf(mEventDestinationId));
        }

        data.put("trip_posts", String.valueOf(mTripPosts));

        return data;
    }

    public boolean haveOriginAndDestination() {
        // True only when both places exist and each reports having coordinates; an origin alone is
        // not enough.
        return mOrigin != null && mOrigin.haveLatitudeAndLongitude() && mDestination != null && mDestination.haveLatitudeAndLongitude();
    }

    /**
     * Same places (coordinates), trip type, kinds of matches and refine options.
     */
    public boolean isEqualToMatchesCriteria(MatchesCriteria criteria) {
        // Addresses are ignored because samePlace looks only at coordinates. Commute days are
        // compared as ordered lists, so [1,3] and [3,1] count as different.
        return criteria != null
                && samePlace(mOrigin, criteria.mOrigin)
                && samePlace(mDestination, criteria.mDestination)
                && mTripType == criteria.mTripType
                && mCarpoolers == criteria.mCarpoolers
                && mVanpools == criteria.mVanpools
                && mTransitBuddies == criteria.mTransitBuddies
                && mBikeBuddies == criteria.mBikeBuddies
                && mWalkBuddies == criteria.mWalkBuddies
                && (mJoinAfterDate == null ? criteria.mJoinAfterDate == null : mJoinAfterDate.equals(criteria.mJoinAfterDate))
                && mOrgSubgroupId == criteria.mOrgSubgroupId
                && mOrgAffiliationId == criteria.mOrgAffiliationId
                && mOrg == criteria.mOrg
                && mLastActiveDays == criteria.mLastActiveDays
                && mTimeFlex == criteria.mTimeFlex
                && mDepartTime == criteria.mDepartTime
                && mReturnTime == criteria.mReturnTime
                && mSmokers == criteria.mSmokers
                && (mLanguage == null ? criteria.mLanguage == null : mLanguage.equals(criteria.mLanguage))
                && mGender == criteria.mGender
                && mVaccinated == criteria.mVaccinated
                && mMask == criteria.mMask
                && mCommuteDays.equals(criteria.mCommuteDays)
                && mBikingLevel == criteria.mBikingLevel
                && mEventDestinationId == criteria.mEventDestinationId
                && mTripPosts == criteria.mTripPosts;
    }

    /**
     * Two nulls are the same place and one null is not; otherwise latitude and longitude must
     * match exactly as doubles, with no tolerance.
     */
    private static boolean samePlace(Location a, Location b) {
        if (a == null || b == null) {
            return a == b;
        }

        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /**
     * Days as "1,3,5" (0 Sunday to 6 Saturday); anything else is skipped.
     */
    public void changeCommuteDaysFromString(String days) {
        // Each piece is trimmed, and a null string gives an empty list. A piece is kept only when
        // it is non-blank, its parsed value lies in 0..6 and it isn't listed yet, so repeats drop
        // out and the order of first appearance is kept.
        List<Integer> commuteDays = new ArrayList<>();

        if (days != null) {
            for (String day : days.split(",")) {
                int value = NumberUtils.safeParseInt(day.trim());

                if (value >= 0 && value <= 6 && !day.trim().isEmpty() && !commuteDays.contains(value)) {
                    commuteDays.add(value);
                }
            }
        }

        // Going through changeCommuteDays raises the changed flag.
        changeCommuteDays(commuteDays);
    }

    public void changeCommuteDays(List<Integer> days) {
        // Copies the given list, so later edits to the caller's list don't reach the criteria;
        // null becomes an empty list.
        mCommuteDays = days == null ? new ArrayList<>() : new ArrayList<>(days);
        mCriteriaChanged = true;
    }

    public List<Integer> getCommuteDays() {
        // Returns the held list itself; only changeCommuteDays raises the changed flag when the
        // days are replaced.
        return mCommuteDays;
    }

    public Location getOrigin() {
        return mOrigin;
    }

    /**
     * Stores the caller's Location object itself, not a copy, and raises the changed flag.
     */
    public void setOrigin(Location origin) {
        mOrigin = origin;
        mCriteriaChanged = true;
    }

    public Location getDestination() {
        return mDestination;
    }

    public void setDestination(Location destination) {
        mDestination = destination;
        mCriteriaChanged = true;
    }

    public int getTripType() {
        return mTripType;
    }

    public int getEventDestinationId() {
        return mEventDestinationId;
    }

    public void setTripType(int tripType) {
        mTripType = tripType;
        mCriteriaChanged = true;
    }

    public boolean isCarpoolers() {
        return mCarpoolers;
    }

    /**
     * Like the other setters for kinds of match, this leaves the changed flag as it is.
     */
    public void setCarpoolers(boolean carpoolers) {
        mCarpoolers = carpoolers;
    }

    public boolean isVanpools() {
        return mVanpools;
    }

    public void setVanpools(boolean vanpools) {
        mVanpools = vanpools;
    }

    public boolean isTransitBuddies() {
        return mTransitBuddies;
    }

    public void setTransitBuddies(boolean transitBuddies) {
        mTransitBuddies = transitBuddies;
    }

    public boolean isBikeBuddies() {
        return mBikeBuddies;
    }

    public void setBikeBuddies(boolean bikeBuddies) {
        mBikeBuddies = bikeBuddies;
    }

    public boolean isWalkBuddies() {
        return mWalkBuddies;
    }

    public void setWalkBuddies(boolean walkBuddies) {
        mWalkBuddies = walkBuddies;
    }

    /**
     * Asks the server for the counts of each kind.
     */
    public void setCount(boolean count) {
        mCount = count;
    }

    /**
     * How many matches of each kind the server sends, best first (0 = its default).
     */
    public void setSortedMatches(int sortedMatches) {
        mSortedMatches = sortedMatches;
    }

    public boolean isCriteriaChanged() {
        return mCriteriaChanged;
    }

    /**
     * The only way to lower the flag; nothing in this class sets it back to false.
     */
    public void setCriteriaChanged(boolean criteriaChanged) {
        mCriteriaChanged = criteriaChanged;
    }

    public Date getJoinAfterDate() {
        return mJoinAfterDate;
    }

    public void setJoinAfterDate(Date joinAfterDate) {
        mJoinAfterDate = joinAfterDate;
        mCriteriaChanged = true;
    }

    public int getOrgSubgroupId() {
        return mOrgSubgroupId;
    }

    public void setOrgSubgroupId(int orgSubgroupId) {
        mOrgSubgroupId = orgSubgroupId;
        mCriteriaChanged = true;
    }

    public int getOrgAffiliationId() {
        return mOrgAffiliationId;
    }

    public void setOrgAffiliationId(int orgAffiliationId) {
        mOrgAffiliationId = orgAffiliationId;
        mCriteriaChanged = true;
    }

    public boolean isOrg() {
        return mOrg;
    }

    public void setOrg(boolean org) {
        mOrg = org;
        mCriteriaChanged = true;
    }

    public int getLastActiveDays() {
        return mLastActiveDays;
    }

    public void setLastActiveDays(int lastActiveDays) {
        mLastActiveDays = lastActiveDays;
        mCriteriaChanged = true;
    }

    public int getTimeFlex() {
        return mTimeFlex;
    }

    public void setTimeFlex(int timeFlex) {
        mTimeFlex = timeFlex;
        mCriteriaChanged = true;
    }

    public int getDepartTime() {
        return mDepartTime;
    }

    public void setDepartTime(int departTime) {
        mDepartTime = departTime;
        mCriteriaChanged = true;
    }

    public int getReturnTime() {
        return mReturnTime;
    }

    public void setReturnTime(int returnTime) {
        mReturnTime = returnTime;
        mCriteriaChanged = true;
    }

    public int getSmokers() {
        return mSmokers;
    }

    public void setSmokers(int smokers) {
        mSmokers = smokers;
        mCriteriaChanged = true;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
        mCriteriaChanged = true;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
        mCriteriaChanged = true;
    }

    public void setVaccinated(boolean vaccinated) {
        mVaccinated = vaccinated;
        mCriteriaChanged = true;
    }

    /**
     * Vaccinated and mask have no getters here; they are read only by webServiceData, the copy
     * constructor and the equality check.
     */
    public void setMask(boolean mask) {
        mMask = mask;
        mCriteriaChanged = true;
    }

    public int getBikingLevel() {
        return mBikingLevel;
    }

    public void setBikingLevel(int bikingLevel) {
        mBikingLevel = bikingLevel;
        mCriteriaChanged = true;
    }

    /**
     * Sent as event_id only when positive; resetRefineOptions puts it back to 0.
     */
    public void setEventDestinationId(int eventDestinationId) {
        mEventDestinationId = eventDestinationId;
        mCriteriaChanged = true;
    }

    public void setTripPosts(boolean tripPosts) {
        mTripPosts = tripPosts;
        mCriteriaChanged = true;
    }
}
