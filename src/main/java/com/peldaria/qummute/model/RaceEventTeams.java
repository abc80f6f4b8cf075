/*
 * Fetches all teams of one race event from the web service and splits them into public and private
 * lists, each sorted by team name. fetchTeams ignores calls while a fetch is running and reuses
 * one WebService across calls. It reports through the caller's callback with 0 on success, or with
 * -1 and the exception on failure. Both lists stay null until the first successful fetch.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaceEventTeams
{
    /**
     * Replaced by new lists on success and cleared in place on failure.
     */
    private List<RaceEventTeam>     mPublicTeams;
    private List<RaceEventTeam>     mPrivateTeams;
    /**
     * Guards against overlapping fetches; a call made while this is true is dropped, and its
     * callback is never invoked.
     */
    private boolean                 mGettingTeams;
    transient private WebService    mWebService;

    public interface RaceEventTeamsCallbackInterface
    {
        /**
         * error is 0 with a null exception on success, and -1 with the cause on failure.
         */
        void doneFetching(int error, Exception exception);
    }

    public void fetchTeams(Context context, int eventID, RaceEventTeamsCallbackInterface callback)
    {
        if (mGettingTeams == false)
        {
            mGettingTeams = true;

            // The WebService is created on the first fetch and reused after that. Its listener is
            // set on every fetch, so the result goes to this fetch's callback.
            if (mWebService == null)
            {
                mWebService = new WebService(context.getApplicationContext());
            }
            {
                mWebService.setDownloadListener(new WebService.DownloadListener()
                {
                    @Override
                    public void onDownloadComplete(String result)
                    {
                        try {
                            JSONObject      object = new JSONObject(result);
                            List<RaceEventTeam> publicTeams = new ArrayList<>();
                            List<RaceEventTeam> privateTeams = new ArrayList<>();
                            Object              tempObject;
                            JSONArray           jsonArray;

                            jsonArray = object.optJSONArray("data");
                            if ((jsonArray != null) && (jsonArray.length() > 0))
                            {
                                for (int index = 0; index < jsonArray.length(); ++index)
                                {
                                    // Entries in "data" that are not JSON objects are skipped.
                                    tempObject = jsonArray.get(index);

                                    if (tempObject instanceof JSONObject)
                                    {
                                        JSONObject      teamObject = (JSONObject) tempObject;
                                        RaceEventTeam   team = new RaceEventTeam();

                                        team.saveTeamFromJSONObject(context, teamObject);
                                        // Each team's members are sorted before the team is filed
                                        // as public or private.
                                        team.sortMembersByCaptainPhotoUsername();

                                        if (team.isPublic() == true)
                                        {
                                            publicTeams.add(team);
                                        }
                                        else
                                        {
                                            privateTeams.add(team);
                                        }
                                    }
                                }

                                publicTeams.sort(Comparators.RaceTeamNameComparator);
                                privateTeams.sort(Comparators.RaceTeamNameComparator);
                            }

                            // A missing or empty "data" array yields two empty lists, which still
                            // count as success.
                            mPublicTeams = publicTeams;
                            mPrivateTeams  = privateTeams;
                            mGettingTeams = false;

                            // Called after the lists and flag are updated, so the callback can
                            // read the getters.
                            callback.doneFetching(0, null);
                        }
                        catch (Exception e)
                        {
                            failedToGetTeams(e, callback);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception exception)
                    {
                        failedToGetTeams(exception, callback);
                    }
                });
            }

            // The event id is appended to the path; no query parameters are sent.
            String apiCall = "/member/allteams/" + eventID;
            mWebService.callQummuteWebservice(apiCall, "GET", null, null, null, false, null);
        }
    }

    /**
     * The lists are cleared rather than set to null, so lists a caller took from the getters also
     * become empty. They stay null if no fetch has ever succeeded.
     */
    private void failedToGetTeams(Exception exception, RaceEventTeamsCallbackInterface callback)
    {
        if (mPublicTeams != null)
        {
            mPublicTeams.clear();
        }
        if (mPrivateTeams != null)
        {
            mPrivateTeams.clear();
        }
        mGettingTeams = false;

        callback.doneFetching(-1, exception);
    }

    public List<RaceEventTeam> getPublicTeams()
    {
        return mPublicTeams;
    }

    public List<RaceEventTeam> getPrivateTeams()
    {
        return mPrivateTeams;
    }
}
