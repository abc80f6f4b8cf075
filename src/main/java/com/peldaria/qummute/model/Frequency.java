package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * How often a member may redeem a reward: at most "times" redemptions within "days" days
 * (0 = no limit). JSON keys: times, days.
 */
public class Frequency implements Serializable {
    private int mTimes;
    private int mDays;

    public Frequency() {
    }

    public Frequency(JSONObject jsonObject) {
        if (jsonObject != null) {
            mTimes = jsonObject.optInt("times", 0);
            mDays = jsonObject.optInt("days", 0);
        }
    }
}
