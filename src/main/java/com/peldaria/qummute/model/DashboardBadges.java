/*
 * Keeps one shared copy of a member's earned and available badges in memory, filled by an
 * asynchronous web call and emptied when the dashboard member changes. fetchBadges guards against
 * overlapping requests with a busy flag and tags each request with a generation number. The
 * member-change handler bumps that number, so a reply meant for the previous member is dropped
 * instead of overwriting the cleared lists. Outcomes reach the caller's callback or, when there is
 * none, EventBus subscribers, who then read the lists and status through the getters. postShare is
 * a separate call that reports back but changes no state here.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder of the dashboard badges card: the badges the member earned and those still
 * available, and which of the two lists is shown (1 earned, 2 available).
 * GET /member/dashboard/badges → data{earned:[badge], available:[badge]}, badge =
 * {id, name, description, image_light, image_dark, earned_date (ms)}.
 */
public class DashboardBadges {

    /**
     * Values for mSelectedBadgeType; this class only stores and returns them and never branches on
     * them.
     */
    public static final int BADGE_TYPE_EARNED = 1;
    public static final int BADGE_TYPE_AVAILABLE = 2;

    private final Context mContext;

    /**
     * Never null: both start as empty lists, are emptied again on member change and are replaced
     * wholesale (not appended to) by a successful fetch, so a reader holding an old reference
     * keeps seeing the old list.
     */
    private List<DashboardBadge> mEarnedBadges;
    private List<DashboardBadge> mAvailableBadges;
    private int mSelectedBadgeType;

    /**
     * Null until a fetch succeeds and again after a member change, which lets callers tell "never
     * loaded" from "loaded and empty".
     */
    private Date mUpdatedDate;
    private boolean mGettingBadges;
    private Exception mErrorGettingBadges;
    /**
     * Incremented on each member change; a fetch captures it at start and ignores its reply if it
     * no longer matches.
     */
    private int mFetchGeneration;

    // Singleton
    private static DashboardBadges sDashboardBadges;

