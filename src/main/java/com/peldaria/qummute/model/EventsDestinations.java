package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the region's special events and destinations; emptied at sign-out.
 */
public class EventsDestinations {

    private static EventsDestinations sEventsDestinations;
    private List<EventDestination> mEventsDestinations = new ArrayList<>();

    public static EventsDestinations get() {
        if (sEventsDestinations == null) {
            sEventsDestinations = new EventsDestinations();
        }
        return sEventsDestinations;
    }

    private EventsDestinations() { }

    public void clearEventsDestinations() {
        mEventsDestinations = new ArrayList<>();
    }
}
