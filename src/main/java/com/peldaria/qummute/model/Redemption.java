/*
 * Holds one member redemption (its reward details, redemption and delivery dates, delivery mode
 * and status), filled from a JSON object at construction or after a server fetch. fetchRedemption
 * sends a GET for the redemption's id, merges the response's "data" object through
 * saveRedemptionFromJSONObject, and posts GotRedemptionMessage or FailedToGetRedemptionMessage on
 * the default EventBus. The in-progress flag, last update date and last error are shared by the
 * fetch callback and the failure handler, so subscribers read them from the instance once a
 * message arrives.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * This is for member redemptions and stores the redemption information like reward, when it was received, delivery date, etc.
 */
public class Redemption implements Serializable {
    private int mRedemptionId;
    private Reward mReward;
    private Date mRedemptionDate;
    private Date mDeliveryDate;
    private int mDeliveryMode;
    private int mStatus;



    /**
     * Guards against overlapping fetches: set before the request is sent and cleared on success or
     * in failedToGetRedemption.
     */
    private boolean mGettingRedemption;
    /**
     * Time of the last successful fetch; stays null after construction from JSON and is reset to
     * null by any failure.
     */
    private Date mUpdatedDate;
    private Exception mErrorGettingRedemption;

    public Redemption(JSONObject redemptionJSONObject) {
        // init must run first so that mReward exists before parsing writes reward fields into it.
        init();
        saveRedemptionFromJSONObject(redemptionJSONObject);
    }

    private void init() {
        mReward = new Reward();
    }

    /**
     * Merges rather than replaces: only keys present in the object overwrite fields, so a partial
     * response keeps earlier values, and a null object changes nothing. Dates are epoch
     * milliseconds, and a zero or negative value keeps the old date; for example "redeem_date": 0
     * leaves mRedemptionDate as it was.
     */
    public void saveRedemptionFromJSONObject(JSONObject redemptionJSONObject) {
        if (redemptionJSONObject != null) {
            if (redemptionJSONObject.has("id")) {
                mRedemptionId = redemptionJSONObject.optInt("id", 0);
            }
            if (redemptionJSONObject.has("redeem_date")) {
                long timestamp = redemptionJSONObject.optLong("redeem_date", 0);
                if (timestamp > 0) {
                    mRedemptionDate = new Date(timestamp);
                }
            }
            if (redemptionJSONObject.has("delivery_date")) {
                long timestamp = redemptionJSONObject.optLong("delivery_date", 0);
                if (timestamp > 0) {
                    mDeliveryDate = new Date(timestamp);
                }
            }
            if (redemptionJSONObject.has("delivery")) {
                mDeliveryMode = redemptionJSONObject.optInt("delivery", 0);
            }
            if (redemptionJSONObject.has("status")) {
                mStatus = redemptionJSONObject.optInt("status", 0);
            }
            if (redemptionJSONObject.has("company")) {
                // A null result leaves the current company name in place instead of clearing it.
                String companyName = WebService.optString(redemptionJSONObject, "company");
                if (companyName != null) {
                    mReward.setRewardCompany(companyName);
                }
            }
            if (redemptionJSONObject.has("reward")) {
                String reward = WebService.optString(redemptionJSONObject, "reward");
                if (reward != null) {
                    mReward.setName(reward);
                }
            }
            if (redemptionJSONObject.has("points")) {
                mReward.setPoints(redemptionJSONObject.optInt("points", 0));
            }
            if (redemptionJSONObject.has("value")) {
                double dollarValue = redemptionJSONObject.optDouble("value", 0.0);
                mReward.setDollarValue(dollarValue);
            }
            // Fulfillment data is read from the same flat object on every call, whether or not the
            // other keys were present.
            mReward.getFulfillment().saveFulfillmentFromJSONObject(redemptionJSONObject);
        }
    }

    public void fetchRedemption(Context context) {
        // An id of zero or below fails at once with a null error, and a failure message is still
        // posted.
        if (mRedemptionId <= 0) {
            failedToGetRedemption(null);
            return;
        }
        // A call made while a request is pending is ignored and posts no message of its own.
        if (!mGettingRedemption) {
            mGettingRedemption = true;
            mErrorGettingRedemption = null;
            // Retrieve this redemption from the Qummute server using a web service.
            WebService webService = new WebService(context.getApplicationContext());
            WebService.DownloadListener listener = new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String output) {
                    try {
                        // The outer try catches a response that is not valid JSON, and the inner
                        // one catches errors while merging; both end in failedToGetRedemption.
                        JSONObject redemptionJSON = (new JSONObject(output)).optJSONObject("data");
                        try {
                            if (redemptionJSON != null) {
                                saveRedemptionFromJSONObject(redemptionJSON);
                                // The flag is cleared before posting so subscribers see
                                // isGettingRedemption return false.
                                mGettingRedemption = false;
                                mUpdatedDate = new Date();
                                GotRedemptionMessage message = new GotRedemptionMessage();
                                EventBus.getDefault().post(message);
                            }
                            else {
                                // No redemption found in JSON from the server.
                                failedToGetRedemption(null);
                            }
                        }
                        catch (Exception exception) {
                            failedToGetRedemption(exception);
                        }
                    }
                    catch (Exception exception) {
                        failedToGetRedemption(exception);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    failedToGetRedemption(exception);
                }
            };
            webService.setDownloadListener(listener);
            String httpMethod = "GET";
            // For id 42 the path is "/member/redemptions/42".
            webService.callQummuteWebservice("/member/redemptions/" + getRedemptionId(), httpMethod, null, null, null, false, null);
        }
    }

    /**
     * The exception is null when the id is invalid or the response has no "data", so a null error
     * can still mean failure.
     */
    private void failedToGetRedemption(Exception exception) {
        mErrorGettingRedemption = exception;
        mGettingRedemption = false;
        mUpdatedDate = null;

        FailedToGetRedemptionMessage message = new FailedToGetRedemptionMessage();
        EventBus.getDefault().post(message);
    }

    public int getRedemptionId() {
        return mRedemptionId;
    }

    public void setRedemptionId(int mRedemptionId) {
        this.mRedemptionId = mRedemptionId;
    }

    public Reward getReward() {
        return mReward;
    }

    public void setReward(Reward mReward) {
        this.mReward = mReward;
    }

    public Date getRedemptionDate() {
        return mRedemptionDate;
    }

    public void setRedemptionDate(Date mRedemptionDate) {
        this.mRedemptionDate = mRedemptionDate;
    }

    public Date getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(Date mDeliveryDate) {
        this.mDeliveryDate = mDeliveryDate;
    }

    public int getDeliveryMode() {
        return mDeliveryMode;
    }

    public void setDeliveryMode(int mDeliveryMode) {
        this.mDeliveryMode = mDeliveryMode;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }



    /**
     * Empty marker events that carry no payload, so they don't identify which Redemption posted
     * them.
     */
    public static class GotRedemptionMessage {}
    public static class FailedToGetRedemptionMessage {}

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    /**
     * Cleared when a fetch starts; because failures can record null, check getUpdatedDate to tell
     * success from failure.
     */
    public Exception getErrorGettingRedemption() {
        return mErrorGettingRedemption;
    }

    public boolean isGettingRedemption() {
        return mGettingRedemption;
    }

}
