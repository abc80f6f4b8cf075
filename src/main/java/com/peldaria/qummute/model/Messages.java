/*
 * Keeps one shared inbox that screens read through get() and the getters. fetchMessages answers
 * from memory or downloads, refreshMessages always downloads, and a download fills the list and
 * counts before posting GotMessagesMessage or FailedToGetMessagesMessage. deleteMessage and
 * messageRead adjust the stored list and counts locally once a change is reported, and
 * clearMessages empties everything. Every change of mUnreadMessages goes through
 * setUnreadMessages, which clamps at zero and posts UnreadMessagesChangedMessage only when the
 * value really changes. Outcomes arrive as EventBus events rather than return values, so a caller
 * must be subscribed to see them.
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
 * Process-wide inbox of the signed-in member: the messages (newest first, as the server sends
 * them), the total and the unread count. Every change of the unread count is announced with
 * UnreadMessagesChangedMessage, which drives the tab and app badges.
 */
public class Messages {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 10 * 60 * 1000;

    /**
     * Swapped as a whole by download, delete and clear, and only read flags change in place, so a
     * list already returned by getMessages keeps its entries when a new one is swapped in.
     */
    private List<Message> mMessages;
    private int mTotalMessages;
    private int mUnreadMessages;
    /**
     * Time of the last successful download; it is null before the first one and after
     * clearMessages, and either case makes fetchMessages download.
     */
    private Date mUpdatedDate;
    /**
     * Set while a request is out, so a second downloadMessages call returns at once instead of
     * starting another; both listener paths and clearMessages reset it.
     */
    private boolean mGettingMessages;
    /**
     * Non-null after a failed download, which makes the next fetchMessages download even when the
     * stored list is younger than ten minutes.
     */
    private Exception mErrorGettingMessages;

    // Singleton
    private static Messages sMessages;

    private Messages() {
        mMessages = new ArrayList<>();
    }

    /**
     * Creates the single instance lazily; synchronized so two threads calling first cannot each
     * create one.
     */
    public static synchronized Messages get() {
        if (sMessages == null) {
            sMessages = new Messages();
        }
        return sMessages;
    }

