package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide list of the reasons a member can give for deleting the account, each with the reply
 * ("rebuttal") offered before the account goes.
 */
public class DeleteReasons {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    private List<DeleteReason> mReasons;
    private Date mUpdatedDate;
    private boolean mGettingReasons;
    private Exception mErrorFetchingReasons;

    // Singleton
    private static DeleteReasons sDeleteReasons;

    private DeleteReasons() {
        mReasons = new ArrayList<>();
    }

    public static synchronized DeleteReasons get() {
        if (sDeleteReasons == null) {
            sDeleteReasons = new DeleteReasons();
        }
        return sDeleteReasons;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotDeleteReasonsMessage or FailedToGetDeleteReasonsMessage.
     */
    public void fetchReasons(Context context) {
        if (mUpdatedDate != null && mErrorFetchingReasons == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotDeleteReasonsMessage());
        }
        else {
            download(context);
        }
    }

    public void refreshReasons(Context context) {
        download(context);
    }

    /**
     * GET /member/deletereasons → data:[{id, reason, rebuttal}].
     */
    private void download(Context context) {

        if (mGettingReasons || context == null) {
            return;
        }

        mGettingReasons = true;
        mErrorFetchingReasons = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.getJSONArray("data");
                    List<DeleteReason> reasons = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        reasons.add(new DeleteReason(array.getJSONObject(i)));
                    }
                    mReasons = reasons;
                    mUpdatedDate = new Date();
                    mGettingReasons = false;
                    EventBus.getDefault().post(new GotDeleteReasonsMessage());
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingReasons = false;
                mErrorFetchingReasons = e;
                EventBus.getDefault().post(new FailedToGetDeleteReasonsMessage());
            }
        });
        webService.callQummuteWebservice("/member/deletereasons", "GET", null, null, null, false, null);
    }

    /**
     * Tells the backend which reason the member picked before the rebuttal is shown
     * (POST /member/deletereasons/selected B{reason}); the answer is not needed.
     */
    public void selectedReason(Context context, DeleteReason reason) {
        if (context == null || reason == null) {
            return;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("reason", String.valueOf(reason.getReasonId()));

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
            }
        });
        webService.callQummuteWebservice("/member/deletereasons/selected", "POST", null, null, parameters, false, null);
    }

    /**
     * Forgets the list (sign-out).
     */
    public void clearReasons() {
        mReasons = new ArrayList<>();
        mUpdatedDate = null;
        mGettingReasons = false;
        mErrorFetchingReasons = null;
    }

    public List<DeleteReason> getReasons() {
        return mReasons;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingReasons() {
        return mGettingReasons;
    }

    public Exception getErrorFetchingReasons() {
        return mErrorFetchingReasons;
    }

    /**
     * GotDeleteReasonsMessage Message
     */
    public static class GotDeleteReasonsMessage {
    }

    /**
     * FailedToGetDeleteReasonsMessage Message
     */
    public static class FailedToGetDeleteReasonsMessage {
    }
}
