/*
 * Parses one special-event object into fields and child lists in its constructor and serves them
 * through getters. Leaderboard race selection and two network fetches add mutable state on top of
 * that. selectRace and getSelectedRace share the selected race, which falls back lazily to the
 * first race. fetchParticipatingOrganizations is guarded by an in-flight flag, while
 * fetchParticipantResults has no guard and replaces its list on every reply. Both post their
 * outcome on the default EventBus, so listeners should react to the message and then read the
 * matching getter.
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
 * A special event (challenge): its pages (about, rules and prizes), leaderboard races, cumulative
 * results and the organizations, teams and individuals taking part. Built from one entry of
 * /public/v2/special_events; the participating organizations are fetched on demand.
 */
public class SpecialEvent {
    /**
     * 0 when the JSON has no id, and that value goes into the fetch paths as it is.
     */
    private int mEventId;
    private String mName;
    private Date mStartDate;
    private Date mEndDate;
    private String mAboutHTML;
    private String mAboutFinalHTML;
    private String mAboutMemberHTML;
    private String mAboutCSS;
    private String mRulesPrizesHTML;
    private String mRulesPrizesCSS;
    private String mOrgsDescriptionHTML;
    private String mTeamsDescriptionHTML;
    private String mIndividualDescriptionHTML;
    private boolean mOrganizationsAvailable;
    private boolean mTeamsEnabled;
    private boolean mIndividualsEnabled;
    private boolean mOrganizationAggregatesAvailable;
    private boolean mTeamAggregatesAvailable;
    private boolean mIndividualAggregatesAvailable;
    private boolean mShowCumulativeResults;
    private Criteria mCriteria;
    private CumulativeResults mResults;
    /**
     * Child lists start empty and are never null, even when the constructor receives null JSON.
     */
    private List<SpecialEventRace> mRaces = new ArrayList<>();
    /**
     * Null until selectRace finds a match or getSelectedRace picks a fallback.
     */
    private SpecialEventRace mSelectedRace;
    private List<Organization> mOrganizations = new ArrayList<>();
    private List<SpecialEventTeam> mTeams = new ArrayList<>();
    private List<SpecialEventIndividual> mIndividuals = new ArrayList<>();

    /**
     * Filled only by fetchParticipatingOrganizations. It is replaced on success and cleared in
     * place on failure or by clearParticipatingOrganizations.
     */
    private List<Organization> mParticipatingOrgs = new ArrayList<>();
    private boolean mGettingParticipatingOrgs;
    private Exception mErrorGettingParticipatingOrgs;

    /**
     * Replaced by a new list on every reply, and empty after a failed one.
     */
    private List<SpecialEventResult> mParticipantResults = new ArrayList<>();

    public SpecialEvent() {
    }

