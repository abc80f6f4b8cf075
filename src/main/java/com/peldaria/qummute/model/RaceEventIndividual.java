/*
 * Holds one member's entry in a race event and updates it in place from server JSON through
 * saveIndividualFromJSONObject. Scalar fields change only when their key is present. Races and
 * results are rebuilt as new lists whenever their arrays appear, so an update that carries only a
 * status keeps the race data.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's own participation in a race event under a nickname: status (3 = joined, 2 = not
 * joined), the races with the member's rank and result, and the member's aggregate results.
 */
public class RaceEventIndividual implements Serializable {
    /**
     * 0 until a status key arrives.
     */
    private int mStatus;
    private String mName;
    private boolean mAggregatesAvailable;
    private Date mUpdatedDate;
    private List<SpecialEventRace> mRaces = new ArrayList<>();
    private List<SpecialEventResult> mResults = new ArrayList<>();

    public RaceEventIndividual() {
    }

    /**
     * Merges the JSON; absent keys keep their values. JSON keys: status, name,
     * aggregates_available, last_modified_on (ms), races[], results[].
     */
    public void saveIndividualFromJSONObject(Context context, JSONObject jsonObject) {
        // A null object changes nothing, so the current state stays.
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("status")) {
            mStatus = jsonObject.optInt("status", 0);
        }
        if (jsonObject.has("name")) {
            mName = WebService.optString(jsonObject, "name");
        }
        if (jsonObject.has("aggregates_available")) {
            mAggregatesAvailable = jsonObject.optBoolean("aggregates_available", false);
        }
        if (jsonObject.has("last_modified_on")) {
            long dateValue = jsonObject.optLong("last_modified_on", 0);
            // A last_modified_on of 0 or below is ignored and the earlier date stays, whereas for
            // the other keys presence alone decides.
            if (dateValue > 0) {
                mUpdatedDate = new Date(dateValue);
            }
        }
        // A present but empty array clears the races, while an absent array keeps them.
        JSONArray jsonRaces = jsonObject.optJSONArray("races");
        if (jsonRaces != null) {
            List<SpecialEventRace> races = new ArrayList<>();
            for (int i = 0; i < jsonRaces.length(); i++) {
                SpecialEventRace race = new SpecialEventRace();
                // optJSONObject gives null for an entry that is not an object, and that null is
                // passed on as the race's data.
                race.saveSpecialEventRaceFromJSONObject(jsonRaces.optJSONObject(i));
                races.add(race);
            }
            mRaces = races;
        }
        JSONArray jsonResults = jsonObject.optJSONArray("results");
        if (jsonResults != null) {
            List<SpecialEventResult> results = new ArrayList<>();
            for (int i = 0; i < jsonResults.length(); i++) {
                // Each result is built with the context and a null third argument.
                results.add(new SpecialEventResult(context, jsonResults.optJSONObject(i), null));
            }
            mResults = results;
        }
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

    public List<SpecialEventRace> getRaces() {
        return mRaces;
    }

    public List<SpecialEventResult> getResults() {
        return mResults;
    }
}