    /**
     * Fetches unless the inbox was loaded within the last ten minutes; then the stored inbox is
     * announced at once.
     */
    public void fetchMessages(Context context) {
        // Example: loaded 4 minutes ago without error gives 240000 ms < 600000 ms, so only
        // GotMessagesMessage is posted and no request is made; at 11 minutes, or after a failure,
        // it downloads.
        if (mUpdatedDate != null && mErrorGettingMessages == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotMessagesMessage());
        }
        else {
            downloadMessages(context);
        }
    }

    public void refreshMessages(Context context) {
        downloadMessages(context);
    }

    /**
     * GET /member/messages → data{messages:[Message], total, unread}. Only a signed-in member has
     * an inbox; otherwise nothing is asked.
     */
    private synchronized void downloadMessages(final Context context) {

        // No event is posted on these early returns, so a caller that finds a request in flight
        // gets its answer from that request's events.
        if (mGettingMessages || context == null || !User.get(context).isLoggedIn()) {
            return;
        }

        mGettingMessages = true;
        mErrorGettingMessages = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // getJSONObject throws when data is missing, which sends the call to
                    // onDownloadFailed; a missing messages array counts as an empty inbox.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    JSONArray array = data.optJSONArray("messages");
                    List<Message> messages = new ArrayList<>();
                    int unread = 0;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            Message message = new Message(array.getJSONObject(i));
                            messages.add(message);
                            if (!message.isRead()) {
                                unread++;
                            }
                        }
                    }
                    // Fields are assigned only after every entry parsed, so one bad message leaves
                    // the previous inbox untouched.
                    mMessages = messages;
                    // Server counts win over local ones: three messages with two unread and no
                    // total or unread keys give total 3 and unread 2, while unread:5 gives 5
                    // whatever the list holds.
                    mTotalMessages = data.optInt("total", messages.size());
                    mUpdatedDate = new Date();
                    // Cleared before setUnreadMessages posts, so subscribers of either event
                    // already see the new list with isGettingMessages false.
                    mGettingMessages = false;
                    setUnreadMessages(data.optInt("unread", unread));

                    EventBus.getDefault().post(new GotMessagesMessage());
                }
                catch (Exception e) {
                    // Parse errors reuse the failure path, so the state ends as it does after a
                    // network error.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingMessages = false;
                mErrorGettingMessages = e;
                EventBus.getDefault().post(new FailedToGetMessagesMessage());
            }
        });
        webService.callQummuteWebservice("/member/messages", "GET", null, null, null, false, null);
    }

    /**
     * POST /member/messages/{id}/delete; on success the message leaves the list and the counts.
     */
    public void deleteMessage(Context context, final int messageId) {

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                // Runs once the server accepted the delete; if the id is not in the local list the
                // counts stay as they are, but the deleted event is still posted.
                Message deleted = null;
                for (Message message : mMessages) {
                    if (message.getMessageId() == messageId) {
                        deleted = message;
                        break;
                    }
                }
                if (deleted != null) {
                    // A copy is edited and swapped in, so a list already handed out by getMessages
                    // does not change under its user.
                    List<Message> messages = new ArrayList<>(mMessages);
                    messages.remove(deleted);
                    mMessages = messages;
                    // Clamped so a delete after the total reached zero cannot make it negative.
                    mTotalMessages = Math.max(mTotalMessages - 1, 0);
                    if (!deleted.isRead()) {
                        setUnreadMessages(mUnreadMessages - 1);
                    }
                }
                EventBus.getDefault().post(new DeletedMessageMessage(messageId));
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Nothing local changes on failure; only the id and the error go to subscribers.
                EventBus.getDefault().post(new FailedToDeleteMessageMessage(messageId, e));
            }
        });
        webService.callQummuteWebservice("/member/messages/" + messageId + "/delete", "POST", null, null, null, false, null);
    }

    /**
     * Called once a message was read: its copy in the list is marked read and the unread count
     * drops by one if it was unread here.
     */
    void messageRead(Message readMessage) {
        // Only the first entry with the id is looked at, and an entry already read changes nothing
        // and posts nothing.
        for (Message message : mMessages) {
            if (message.getMessageId() == readMessage.getMessageId()) {
                if (!message.isRead()) {
                    message.setRead(true);
                    setUnreadMessages(mUnreadMessages - 1);
                }
                return;
            }
        }
    }

    private void setUnreadMessages(int unreadMessages) {
        // Example: with the count at 0, deleting an unread message asks for -1, which clamps to 0,
        // equal to the current value, so no event is posted.
        int unread = Math.max(unreadMessages, 0);
        if (unread != mUnreadMessages) {
            mUnreadMessages = unread;
            EventBus.getDefault().post(new UnreadMessagesChangedMessage());
        }
    }

    /**
     * Forgets the inbox (sign-out); a badge showing unread messages is told to go.
     */
    public void clearMessages() {
        mMessages = new ArrayList<>();
        mTotalMessages = 0;
        mUpdatedDate = null;
        mGettingMessages = false;
        mErrorGettingMessages = null;
        // Comes last, after the list is emptied, and posts only if the count was not already 0.
        setUnreadMessages(0);
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    public int getTotalMessages() {
        return mTotalMessages;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingMessages() {
        return mGettingMessages;
    }

    public Exception getErrorGettingMessages() {
        return mErrorGettingMessages;
    }

    /**
     * GotMessagesMessage Message
     */
    public static class GotMessagesMessage {
    }

    /**
     * FailedToGetMessagesMessage Message
     */
    public static class FailedToGetMessagesMessage {
    }

    /**
     * UnreadMessagesChangedMessage Message
     */
    public static class UnreadMessagesChangedMessage {
    }

    /**
     * DeletedMessageMessage Message
     */
    public static class DeletedMessageMessage {
        private final int mMessageId;

        public DeletedMessageMessage(int messageId) {
            mMessageId = messageId;
        }

        public int getMessageId() {
            return mMessageId;
        }
    }

    /**
     * FailedToDeleteMessageMessage Message
     */
    public static class FailedToDeleteMessageMessage {
        private final int mMessageId;
        private final Exception mError;

        public FailedToDeleteMessageMessage(int messageId, Exception error) {
            mMessageId = messageId;
            mError = error;
        }

        public int getMessageId() {
            return mMessageId;
        }

        public Exception getError() {
            return mError;
        }
    }
}
