/*
 * Drives a member from LaunchActivity's find-ride button into BottomNavActivity and compares the
 * Rides list on screen with the carpool matches held by the Matches singleton. rows forces a
 * measure and layout pass on the RecyclerView so its children exist to be read. name reads a row's
 * name text and returns null for other rows, which is how the map row is told apart. The test then
 * checks the map's marker count and that tapping Carla's row opens MemberFragment with her as the
 * member and the carpool flag set.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Match;
import com.peldaria.qummute.model.Matches;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A signed-in member finds rides for her commute from the app's start. */
public class FindRidesJobTest extends BackendTestCase {

    /** The rows the Rides list lays out: member names, or the map. */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView creates no children until it is measured and laid out. Here the width is
        // exactly 1080 and the height is at most 20000, so the whole list can lay out in one tall
        // pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        // Only laid-out children are returned, so rows that fall past 20000 pixels would not be in
        // the list.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String name(View row) {
        // The map row has no name view, so this returns null for it rather than throwing.
        TextView name = row.findViewById(R.id.name_textview);
        return name != null ? name.getText().toString() : null;
    }

    @Test
    public void findARideShowsTheCommutesCarpoolMatchesAndOpensOne() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));

        // setup() runs the activity through its create, start and resume steps.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View findRide = launch.findViewById(R.id.launch_find_ride_button);
        waitUntil(() -> findRide.getVisibility() == View.VISIBLE);
        findRide.performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds
        // BottomNavActivity itself from that intent.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        BottomNavActivity nav = Robolectric.buildActivity(BottomNavActivity.class, intent).setup().get();

        // The container must hold a TripPlannerFragment and also be visible before its list is
        // read.
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.rides_fragment_container) instanceof TripPlannerFragment
                && nav.findViewById(R.id.rides_fragment_container).getVisibility() == View.VISIBLE);
        Fragment rides = nav.getSupportFragmentManager().findFragmentById(R.id.rides_fragment_container);
        RecyclerView list = rides.requireView().findViewById(R.id.recycler_view);
        // rows is called again on each check, which lays the list out anew until at least one
        // named row appears.
        waitUntil(() -> rows(list).stream().anyMatch(row -> name(row) != null));

        // Her commute (home to campus) is the search; Carla and Ben commute the same way.
        List<String> found = new ArrayList<>();
        // found keeps the order of the model's matches.
        for (Match match : Matches.get().getCarpoolers()) {
            found.add(match.getMember().getFullname());
        }
        assertTrue(found.contains("Carla Driver") && found.contains("Ben Walker"));
        List<String> shown = new ArrayList<>();
        View carla = null;
        MapView mapView = null;
        for (View row : rows(list)) {
            if (name(row) != null) {
                shown.add(name(row));
                if ("Carla Driver".equals(name(row))) carla = row;
            } else if (row.findViewById(R.id.mapView) != null) {
                mapView = row.findViewById(R.id.mapView);
            }
        }
        // List equality checks order and count, so every match must be shown exactly once, in the
        // model's order, with the map row left out.
        assertEquals(found, shown);

        // The map row marks each match.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // The callback is posted rather than run at once; the idle on the next line lets it run
        // before map.get() is read.
        mapView.getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one marker per match: two matches, Carla and Ben, need two markers.
        assertEquals(found.size(), map.get().getMarkers().size());

        // carla is non-null here because the asserts above show she is a match and that every
        // match is shown.
        carla.performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container) instanceof MemberFragment);
        MemberFragment member = (MemberFragment) nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
        // The member travels as a Serializable under "member", and only its first name is checked.
        assertEquals("Carla", ((com.peldaria.qummute.model.Member) member.requireArguments().getSerializable("member")).getFirstName());
        assertTrue(member.requireArguments().getBoolean("carpool_match"));
    }
}
