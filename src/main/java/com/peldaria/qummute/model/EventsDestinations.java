/*
 * Caches the operating region's special events and destinations. fetchEventsDestinations asks the
 * server for the region from Branding, builds an EventDestination for each object in data,
 * replaces the cache and posts an EventBus message. getEvents and getDestinations filter the cache
 * by whether an entry has any dates.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton cache of the region's special events and destinations; emptied at sign-out.
 * Path: GET /public/eventsdestinations?region_id= -> data[event destination]. An entry with dates
 * is an event, one without a destination. A fetch reports through an EventBus message.
 */
public class EventsDestinations {

    public static class GotEventsDestinationsMessage { }
    public static class FailedToGetEventsDestinationsMessage { }

    private static EventsDestinations sEventsDestinations;
    private List<EventDestination> mEventsDestinations = new ArrayList<>();

    public static EventsDestinations get() {
        if (sEventsDestinations == null) {
            sEventsDestinations = new EventsDestinations();
        }
        return sEventsDestinations;
    }

    private EventsDestinations() { }

    public List<EventDestination> getEventsDestinations() {
        return mEventsDestinations;
    }

    /** The entries with dates. */
    public List<EventDestination> getEvents() {
        return ofKind(true);
    }

    /** The entries without dates. */
    public List<EventDestination> getDestinations() {
        return ofKind(false);
    }

    private List<EventDestination> ofKind(boolean events) {
        // A new list is built on each call, so changing it leaves the cache untouched.
        List<EventDestination> list = new ArrayList<>();
        for (EventDestination eventDestination : mEventsDestinations) {
            // An entry is kept when "dates empty" differs from the wanted kind. With events true,
            // only entries with dates pass. With events false, only entries without dates pass.
            if (eventDestination.getDates().isEmpty() != events) {
                list.add(eventDestination);
            }
        }
        return list;
    }

    public void fetchEventsDestinations(Context context) {
        Trips.request(context, "/public/eventsdestinations", "GET",
                Collections.singletonMap("region_id", String.valueOf(Branding.get(context).getOperatingRegionId())), null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetEventsDestinationsMessage());
                return;
            }
            // An answer without a data array still counts as success and leaves the cache empty.
            JSONArray dataArray = response.optJSONArray("data");
            List<EventDestination> eventsDestinations = new ArrayList<>();
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item != null) {
                    eventsDestinations.add(new EventDestination(item));
                }
            }
            // The cache is replaced only after the whole answer is parsed. On an error the method
            // returns early, so the old entries stay.
            mEventsDestinations = eventsDestinations;
            EventBus.getDefault().post(new GotEventsDestinationsMessage());
        });
    }

    public void clearEventsDestinations() {
        mEventsDestinations = new ArrayList<>();
    }
}
