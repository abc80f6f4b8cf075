/*
 * Holds one race event's name, schedule, icon link and the member's organization, team and
 * individual participation, filled from a JSON object and then refreshed through Qummute web
 * service calls. saveEventFromJSONObject loads the base fields. The fetch methods refresh
 * individual or team participation along with the counts and update time found under the
 * response's event_info. The join, leave, save and delete methods send a request and, on success,
 * adjust local participation and re-run the matching fetch. Boolean in-flight flags shared across
 * these methods block duplicate requests, and results return through RaceEventCallbackInterface
 * or, for team race details and the header link, as messages on the default EventBus.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.peldaria.qummute.R;
import com.peldaria.qummute.view.BaseClickableSpan;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances start empty and are filled by saveEventFromJSONObject. Every network method builds its
 * path from mEventId, which stays 0 until an event_id has been loaded.
 */
public class RaceEvent implements Serializable {

    /**
     * Fallback drawable returned by getDefaultIcon; unlike mIcon it is fixed when the object is
     * built and never changes.
     */
    private final int mDefaultIcon = R.drawable.ic_list_special_event;

    private int    mEventId;
    private String mName;
    /**
     * Icon link as sent under android_icon; it is only stored here and handed out by
     * getIconURLString.
     */
    private String mIconURLString;
    private Date   mStartDate;
    private Date   mEndDate;
    /**
     * Moment from which the leaderboard may be shown; canViewLeaderboard and leaderboardStarted
     * compare the current time against it.
     */
    private Date   mLeaderboardStartDate;
    /**
     * Set only from event_info.updated_date by the two participation fetches, and shown by
     * formattedHeaderText when the caller asks for it.
     */
    private Date   mEventUpdatedDate;
    /**
     * Drawable id supplied from outside through setIcon; it stays 0 until then.
     */
    private int    mIcon;
    /**
     * Count of individual entrants, taken from event_info.total_individuals in
     * fetchIndParticipation.
     */
    private int    mIndParticipants;

    /**
     * The mGetting, mJoining and mCreating flags are set before a request starts and cleared on
     * its success and failure paths. A call made while its flag is set is dropped, and its
     * callback never runs.
     */
    private boolean mGettingIndParticipation;
    private boolean mJoiningAsIndividual;
    /**
     * Error from the last join attempt. It is cleared when a new join starts because the success
     * check reads it, so a stale error would make a good response look failed.
     */
    private BaseException mErrorJoiningAsIndividual;

    private RaceEventOrganization mOrgParticipation;
    private RaceEventTeam mTeamParticipation;
    /**
     * Number of teams in the event, taken from event_info.total_teams in fetchTeamParticipation.
     */
    private int mTeams;
    /**
     * Written from member_max inside member_team at load time and from event_info by either fetch;
     * whichever ran last wins.
     */
    private int mMaxTeamMembers;

    private RaceEventIndividual mIndParticipation;

    private boolean mCreatingTeam;
    /**
     * Error from the last saveTeam call, reset when that call starts and exposed through
     * getErrorSavingTeam.
     */
    private BaseException mErrorSavingTeam;

    private boolean mGettingTeamParticipation;
    private boolean mGettingTeamRaceDetails;

    /**
     * Metric whose team race details are ready to display. fetchTeamRaceDetails resets it to 0 and
     * sets it again only once details are available.
     */
    private int mSelectedRaceMetric;

    /**
     * Both formatters are created on first use in formattedHeaderText and reused afterwards; the
     * date formatter keeps the default locale that was current when it was created.
     */
    private DateFormat mDateFormat;
    private SimpleDateFormat mDateTimeFormat;

    public RaceEvent() {

    }

