/*
 * Keeps the member's redemptions in one shared instance filled by fetchRedemptions. Success
 * replaces the list, stamps mUpdatedDate and posts GotRedemptionsMessage. A network or parse
 * failure records the exception, empties the list through clearRedemptions and posts
 * FailedToGetRedemptionsMessage. mGettingRedemptions stops overlapping requests and is cleared
 * before either message is posted, so a subscriber may fetch again from its handler.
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
 * One shared list of the member's reward redemptions, newest first as the server sends them.
 * Results are announced on the default EventBus.
 */
public class Redemptions {
    private static Redemptions sRedemptions;

    /**
     * clearRedemptions empties this list in place, but a later success swaps in a new list. A
     * reference held from getRedemptions therefore sees a clearing but not the new data.
     */
    private List<Redemption> mRedemptions = new ArrayList<>();
    private Date mUpdatedDate;
    private Exception mErrorGettingRedemptions;
    private boolean mGettingRedemptions;

    public static Redemptions get() {
        if (sRedemptions == null) {
            sRedemptions = new Redemptions();
        }
        return sRedemptions;
    }

    private Redemptions() {
    }

    /**
     * GET /member/redemptions → data:[Redemption JSON]. Always asks the server, since a
     * redemption can happen at any time; a call while one runs posts nothing.
     */
    public void fetchRedemptions(Context context) {
        if (mGettingRedemptions) {
            return;
        }
        mGettingRedemptions = true;
        mErrorGettingRedemptions = null;

        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // A reply without a data array, or any entry that is not an object, throws and
                    // sends the whole fetch to failedToGetRedemptions.
                    JSONArray jsonRedemptions = new JSONObject(result).getJSONArray("data");
                    List<Redemption> redemptions = new ArrayList<>();
                    for (int i = 0; i < jsonRedemptions.length(); i++) {
                        redemptions.add(new Redemption(jsonRedemptions.getJSONObject(i)));
                    }
                    mRedemptions = redemptions;
                    mGettingRedemptions = false;
                    // Stamped only on success; a failure resets it to null through
                    // clearRedemptions.
                    mUpdatedDate = new Date();
                    EventBus.getDefault().post(new GotRedemptionsMessage());
                } catch (Exception e) {
                    failedToGetRedemptions(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetRedemptions(e);
            }
        });
        webService.callQummuteWebservice("/member/redemptions", "GET", null, null, null, false, null);
    }

    private void failedToGetRedemptions(Exception e) {
        mErrorGettingRedemptions = e;
        mGettingRedemptions = false;
        // Failure keeps no old redemptions: the list is empty and getErrorGettingRedemptions holds
        // the cause.
        clearRedemptions();
        EventBus.getDefault().post(new FailedToGetRedemptionsMessage());
    }

    public void clearRedemptions() {
        mRedemptions.clear();
        mUpdatedDate = null;
    }

    public List<Redemption> getRedemptions() {
        return mRedemptions;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingRedemptions() {
        return mErrorGettingRedemptions;
    }

    public boolean isGettingRedemptions() {
        return mGettingRedemptions;
    }

    public static class GotRedemptionsMessage {
    }

    public static class FailedToGetRedemptionsMessage {
    }
}
