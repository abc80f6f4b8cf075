/*
 * Keeps one shared, in-memory list of special events, fetched from the web service and parsed from
 * the response's "data" array into SpecialEvent objects. fetchEvents returns nothing. Callers
 * learn the outcome from a GotSpecialEventsMessage or FailedToGetSpecialEventsMessage posted on
 * the default EventBus. mUpdatedDate marks a cached result, mGettingEvents keeps requests from
 * overlapping, and mRefresh forces a new request. A cached result older than 86400 seconds is
 * dropped on the next fetch.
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

public class SpecialEvents {
    /**
     * Created on the first get() call and shared after that.
     */
    private static SpecialEvents sSpecialEvents;

    private List<SpecialEvent> mEvents = new ArrayList<>();

    /**
     * Set only after a successful parse; null means there is no cached result, so the next
     * fetchEvents sends a request.
     */
    private Date mUpdatedDate;
    private transient WebService mWebService;
    /**
     * Holds the cause of the last failure and is reset to null whenever a new request starts.
     */
    private Exception mErrorGettingEvents;
    /**
     * True from the moment a request is sent until the success or failure handler runs.
     */
    private boolean mGettingEvents;
    /**
     * Set by refreshEvents to skip the cache, and reset when a request finishes either way.
     */
    private boolean mRefresh;

    public static SpecialEvents get() {
        if (sSpecialEvents == null) {
            sSpecialEvents = new SpecialEvents();
        }
        return sSpecialEvents;
    }

    private SpecialEvents() {
    }

    public void fetchEvents(Context context) {
        Context appContext = context.getApplicationContext();

        if (mUpdatedDate != null) {
            // Milliseconds are divided by 1000 to get seconds; for example, data fetched 90000
            // seconds ago is over 86400, so clearEvents nulls mUpdatedDate and a new request
            // follows.
            int secondsSinceAPICall = (int) ((new Date().getTime() - mUpdatedDate.getTime()) / 1000);
            if (secondsSinceAPICall > 86400) { //once a day
                clearEvents();
            }
        }

        // A fresh cache answers at once: the message is posted during this call, before it
        // returns.
        if ((mUpdatedDate != null) && !mRefresh) {
            EventBus.getDefault().post(new GotSpecialEventsMessage());
            return;
        }

        // While a request is running, a second call posts nothing; the running request's message
        // answers both.
        if (!mGettingEvents) {
            mGettingEvents = true;
            mErrorGettingEvents = null;

            // The listener is built once with the WebService and keeps the application context of
            // that first call, which it uses to parse every later response.
            if (mWebService == null) {
                mWebService = new WebService(appContext);
                mWebService.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonEvents = jsonObject.getJSONArray("data");
                            // Events are collected in a temporary list and swapped in only after
                            // every element parses, so getEvents never sees a half-filled list.
                            List<SpecialEvent> tempEvents = new ArrayList<>();

                            if (jsonEvents.length() > 0) {
                                for (int i = 0; i < jsonEvents.length(); i++) {
                                    jsonObject = jsonEvents.getJSONObject(i);
                                    tempEvents.add(new SpecialEvent(appContext, jsonObject));
                                }
                            }

                            mEvents = tempEvents;
                            mGettingEvents = false;
                            mRefresh = false;
                            mUpdatedDate = new Date();
                            EventBus.getDefault().post(new GotSpecialEventsMessage());
                        } catch (Exception e) {
                            failedToGetEvents(e);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        failedToGetEvents(e);
                    }
                });
            }

            String urlString = "/public/v2/special_events";
            Map<String, String> parameters = new HashMap<>();

            // A logged-in user with a positive member id gets member-specific events; otherwise
            // the branding's operating region id is sent.
            if (User.get(appContext).isLoggedIn() && (User.get(appContext).getMemberId() > 0)) {
                parameters.put("member", String.valueOf(User.get(appContext).getMemberId()));
            } else {
                parameters.put("region", String.valueOf(Branding.get(appContext).getOperatingRegionId()));
            }

            mWebService.callQummuteWebservice(urlString, "GET", null, parameters, null, false, null);
        }
    }

    /**
     * Clears the cached events and all state flags, so the next fetchEvents sends a new request,
     * then posts the failure message.
     */
    private void failedToGetEvents(Exception e) {
        mErrorGettingEvents = e;
        clearEvents();
        mGettingEvents = false;
        mUpdatedDate = null;
        mRefresh = false;
        EventBus.getDefault().post(new FailedToGetSpecialEventsMessage());

    }

    /**
     * If a request is already running, no second one is sent; that request's completion resets
     * mRefresh.
     */
    public void refreshEvents(Context context) {
        mRefresh = true;
        fetchEvents(context);
    }

    /**
     * Empties the existing list in place, so a list obtained earlier from getEvents is emptied
     * too.
     */
    public void clearEvents() {
        mEvents.clear();
        mUpdatedDate = null;
    }

    /**
     * Searches the shared instance's list; if no id matches, it returns a new empty SpecialEvent
     * rather than null.
     */
    public SpecialEvent event(int eventId) {
        List<SpecialEvent> specialEvents = SpecialEvents.get().getEvents();

        for (SpecialEvent specialEvent : specialEvents) {
            if (specialEvent.getEventId() == eventId) {
                return specialEvent;
            }
        }

        return new SpecialEvent();
    }

    /**
     * Replaces the events with a single event built from JSON with id 1001. mUpdatedDate is not
     * set and nothing is posted, so a later fetchEvents still sends a request.
     */
    public void useTestEvent(Context context) {
        SpecialEvent event;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1001);
            jsonObject.put("name", "Drive Less Lyme");

            event = new SpecialEvent(context, jsonObject);
        } catch (Exception e) {
            event = new SpecialEvent();
        }

        mEvents.clear();
        mEvents.add(event);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SpecialEvent> getEvents() {
        return mEvents;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingEvents() {
        return mErrorGettingEvents;
    }

    public boolean isGettingEvents() {
        return mGettingEvents;
    }

    public static class GotSpecialEventsMessage {
    }

    public static class FailedToGetSpecialEventsMessage {
    }
}
