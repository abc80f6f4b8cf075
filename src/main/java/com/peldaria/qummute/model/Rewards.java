/*
 * Caches the offer list in a lazily created singleton and refreshes it through WebService. A new
 * list replaces the old one only when every entry parses. fetchRewards and refreshRewards share an
 * in-flight flag, a refresh flag and a fetch timestamp, so callers should wait for
 * GotRewardsDoneMessage or FailedToGetRewardsMessage and then read getRewards. Each redeemed
 * reward is Java-serialized, Base64 encoded and stored in the default SharedPreferences. Its key
 * is built from the member id and the reward id. A stored copy is dropped once its coupon has
 * expired or it fails to read back.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared list of the rewards on offer, reached through get(), plus the member's mobile
 * redemptions kept on the device so their coupons can be shown again. Results are announced on the
 * default EventBus.
 */
public class Rewards {
    /**
     * Created on the first get() call and then kept for the rest of the process.
     */
    private static Rewards sRewards;

    /**
     * Replaced by a new list after a successful fetch, but emptied in place by clearRewards, so a
     * list already taken from getRewards can be emptied under its holder.
     */
    private List<Reward> mRewards = new ArrayList<>();
    /**
     * When the current list was fetched. Null means there is no usable list: it is null before the
     * first fetch and is set back to null after clearRewards or once the list is older than ten
     * minutes.
     */
    private Date mUpdatedDate;
    private Exception mErrorGettingRewards;
    private boolean mGettingRewards;
    /**
     * Set by refreshRewards to skip the fresh-list shortcut once; it is reset by both success and
     * failure.
     */
    private boolean mRefresh;

    public static Rewards get() {
        if (sRewards == null) {
            sRewards = new Rewards();
        }
        return sRewards;
    }

    private Rewards() {
    }

    /**
     * Signed in: GET /member/v2/offers; signed out: GET /public/v2/offers?region=<operating
     * region>. Both → data:[brief reward JSON]. A list younger than ten minutes is announced at
     * once unless refreshRewards asked for a new fetch; a call while one runs posts nothing.
     */
    public void fetchRewards(Context context) {
        Context appContext = context.getApplicationContext();

        // 10 * 60 * 1000 is 600,000 ms. A list 600,000 ms old is still served because the test is
        // strictly greater; one 600,001 ms old is dropped and fetched again.
        if (mUpdatedDate != null && (new Date().getTime() - mUpdatedDate.getTime()) > 10 * 60 * 1000) {
            mUpdatedDate = null;
        }
        // The list is fresh and no refresh was asked for, so success is announced without any
        // request.
        if (mUpdatedDate != null && !mRefresh) {
            EventBus.getDefault().post(new GotRewardsDoneMessage());
            return;
        }
        // Tested after the cache check, so a caller arriving during a fetch gets no message of its
        // own but still sees the one the running fetch posts.
        if (mGettingRewards) {
            return;
        }
        mGettingRewards = true;
        // Cleared so that getErrorGettingRewards reports only this attempt.
        mErrorGettingRewards = null;

        WebService webService = new WebService(appContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // getJSONArray throws when data is missing, and the catch then reports a
                    // failure.
                    JSONArray jsonRewards = new JSONObject(result).getJSONArray("data");
                    List<Reward> rewards = new ArrayList<>();
                    for (int i = 0; i < jsonRewards.length(); i++) {
                        // One entry that fails to parse fails the whole fetch. The new list is
                        // built aside, so the cached list is cleared on failure rather than partly
                        // replaced.
                        rewards.add(new Reward(jsonRewards.getJSONObject(i), true, false));
                    }
                    mRewards = rewards;
                    mGettingRewards = false;
                    mRefresh = false;
                    mUpdatedDate = new Date();
                    EventBus.getDefault().post(new GotRewardsDoneMessage());
                } catch (Exception e) {
                    failedToGetRewards(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetRewards(e);
            }
        });

        if (User.get(appContext).isLoggedIn()) {
            webService.callQummuteWebservice("/member/v2/offers", "GET", null, null, null, false, null);
        } else {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("region", String.valueOf(Branding.get(appContext).getOperatingRegionId()));
            webService.callQummuteWebservice("/public/v2/offers", "GET", null, parameters, null, false, null);
        }
    }

    /**
     * Also clears the cached list, so after a failure getRewards is empty and the next
     * fetchRewards goes to the network.
     */
    private void failedToGetRewards(Exception e) {
        mErrorGettingRewards = e;
        mGettingRewards = false;
        mRefresh = false;
        clearRewards();
        EventBus.getDefault().post(new FailedToGetRewardsMessage());
    }

    /**
     * The flag is set before fetching. If a fetch is already running, this call posts nothing and
     * the running fetch resets the flag when it ends.
     */
    public void refreshRewards(Context context) {
        mRefresh = true;
        fetchRewards(context);
    }

    public void clearRewards() {
        mRewards.clear();
        mUpdatedDate = null;
    }

    /**
     * Keeps a copy of a reward redeemed for the phone (with its coupon) for the signed-in member.
     */
    public void saveRewardLocally(Context context, Reward reward) {
        // Reward must be serializable. Any exception here is swallowed, and nothing is stored.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(reward);
            out.close();
            // The key includes the member id of whoever is signed in when it is written, so a copy
            // stored under one member is not found under another.
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                    .putString(localKey(context, reward.getRewardId()), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
                    .apply();
        } catch (Exception e) {
            // Not kept: the coupon cannot be shown again from the device.
        }
    }

    /**
     * The copy kept by saveRewardLocally, or null. A copy whose coupon has expired is dropped.
     */
    public Reward fetchLocallyStoredRewardWithId(Context context, int rewardId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String key = localKey(context, rewardId);
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // A copy that fails to decode or deserialize is removed, so it is not read again.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            Reward reward = (Reward) in.readObject();
            in.close();
            // A coupon with no expiry, or a reward with no coupon, is kept with no time limit.
            if (reward.getMobileCoupon() != null && reward.getMobileCoupon().getExpiry() != null
                    && reward.getMobileCoupon().getExpiry().before(new Date())) {
                preferences.edit().remove(key).apply();
                return null;
            }
            return reward;
        } catch (Exception e) {
            preferences.edit().remove(key).apply();
            return null;
        }
    }

    /**
     * Member 42 and reward 7 give the key "User Default Key Mobile Reward 42 7".
     */
    private static String localKey(Context context, int rewardId) {
        return "User Default Key Mobile Reward " + User.get(context.getApplicationContext()).getMemberId() + " " + rewardId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Reward> getRewards() {
        return mRewards;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingRewards() {
        return mErrorGettingRewards;
    }

    public boolean isGettingRewards() {
        return mGettingRewards;
    }

    public static class GotRewardsDoneMessage {
    }

    public static class FailedToGetRewardsMessage {
    }
}
