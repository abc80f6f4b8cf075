package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

/** A signed-in member's Completed Trips counted in miles, then in trips, from the screen's menu. */
public class CompletedTripsMenuJobTest extends BackendTestCase {

    @Test
    public void chooseMilesThenTrips() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_completed_trips)).get(0));
        waitForScreen(nav, TripsSummaryFragment.class);

        selectMenuItem(nav, nav.getString(R.string.trips_summary_menu_miles));
        assertEquals(nav.getString(R.string.trips_summary_title_miles), nav.getTitle().toString());
        selectMenuItem(nav, nav.getString(R.string.trips_summary_menu_trips));
        assertEquals(nav.getString(R.string.trips_summary_title_trips), nav.getTitle().toString());
    }
}
