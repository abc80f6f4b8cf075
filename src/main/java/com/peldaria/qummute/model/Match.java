package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * One result of a match search: another member (carpooler, transit, bike or walk buddy) or a
 * vanpool. JSON: the member's shared-profile keys (as Member reads them) or vanpool{...}, plus
 * carpooling_role (1 drive or ride, 2 ride, 3 drive), origin_distance and destination_distance
 * (meters between the searched places and the match's).
 */
public class Match {

    private Member mMember;
    private Vanpool mVanpool;
    private int mCarpoolingRole;
    private double mOriginDistance;
    private double mDestinationDistance;

    public Match(Context context, JSONObject json) {
        if (json.optJSONObject("vanpool") != null) {
            mVanpool = new Vanpool(json.optJSONObject("vanpool"));
        } else {
            mMember = new Member(context, json);
        }

        mCarpoolingRole = json.optInt("carpooling_role", 0);
        mOriginDistance = json.optDouble("origin_distance", -1);
        mDestinationDistance = json.optDouble("destination_distance", -1);
    }

    /**
     * -1 for a vanpool.
     */
    public int getMemberId() {
        return mMember != null ? mMember.getMemberId() : -1;
    }

    public Member getMember() {
        return mMember;
    }

    public Vanpool getVanpool() {
        return mVanpool;
    }

    public int getCarpoolingRole() {
        return mCarpoolingRole;
    }

    public double getOriginDistance() {
        return mOriginDistance;
    }

    public double getDestinationDistance() {
        return mDestinationDistance;
    }
}
