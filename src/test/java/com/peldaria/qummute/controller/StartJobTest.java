/*
 * Launches LaunchActivity under Robolectric and checks where each way of leaving it leads: the
 * launch screen's two buttons, a saved skip preference, a Home-and-back lifecycle, and a stopped
 * backend. The helpers launch, next and shownIn run in that order. launch builds the activity,
 * next follows the intent it started into BottomNavActivity, and shownIn waits for a tab's
 * fragment to be attached and visible. Each test asserts on views, fragments and started intents
 * rather than on model state.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start as a member meets it: the launch screen, then the five tabs. */
public class StartJobTest extends BackendTestCase {

    private LaunchActivity launch() {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // brand fetch has begun when this returns.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return activity;
    }

    /** Follows the intent LaunchActivity started into BottomNavActivity and waits for its tab. */
    private BottomNavActivity next(LaunchActivity launch) {
        // The test polls with peek, which leaves the intent in place, and then takes it with
        // getNextStartedActivity; taking it inside the poll would consume it.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(BottomNavActivity.class.getName(), intent.getComponent().getClassName());
        // The same intent is replayed into a new BottomNavActivity, so any extras that choose the
        // opening tab reach it as they would on a device.
        return Robolectric.buildActivity(BottomNavActivity.class, intent).setup().get();
    }

    private Fragment shownIn(BottomNavActivity activity, int containerId) {
        // The test needs both the fragment and a visible container, because each tab has its own
        // container and a fragment can sit in a hidden one.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(containerId) != null
                && activity.findViewById(containerId).getVisibility() == View.VISIBLE);
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void firstRunShowsTheLaunchScreenThenGetStartedOpensTheMeTab() {
        LaunchActivity launch = launch();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        assertEquals(launch.getString(R.string.global_textview_label_launch_title),
                ((TextView) launch.findViewById(R.id.launch_title_textview)).getText().toString());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.launch_find_ride_button).getVisibility());

        getStarted.performClick();
        BottomNavActivity nav = next(launch);
        BottomNavigationView tabs = nav.findViewById(R.id.bottom_navigation);
        // Five tabs are expected: Me, which opens first, and the four that the loop below visits.
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.bottom_nav_me, tabs.getSelectedItemId());
        assertTrue(shownIn(nav, R.id.me_fragment_container) instanceof MeFragment);

        // Each pair is a tab id and its container id, and it lines up by index with screens. For
        // example, i = 0 selects the Rides tab and expects a TripPlannerFragment in
        // rides_fragment_container.
        int[][] tabScreens = {
                {R.id.bottom_nav_rides, R.id.rides_fragment_container},
                {R.id.bottom_nav_trips, R.id.trips_fragment_container},
                {R.id.bottom_nav_rewards, R.id.rewards_fragment_container},
                {R.id.bottom_nav_more, R.id.more_fragment_container}};
        Class<?>[] screens = {TripPlannerFragment.class, TripsFragment.class, RewardsFragment.class, MoreFragment.class};
        for (int i = 0; i < tabScreens.length; i++) {
            tabs.setSelectedItemId(tabScreens[i][0]);
            assertTrue(screens[i].isInstance(shownIn(nav, tabScreens[i][1])));
        }
    }

    @Test
    public void findARideOpensTheRidesTab() {
        LaunchActivity launch = launch();
        View findRide = launch.findViewById(R.id.launch_find_ride_button);
        waitUntil(() -> findRide.getVisibility() == View.VISIBLE);
        findRide.performClick();
        BottomNavActivity nav = next(launch);
        assertEquals(R.id.bottom_nav_rides, ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(shownIn(nav, R.id.rides_fragment_container) instanceof TripPlannerFragment);
    }

    @Test
    public void leavingTheFirstRunLaunchScreenWithHomeAndComingBackKeepsIt() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        // Waiting for the first brand message here keeps the first fetch separate from the one the
        // resume triggers.
        awaitEvent(Branding.GotBrandingMessage.class);

        // Home, then back to the app: the resume fetches the brand again.
        controller.pause().stop().restart().resume();
        awaitEvent(Branding.GotBrandingMessage.class);
        // Idling the main looper runs any work the brand message posted before the test checks
        // whether the screen closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the launch screen closed", launch.isFinishing());
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        // The controller is torn down so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void laterRunsSkipTheLaunchScreen() {
        // apply() updates the in-memory preferences at once, so the launch that follows already
        // reads the skip flag.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("User Default Key Preference Skip Launch Screen", true).apply();
        LaunchActivity launch = launch();
        BottomNavActivity nav = next(launch);
        assertEquals(View.INVISIBLE, launch.findViewById(R.id.launch_get_started_button).getVisibility());
        assertTrue(shownIn(nav, R.id.me_fragment_container) instanceof MeFragment);
    }

    @Test
    public void aFailingBrandFetchShowsTheNoInternetDialog() {
        // With the backend stopped before launch, the brand fetch started by setup cannot succeed.
        mBackend.stop();
        LaunchActivity launch = launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(View.INVISIBLE, launch.findViewById(R.id.launch_get_started_button).getVisibility());
        // No intent may have been started, because the screen stays put behind the dialog.
        assertNull(shadowOf(launch).peekNextStartedActivity());
    }
}