    private DashboardBadges(Context context) {
        // The application context is kept because this object lives as long as the process; an
        // activity context held here would keep that activity alive.
        mContext = context.getApplicationContext();
        mEarnedBadges = new ArrayList<>();
        mAvailableBadges = new ArrayList<>();
        mSelectedBadgeType = BADGE_TYPE_EARNED;
        // Another member's badges must not show
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so two threads arriving first cannot build two instances; the context passed on
     * later calls is ignored.
     */
    public static synchronized DashboardBadges get(Context context) {
        if (sDashboardBadges == null) {
            sDashboardBadges = new DashboardBadges(context);
        }
        return sDashboardBadges;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onDashboardMemberChanged(Dashboard.DashboardMemberChanged message) {
        // Clears what the previous member's fetch produced. Bumping mFetchGeneration makes a reply
        // still in flight be ignored, and clearing mGettingBadges lets a new fetchBadges start at
        // once instead of being blocked by the old request's busy flag.
        mEarnedBadges = new ArrayList<>();
        mAvailableBadges = new ArrayList<>();
        mSelectedBadgeType = BADGE_TYPE_EARNED;
        mUpdatedDate = null;
        mErrorGettingBadges = null;
        mFetchGeneration++;
        mGettingBadges = false;
    }

    /**
     * A fetch under way makes this a no-op. The callback, or without one GotDashboardBadgesMessage
     * / FailedToGetDashboardBadgesMessage, tells the outcome.
     */
    public void fetchBadges(final DashboardBadgesCallbackInterface callback) {

        // The skipped caller's callback is never invoked; it has to watch isGettingBadges or the
        // EventBus messages, which the running fetch posts only if it was started without a
        // callback.
        if (mGettingBadges) {
            return;
        }

        mGettingBadges = true;
        mErrorGettingBadges = null;
        final int generation = mFetchGeneration;

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                if (generation != mFetchGeneration) {
                    return;
                }
                try {
                    // A missing or non-object "data" throws and is routed to onDownloadFailed,
                    // while missing "earned" or "available" arrays just yield empty lists through
                    // badges().
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    mEarnedBadges = badges(data.optJSONArray("earned"));
                    mAvailableBadges = badges(data.optJSONArray("available"));
                    mUpdatedDate = new Date();
                    // The busy flag is cleared before notifying, so a callback or subscriber may
                    // start another fetch straight away.
                    mGettingBadges = false;
                    if (callback != null) {
                        callback.doneUpdatingBadges(null);
                    }
                    else {
                        EventBus.getDefault().post(new GotDashboardBadgesMessage());
                    }
                }
                catch (Exception e) {
                    // Parse errors take the failure path, so the caller gets one kind of error
                    // report whether the network or the JSON failed.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (generation != mFetchGeneration) {
                    return;
                }
                mGettingBadges = false;
                mErrorGettingBadges = e;
                if (callback != null) {
                    callback.doneUpdatingBadges(e);
                }
                else {
                    EventBus.getDefault().post(new FailedToGetDashboardBadgesMessage());
                }
            }
        });
        webService.callQummuteWebservice("/member/dashboard/badges", "GET", null, null, null, false, null);
    }

    /**
     * A null array gives an empty list; getJSONObject throws if an element is not an object, which
     * aborts the whole list.
     */
    private static List<DashboardBadge> badges(JSONArray array) throws Exception {
        List<DashboardBadge> badges = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            badges.add(new DashboardBadge(array.getJSONObject(i)));
        }
        return badges;
    }

    /**
     * Records that the member shared an earned badge (POST /member/share/badge B{client=3,
     * badge_id}); the callback, if any, gets null or the error.
     */
    public void postShare(int badgeId, final DashboardBadgesCallbackInterface callback) {

        Map<String, Object> parameters = new HashMap<>();
        // Values go in as strings; "client" is 3 on every call.
        parameters.put("client", String.valueOf(3));
        parameters.put("badge_id", String.valueOf(badgeId));

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                // The response body is not read; any completed download counts as success.
                if (callback != null) {
                    callback.doneUpdatingBadges(null);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (callback != null) {
                    callback.doneUpdatingBadges(e);
                }
            }
        });
        webService.callQummuteWebservice("/member/share/badge", "POST", null, null, parameters, false, null);
    }

    public List<DashboardBadge> getEarnedBadges() {
        return mEarnedBadges;
    }

    public List<DashboardBadge> getAvailableBadges() {
        return mAvailableBadges;
    }

    public int getSelectedBadgeType() {
        return mSelectedBadgeType;
    }

    /**
     * Stores any int without checking it against the two BADGE_TYPE values.
     */
    public void setSelectedBadgeType(int selectedBadgeType) {
        mSelectedBadgeType = selectedBadgeType;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingBadges() {
        return mGettingBadges;
    }

    public Exception getErrorGettingBadges() {
        return mErrorGettingBadges;
    }

    /**
     * GotDashboardBadgesMessage Message
     */
    public static class GotDashboardBadgesMessage {
    }

    /**
     * FailedToGetDashboardBadgesMessage Message
     */
    public static class FailedToGetDashboardBadgesMessage {
    }

    public interface DashboardBadgesCallbackInterface {

        void doneUpdatingBadges(Exception error);
    }

    /**
     * One badge; earned badges carry the date they were earned.
     */
    public static class DashboardBadge {
        private final int mId;
        private final String mName;
        private final String mDescription;
        private final String mImageLightUrlString;
        private final String mImageDarkUrlString;
        private final Date mEarnedDate;

        /**
         * Missing fields fall back: id becomes 0, the strings are whatever WebService.optString
         * returns, and an earned_date of 0 or less becomes null, so an available badge sent with
         * earned_date 0 reports no date.
         */
        DashboardBadge(JSONObject jsonObject) {
            mId = jsonObject.optInt("id", 0);
            mName = WebService.optString(jsonObject, "name");
            mDescription = WebService.optString(jsonObject, "description");
            mImageLightUrlString = WebService.optString(jsonObject, "image_light");
            mImageDarkUrlString = WebService.optString(jsonObject, "image_dark");
            long earned = jsonObject.optLong("earned_date", 0);
            mEarnedDate = earned > 0 ? new Date(earned) : null;
        }

        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getImageLightUrlString() {
            return mImageLightUrlString;
        }

        public String getImageDarkUrlString() {
            return mImageDarkUrlString;
        }

        public Date getEarnedDate() {
            return mEarnedDate;
        }
    }
}
