/*
 * Models one team in a race event, built from server JSON. saveTeamFromJSONObject reads the scalar
 * fields, then parses the members, races and results arrays into new lists. It then moves the
 * captain to the front of the members and copies each race's result into every result that shares
 * its criterion metric. The sort methods reorder the member list in place, always placing the
 * captain first under their own rules and then ordering by photo or name.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaceEventTeam  implements Serializable
{
    private int                         mTeamId;
    private int                         mCaptainId;
    private int                         mStatus;
    private String                      mName;
    private String                      mAboutUs;
    private boolean                     mAggregatesAvailable;
    private Date                        mUpdatedDate;
    private boolean                     mPublic;
    private List<Member>                mMembers;
    private List<SpecialEventRace>      mRaces;
    private List<SpecialEventResult>    mResults;

    /**
     * The lists start empty, so the captain step and the race-to-result loop can iterate even when
     * the JSON lacks those arrays.
     */
    public RaceEventTeam()
    {
        super();

        mAboutUs    = "";
        mStatus     = 0;
        mPublic     = false;
        mMembers    = new ArrayList<>();
        mRaces      = new ArrayList<>();
        mResults    = new ArrayList<>();
    }

    /**
     * Scalar fields change only when their keys are present, so a repeat call on the same team
     * merges into the existing values.
     */
    public void saveTeamFromJSONObject(Context context, JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            if (jsonObject.has("id"))
            {
                mTeamId = jsonObject.optInt("id", 0);
            }

            if (jsonObject.has("captainId"))
            {
                mCaptainId = jsonObject.optInt("captainId", 0);
            }

            if (jsonObject.has("status"))
            {
                mStatus = jsonObject.optInt("status", 0);
            }

            if (jsonObject.has("name"))
            {
                mName = WebService.optString(jsonObject, "name");
            }

            if (jsonObject.has("about"))
            {
                mAboutUs = WebService.optString(jsonObject, "about");
            }

            if (jsonObject.has("public"))
            {
                // The current value is the fallback, so a present but non-boolean "public" keeps
                // the earlier setting.
                mPublic = jsonObject.optBoolean("public", mPublic);
            }

            if (jsonObject.has("aggregates_available"))
            {
                mAggregatesAvailable = jsonObject.optBoolean("aggregates_available", false);
            }

            if (jsonObject.has("last_modified_on"))
            {
                // Read as epoch milliseconds; zero or below keeps the earlier date.
                long timestamp = jsonObject.optLong("last_modified_on", 0);
                if (timestamp > 0)
                {
                    mUpdatedDate = new Date(timestamp);
                }
            }

            // getJSONArray throws when "members" is missing or not an array, and getJSONObject
            // throws on a non-object element; either ends the whole members parse. The new list is
            // assigned only after the loop finishes, so a partial parse or an empty array leaves
            // the previous members in place.
            try
            {
                JSONArray membersArray = jsonObject.getJSONArray("members");
                if (membersArray.length() > 0)
                {
                    List<Member> members = new ArrayList<>();

                    for (int eachMemberIndex = 0; eachMemberIndex < membersArray.length(); ++eachMemberIndex)
                    {
                        JSONObject  memberObject = membersArray.getJSONObject(eachMemberIndex);
                        Member      member = new Member();
                        member.saveMemberFromJSONObject(context, memberObject);
                        members.add(member);
                    }

                    mMembers = members;
                }
            }
            catch(JSONException ignore)
            {
                // DO NOTHING
            }

            // Races follow the same rule as members: any JSONException or an empty array keeps the
            // earlier list.
            try
            {
                JSONArray racesArray = jsonObject.getJSONArray("races");
                if (racesArray.length() > 0)
                {
                    List<SpecialEventRace> races = new ArrayList<>();

                    for (int eachRaceIndex = 0; eachRaceIndex < racesArray.length(); ++eachRaceIndex)
                    {
                        JSONObject  raceObject = racesArray.getJSONObject(eachRaceIndex);
                        SpecialEventRace race = new SpecialEventRace();
                        race.saveSpecialEventRaceFromJSONObject(raceObject);
                        races.add(race);
                    }

                    mRaces = races;
                }
            }
            catch(JSONException ignore)
            {
                // DO NOTHING
            }

            try
            {
                JSONArray resultsArray = jsonObject.getJSONArray("results");
                if (resultsArray.length() > 0)
                {
                    List<SpecialEventResult> results = new ArrayList<SpecialEventResult>();

                    for (int count = 0; count < resultsArray.length(); ++count)
                    {
                        JSONObject          groupViewObject = resultsArray.getJSONObject(count);
                        // Each result is built from the context and its JSON object, with null
                        // passed as the third argument.
                        SpecialEventResult  specialEventResult = new SpecialEventResult(context, groupViewObject, null);
                        results.add(specialEventResult);
                    }

                    mResults = results;
                }
            }
            catch(JSONException ignore)
            {
                // DO NOTHING
            }

            // Move the captain to the front of the member list
            if ((mCaptainId > 0) && (!mMembers.isEmpty()))
            {
                // Finds the first member whose id matches the captain id by a linear scan; -1
                // means not found.
                int captainIndex = -1;
                for (int memberIndex = 0; memberIndex < mMembers.size(); ++memberIndex)
                {
                    Member member = mMembers.get(memberIndex);
                    if (member.getMemberId() == mCaptainId)
                    {
                        captainIndex = memberIndex;
                        break;
                    }
                }

                // Index 0 (already first) and -1 (absent) both skip the move. For example, a
                // captain at index 2 of [A, B, C] gives [C, A, B], and the other members keep
                // their relative order.
                if (captainIndex > 0)
                {
                    Member captain = mMembers.get(captainIndex);
                    mMembers.remove(captainIndex);
                    mMembers.add(0, captain);
                }
            }

            // For each race with a non-zero criterion metric, every result whose non-zero metric
            // matches receives that race's result value. If several races share a metric, the last
            // one in race order wins. For example, a race with metric 5 and result 12 sets the
            // value of each metric-5 result to 12.
            for (SpecialEventRace each : mRaces)
            {
                if (each.getCriterionMetric() != 0)
                {
                    for (SpecialEventResult res : mResults)
                    {
                        if ((res.getMetric() != 0) && (each.getCriterionMetric() == res.getMetric()))
                        {
                            res.setValue(each.getResult());
                        }
                    }
                }
            }
        }
    }

    /**
     * The order is captain with a photo, then other members with photos, then the rest, with ties
     * broken by case-insensitive username and null treated as "". A captain without a photo counts
     * only as a no-photo member and is not moved first.
     */
    public void sortMembersByCaptainPhotoUsername()
    {
        mMembers.sort((lhs, rhs) ->
        {
            boolean    lhsCaptain   = ((lhs.getMemberId() == mCaptainId) && (lhs.photoURLString() != null));
            boolean    rhsCaptain   = ((rhs.getMemberId() == mCaptainId) && (rhs.photoURLString() != null));
            boolean    lhsHasPhoto  = (lhs.photoURLString() != null);
            boolean    rhsHasPhoto  = (rhs.photoURLString() != null);

            if (lhsCaptain != rhsCaptain)
            {
                return (lhsCaptain == true) ? -1 : 1;
            }

            if (lhsHasPhoto != rhsHasPhoto)
            {
                return (lhsHasPhoto == true) ? -1 : 1;
            }

            String  lhsUserName = (lhs.getUsername() != null) ? lhs.getUsername() : "";
            String  rhsUserName = (rhs.getUsername() != null) ? rhs.getUsername() : "";

            return lhsUserName.compareToIgnoreCase(rhsUserName);
        });
    }

    /**
     * The captain comes first regardless of photo, then members in case-insensitive username
     * order, with null usernames sorting as "".
     */
    public void sortMembersByCaptainUsername()
    {
        mMembers.sort((lhs, rhs) ->
        {
            boolean lhsCaptain   = (lhs.getMemberId() == mCaptainId);
            boolean rhsCaptain   = (rhs.getMemberId() == mCaptainId);

            if (lhsCaptain != rhsCaptain)
            {
                return (lhsCaptain == true) ? -1 : 1;
            }

            String  lhsUserName = (lhs.getUsername() != null) ? lhs.getUsername() : "";
            String  rhsUserName = (rhs.getUsername() != null) ? rhs.getUsername() : "";
            return (lhsUserName.compareToIgnoreCase(rhsUserName));
        });
    }

    /**
     * Like sortMembersByCaptainUsername, but the tie-break is the full name, with null treated as
     * "".
     */
    public void sortMembersByCaptainFullName()
    {
        mMembers.sort((lhs, rhs) ->
        {
            boolean lhsCaptain   = (lhs.getMemberId() == mCaptainId);
            boolean rhsCaptain   = (rhs.getMemberId() == mCaptainId);

            if (lhsCaptain != rhsCaptain)
            {
                return (lhsCaptain == true) ? -1 : 1;
            }

            String  lhsFullName = (lhs.getFullname() != null) ? lhs.getFullname() : "";
            String  rhsFullName = (rhs.getFullname() != null) ? rhs.getFullname() : "";
            return (lhsFullName.compareToIgnoreCase(rhsFullName));
        });
    }

    public int getTeamId() {
        return mTeamId;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    public int getCaptainId() {
        return mCaptainId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isAggregatesAvailable() {
        return mAggregatesAvailable;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    /**
     * Returns the live list, which the sort methods reorder in place.
     */
    public List<Member> getMembers() {
        return mMembers;
    }

    public void setMembers(List<Member> members) {
        mMembers = members;
    }

    public List<SpecialEventRace> getRaces() {
        return mRaces;
    }

    public void setRaces(List<SpecialEventRace> races) {
        mRaces = races;
    }

    public List<SpecialEventResult> getResults() {
        return mResults;
    }

    public void setResults(List<SpecialEventResult> results) {
        mResults = results;
    }

    public boolean isPublic() {
        return mPublic;
    }

    public String getAboutUs() {
        return mAboutUs;
    }
}
