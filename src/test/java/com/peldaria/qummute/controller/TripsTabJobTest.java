/*
 * Signs in one member, optionally posts extra trips for her through Trip.postTrip, and opens a row
 * of the Trips tab. From there it edits, deletes or counts trips through the screens. openTripsRow
 * is the shared entry point, and recordTrip runs inside it after sign-in and before the tabs are
 * built. The outcome is checked against the server by a fresh Trips fetch of the last week, or by
 * the figures in the summary rows, rather than only by what the screen shows.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripListing;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.Trips;
import com.peldaria.qummute.model.TripsSummary;
import com.peldaria.qummute.view.BaseSpinner;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Alice's recorded trips from the Trips tab: an edit from the Trip Calendar, a delete and the Miles/Trips menu from
 * Completed Trips.
 */
public class TripsTabJobTest extends BackendTestCase {

    /** Signed in as alice, from the app's start, the Trips tab's row with the label. */
    private BottomNavActivity openTripsRow(int label, int... recordedModes) {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        // Trips are posted after sign-in but before the tabs are built, so the first load of the
        // Trips tab already includes them.
        for (int mode : recordedModes) recordTrip(mode);
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(label)).get(0));
        return nav;
    }

    /** Records a trip of the mode today, from her home to the campus. */
    private void recordTrip(int mode) {
        // The trip has one mode and two places, is marked as a commute and departs now, so it
        // falls inside the week that tripsOnTheServer fetches.
        Trip trip = new Trip();
        trip.getModes().add(mode);
        try {
            trip.getLocations().add(place("Home", 39.9361, -83.7951));
            trip.getLocations().add(place("Main campus", 39.9242, -83.8088));
        } catch (JSONException e) {
            // The JSON error from building a place becomes an AssertionError, so the test fails
            // without declaring a checked exception.
            throw new AssertionError(e);
        }
        trip.setCommute(true);
        trip.setTimeZone(1);
        trip.setDepartDate(new Date());
        trip.postTrip(mContext);
        // The test waits for the post to finish, so that the next recorded trip or the tab load
        // sees it.
        awaitEvent(Trip.PostedTripMessage.class);
    }

    /** The figure in the Completed Trips row with the title. */
    private String figure(BottomNavActivity nav, int title) {
        // The title and its figure sit in the same row, so the figure is looked up through the
        // title's parent.
        View row = (View) waitFor(nav, TextView.class, nav.getString(title)).get(0).getParent();
        return ((TextView) row.findViewById(R.id.detail_textview)).getText().toString();
    }

    /** Her trips of the last week, as the server keeps them. */
    private List<TripListing> tripsOnTheServer() {
        Trips trips = new Trips();
        // dateDaysAfter(-7, today) starts the range a week back. The fresh Trips instance keeps
        // this fetch separate from anything the screens loaded.
        trips.fetchTrips(mContext, Calendar.get().dateDaysAfter(-7, Calendar.get().today()), null);
        awaitEvent(Trips.GotTripsMessage.class);
        return trips.getTrips();
    }

    @Test
    public void changeABikeTripToAWalkFromTheCalendar() {
        BottomNavActivity nav = openTripsRow(R.string.trips_textview_label_trip_calendar);
        waitForScreen(nav, TripCalendarFragment.class);

        // The trip in its day of the calendar.
        List<View> listed = new ArrayList<>();
        waitUntil(() -> {
            listed.clear();
            // The calendar's trip entries are the ImageViews tagged with their TripListing, and
            // that is how they are told apart from other images.
            waitFor(nav, ImageView.class, null).stream().filter(v -> v.getTag() instanceof TripListing).forEach(listed::add);
            return !listed.isEmpty();
        });
        // The trip id is kept so the server's copy can be matched after the edit.
        int id = ((TripListing) listed.get(0).getTag()).getTripId();
        listed.get(0).performClick();
        waitForScreen(nav, RecordTripFragment.class);

        // Edit, Walk, Save.
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_edit)).get(0));
        String walk = TripModes.get().getWalk(nav).getFullName();
        // Several spinners may be on screen, and the mode spinner is the one whose items include
        // Walk's full name.
        BaseSpinner modes = (BaseSpinner) waitFor(nav, BaseSpinner.class, null).stream()
                .filter(s -> {
                    for (int i = 0; i < ((BaseSpinner) s).getCount(); i++) {
                        if (walk.equals(((BaseSpinner) s).getItemAtPosition(i))) return true;
                    }
                    return false;
                }).findFirst().get();
        modes.performClick();
        // The loop selects Walk by matching its name rather than by a fixed position in the list
        // of modes.
        for (int i = 0; i < modes.getCount(); i++) {
            if (walk.equals(modes.getItemAtPosition(i))) modes.setSelection(i);
        }
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        awaitEvent(Trip.PostedTripMessage.class);

        // The server keeps one trip, the same one, now a walk.
        List<TripListing> trips = tripsOnTheServer();
        // A single trip with the same id shows the save changed the trip instead of adding a new
        // one.
        assertEquals(1, trips.size());
        assertEquals(id, trips.get(0).getTripId());
        assertEquals(TripModes.get().getWalk(nav).getMode(), trips.get(0).getMode());
    }

    @Test
    public void deleteABikeTripFromCompletedTrips() {
        BottomNavActivity nav = openTripsRow(R.string.trips_textview_label_completed_trips);
        waitForScreen(nav, TripsSummaryFragment.class);
        click(waitFor(nav, TextView.class, nav.getString(R.string.global_textview_label_mode_bike)).get(0));
        TripsCompletedFragment list = waitForScreen(nav, TripsCompletedFragment.class);
        // The list's first row has a title_textview only once it has loaded, and that row is the
        // one opened.
        waitUntil(() -> list.getView().findViewById(R.id.title_textview) != null);
        click(list.getView().findViewById(R.id.title_textview));
        waitForScreen(nav, RecordTripFragment.class);

        // Delete, and Delete again when asked.
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_delete)).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent(Trips.DeletedTripMessage.class);

        // An empty week on the server shows the trip was deleted there and not only from the list.
        assertTrue(tripsOnTheServer().isEmpty());
    }

    @Test
    public void completedTripsCountsBikeAndTotalBesideCarpoolAndVanpoolRides() {
        // Her seeded bike trip, then a carpool ride (mode 5) and a vanpool ride (mode 18): one shared row.
        BottomNavActivity nav = openTripsRow(R.string.trips_textview_label_completed_trips, 5, 18);
        waitForScreen(nav, TripsSummaryFragment.class);
        awaitEvent(TripsSummary.GotTripsSummaryMessage.class);

        // The total is one seeded trip plus the two recorded here, 1 + 2 = 3, while the bike
        // figure stays at 1.
        assertEquals("3", figure(nav, R.string.trips_summary_textview_total));
        assertEquals("1", figure(nav, R.string.global_textview_label_mode_bike));
    }

    @Test
    public void completedTripsInMilesThenInTrips() {
        BottomNavActivity nav = openTripsRow(R.string.trips_textview_label_completed_trips);
        waitForScreen(nav, TripsSummaryFragment.class);

        // The menu item switches the summary to miles, and the activity's title follows that
        // choice.
        selectMenuItem(nav, nav.getString(R.string.trips_summary_menu_miles));
        assertEquals(nav.getString(R.string.trips_summary_title_miles), nav.getTitle().toString());
        selectMenuItem(nav, nav.getString(R.string.trips_summary_menu_trips));
        assertEquals(nav.getString(R.string.trips_summary_title_trips), nav.getTitle().toString());
    }
}
