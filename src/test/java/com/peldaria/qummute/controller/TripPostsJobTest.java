package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.TripPost;
import com.peldaria.qummute.model.TripPosts;
import com.peldaria.qummute.view.BaseSpinner;

import org.junit.Test;

/** The Rides tab's trip posts: the member's list, and the dates, mode and message of a new post. */
public class TripPostsJobTest extends BackendTestCase {

    /** Signed in, the Rides tab's "Post your trip" row. */
    private BottomNavActivity tripPosts(String email, String password) {
        fetchBrand();
        assertNull(signIn(email, password));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rides);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_planner_textview_link_post_your_trip)).get(0));
        waitForScreen(nav, TripPostsFragment.class);
        return nav;
    }

    @Test
    public void theListShowsBobsPostedTrip() {
        BottomNavActivity nav = tripPosts("bob@qummute.example", "bob-pass-2");
        waitFor(nav, TextView.class, "Bob's home to Main campus");
    }

    @Test
    public void datesPickedOutOfOrderArePostedFromTheActionBar() {
        BottomNavActivity nav = tripPosts("alice@qummute.example", "alice-pass-1");
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_posts_textview_label_post_new_trip)).get(0));
        View post = waitForScreen(nav, TripPostFragment.class).requireView();
        waitFor(nav, BaseSpinner.class, null);

        // "I'd like to go between" the fifth date offered and then, out of order, the third.
        BaseSpinner between = post.findViewById(R.id.spinner);
        between.performClick();
        between.setSelection(1);
        BaseSpinner to = post.findViewById(R.id.to_date_spinner);
        waitUntil(() -> waitFor(nav, BaseSpinner.class, null).contains(to) && to.getVisibility() == View.VISIBLE);
        BaseSpinner from = post.findViewById(R.id.from_date_spinner);
        String fromDate = pick(nav, from, 5);
        String toDate = pick(nav, to, 3);
        assertEquals(toDate, ((TextView) to.getSelectedView()).getText().toString());
        assertNotEquals(fromDate, ((TextView) from.getSelectedView()).getText().toString());

        View drive = waitFor(nav, TextView.class, nav.getString(R.string.trip_post_textview_label_drive_carpool)).get(0);
        ((ViewGroup) drive.getParent()).findViewById(R.id.switch_switch).performClick();
        ((EditText) waitFor(nav, EditText.class, null).get(0)).setText("Room for two");
        selectMenuItem(nav, nav.getString(R.string.trip_post_menu_post));

        // Posted with the dates the screen shows: the from date moved before the to date.
        waitUntil(() -> !TripPosts.get().getPosts().isEmpty());
        TripPost posted = TripPosts.get().getPosts().get(0);
        assertEquals("Room for two", posted.getMessage());
        assertTrue(posted.getFirstDate().before(posted.getLastDate()));
    }

    @Test
    public void aModeAndMessageChosenBeforeLeavingStillShowAndArePosted() {
        BottomNavActivity nav = tripPosts("alice@qummute.example", "alice-pass-1");
        click(waitFor(nav, TextView.class, nav.getString(R.string.trip_posts_textview_label_post_new_trip)).get(0));
        View post = waitForScreen(nav, TripPostFragment.class).requireView();
        waitFor(nav, BaseSpinner.class, null);
        pick(nav, post.findViewById(R.id.from_date_spinner), 1);
        driveSwitch(nav).performClick();
        ((EditText) waitFor(nav, EditText.class, null).get(0)).setText("Room for two");

        // Off to another app and back, then Post: the form still shows what will be posted.
        pauseAndResume(nav);
        assertTrue("Drive is still switched on", driveSwitch(nav).isChecked());
        assertEquals("Room for two", ((EditText) waitFor(nav, EditText.class, null).get(0)).getText().toString());
        selectMenuItem(nav, nav.getString(R.string.trip_post_menu_post));

        waitUntil(() -> !TripPosts.get().getPosts().isEmpty());
        TripPost posted = TripPosts.get().getPosts().get(0);
        assertEquals("Room for two", posted.getMessage());
        assertTrue(posted.isCarpoolDrive());
    }

    /** The "Drive" row's switch. */
    private SwitchCompat driveSwitch(BottomNavActivity nav) {
        View drive = waitFor(nav, TextView.class, nav.getString(R.string.trip_post_textview_label_drive_carpool)).get(0);
        return ((ViewGroup) drive.getParent()).findViewById(R.id.switch_switch);
    }

    /** Picks the spinner's row at the position as a tap does; returns the row's text. */
    private String pick(BottomNavActivity nav, BaseSpinner spinner, int position) {
        int rows = spinner.getAdapter().getCount();
        String text = spinner.getAdapter().getItem(position).toString();
        spinner.performClick();
        spinner.setSelection(position);
        // Picked once the leading "Select" row is gone; then laid out again.
        waitUntil(() -> !waitFor(nav, BaseSpinner.class, null).isEmpty() && spinner.getAdapter().getCount() < rows);
        waitFor(nav, BaseSpinner.class, null);
        return text;
    }
}
