package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripListing;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.Trips;
import com.peldaria.qummute.view.BaseSpinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A signed-in member changes her recorded bike trip of two days ago to a walk from the Trip Calendar. */
public class EditTripJobTest extends BackendTestCase {

    @Test
    public void changeABikeTripToAWalk() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_trip_calendar)).get(0));
        waitForScreen(nav, TripCalendarFragment.class);

        // The trip in its day of the calendar.
        List<View> listed = new ArrayList<>();
        waitUntil(() -> {
            listed.clear();
            waitFor(nav, ImageView.class, null).stream().filter(v -> v.getTag() instanceof TripListing).forEach(listed::add);
            return !listed.isEmpty();
        });
        int id = ((TripListing) listed.get(0).getTag()).getTripId();
        listed.get(0).performClick();
        waitForScreen(nav, RecordTripFragment.class);

        // Edit, Walk, Save.
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_edit)).get(0));
        String walk = TripModes.get().getWalk(nav).getFullName();
        BaseSpinner modes = (BaseSpinner) waitFor(nav, BaseSpinner.class, null).stream()
                .filter(s -> {
                    for (int i = 0; i < ((BaseSpinner) s).getCount(); i++) {
                        if (walk.equals(((BaseSpinner) s).getItemAtPosition(i))) return true;
                    }
                    return false;
                }).findFirst().get();
        modes.performClick();
        for (int i = 0; i < modes.getCount(); i++) {
            if (walk.equals(modes.getItemAtPosition(i))) modes.setSelection(i);
        }
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        awaitEvent(Trip.PostedTripMessage.class);

        // The server keeps one trip, the same one, now a walk.
        Trips trips = new Trips();
        trips.fetchTrips(nav, Calendar.get().dateDaysAfter(-7, Calendar.get().today()), null);
        awaitEvent(Trips.GotTripsMessage.class);
        assertEquals(1, trips.getTrips().size());
        assertEquals(id, trips.getTrips().get(0).getTripId());
        assertEquals(TripModes.get().getWalk(nav).getMode(), trips.getTrips().get(0).getMode());
    }
}