    /**
     * Copies only the keys that are present, so a partial object updates just those fields and
     * leaves the others unchanged; a null object changes nothing.
     */
    public void saveEventFromJSONObject(Context context, JSONObject rootJsonObj) {

        JSONObject jsonObj;

        if (rootJsonObj != null) {

            // optInt falls back to 0 when the value is not numeric, so an unreadable id becomes 0
            // even though the key exists.
            if (rootJsonObj.has("event_id")) {
                mEventId = rootJsonObj.optInt("event_id", 0);
            }

            if (rootJsonObj.has("name")) {
                mName = WebService.optString(rootJsonObj, "name");
            }

            if (rootJsonObj.has("start_date")) {
                // Dates arrive as milliseconds since the epoch, the unit new Date(long) expects.
                // Values of 0 or below are skipped, so an earlier date survives a bad value.
                long dateValue = rootJsonObj.optLong("start_date", 0);
                if (dateValue > 0) {
                    mStartDate = new Date(dateValue);
                }
            }

            if (rootJsonObj.has("end_date")) {
                long dateValue = rootJsonObj.optLong("end_date", 0);
                if (dateValue > 0) {
                    mEndDate = new Date(dateValue);
                }
            }

            if (rootJsonObj.has("leaderboard_start_date")) {
                long dateValue = rootJsonObj.optLong("leaderboard_start_date", 0);
                if (dateValue > 0) {
                    mLeaderboardStartDate = new Date(dateValue);
                }
            }

            if (rootJsonObj.has("android_icon")) {
                mIconURLString = WebService.optString(rootJsonObj, "android_icon");
            }

            // getJSONObject throws when the key is missing or is not an object. The empty catch
            // turns that into "keep the current organization", because the new object is only
            // assigned after the lookup has succeeded.
            try {
                jsonObj = rootJsonObj.getJSONObject("member_org");
                mOrgParticipation = new RaceEventOrganization();
                mOrgParticipation.saveOrgFromJSONObject(jsonObj);

            } catch (JSONException e) {
            }

            try {
                jsonObj = rootJsonObj.getJSONObject("member_team");
                mTeamParticipation = new RaceEventTeam();
                mTeamParticipation.saveTeamFromJSONObject(context, jsonObj);
                // Here the team size limit sits inside member_team, while the fetch responses
                // carry it under event_info.
                if (jsonObj.has("member_max")) {
                    mMaxTeamMembers = jsonObj.optInt("member_max", 0);
                }

            } catch (JSONException e) {
            }

            try {
                // Same pattern for the individual entry: an absent or non-object member_ind leaves
                // the current participation untouched.
                jsonObj = rootJsonObj.getJSONObject("member_ind");
                mIndParticipation = new RaceEventIndividual();
                mIndParticipation.saveIndividualFromJSONObject(context, jsonObj);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * True at any time up to and including the end date. The start date is not checked, so an
     * event that has not begun yet also counts as active. A missing end date gives false.
     */
    public boolean isActive() {
        boolean active = false;

        if (mEndDate != null) {
            Date curDate = new Date();
            active = curDate.compareTo(mEndDate) <= 0;
        }

        return active;
    }

    /**
     * Needs both dates; true only while the current time lies between start and end, both ends
     * inclusive.
     */
    public boolean isRunning() {
        boolean running = false;

        if ((mStartDate != null) && (mEndDate != null)) {
            Date curDate = new Date();
            running = (curDate.compareTo(mStartDate) >= 0) &&
                      (curDate.compareTo(mEndDate) <= 0);
        }

        return running;
    }

    /**
     * Requires the event to be active and its leaderboard start to have passed; a missing
     * leaderboard date gives false.
     */
    public boolean canViewLeaderboard() {
        boolean canViewLeaderboard = false;

        if (isActive() && (mLeaderboardStartDate != null)) {
            Date curDate = new Date();
            canViewLeaderboard = curDate.compareTo(mLeaderboardStartDate) >= 0;
        }

        return canViewLeaderboard;
    }

    /**
     * Unlike canViewLeaderboard this ignores the end date, so it stays true after the event has
     * finished.
     */
    public boolean leaderboardStarted() {
        boolean leaderboardStarted = false;

        if (mLeaderboardStartDate != null) {
            Date currentDate = new Date();
            leaderboardStarted = currentDate.compareTo(mLeaderboardStartDate) >= 0;
        }

        return leaderboardStarted;
    }

    /**
     * Joins the name, the start–end date line, the optional update line and, after a blank line,
     * the extra text, then styles each piece by locating it in the joined string. Every part
     * depends on a non-empty name, so without a name the result is an empty SpannableString.
     */
    public SpannableString formattedHeaderText(Context context, boolean showUpdatedDate, String extraDescriptionText) {

        String strDates = null;
        String strDatesAndTimes = "";
        String strDescriptionAll = (mName == null || mName.isEmpty() ? "" : mName);

        // The date line needs the name and both dates. If either date is missing, the date line
        // and the update line are both left out.
        if (mName != null && !mName.isEmpty() && mStartDate != null && mEndDate != null) {
            if (mDateFormat == null) {
                mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, java.util.Locale.getDefault());
            }
            strDates = mDateFormat.format(mStartDate) + " - " +
                       mDateFormat.format(mEndDate);
            strDescriptionAll += "\n" + strDates;

            // The update line appears only when the caller asks for it and a fetch has already
            // supplied an update time.
            if ((mEventUpdatedDate != null) && showUpdatedDate) {
                if (mDateTimeFormat == null) {
                    mDateTimeFormat = new SimpleDateFormat("M/d/yy @ h:mm a", java.util.Locale.getDefault());
                }
                // The pattern gives month/day/two-digit year, then "@", then 12-hour time with
                // AM/PM, and the result is inserted into the race_event_textview_date_time string
                // resource.
                strDatesAndTimes = context.getString(R.string.race_event_textview_date_time, mDateTimeFormat.format(mEventUpdatedDate));
                strDescriptionAll += "\n" + strDatesAndTimes;
            }
        }

        // Extra text is only shown together with the event name
        if (mName != null && !mName.isEmpty() && extraDescriptionText != null && !extraDescriptionText.isEmpty()) {
            // The blank line sets the extra text apart from the name and date block above it.
            strDescriptionAll += "\n\n" + extraDescriptionText;
        }

        SpannableString spannableString = new SpannableString(strDescriptionAll);

        if (mName != null && !mName.isEmpty()) {
            int start, end;

            // The text always begins with the name, so start is 0. For an 11-character name, the
            // bold and 1.3× spans cover indexes 0 to 11.
            start = strDescriptionAll.indexOf(mName);
            end = start + mName.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.3f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Active events get a clickable span on the name; finished events get plain black text
            // instead.
            if (isActive()) {
                spannableString.setSpan(gotoSpecialEventClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorBlack)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (strDates != null) {
                // indexOf returns the first match of the date line, and that line's span shrinks
                // it to 80% size; the update line gets the same treatment below.
                start = strDescriptionAll.indexOf(strDates);
                end = start + strDates.length();
                spannableString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!strDatesAndTimes.isEmpty()) {
                start = strDescriptionAll.indexOf(strDatesAndTimes);
                end = start + strDatesAndTimes.length();
                spannableString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // start is 0 again, so end equals the full text length and the centering covers every
            // line, including the extra text.
            start = strDescriptionAll.indexOf(mName);
            end = start + strDescriptionAll.length();
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Each click runs BaseClickableSpan's own handling and then posts a new
     * GoToSpecialEventFromRaceMessage on the default EventBus; subscribers to that type decide
     * what happens next.
     */
    private BaseClickableSpan gotoSpecialEventClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                EventBus eventBus = EventBus.getDefault();
                GoToSpecialEventFromRaceMessage gotoMessage = new GoToSpecialEventFromRaceMessage();
                eventBus.post(gotoMessage);
            }
        };
    }

    /**
     * Loads the member's individual entry and event counts from /member/individual/<event id>. A
     * call made while a load is already running is ignored, and its callback never runs.
     */
    public void fetchIndParticipation(Context context, final RaceEventCallbackInterface callback) {

        if (!mGettingIndParticipation) {
            mGettingIndParticipation = true;

            // The application context is passed on so the request does not keep a reference to a
            // short-lived context such as an Activity.
            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {

                @Override
                public void onDownloadComplete(String response) {
                    try {
                        JSONObject rootJsonObj;
                        JSONObject dataJsonObj;
                        JSONObject jsonObj;

                        // data.individual_info and data.event_info must both be objects. If
                        // event_info is missing, the exception reaches the catch and is reported
                        // as an error, although the individual entry has already been updated.
                        rootJsonObj = new JSONObject(response);
                        dataJsonObj = rootJsonObj.getJSONObject("data");

                        jsonObj = dataJsonObj.getJSONObject("individual_info");
                        // The current object is reused when one exists, so getIndParticipation
                        // keeps returning the same instance; a new one is created only when none
                        // was loaded.
                        if (mIndParticipation == null) {
                            mIndParticipation = new RaceEventIndividual();
                        }
                        mIndParticipation.saveIndividualFromJSONObject(context, jsonObj);

                        jsonObj = dataJsonObj.getJSONObject("event_info");

                        if (jsonObj.has("updated_date")) {
                            long dateValue = jsonObj.optLong("updated_date", 0);
                            if (dateValue > 0) {
                                mEventUpdatedDate = new Date(dateValue);
                            }
                        }

                        if (jsonObj.has("total_individuals")) {
                            mIndParticipants = jsonObj.optInt("total_individuals", 0);
                        }

                        if (jsonObj.has("member_max")) {
                            mMaxTeamMembers = jsonObj.optInt("member_max", 0);
                        }

                        // The flag is cleared before the callback so that the callback can start
                        // another fetch without being dropped by the guard.
                        mGettingIndParticipation = false;
                        callback.done(null);

                    } catch (Exception e) {
                        mGettingIndParticipation = false;
                        callback.done(new BaseException(e));
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mGettingIndParticipation = false;
                    callback.done(new BaseException(exception));
                }
            });

            webService.callQummuteWebservice("/member/individual/" + mEventId,
                    "GET", null, null, null, false, null);
        }
    }

    /**
     * Posts the event id and display name. On success it marks the local entry with status 3 and
     * the new name, then refreshes through fetchIndParticipation before answering. It expects
     * mIndParticipation to be set already.
     */
    public void joinAsIndividual(Context context, String name, final RaceEventCallbackInterface callback) {

        if (!mJoiningAsIndividual) {
            mJoiningAsIndividual = true;
            mErrorJoiningAsIndividual = null;

            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {

                @Override
                public void onDownloadComplete(String response) {
                    try {
                        JSONObject rootJsonObj;
                        JSONObject dataJsonObj;

                        rootJsonObj = new JSONObject(response);
                        dataJsonObj = rootJsonObj.getJSONObject("data");

                        // Any error_code key, even one holding 0, counts as a failure here,
                        // whereas saveTeam only fails on a code above 0.
                        if (dataJsonObj.has("error_code")) {
                            int errorCode = dataJsonObj.optInt("error_code", 0);
                            mErrorJoiningAsIndividual = new BaseException(errorCode);
                        }
                    } catch (Exception e) {
                        mErrorJoiningAsIndividual = new BaseException(e);
                    }

                    // Parse errors and server error codes both end up in this branch.
                    if (mErrorJoiningAsIndividual != null) {
                        mJoiningAsIndividual = false;
                        callback.done(mErrorJoiningAsIndividual);
                    } else {
                        mIndParticipation.setStatus(3);
                        mIndParticipation.setName(name);
                        // A fetch already in flight would drop a second one along with its
                        // callback, so in that case the caller is answered immediately instead of
                        // waiting for fresh data.
                        if (mGettingIndParticipation) {
                            mJoiningAsIndividual = false;
                            callback.done(null);
                            return;
                        }
                        // The refetch's own error is not passed on: the join itself has succeeded,
                        // so the caller always receives null here.
                        fetchIndParticipation(context, new RaceEventCallbackInterface() {

                            @Override
                            public void done(BaseException error) {
                                mJoiningAsIndividual = false;
                                callback.done(null);
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mJoiningAsIndividual = false;
                    mErrorJoiningAsIndividual = new BaseException(exception);
                    callback.done(mErrorJoiningAsIndividual);
                }
            });

            Map<String, Object> dataMap = new HashMap<>();
            // All values go into the map as strings, including the numeric event id.
            dataMap.put("event_id", String.valueOf(mEventId));
            dataMap.put("name", name);

            webService.callQummuteWebservice("/member/individual/put",
                    "POST", null, null, dataMap, false, null);
        }
    }

    /**
     * This method has no in-flight guard and does not read the response body, so any completed
     * download counts as success. The entry is replaced by a new object with status 2 before the
     * refresh, which drops every field of the old entry.
     */
    public void stopParticipatingAsIndividual(Context context, final RaceEventCallbackInterface callback) {
        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {

            @Override
            public void onDownloadComplete(String response) {

                mIndParticipation = new RaceEventIndividual();
                mIndParticipation.setStatus(2);
                // Same guard as in joinAsIndividual: when a fetch is already running, answer at
                // once instead of starting another.
                if (mGettingIndParticipation) {
                    callback.done(null);
                    return;
                }
                fetchIndParticipation(context, new RaceEventCallbackInterface() {
                                @Override
                                public void done(BaseException error) {
                                    // Refetch errors are dropped here; the caller hears success
                                    // because the removal itself has completed.
                                    callback.done(null);
                                }
                            });
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                callback.done(new BaseException(exception));
            }
        });

        webService.callQummuteWebservice("/member/individual/" + mEventId + "/delete", "GET", null, null, null, false, null);
    }

    /**
     * Team counterpart of fetchIndParticipation: reads data.team_info plus the event_info counts
     * from /member/teams/<event id>, under the same in-flight rule.
     */
    public void fetchTeamParticipation(Context context, final RaceEventCallbackInterface callback) {

        if (!mGettingTeamParticipation) {
            mGettingTeamParticipation = true;

            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {

                @Override
                public void onDownloadComplete(String response) {
                    try {
                        JSONObject rootJsonObj;
                        JSONObject dataJsonObj;
                        JSONObject jsonObj;

                        rootJsonObj = new JSONObject(response);
                        dataJsonObj = rootJsonObj.getJSONObject("data");

                        jsonObj = dataJsonObj.getJSONObject("team_info");
                        if (mTeamParticipation == null) {
                            mTeamParticipation = new RaceEventTeam();
                        }
                        mTeamParticipation.saveTeamFromJSONObject(context, jsonObj);

                        jsonObj = dataJsonObj.getJSONObject("event_info");
                        if (jsonObj.has("updated_date")) {
                            long dateValue = jsonObj.optLong("updated_date", 0);
                            if (dateValue > 0) {
                                mEventUpdatedDate = new Date(dateValue);
                            }
                        }

                        if (jsonObj.has("total_teams")) {
                            mTeams = jsonObj.optInt("total_teams", 0);
                        }

                        if (jsonObj.has("member_max")) {
                            mMaxTeamMembers = jsonObj.optInt("member_max", 0);
                        }

                        // Cleared before the callback so that saveTeam, leaveTeam and the others
                        // can chain another fetch from inside it.
                        mGettingTeamParticipation = false;
                        callback.done(null);

                    } catch (Exception e) {
                        mGettingTeamParticipation = false;
                        callback.done(new BaseException(e));
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mGettingTeamParticipation = false;
                    callback.done(new BaseException(exception));
                }
            });

            webService.callQummuteWebservice("/member/teams/" + mEventId, "GET", null, null, null, false, null);
        }
    }

    /**
     * Creates or updates the member's team. It expects mTeamParticipation to be set, since that
     * object's ids fill the request and its status is changed on success. After success it
     * refreshes through fetchTeamParticipation.
     */
    public void saveTeam(Context context, String name, List<Member> members, boolean isPublic, String info, final RaceEventCallbackInterface callback) {

        if (!mCreatingTeam) {
            mCreatingTeam = true;
            mErrorSavingTeam = null;

            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {

                @Override
                public void onDownloadComplete(String response) {
                    try {
                        JSONObject rootJsonObj;
                        JSONObject dataJsonObj;

                        rootJsonObj = new JSONObject(response);
                        dataJsonObj = rootJsonObj.getJSONObject("data");

                        if (dataJsonObj.has("error_code")) {
                            int errorCode = dataJsonObj.optInt("error_code", 0);
                            // A code of 0 or below is treated as success.
                            if (errorCode > 0) {
                                mErrorSavingTeam = new BaseException(errorCode, dataJsonObj);
                            }
                        }

                        if (mErrorSavingTeam != null) {
                            mCreatingTeam = false;
                            callback.done(mErrorSavingTeam);
                        } else {
                            // mCreatingTeam is cleared before the refetch starts, unlike
                            // joinAsIndividual, which keeps its flag until the refetch reports
                            // back.
                            mCreatingTeam = false;
                            mTeamParticipation.setStatus(3);
                            if (mGettingTeamParticipation) {
                                callback.done(null);
                                return;
                            }
                            fetchTeamParticipation(context, new RaceEventCallbackInterface() {

                                @Override
                                public void done(BaseException error) {
                                    callback.done(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        mCreatingTeam = false;
                        mErrorSavingTeam = new BaseException(e);
                        callback.done(mErrorSavingTeam);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mCreatingTeam = false;
                    mErrorSavingTeam = new BaseException(exception);
                    callback.done(mErrorSavingTeam);
                }
            });

            Map<String, Object> dataMap = new HashMap<>();

            // When the stored team id is not positive, -1 is sent in its place.
            if (mTeamParticipation.getTeamId() > 0) {
                dataMap.put("team_id", String.valueOf(mTeamParticipation.getTeamId()));
            } else {
                dataMap.put("team_id", String.valueOf(-1));
            }

            // When the stored captain id is not positive, the current user's member id is sent as
            // captain.
            if (mTeamParticipation.getCaptainId() > 0) {
                dataMap.put("captain_id", String.valueOf(mTeamParticipation.getCaptainId()));
            } else {
                dataMap.put("captain_id", String.valueOf(User.get(context).getMemberId()));
            }

            dataMap.put("event_id", String.valueOf(mEventId));
            dataMap.put("name", name);
            dataMap.put("about", info != null ? info : "");
            dataMap.put("public", isPublic ? "true" : "false");

            List<String> membersList = new ArrayList<>();
            boolean retrievingUser = false;
            // Example: members with ids 5 and 9 and a current user of 7 produce ["5","9","7"]. If
            // 7 were already listed it would not be added again, and a null list yields just
            // ["7"].
            if (members != null) {
                for (Member member : members) {
                    if (member.getMemberId() == User.get(context).getMemberId()) {
                        retrievingUser = true;
                    }
                    membersList.add(String.valueOf(member.getMemberId()));
                }
            }

            // The current user is always part of the team
            if (!retrievingUser) {
                membersList.add(String.valueOf(User.get(context).getMemberId()));
            }

            // The whole id list is stored under the single members[] key rather than as separate
            // entries.
            dataMap.put("members[]", membersList);

            webService.callQummuteWebservice("/member/teams/put",
                    "POST", null, null, dataMap, false, null);
        }
    }

    /**
     * Leaves the team through /member/teams/<event id>/remove without reading the response. Unlike
     * stopParticipatingAsIndividual, it forwards the refetch's error to the caller.
     */
    public void leaveTeam(Context context, final RaceEventCallbackInterface callback) {
        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {

            @Override
            public void onDownloadComplete(String response) {
                // Because the object is replaced before the refetch, the old team's details are
                // gone even if the refetch then fails.
                mTeamParticipation = new RaceEventTeam();
                mTeamParticipation.setStatus(2);
                if (mGettingTeamParticipation) {
                    callback.done(null);
                    return;
                }
                fetchTeamParticipation(context, new RaceEventCallbackInterface() {
                    @Override
                    public void done(BaseException error) {
                        callback.done(error);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                callback.done(new BaseException(exception));
            }
        });

        webService.callQummuteWebservice("/member/teams/" + mEventId + "/remove", "GET", null, null, null, false, null);
    }

    /**
     * Joins the team with the given id. It keeps the current team object and only sets its status
     * to 3, so mTeamParticipation must already exist.
     */
    public void joinPublicTeam(Context context, int teamId, RaceEventCallbackInterface callback) {
        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {

            @Override
            public void onDownloadComplete(String response) {
                mTeamParticipation.setStatus(3);
                if (mGettingTeamParticipation) {
                    callback.done(null);
                    return;
                }
                fetchTeamParticipation(context, new RaceEventCallbackInterface() {
                    @Override
                    public void done(BaseException error) {
                        callback.done(error);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                callback.done(new BaseException(exception));
            }
        });

        webService.callQummuteWebservice("/member/team/join/" + teamId, "POST", null, null, null, false, null);
    }

    /**
     * Same flow as leaveTeam but on the delete path: the local team becomes a new object with
     * status 2, then the refetch result is forwarded.
     */
    public void deleteTeam(Context context, RaceEventCallbackInterface callback) {
        WebService webService = new WebService(context.getApplicationContext());
        webService.setDownloadListener(new WebService.DownloadListener() {

            @Override
            public void onDownloadComplete(String response) {
                mTeamParticipation = new RaceEventTeam();
                mTeamParticipation.setStatus(2);
                if (mGettingTeamParticipation) {
                    callback.done(null);
                    return;
                }
                fetchTeamParticipation(context, new RaceEventCallbackInterface() {
                    @Override
                    public void done(BaseException error) {
                        callback.done(error);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                callback.done(new BaseException(exception));
            }
        });

        webService.callQummuteWebservice("/member/teams/" + mEventId + "/delete", "GET", null, null, null, false, null);        
    }

    /**
     * Picks the race for a metric and makes sure its leaders are loaded. Outcomes go out on
     * EventBus: the Got message when details are already present or have just loaded, and the
     * Failed message when nothing matches or loading fails. A call made while a load is running
     * posts nothing.
     */
    public void fetchTeamRaceDetails(Context context, int metric) {

        SpecialEventRace selectedRace = null;
        // Reset first so getSelectedRaceMetric never points at a metric whose details are not
        // available.
        mSelectedRaceMetric = 0;

        // Get specific race details, if available
        for (SpecialEventRace race : mTeamParticipation.getRaces()) {
            if (race.getCriterionMetric() == metric) {
                selectedRace = race;
                break;
            }
        }

        // Find team result for specified metric and get team race details, if available
        if (selectedRace == null) {
            // No race matched by criterion metric, so the team's results are searched by their
            // metric instead.
            for (SpecialEventResult teamResult : mTeamParticipation.getResults()) {
                if (teamResult.getMetric() == metric) {
                    if (teamResult.getTeamRace() != null) {
                        selectedRace = teamResult.getTeamRace();
                    } else {
                        // The new empty race is attached to the result, so the next call finds it
                        // there and reuses any leaders loaded into it.
                        selectedRace = new SpecialEventRace(metric);
                        teamResult.setTeamRace(selectedRace);
                    }
                    break;
                }
            }
        }

        if (selectedRace != null) {            // Check if we already have the race details
            // Leaders already present mean the details were loaded earlier, so no request is made.
            if (selectedRace.getLeaders() == null || selectedRace.getLeaders().isEmpty()) {
                if (!mGettingTeamRaceDetails) {
                    mGettingTeamRaceDetails = true;

                    WebService webService = new WebService(context.getApplicationContext());
                    // Effectively final copy so the anonymous listener can refer to the chosen
                    // race.
                    SpecialEventRace finalSelectedRace = selectedRace;
                    webService.setDownloadListener(new WebService.DownloadListener() {

                        @Override
                        public void onDownloadComplete(String response) {
                            try {
                                JSONObject rootJsonObj;
                                JSONObject dataJsonObj;
                                JSONArray jsonObjList;
                                List<SpecialEventLeader> leaders;

                                rootJsonObj = new JSONObject(response);
                                dataJsonObj = rootJsonObj.getJSONObject("data");

                                // The list starts empty, so a response without member_results
                                // stores an empty leader list and still reports success.
                                leaders = new ArrayList<>();
                                if (dataJsonObj.has("member_results")) {
                                    jsonObjList = dataJsonObj.optJSONArray("member_results");
                                    if (jsonObjList != null && jsonObjList.length() > 0) {
                                        for (int i = 0; i < jsonObjList.length(); i++) {
                                            try {
                                                JSONObject jsonObj = (JSONObject)jsonObjList.get(i);
                                                if (jsonObj != null) {
                                                    // A missing memberId defaults to -1, so it is
                                                    // skipped along with any other non-positive id; a
                                                    // missing result becomes 0.
                                                    int individualId = jsonObj.optInt("memberId", -1);
                                                    if (individualId > 0) {
                                                        SpecialEventLeader leader;
                                                        double result;

                                                        result = jsonObj.optDouble("result", 0);

                                                        leader = new SpecialEventLeader();
                                                        leader.setIndividualId(individualId);
                                                        leader.setValue(result);

                                                        // The label comes from the top-level data object and
                                                        // is applied only when at least one valid member is
                                                        // present.
                                                        if (dataJsonObj.has("race_label")) {
                                                            finalSelectedRace.setLabel(dataJsonObj.optString("race_label"));
                                                        }

                                                        leaders.add(leader);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Ignore this member if any error happens
                                            }
                                        }
                                    }
                                }

                                // The leaders are sorted with the shared comparator, then handed
                                // to RaceEvents together with the event id and metric.
                                leaders.sort(Comparators.SpecialEventLeaderComparator);
                                RaceEvents.get().updateTeamLeaders(mEventId, metric, leaders);

                                // Set before the message is posted, so subscribers that read
                                // getSelectedRaceMetric see this metric.
                                mSelectedRaceMetric = metric;
                                mGettingTeamRaceDetails = false;
                                EventBus.getDefault().post(new GotRaceEventTeamRaceDetailsMessage());

                            } catch (Exception e) {
                                mGettingTeamRaceDetails = false;
                                EventBus.getDefault().post(new FailedToGetRaceEventTeamRaceDetailsMessage());
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception exception) {
                            mGettingTeamRaceDetails = false;
                            EventBus.getDefault().post(new FailedToGetRaceEventTeamRaceDetailsMessage());
                        }
                    });

                    // The query carries the chosen race's criterion metric.
                    webService.callQummuteWebservice("/member/teams/" + mEventId + "/member_results?metric=" + selectedRace.getCriterionMetric(),
                            "GET", null, null, null, false, null);
                }
            } else {                // Otherwise, just show it
                mSelectedRaceMetric = metric;
                EventBus.getDefault().post(new GotRaceEventTeamRaceDetailsMessage());
            }
        } else {
            // Neither the team's races nor its results match the metric.
            EventBus.getDefault().post(new FailedToGetRaceEventTeamRaceDetailsMessage());
        }
    }

    public int getEventId() {
        return mEventId;
    }

    public String getName() {
        return mName;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getLeaderboardStartDate() {
        return mLeaderboardStartDate;
    }

    public Date getEventUpdatedDate() {
        return mEventUpdatedDate;
    }

    /**
     * Zero until setIcon is called; getDefaultIcon supplies the fallback drawable.
     */
    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getDefaultIcon() {
        return mDefaultIcon;
    }

    public RaceEventOrganization getOrgParticipation() {
        return mOrgParticipation;
    }

    public RaceEventTeam getTeamParticipation() {
        return mTeamParticipation;
    }

    public int getTeams() {
        return mTeams;
    }

    public int getMaxTeamMembers() {
        return mMaxTeamMembers;
    }

    public RaceEventIndividual getIndParticipation() {
        return mIndParticipation;
    }

    public int getIndParticipants() {
        return mIndParticipants;
    }

    public String getIconURLString() {
        return mIconURLString;
    }

    /**
     * Error from the most recent saveTeam, or null after a success; meaningful once that call's
     * callback has run.
     */
    public BaseException getErrorSavingTeam() {
        return mErrorSavingTeam;
    }

    public int getSelectedRaceMetric() {
        return mSelectedRaceMetric;
    }

    /**
     * Shared callback for the request methods: done(null) means the main request succeeded, while
     * any other value wraps the failure.
     */
    public interface RaceEventCallbackInterface {
        public void done(BaseException error);
    }

    /**
     * Message types with no fields; EventBus subscribers react to the type alone.
     */
    public static class GoToSpecialEventFromRaceMessage {
    }

    public static class GotRaceEventTeamRaceDetailsMessage {
    }

    public static class FailedToGetRaceEventTeamRaceDetailsMessage {
    }
}
