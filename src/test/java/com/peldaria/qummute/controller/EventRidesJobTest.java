/*
 * Alice switches the Rides tab's search from her commute to an event and picks the festival. The
 * test checks that Carla's distance is now measured from the festival and that the To row shows
 * its name. It then posts a trip to the event and inspects the post returned by the server.
 * carla() looks her up in the current carpooler matches, and the waits use it as the search
 * results change.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Match;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.TripPost;
import com.peldaria.qummute.model.TripPosts;
import com.peldaria.qummute.view.BaseSpinner;

import org.junit.Test;

/** Alice finds rides to an event from the Rides tab and posts her trip to it. */
public class EventRidesJobTest extends BackendTestCase {

    /**
     * Scans the current carpooler matches for Carla by full name; returns null when she is not
     * among them, for example before a search has loaded.
     */
    private static Match carla() {
        for (Match match : Matches.get().getCarpoolers()) {
            if ("Carla Driver".equals(match.getMember().getFullname())) return match;
        }
        // The null lets waits poll safely until she appears.
        return null;
    }

    @Test
    public void ridesToTheFestivalAreListedAndATripPostedToItKeepsTheEvent() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rides);
        // The commute search has listed Carla before the trip type is changed.
        waitFor(nav, TextView.class, "Carla Driver");
        // The commute label opens the choice of trip type; picking the event type changes the
        // label to the event search.
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_label_find_rides_for_commute)).get(0));
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_type_textview_to_an_event_or_destination)).get(0));
        waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_label_find_rides_to_event_destination));

        // To lists the region's events and destinations; she picks the festival.
        waitFor(nav, TextView.class, "Carla Driver");
        ((RecyclerView) waitForScreen(nav, TripPlannerFragment.class).requireView().findViewById(R.id.recycler_view)).getChildAt(2).performClick();
        // Tapping the planner list's third row, index 2, opens the events and destinations list.
        waitForScreen(nav, EventsDestinationsFragment.class);
        // City Arboretum being listed shows the list has loaded before the festival is tapped.
        waitFor(nav, TextView.class, "City Arboretum");
        click(waitFor(nav, TextView.class, "Riverfront Festival").get(0));

        // Carla works on the campus her commute's search ended at (0 m); now her distance is measured
        // from the festival, 0.75 km away: the server searched to the event.
        waitUntil(() -> carla() != null && carla().getDestinationDistance() > 0);
        // Her distance was 0 after the commute search, so a value above 0 shows the search has run
        // again; a delta of 50 accepts anything from 700 to 800.
        assertEquals(750, carla().getDestinationDistance(), 50);
        View planner = waitForScreen(nav, TripPlannerFragment.class).requireView();
        // Ben Walker appearing shows the new results are on screen before the row title is read.
        waitFor(nav, TextView.class, "Ben Walker");
        // The same index-2 row now carries the chosen festival's name.
        assertEquals("Riverfront Festival", ((TextView) ((RecyclerView) planner.findViewById(R.id.recycler_view)).getChildAt(2)
                .findViewById(R.id.list_item_title_textview)).getText().toString());

        // Post your trip: the festival's first day, driving a carpool.
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_link_post_your_trip)).get(0));
        View post = waitForScreen(nav, TripPostFragment.class).requireView();
        waitFor(nav, BaseSpinner.class, null);
        BaseSpinner from = post.findViewById(R.id.from_date_spinner);
        // The row count is read before the pick so the wait below can tell when the spinner has
        // been refilled.
        int rows = from.getAdapter().getCount();
        from.performClick();
        // Row 1 is selected after opening the spinner.
        from.setSelection(1);
        // Waits until the from-date spinner has fewer rows than before the pick, showing that the
        // form was rebuilt after the choice.
        waitUntil(() -> !waitFor(nav, BaseSpinner.class, null).isEmpty() && from.getAdapter().getCount() < rows);
        View drive = waitFor(nav, TextView.class, nav.getString(R.string.trip_post_textview_label_drive_carpool)).get(0);
        ((SwitchCompat) ((View) drive.getParent()).findViewById(R.id.switch_switch)).performClick();
        ((EditText) post.findViewById(R.id.edit_text)).setText("Driving to the festival, seats free.");
        // The post goes to the server; the model's post list fills with its answer.
        click(waitFor(nav, Button.class, nav.getString(R.string.trip_post_button_post_trip)).get(0));

        // The server's answer: her post, titled and stored with the event and its place.
        waitUntil(() -> !TripPosts.get().getPosts().isEmpty());
        // The first post in the list is taken as hers.
        TripPost posted = TripPosts.get().getPosts().get(0);
        assertEquals("Riverfront Festival", posted.getEventDestination().getName());
        assertEquals("Home to Riverfront Festival", posted.getTitle());
        // The destination stored with the post is the event's place, not her commute's
        // destination.
        assertEquals("1 RIVERFRONT PARK", posted.getDestination().getAddress().getStreet());
        // The carpool-drive switch tapped above is kept on the stored post.
        assertTrue(posted.isCarpoolDrive());
    }
}
