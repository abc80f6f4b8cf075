package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.DoNotDisturb;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A signed-in member adds a do-not-disturb schedule from Auto-Record Trips, then adds Saturday to it. */
public class DoNotDisturbJobTest extends BackendTestCase {

    /** Taps the switch of the schedule's day row. */
    private void toggle(BottomNavActivity nav, int day) {
        View row = (View) waitFor(nav, TextView.class, Calendar.get().dayOfWeek(day)).get(0).getParent();
        row.findViewById(R.id.switch_switch).performClick();
    }

    /** Alice signed in: Trips tab, Auto-Record Trips, Do Not Disturb, Add schedule. */
    private BottomNavActivity addSchedule() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        click(waitFor(nav, TextView.class, nav.getString(R.string.trips_textview_label_auto_record_trips)).get(0));
        waitForScreen(nav, VerifiedTripProfilesFragment.class);
        selectMenuItem(nav, nav.getString(R.string.do_not_disturb_title));
        waitForScreen(nav, DoNotDisturbFragment.class);
        click(waitFor(nav, TextView.class, nav.getString(R.string.do_not_disturb_textview_add_schedule)).get(0));
        waitForScreen(nav, DoNotDisturbScheduleFragment.class);
        return nav;
    }

    @Test
    public void addThenEditASchedule() {
        // A new schedule (10 PM to 5 AM, Sunday to Thursday), Friday too; Save.
        BottomNavActivity nav = addSchedule();
        toggle(nav, 5);
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));

        // Listed; opened again, Saturday too, saved from the menu.
        View listed = waitFor(nav, TextView.class, Calendar.get().daysOfWeek(nav, Arrays.asList(0, 1, 2, 3, 4, 5))).get(0);
        click(listed);
        waitForScreen(nav, DoNotDisturbScheduleFragment.class);
        toggle(nav, 6);
        selectMenuItem(nav, nav.getString(R.string.global_button_label_save));
        waitFor(nav, TextView.class, Calendar.get().daysOfWeek(nav, Arrays.asList(0, 1, 2, 3, 4, 5, 6)));

        // The server keeps the one schedule, every day.
        boolean[] done = {false};
        DoNotDisturb.get().fetchDoNotDisturb(nav, e -> done[0] = e == null);
        waitUntil(() -> done[0]);
        assertEquals(1, DoNotDisturb.get().getCustomSchedules().size());
        assertEquals(7, DoNotDisturb.get().getCustomSchedules().get(0).getDays().size());
    }

    @Test
    public void saveAgainAfterAFailedAddStoresOneSchedule() {
        BottomNavActivity nav = addSchedule();

        // Save while offline fails; OK, back online, Save again.
        System.setProperty("qummute.server", "http://localhost:1");
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.setProperty("qummute.server", "http://localhost:" + mBackend.port());
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));
        waitFor(nav, TextView.class, Calendar.get().daysOfWeek(nav, Arrays.asList(0, 1, 2, 3, 4)));

        // The server keeps the one schedule.
        boolean[] done = {false};
        DoNotDisturb.get().fetchDoNotDisturb(nav, e -> done[0] = e == null);
        waitUntil(() -> done[0]);
        assertEquals(1, DoNotDisturb.get().getCustomSchedules().size());
    }
}
