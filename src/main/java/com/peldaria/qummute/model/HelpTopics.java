package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide list of help topics: headings and the topics under them, in display order. The list
 * holds titles only; a topic fetches its own content (HelpTopic.fetchTopic).
 */
public class HelpTopics {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    private List<HelpTopic> mTopics;
    private Date mUpdatedDate;
    private boolean mGettingTopics;
    private Exception mErrorGettingTopics;

    // Singleton
    private static HelpTopics sHelpTopics;

    private HelpTopics() {
        mTopics = new ArrayList<>();
    }

    public static synchronized HelpTopics get() {
        if (sHelpTopics == null) {
            sHelpTopics = new HelpTopics();
        }
        return sHelpTopics;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotHelpTopicsMessage or FailedToGetHelpTopicsMessage.
     */
    public void fetchTopics(Context context) {
        if (mUpdatedDate != null && mErrorGettingTopics == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotHelpTopicsMessage());
        }
        else {
            download(context);
        }
    }

    public void refreshTopics(Context context) {
        download(context);
    }

    /**
     * GET /public/helptopics → data:[{id, title, heading}].
     */
    private void download(Context context) {

        if (mGettingTopics || context == null) {
            return;
        }

        mGettingTopics = true;
        mErrorGettingTopics = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.getJSONArray("data");
                    List<HelpTopic> topics = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        topics.add(new HelpTopic(array.getJSONObject(i)));
                    }
                    mTopics = topics;
                    mUpdatedDate = new Date();
                    mGettingTopics = false;
                    EventBus.getDefault().post(new GotHelpTopicsMessage());
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingTopics = false;
                mErrorGettingTopics = e;
                EventBus.getDefault().post(new FailedToGetHelpTopicsMessage());
            }
        });
        webService.callQummuteWebservice("/public/helptopics", "GET", null, null, null, false, null);
    }

    /**
     * Position of the topic with this id in the list, or -1.
     */
    public int indexForTopic(int topicId) {
        for (int i = 0; i < mTopics.size(); i++) {
            if (mTopics.get(i).getTopicId() == topicId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The topic with this id, or null.
     */
    public HelpTopic topicWithId(int topicId) {
        int index = indexForTopic(topicId);
        return index >= 0 ? mTopics.get(index) : null;
    }

    public List<HelpTopic> getTopics() {
        return mTopics;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingTopics() {
        return mGettingTopics;
    }

    public Exception getErrorGettingTopics() {
        return mErrorGettingTopics;
    }

    /**
     * GotHelpTopicsMessage Message
     */
    public static class GotHelpTopicsMessage {
    }

    /**
     * FailedToGetHelpTopicsMessage Message
     */
    public static class FailedToGetHelpTopicsMessage {
    }
}
