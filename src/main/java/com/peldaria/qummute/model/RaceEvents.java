package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared list of the member's race events (special events open to teams and individuals),
 * split into active and past, with the event the member chose. Results are announced on the
 * default EventBus.
 */
public class RaceEvents {
    private static RaceEvents sRaceEvents;

    private List<RaceEvent> mActiveEvents = new ArrayList<>();
    private List<RaceEvent> mPastEvents = new ArrayList<>();
    private int mSelectedEventId;
    private Date mUpdatedDate;
    private Exception mErrorGettingEvents;
    private boolean mGettingEvents;
    private boolean mRefresh;

    public static RaceEvents get() {
        if (sRaceEvents == null) {
            sRaceEvents = new RaceEvents();
        }
        return sRaceEvents;
    }

    private RaceEvents() {
    }

    /**
     * GET /member/races → data:[RaceEvent JSON]. A cached list younger than ten minutes is
     * announced at once unless refreshEvents asked for a new fetch. A call while one runs posts
     * nothing; the caller hears from the running fetch.
     */
    public void fetchEvents(Context context) {
        Context appContext = context.getApplicationContext();

        if (mUpdatedDate != null && (new Date().getTime() - mUpdatedDate.getTime()) > 10 * 60 * 1000) {
            mUpdatedDate = null;
        }
        if (mUpdatedDate != null && !mRefresh) {
            EventBus.getDefault().post(new GotRaceEventsMessage());
            return;
        }
        if (mGettingEvents) {
            return;
        }
        mGettingEvents = true;
        mErrorGettingEvents = null;

        WebService webService = new WebService(appContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONArray jsonEvents = new JSONObject(result).getJSONArray("data");
                    List<RaceEvent> activeEvents = new ArrayList<>();
                    List<RaceEvent> pastEvents = new ArrayList<>();
                    for (int i = 0; i < jsonEvents.length(); i++) {
                        RaceEvent event = new RaceEvent();
                        event.saveEventFromJSONObject(appContext, jsonEvents.getJSONObject(i));
                        if (event.isActive()) {
                            activeEvents.add(event);
                        } else {
                            pastEvents.add(event);
                        }
                    }
                    mActiveEvents = activeEvents;
                    mPastEvents = pastEvents;
                    mGettingEvents = false;
                    mRefresh = false;
                    mUpdatedDate = new Date();
                    EventBus.getDefault().post(new GotRaceEventsMessage());
                } catch (Exception e) {
                    failedToGetEvents(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetEvents(e);
            }
        });
        webService.callQummuteWebservice("/member/races", "GET", null, null, null, false, null);
    }

    private void failedToGetEvents(Exception e) {
        mErrorGettingEvents = e;
        mGettingEvents = false;
        mRefresh = false;
        clearEvents();
        EventBus.getDefault().post(new FailedToGetRaceEventsMessage());
    }

    public void refreshEvents(Context context) {
        mRefresh = true;
        fetchEvents(context);
    }

    public void clearEvents() {
        mActiveEvents.clear();
        mPastEvents.clear();
        mUpdatedDate = null;
    }

    public void selectEvent(int eventId) {
        mSelectedEventId = eventId;
    }

    /**
     * The chosen event among the fetched ones, or null.
     */
    public RaceEvent selectedEvent() {
        return event(mSelectedEventId);
    }

    private RaceEvent event(int eventId) {
        for (RaceEvent event : mActiveEvents) {
            if (event.getEventId() == eventId) {
                return event;
            }
        }
        for (RaceEvent event : mPastEvents) {
            if (event.getEventId() == eventId) {
                return event;
            }
        }
        return null;
    }

    /**
     * Stores the member leaders of one team race of the event: on the team's race with this
     * metric, else on the race attached to the team's result with this metric.
     */
    public void updateTeamLeaders(int eventId, int metric, List<SpecialEventLeader> leaders) {
        RaceEvent event = event(eventId);
        if (event == null || event.getTeamParticipation() == null) {
            return;
        }
        for (SpecialEventRace race : event.getTeamParticipation().getRaces()) {
            if (race.getCriterionMetric() == metric) {
                race.setLeaders(leaders);
                return;
            }
        }
        for (SpecialEventResult result : event.getTeamParticipation().getResults()) {
            if (result.getMetric() == metric && result.getTeamRace() != null) {
                result.getTeamRace().setLeaders(leaders);
                return;
            }
        }
    }

    public List<RaceEvent> getActiveEvents() {
        return mActiveEvents;
    }

    public List<RaceEvent> getPastEvents() {
        return mPastEvents;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingEvents() {
        return mErrorGettingEvents;
    }

    public static class GotRaceEventsMessage {
    }

    public static class FailedToGetRaceEventsMessage {
    }
}
