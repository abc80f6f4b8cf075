/*
 * Drives the app as a signed-in member through the Trips tab to add a weekly bike trip profile,
 * then checks that the new profile appears in the list. The test waits on overlay() and
 * overlay2(), which read the two overlay containers, to know when the record-trip form and, on top
 * of it, the location picker open and close. answer() taps a radio button in a form row found by
 * its title. Brand fetch and sign-in come before getStarted(), and each tap waits for the screen
 * it needs.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A signed-in member adds a weekly bike profile from the Trips tab's Trip Profiles; the list shows it. */
public class AddTripProfileJobTest extends BackendTestCase {

    /**
     * Returns whatever fragment sits in the first overlay container, or null when it is empty; the
     * test waits on it for the form to open and, after Save, to close.
     */
    private Fragment overlay(BottomNavActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
    }

    /**
     * The second container holds the location picker above the form; it reads null again once a
     * picked place has closed the picker.
     */
    private Fragment overlay2(BottomNavActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container2);
    }

    /** Taps Yes or No in the form's row titled with the string. */
    private void answer(BottomNavActivity nav, int title, boolean yes) {
        // The title TextView's parent is taken as the row; radio_button1 is the Yes choice and
        // radio_button2 the No choice.
        View row = (View) waitFor(nav, TextView.class, nav.getString(title)).get(0).getParent();
        row.findViewById(yes ? R.id.radio_button1 : R.id.radio_button2).performClick();
    }

    @Test
    public void addAWeeklyBikeProfileFromHomeToCampus() {
        // signIn returns null on success, so a non-null result fails the test before any screen is
        // opened.
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_trip_profiles)).get(0));
        waitForScreen(nav, TripProfilesFragment.class);
        selectMenuItem(nav, nav.getString(R.string.trip_profiles_menu_add_a_profile));
        // Both conditions are needed because a fragment can be in the container before its view
        // exists, and the lookups below search that view.
        waitUntil(() -> overlay(nav) instanceof RecordTripFragment && overlay(nav).getView() != null);

        // The mode: Bike.
        String bike = TripModes.get().getBike(nav).getFullName();
        // The form may hold more than one spinner, so the mode spinner is the first one whose
        // items include the bike mode's full name.
        BaseSpinner modes = (BaseSpinner) waitFor(nav, BaseSpinner.class, null).stream()
                .filter(s -> {
                    for (int i = 0; i < ((BaseSpinner) s).getCount(); i++) {
                        if (bike.equals(((BaseSpinner) s).getItemAtPosition(i))) return true;
                    }
                    return false;
                }).findFirst().get();
        // The spinner is opened first, as a user would do, before a row is selected.
        modes.performClick();
        // The loop does not stop at the first match, so if the name appeared twice the later row
        // would end up selected.
        for (int i = 0; i < modes.getCount(); i++) {
            if (bike.equals(modes.getItemAtPosition(i))) modes.setSelection(i);
        }

        // Origin and destination from her saved places: home, then campus.
        String[] places = {"Home", "Main campus"};
        // Order matters: the first pass picks Home as the origin, and the second picks Main campus
        // as the destination.
        for (int i = 0; i < places.length; i++) {
            String hint = nav.getString(R.string.global_edittext_hint_enter_address);
            click(waitFor(nav, TextView.class, hint).get(0));
            // Waits until the picker is in the second container with its view built, so the place
            // names in its list can be found.
            waitUntil(() -> overlay2(nav) instanceof SelectLocationFragment && overlay2(nav).getView() != null);
            click(waitFor(nav, TextView.class, places[i]).get(0));
            // Waits until the picker has gone, so the next hint lookup searches only the form.
            waitUntil(() -> overlay2(nav) == null);
        }

        // A commute, one way, every week.
        answer(nav, R.string.global_textview_label_commuting, true);
        // No here makes the trip one way.
        answer(nav, R.string.global_textview_label_round_trip, false);
        answer(nav, R.string.record_trip_textview_label_every_week, true);

        // Mondays, under a name; Save.
        View monday = (View) waitFor(nav, TextView.class, "Mo").get(0).getParent();
        // Collects the SwitchCompat views under the Monday label's parent row; the first one is
        // that day's toggle.
        List<View> toggles = new ArrayList<>();
        find(monday, SwitchCompat.class, null, toggles);
        toggles.get(0).performClick();
        ((EditText) waitFor(nav, BaseEditText.class, null).get(0)).setText("Bike to campus");
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        // Blocks until the posted-profile message arrives, which shows the save reached the server
        // before the list is checked.
        awaitEvent(TripProfile.PostedTripProfileMessage.class);

        // Back on the trip profiles, the new one is listed.
        waitUntil(() -> overlay(nav) == null);
        // waitFor finding a TextView with the new name is the check that the profile is listed.
        waitFor(nav, TextView.class, "Bike to campus");
    }
}