    /**
     * JSON keys: id, name, start_date, end_date (ms), about_html, about_final_html,
     * about_member_html, about_css, rules_prizes_html, rules_prizes_css, orgs_description_html,
     * teams_description_html, individuals_description_html, organizations_available,
     * teams_enabled, individuals_enabled, org_aggregates_available, team_aggregates_available,
     * individual_aggregates_available, show_cumulative_results, criteria{metrics[], participants[]},
     * races[], results{updated_date, results[]}, organizations[], teams[], individuals[].
     */
    public SpecialEvent(Context context, JSONObject jsonObject) {
        // Null JSON leaves every field at its default: empty lists, null strings, dates and child
        // objects, and false flags.
        if (jsonObject == null) {
            return;
        }
        mEventId = jsonObject.optInt("id", 0);
        mName = WebService.optString(jsonObject, "name");
        // Dates are epoch milliseconds; 0 or a missing value leaves the date null.
        long dateValue = jsonObject.optLong("start_date", 0);
        if (dateValue > 0) {
            mStartDate = new Date(dateValue);
        }
        dateValue = jsonObject.optLong("end_date", 0);
        if (dateValue > 0) {
            mEndDate = new Date(dateValue);
        }
        mAboutHTML = WebService.optString(jsonObject, "about_html");
        mAboutFinalHTML = WebService.optString(jsonObject, "about_final_html");
        mAboutMemberHTML = WebService.optString(jsonObject, "about_member_html");
        mAboutCSS = WebService.optString(jsonObject, "about_css");
        mRulesPrizesHTML = WebService.optString(jsonObject, "rules_prizes_html");
        mRulesPrizesCSS = WebService.optString(jsonObject, "rules_prizes_css");
        mOrgsDescriptionHTML = WebService.optString(jsonObject, "orgs_description_html");
        mTeamsDescriptionHTML = WebService.optString(jsonObject, "teams_description_html");
        mIndividualDescriptionHTML = WebService.optString(jsonObject, "individuals_description_html");
        mOrganizationsAvailable = jsonObject.optBoolean("organizations_available", false);
        mTeamsEnabled = jsonObject.optBoolean("teams_enabled", false);
        mIndividualsEnabled = jsonObject.optBoolean("individuals_enabled", false);
        mOrganizationAggregatesAvailable = jsonObject.optBoolean("org_aggregates_available", false);
        mTeamAggregatesAvailable = jsonObject.optBoolean("team_aggregates_available", false);
        mIndividualAggregatesAvailable = jsonObject.optBoolean("individual_aggregates_available", false);

        JSONObject jsonCriteria = jsonObject.optJSONObject("criteria");
        if (jsonCriteria != null) {
            mCriteria = new Criteria(jsonCriteria);
        }
        JSONObject jsonResults = jsonObject.optJSONObject("results");
        if (jsonResults != null) {
            mResults = new CumulativeResults(context, jsonResults);
        }
        JSONArray jsonArray = jsonObject.optJSONArray("races");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SpecialEventRace race = new SpecialEventRace();
                // Each array slot becomes one race, added in server order, so race positions match
                // the JSON.
                race.saveSpecialEventRaceFromJSONObject(jsonArray.optJSONObject(i));
                mRaces.add(race);
            }
        }
        jsonArray = jsonObject.optJSONArray("organizations");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Organizations, teams and individuals also keep server order, one entry per array
                // slot.
                mOrganizations.add(new Organization(context, jsonArray.optJSONObject(i)));
            }
        }
        jsonArray = jsonObject.optJSONArray("teams");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                mTeams.add(new SpecialEventTeam(jsonArray.optJSONObject(i)));
            }
        }
        jsonArray = jsonObject.optJSONArray("individuals");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                mIndividuals.add(new SpecialEventIndividual(jsonArray.optJSONObject(i)));
            }
        }
        // Without races only the cumulative results can be shown.
        mShowCumulativeResults = mResults != null && (mRaces.isEmpty() || jsonObject.optBoolean("show_cumulative_results", false));
    }

    /**
     * Columns of the aggregate results grid: one per 120 dp of screen width, at least two.
     */
    public static int SpansForAggregateDisplay() {
        // Integer division: a width of 700 gives 5 columns, while a width of 200 gives 1, which is
        // raised to 2.
        return Math.max(2, Device.screenWidth() / 120);
    }

    /**
     * Shows the race with this metric and participant type (-1 = any participant type). With no
     * such race the selection stays as it was.
     */
    public void selectRace(int metric, int participants) {
        // The first race in list order that matches wins. A participants value of -1 matches any
        // participant type.
        for (SpecialEventRace race : mRaces) {
            if (race.getCriterionMetric() == metric && (participants == -1 || race.getCriterionParticipants() == participants)) {
                mSelectedRace = race;
                return;
            }
        }
    }

    /**
     * Never null: the chosen race, else the first race, else an empty race.
     */
    public SpecialEventRace getSelectedRace() {
        if (mSelectedRace == null) {
            // The fallback is stored, so later calls return the same object until selectRace
            // changes it.
            mSelectedRace = mRaces.isEmpty() ? new SpecialEventRace() : mRaces.get(0);
        }
        return mSelectedRace;
    }

    /**
     * GET /public/special_events/{id}/organizations → data:[{org_id, org_name, website}]. Posts
     * GotParticipatingOrganizationsMessage or FailedToGetParticipatingOrganizationsMessage; a call
     * while one runs does nothing.
     */
    public void fetchParticipatingOrganizations(Context context) {
        // While a fetch runs, further calls do nothing and get no message of their own.
        if (mGettingParticipatingOrgs) {
            return;
        }
        mGettingParticipatingOrgs = true;
        // Cleared so that getErrorGettingParticipatingOrgs reports only this attempt.
        mErrorGettingParticipatingOrgs = null;
        Context appContext = context.getApplicationContext();
        WebService webService = new WebService(appContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // A missing data array throws, and the catch reports a failure.
                    JSONArray jsonOrgs = new JSONObject(result).getJSONArray("data");
                    List<Organization> organizations = new ArrayList<>();
                    for (int i = 0; i < jsonOrgs.length(); i++) {
                        organizations.add(new Organization(appContext, jsonOrgs.getJSONObject(i)));
                    }
                    // Swapped in only after every entry has parsed, so a bad entry never leaves a
                    // partial list.
                    mParticipatingOrgs = organizations;
                    mGettingParticipatingOrgs = false;
                    EventBus.getDefault().post(new GotParticipatingOrganizationsMessage());
                } catch (Exception e) {
                    failedToGetParticipatingOrganizations(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetParticipatingOrganizations(e);
            }
        });
        // Event id 12 requests /public/special_events/12/organizations.
        webService.callQummuteWebservice("/public/special_events/" + mEventId + "/organizations", "GET", null, null, null, false, null);
    }

    private void failedToGetParticipatingOrganizations(Exception e) {
        mErrorGettingParticipatingOrgs = e;
        // Clears the current list in place, so a list obtained earlier from getParticipatingOrgs
        // is emptied too.
        mParticipatingOrgs.clear();
        mGettingParticipatingOrgs = false;
        EventBus.getDefault().post(new FailedToGetParticipatingOrganizationsMessage());
    }

    /**
     * One participant's aggregate results, per metric: GET /public/special_events/{id}/participant_results
     * Q{org_id, location_id, team_id, member_id} (the leader's ids; a team or member id names a team or
     * individual, else the organization or one of its locations) → data:[{metric, value, label,
     * explanation}]. Posts GotParticipantResultsMessage or FailedToGetParticipantResultsMessage.
     */
    public void fetchParticipantResults(Context context, SpecialEventLeader leader) {
        // All four ids are sent every time, whatever kind of participant the leader is.
        Map<String, String> query = new HashMap<>();
        query.put("org_id", String.valueOf(leader.getOrgId()));
        query.put("location_id", String.valueOf(leader.getLocationId()));
        query.put("team_id", String.valueOf(leader.getTeamId()));
        query.put("member_id", String.valueOf(leader.getIndividualId()));
        Context appContext = context.getApplicationContext();
        // There is no in-flight guard: overlapping calls each post a message, and the reply
        // handled last sets the list.
        Trips.request(context, "/public/special_events/" + mEventId + "/participant_results", "GET", query, null, (response, error) -> {
            // On error the earlier results are replaced by an empty list, so numbers from a
            // previous lookup do not remain.
            if (error != null) {
                mParticipantResults = new ArrayList<>();
                EventBus.getDefault().post(new FailedToGetParticipantResultsMessage());
                return;
            }
            List<SpecialEventResult> results = new ArrayList<>();
            JSONArray jsonResults = response.optJSONArray("data");
            // A missing data array gives an empty list and still posts success.
            for (int i = 0; jsonResults != null && i < jsonResults.length(); i++) {
                results.add(new SpecialEventResult(appContext, jsonResults.optJSONObject(i), null));
            }
            mParticipantResults = results;
            EventBus.getDefault().post(new GotParticipantResultsMessage());
        });
    }

    public List<SpecialEventResult> getParticipantResults() {
        return mParticipantResults;
    }

    /**
     * Clears in place and leaves the in-flight flag alone; a running fetch that succeeds then
     * installs a new list.
     */
    public void clearParticipatingOrganizations() {
        mParticipatingOrgs.clear();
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

    public String getAboutHTML() {
        return mAboutHTML;
    }

    public String getAboutFinalHTML() {
        return mAboutFinalHTML;
    }

    public String getAboutMemberHTML() {
        return mAboutMemberHTML;
    }

    public String getAboutCSS() {
        return mAboutCSS;
    }

    public String getRulesPrizesHTML() {
        return mRulesPrizesHTML;
    }

    public String getRulesPrizesCSS() {
        return mRulesPrizesCSS;
    }

    public String getOrgsDescriptionHTML() {
        return mOrgsDescriptionHTML;
    }

    public String getTeamsDescriptionHTML() {
        return mTeamsDescriptionHTML;
    }

    public String getIndividualDescriptionHTML() {
        return mIndividualDescriptionHTML;
    }

    public boolean isOrganizationsAvailable() {
        return mOrganizationsAvailable;
    }

    public boolean isTeamsEnabled() {
        return mTeamsEnabled;
    }

    public boolean isIndividualsEnabled() {
        return mIndividualsEnabled;
    }

    public boolean isOrganizationAggregatesAvailable() {
        return mOrganizationAggregatesAvailable;
    }

    public boolean isTeamAggregatesAvailable() {
        return mTeamAggregatesAvailable;
    }

    public boolean isIndividualAggregatesAvailable() {
        return mIndividualAggregatesAvailable;
    }

    public boolean isShowCumulativeResults() {
        return mShowCumulativeResults;
    }

    /**
     * Overrides the value computed in the constructor.
     */
    public void setShowCumulativeResults(boolean showCumulativeResults) {
        mShowCumulativeResults = showCumulativeResults;
    }

    public Criteria getCriteria() {
        return mCriteria;
    }

    public CumulativeResults getResults() {
        return mResults;
    }

    public List<SpecialEventRace> getRaces() {
        return mRaces;
    }

    public List<Organization> getOrganizations() {
        return mOrganizations;
    }

    public List<SpecialEventTeam> getTeams() {
        return mTeams;
    }

    public List<SpecialEventIndividual> getIndividuals() {
        return mIndividuals;
    }

    public List<Organization> getParticipatingOrgs() {
        return mParticipatingOrgs;
    }

    public boolean isGettingParticipatingOrgs() {
        return mGettingParticipatingOrgs;
    }

    public Exception getErrorGettingParticipatingOrgs() {
        return mErrorGettingParticipatingOrgs;
    }

    /**
     * The leaderboard choices: metrics (what is measured) and participant types.
     */
    public static class Criteria {
        /**
         * Both lists keep server order and stay empty when their array is missing from the JSON.
         */
        private final List<SpecialEventRaceCriterion> mMetrics = new ArrayList<>();
        private final List<SpecialEventRaceCriterion> mParticipants = new ArrayList<>();

        Criteria(JSONObject jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("metrics");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mMetrics.add(new SpecialEventRaceCriterion(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("participants");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mParticipants.add(new SpecialEventRaceCriterion(jsonArray.optJSONObject(i)));
                }
            }
        }

        public List<SpecialEventRaceCriterion> getMetrics() {
            return mMetrics;
        }

        public List<SpecialEventRaceCriterion> getParticipants() {
            return mParticipants;
        }
    }

    /**
     * The event's totals per metric and when they were computed.
     */
    public static class CumulativeResults {
        private final List<SpecialEventResult> mResults = new ArrayList<>();
        private Date mUpdatedDate;

        /**
         * updated_date is in epoch milliseconds; 0 or a missing value leaves it null.
         */
        CumulativeResults(Context context, JSONObject jsonObject) {
            long dateValue = jsonObject.optLong("updated_date", 0);
            if (dateValue > 0) {
                mUpdatedDate = new Date(dateValue);
            }
            JSONArray jsonArray = jsonObject.optJSONArray("results");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each result is parsed with the Context the event itself was built with.
                    mResults.add(new SpecialEventResult(context, jsonArray.optJSONObject(i), null));
                }
            }
        }

        public List<SpecialEventResult> getResults() {
            return mResults;
        }

        public Date getUpdatedDate() {
            return mUpdatedDate;
        }
    }

    public static class GotParticipatingOrganizationsMessage {
    }

    public static class FailedToGetParticipatingOrganizationsMessage {
    }

    public static class GotParticipantResultsMessage {
    }

    public static class FailedToGetParticipantResultsMessage {
    }
}
