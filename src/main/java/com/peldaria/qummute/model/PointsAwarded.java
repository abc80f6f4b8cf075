/*
 * Holds the member's awarded points in one shared instance that fetchAwards fills from the server.
 * The listener parses every entry into an Award before it swaps in the list and posts
 * GotPointsAwardedMessage. A network or parse error goes through failedToGetAwards, which empties
 * the list and posts FailedToGetPointsAwardedMessage. mGettingAwards turns away overlapping
 * requests, and nothing checks the age of the list, so each call made outside a running request
 * asks the server.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared list of the points awarded to the member (for trips, bonuses ...), newest first as
 * the server sends them. Results are announced on the default EventBus.
 */
public class PointsAwarded {
    private static PointsAwarded sPointsAwarded;

    /**
     * Success swaps in a new list, but clearAwards empties this one in place. A reference held
     * from getAwards therefore sees a clearing but not a later update.
     */
    private List<Award> mAwards = new ArrayList<>();
    private Date mUpdatedDate;
    private Exception mErrorGettingAwards;
    private boolean mGettingAwards;

    public static PointsAwarded get() {
        if (sPointsAwarded == null) {
            sPointsAwarded = new PointsAwarded();
        }
        return sPointsAwarded;
    }

    private PointsAwarded() {
    }

    /**
     * GET /member/points/awarded → data:[{id, date (ms), points, description, bonus}]; a call while one
     * runs posts nothing.
     */
    public void fetchAwards(Context context) {
        if (mGettingAwards) {
            return;
        }
        mGettingAwards = true;
        mErrorGettingAwards = null;

        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // A reply without a data array throws here and counts as a failure.
                    JSONArray jsonAwards = new JSONObject(result).getJSONArray("data");
                    List<Award> awards = new ArrayList<>();
                    for (int i = 0; i < jsonAwards.length(); i++) {
                        // One bad entry fails the whole fetch, not only that award.
                        awards.add(new Award(jsonAwards.getJSONObject(i)));
                    }
                    mAwards = awards;
                    // Cleared before the message is posted, so a subscriber may start another
                    // fetch from its handler.
                    mGettingAwards = false;
                    mUpdatedDate = new Date();
                    EventBus.getDefault().post(new GotPointsAwardedMessage());
                } catch (Exception e) {
                    failedToGetAwards(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetAwards(e);
            }
        });
        webService.callQummuteWebservice("/member/points/awarded", "GET", null, null, null, false, null);
    }

    private void failedToGetAwards(Exception e) {
        mErrorGettingAwards = e;
        mGettingAwards = false;
        // A failed fetch leaves no awards rather than the previous ones, so callers see an empty
        // list with getErrorGettingAwards holding the cause.
        clearAwards();
        EventBus.getDefault().post(new FailedToGetPointsAwardedMessage());
    }

    public void clearAwards() {
        mAwards.clear();
        mUpdatedDate = null;
    }

    public List<Award> getAwards() {
        return mAwards;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingAwards() {
        return mErrorGettingAwards;
    }

    public boolean isGettingAwards() {
        return mGettingAwards;
    }

    /**
     * One award: when, how many points, what for and whether they came as a bonus.
     */
    public static class Award {
        private final int mAwardId;
        private Date mDate;
        private final int mPoints;
        private final String mDescription;
        private final boolean mBonus;

        Award(JSONObject jsonObject) {
            // Missing numbers default to 0 and a missing bonus flag to false, so a partial entry
            // still parses.
            mAwardId = jsonObject.optInt("id", 0);
            long dateValue = jsonObject.optLong("date", 0);
            // A missing date, 0 or a negative value leaves mDate null, so getDate can return null.
            if (dateValue > 0) {
                mDate = new Date(dateValue);
            }
            mPoints = jsonObject.optInt("points", 0);
            mDescription = WebService.optString(jsonObject, "description");
            mBonus = jsonObject.optBoolean("bonus", false);
        }

        public int getAwardId() {
            return mAwardId;
        }

        public Date getDate() {
            return mDate;
        }

        public int getPoints() {
            return mPoints;
        }

        public String getDescription() {
            return mDescription;
        }

        public boolean isBonus() {
            return mBonus;
        }
    }

    public static class GotPointsAwardedMessage {
    }

    public static class FailedToGetPointsAwardedMessage {
    }
}
