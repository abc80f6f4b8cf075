package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One help topic, or a heading that groups the topics after it. The list gives id, title and
 * heading; the content (HTML) comes with fetchTopic. JSON keys: id, title, heading, content.
 */
public class HelpTopic implements Serializable {

    private int mTopicId;
    private String mTitle = "";
    private String mContent = "";
    private boolean mTopicHeading;

    // Flags
    private transient boolean mGettingTopic;

    public HelpTopic(JSONObject jsonObject) {
        saveTopicFromJSONObject(jsonObject);
    }

    /**
     * Only keys present overwrite fields, so the fetched topic adds its content to the listed one.
     */
    public void saveTopicFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                mTopicId = jsonObject.optInt("id", 0);
            }
            if (jsonObject.has("title")) {
                mTitle = WebService.optString(jsonObject, "title");
            }
            if (jsonObject.has("heading")) {
                mTopicHeading = jsonObject.optBoolean("heading", false);
            }
            if (jsonObject.has("content")) {
                mContent = WebService.optString(jsonObject, "content");
                // Server functions in the content become native links
                if (mContent != null) {
                    mContent = WebViewRequest.convertNRFunctionsToNativeLinksInContent(mContent);
                }
            }
        }
    }

    /**
     * GET /public/helptopics/{id} → data{id, title, content}; posts GotHelpTopicMessage or
     * FailedToGetHelpTopicMessage.
     */
    public void fetchTopic(Context context) {

        if (!mGettingTopic && context != null) {

            mGettingTopic = true;

            WebService webService = new WebService(context);
            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String result) {
                    try {
                        saveTopicFromJSONObject(new JSONObject(result).getJSONObject("data"));
                        mGettingTopic = false;
                        EventBus.getDefault().post(new GotHelpTopicMessage());
                    }
                    catch (Exception e) {
                        onDownloadFailed(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    mGettingTopic = false;
                    EventBus.getDefault().post(new FailedToGetHelpTopicMessage());
                }
            });
            webService.callQummuteWebservice("/public/helptopics/" + mTopicId, "GET", null, null, null, false, null);
        }
    }

    public int getTopicId() {
        return mTopicId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isTopicHeading() {
        return mTopicHeading;
    }

    public boolean isGettingTopic() {
        return mGettingTopic;
    }

    /**
     * GotHelpTopicMessage Message
     */
    public static class GotHelpTopicMessage {
    }

    /**
     * FailedToGetHelpTopicMessage Message
     */
    public static class FailedToGetHelpTopicMessage {
    }
}
