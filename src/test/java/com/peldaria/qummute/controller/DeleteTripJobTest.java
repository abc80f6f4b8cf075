package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Trips;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in member deletes her bike trip from the Trips tab's Completed Trips list. */
public class DeleteTripJobTest extends BackendTestCase {

    @Test
    public void deleteABikeTripFromCompletedTrips() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_completed_trips)).get(0));
        waitForScreen(nav, TripsSummaryFragment.class);
        click(waitFor(nav, TextView.class, nav.getString(R.string.global_textview_label_mode_bike)).get(0));
        TripsCompletedFragment list = waitForScreen(nav, TripsCompletedFragment.class);
        waitUntil(() -> list.getView().findViewById(R.id.title_textview) != null);
        click(list.getView().findViewById(R.id.title_textview));
        waitForScreen(nav, RecordTripFragment.class);

        // Delete, and Delete again when asked.
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_delete)).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent(Trips.DeletedTripMessage.class);

        Trips trips = new Trips();
        trips.fetchTrips(nav, Calendar.get().dateDaysAfter(-7, Calendar.get().today()), null);
        awaitEvent(Trips.GotTripsMessage.class);
        assertTrue(trips.getTrips().isEmpty());
    }
}
