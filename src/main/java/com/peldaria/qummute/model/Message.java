package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One message in the member's inbox. JSON keys: id, subject, body, from_name, reply_email,
 * date (ms), read. Reading a message with fetchMessage marks it read on the server.
 */
public class Message implements Serializable {

    private int mMessageId;
    private String mSubject = "";
    private String mBody = "";
    private String mFromName = "";
    private String mReplyEmail = "";
    private Date mSentDate;
    private boolean mRead;

    // Flags
    private transient boolean mGettingMessage;

    public Message() {
    }

    public Message(JSONObject jsonObject) {
        saveMessageFromJSONObject(jsonObject);
    }

    /**
     * Only keys present overwrite fields, so a full message fetched by id fills in a message that
     * held just its id.
     */
    public void saveMessageFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                mMessageId = jsonObject.optInt("id", 0);
            }
            if (jsonObject.has("subject")) {
                mSubject = WebService.optString(jsonObject, "subject");
            }
            if (jsonObject.has("body")) {
                mBody = WebService.optString(jsonObject, "body");
            }
            if (jsonObject.has("from_name")) {
                mFromName = WebService.optString(jsonObject, "from_name");
            }
            if (jsonObject.has("reply_email")) {
                mReplyEmail = WebService.optString(jsonObject, "reply_email");
            }
            if (jsonObject.has("date")) {
                long date = jsonObject.optLong("date", 0);
                mSentDate = date > 0 ? new Date(date) : null;
            }
            if (jsonObject.has("read")) {
                mRead = jsonObject.optBoolean("read", false);
            }
        }
    }

    /**
     * Reads the whole message (GET /member/messages/{id}); the server marks it read, and the
     * inbox's unread count follows. The result is posted as GotMessageMessage or
     * FailedToGetMessageMessage.
     */
    public void fetchMessage(final Context context) {

        if (!mGettingMessage && context != null) {

            mGettingMessage = true;

            WebService webService = new WebService(context);
            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.getJSONObject("data");
                        // Keep the inbox in step with the read flag the server now holds; before
                        // saving it, since the inbox may hold this very message
                        Messages.get().messageRead(Message.this);
                        saveMessageFromJSONObject(data);
                        mGettingMessage = false;

                        EventBus.getDefault().post(new GotMessageMessage(Message.this));
                    }
                    catch (Exception e) {
                        onDownloadFailed(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    mGettingMessage = false;
                    EventBus.getDefault().post(new FailedToGetMessageMessage(Message.this, e));
                }
            });
            webService.callQummuteWebservice("/member/messages/" + mMessageId, "GET", null, null, null, false, null);
        }
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }

    public String getFromName() {
        return mFromName;
    }

    public String getReplyEmail() {
        return mReplyEmail;
    }

    public Date getSentDate() {
        return mSentDate;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public boolean isGettingMessage() {
        return mGettingMessage;
    }

    /**
     * GotMessageMessage Message
     */
    public static class GotMessageMessage {
        private final Message mMessage;

        public GotMessageMessage(Message message) {
            mMessage = message;
        }

        public Message getMessage() {
            return mMessage;
        }
    }

    /**
     * FailedToGetMessageMessage Message
     */
    public static class FailedToGetMessageMessage {
        private final Message mMessage;
        private final Exception mError;

        public FailedToGetMessageMessage(Message message, Exception error) {
            mMessage = message;
            mError = error;
        }

        public Message getMessage() {
            return mMessage;
        }

        public Exception getError() {
            return mError;
        }
    }
}
