/*
 * Runs a member search for each new piece of typed text and keeps the latest results, posting
 * GotMembersMessage or FailedToGetMembersMessage on the EventBus. Each call records its trimmed
 * text as the awaited one, so both callbacks ignore answers that arrive for an older text. Results
 * skip excluded members and stop at the maximum. Readers call getMembers, isGettingMembers and
 * getErrorGettingMembers after a message.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Member search as the member types: GET /member/autocomplete Q{srch, limit, event_id?,
 * donotcontact} → data:[member (shared-profile keys)]. Members in the exclusion list are left
 * out, and an answer to an older search text is dropped.
 */
public class MemberAutoComplete {

    /**
     * Held as the application context, which the callbacks later use to build members.
     */
    private final Context mContext;
    private final int mMaximumResults;
    /**
     * Copied at construction, so later changes to the caller's list don't affect exclusion; null
     * becomes an empty list.
     */
    private final List<Member> mMembersToExclude;
    private final int mEventId;

    private List<Member> mMembers;
    private boolean mGettingMembers;
    private Exception mErrorGettingMembers;
    // The text of the search whose answer is awaited
    private String mSearchText;

    public MemberAutoComplete(Context context, int maximumResults, List<Member> membersToExclude, int eventId) {
        mContext = context.getApplicationContext();
        mMaximumResults = maximumResults;
        mMembersToExclude = membersToExclude != null ? new ArrayList<>(membersToExclude) : new ArrayList<Member>();
        mEventId = eventId;
        mMembers = new ArrayList<>();
    }

    /**
     * Searches for members whose name or username holds the text. With excludeDoNotContact the
     * backend also leaves out members on either side's do-not-contact list. Empty text clears
     * the results without asking.
     */
    public void searchForMembers(final String text, boolean excludeDoNotContact) {

        final String searchText = text == null ? "" : text.trim();
        // Set before the empty check, so any answer still pending for an earlier text becomes
        // stale even when this call sends no request.
        mSearchText = searchText;

        if (searchText.isEmpty()) {
            mMembers = new ArrayList<>();
            mGettingMembers = false;
            mErrorGettingMembers = null;
            EventBus.getDefault().post(new GotMembersMessage());
            return;
        }

        mGettingMembers = true;
        mErrorGettingMembers = null;

        Map<String, String> query = new HashMap<>();
        query.put("srch", searchText);
        // Asks for the maximum plus one per excluded member, so up to the maximum can remain after
        // dropping them; a maximum of 10 with 2 excluded asks for 12.
        query.put("limit", String.valueOf(mMaximumResults + mMembersToExclude.size()));
        if (mEventId > 0) {
            query.put("event_id", String.valueOf(mEventId));
        }
        query.put("donotcontact", excludeDoNotContact ? "true" : "false");

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                // A later search has started: this answer is stale
                if (!searchText.equals(mSearchText)) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(result).getJSONArray("data");
                    List<Member> members = new ArrayList<>();
                    // Stops reading once the maximum is reached, so further entries are never
                    // turned into members.
                    for (int i = 0; i < array.length() && members.size() < mMaximumResults; i++) {
                        Member member = new Member(mContext, array.getJSONObject(i));
                        if (!excluded(member)) {
                            members.add(member);
                        }
                    }
                    mMembers = members;
                    mGettingMembers = false;
                    EventBus.getDefault().post(new GotMembersMessage());
                }
                catch (Exception e) {
                    // A parse failure takes the failure path, which checks staleness again and
                    // leaves the earlier results in place.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (!searchText.equals(mSearchText)) {
                    return;
                }
                mGettingMembers = false;
                mErrorGettingMembers = e;
                EventBus.getDefault().post(new FailedToGetMembersMessage());
            }
        });
        webService.callQummuteWebservice("/member/autocomplete", "GET", null, query, null, false, null);
    }

    private boolean excluded(Member member) {
        for (Member m : mMembersToExclude) {
            // Members are matched by id alone.
            if (m.getMemberId() == member.getMemberId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts no message and changes neither the awaited text nor the getting flag, so an answer
     * still pending for that text will fill the list again.
     */
    public void clearMembers() {
        mMembers = new ArrayList<>();
        mErrorGettingMembers = null;
    }

    public List<Member> getMembers() {
        return mMembers;
    }

    public boolean isGettingMembers() {
        return mGettingMembers;
    }

    public Exception getErrorGettingMembers() {
        return mErrorGettingMembers;
    }

    /**
     * GotMembersMessage Message
     */
    public static class GotMembersMessage {
    }

    /**
     * FailedToGetMembersMessage Message
     */
    public static class FailedToGetMembersMessage {
    }
}
