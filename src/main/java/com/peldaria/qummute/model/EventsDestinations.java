package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of event destinations.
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

    public List<EventDestination> getEventsDestinations() {
        return mEventsDestinations;
    }

    public void clearEventsDestinations() {
        mEventsDestinations = new ArrayList<>();
    }
}
