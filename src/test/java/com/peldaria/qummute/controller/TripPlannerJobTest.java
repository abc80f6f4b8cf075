/*
 * Signs in one member, opens the Rides tab and works its trip planner. It lists transit plans,
 * searches a single trip between two places picked through SelectLocationFragment, and toggles a
 * map layer to check markers and a marker's tap. ridesTab is the shared entry point, and it waits
 * for a known carpool match before any test acts. Results are read both from the screen, through
 * texts and find, and from the Matches singleton the planner fills.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Match;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.Member;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Alice's Rides tab: transit plans, a single trip between places she picks, and the map's markers and layers. */
public class TripPlannerJobTest extends BackendTestCase {

    private BottomNavActivity ridesTab() {
        fetchBrand();
        // signIn returns null on success, or an error object whose code can be read.
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rides);
        // Waiting for a match's name makes sure the planner has loaded its matches before the tab
        // is handed back.
        waitFor(nav, TextView.class, "Carla Driver");
        return nav;
    }

    /** The texts shown under the view (laid out by waitFor). */
    private static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        // Passing null as the text makes find collect every TextView under root, whatever it
        // shows.
        find(root, TextView.class, null, found);
        List<String> texts = new ArrayList<>();
        for (View view : found) {
            // Empty TextViews are skipped so that positions in the returned list count only
            // visible text.
            if (((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    @Test
    public void transitListsTheWalkRideWalkPlans() {
        BottomNavActivity nav = ridesTab();
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_button_transit_routes)).get(0));

        // The heading's count must read 3 before the list is scanned, so the rows are laid out by
        // then.
        waitFor(nav, TextView.class, "3 " + nav.getString(R.string.trip_planner_button_routes));
        List<String> plans = new ArrayList<>();
        for (String text : texts(nav.getWindow().getDecorView())) {
            // Only rows ending with this exact leg sequence count as plans, and all three must
            // match it.
            if (text.endsWith(": Walk, 5 High Street Crosstown, Walk")) plans.add(text);
        }
        assertEquals(3, plans.size());
        // Three distinct strings mean the plans differ in the part before the colon and are not
        // one row repeated.
        assertEquals(3, plans.stream().distinct().count());
    }

    @Test
    public void aSingleTripSearchesFromAndToThePlacesPicked() {
        BottomNavActivity nav = ridesTab();
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_label_find_rides_for_commute)).get(0));
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_type_textview_for_a_single_trip)).get(0));
        waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_label_find_rides_for_single_trip));

        // From (her commute's Home) becomes Main campus, To becomes Home: the way back.
        pick(nav, 1, "Main campus");
        // Row 1 is From and row 2 is To, because row 0 holds the single-trip heading. The subList
        // check below expects this order.
        pick(nav, 2, "Home");
        waitFor(nav, TextView.class, "Carla Driver");

        // The search criteria are read from the shared Matches instance that the planner filled.
        assertEquals("Main campus", Matches.get().getCriteria().getOrigin().getName());
        assertEquals("Home", Matches.get().getCriteria().getDestination().getName());
        List<String> shown = texts(waitForScreen(nav, TripPlannerFragment.class).requireView());
        // The first three texts are the heading, From and To, in the order the planner's view
        // yields them.
        assertEquals(List.of("Find rides for a single trip", "Main campus", "Home"), shown.subList(0, 3));
        assertFalse(Matches.get().getCarpoolers().isEmpty());
        // Every carpooler in the result must have its full name somewhere on the screen.
        for (Match match : Matches.get().getCarpoolers()) {
            assertTrue(shown.contains(match.getMember().getFullname()));
        }
    }

    /** Taps the planner's From (1) or To (2) row and picks the place in SelectLocationFragment. */
    private void pick(BottomNavActivity nav, int row, String place) {
        waitFor(nav, TextView.class, "Carla Driver");
        ((RecyclerView) waitForScreen(nav, TripPlannerFragment.class).requireView().findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        View select = waitForScreen(nav, SelectLocationFragment.class).requireView();
        List<View> found = new ArrayList<>();
        // The place name can also appear in the planner beneath, so the search is narrowed to the
        // select screen's own views. The poll repeats until the name shows there.
        waitUntil(() -> {
            waitFor(nav, TextView.class, place);
            found.clear();
            find(select, TextView.class, place, found);
            return !found.isEmpty();
        });
        click(found.get(0));
        // An empty overlay container means the select screen has closed after the pick.
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container) == null);
    }

    @Test
    public void theParkAndRideLayerMarksItsLotsAndAMembersMarkerOpensTheMember() {
        BottomNavActivity nav = ridesTab();
        selectMenuItem(nav, nav.getString(R.string.global_menu_label_map_view));
        View parkRide = waitFor(nav, TextView.class, nav.getString(R.string.map_options_textview_park_and_ride_lots)).get(0);
        ((SwitchCompat) ((View) parkRide.getParent()).findViewById(R.id.switch_switch)).performClick();
        selectMenuItem(nav, nav.getString(R.string.global_button_label_save));

        AtomicReference<GoogleMap> map = new AtomicReference<>();
        List<String> titles = new ArrayList<>();
        waitUntil(() -> {
            ((MapView) waitFor(nav, MapView.class, null).get(0)).getMapAsync(map::set);
            titles.clear();
            for (Marker marker : map.get() != null ? map.get().getMarkers() : new ArrayList<Marker>()) titles.add(marker.getTitle());
            return titles.contains("Upper Valley Park & Ride");
        });
        assertTrue(titles.contains("I-70 East Park & Ride"));
        // Only the park-and-ride switch was turned on, so a marker from another layer must be
        // absent.
        assertFalse(titles.contains("Downtown Bike Share"));

        // If no marker carries the member's name, get() throws and the test fails here.
        Marker carla = map.get().getMarkers().stream().filter(m -> "Carla Driver".equals(m.getTitle())).findFirst().get();
        map.get().click(carla);
        MemberFragment member = waitForScreen(nav, MemberFragment.class);
        // The opened MemberFragment must carry the tapped member in its "member" argument.
        assertEquals("Carla", ((Member) member.requireArguments().getSerializable("member")).getFirstName());
    }
}
