/*
 * Drives the app as a signed-in member through Auto-Record Trips to add an auto-recorded transit
 * trip, then checks that it is listed and that tracking is running. The tracker's permissions are
 * granted through the Robolectric shadow before the app starts. The form is then filled in order:
 * mode, agency, the two places, a route drawn on the map, and Yes answers. overlay() reads a given
 * container so the test can wait for the location picker and then the form to close; yes() taps
 * the Yes radio in a titled row.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.TrackMe;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A signed-in member adds an auto-recorded transit trip from the Trips tab; it is listed and tracking is on. */
public class AutoRecordProfileJobTest extends BackendTestCase {

    /**
     * Returns the fragment in the given container id, or null when none is there.
     */
    private Fragment overlay(BottomNavActivity nav, int container) {
        return nav.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps Yes in the form's row titled with the string. */
    private void yes(BottomNavActivity nav, int title) {
        View row = (View) waitFor(nav, TextView.class, nav.getString(title)).get(0).getParent();
        // radio_button1 is the row's Yes choice.
        row.findViewById(R.id.radio_button1).performClick();
    }

    @Test
    public void addAnAutoRecordedTransitTripFromHomeToCampus() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        // The tracker's permissions, as she allows them when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The permissions are already held when the app starts and its screens ask for them.
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_auto_record_trips)).get(0));
        waitForScreen(nav, VerifiedTripProfilesFragment.class);
        click(waitFor(nav, Button.class, nav.getString(R.string.verified_trip_profiles_button_label_add_trip)).get(0));
        waitForScreen(nav, VerifiedTripProfileFragment.class);

        // The mode: transit (the spinner's first row is the "select" label).
        BaseSpinner modes = (BaseSpinner) waitFor(nav, BaseSpinner.class, null).get(0);
        // Items are compared through toString(), so any spinner row type whose text is the mode's
        // full name matches.
        String transit = TripModes.get().getTransit(nav).getFullName();
        modes.performClick();
        for (int i = 0; i < modes.getCount(); i++) {
            // The whole list is scanned, so the last matching row is the one left selected.
            if (transit.equals(modes.getItemAtPosition(i).toString())) modes.setSelection(i);
        }

        // Its agency.
        click(waitFor(nav, TextView.class, nav.getString(R.string.global_button_label_select)).get(0));
        // Select opens the agency list; Done from its menu returns to the trip form.
        waitForScreen(nav, VerifiedTripProfileTransitAgenciesFragment.class);
        click(waitFor(nav, TextView.class, "Springfield City Area Transit").get(0));
        selectMenuItem(nav, nav.getString(R.string.global_button_label_done));

        // Home to campus.
        for (String place : new String[] {"Home", "Main campus"}) {
            click(waitFor(nav, TextView.class, nav.getString(R.string.global_edittext_hint_enter_address)).get(0));
            // Each pass clicks the first view that still shows the address hint; Home goes in
            // first, then Main campus.
            waitForScreen(nav, SelectLocationFragment.class);
            click(waitFor(nav, TextView.class, place).get(0));
            // The picker sits in the second overlay container; waiting for it to empty keeps the
            // next lookup on the form.
            waitUntil(() -> overlay(nav, R.id.overlay_fragment_container2) == null);
        }
        // Its route on the map, which the save checks the trip's length against.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) waitFor(nav, MapView.class, null).get(0)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands the map to a callback, stored in a one-element array because the
        // lambda can only capture an effectively final variable; the wait ends once a route
        // polyline has been drawn.
        waitUntil(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        yes(nav, R.string.global_textview_label_commuting);
        yes(nav, R.string.global_textview_label_round_trip);
        ((EditText) waitFor(nav, BaseEditText.class, null).get(0)).setText("Bus to campus");
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));

        // The first overlay container empties when the saved form closes.
        waitUntil(() -> overlay(nav, R.id.overlay_fragment_container) == null);
        waitFor(nav, TextView.class, "Bus to campus");
        // Tracking must be on after the auto-recorded trip is added.
        assertTrue(TrackMe.get().tracking());
    }
}
