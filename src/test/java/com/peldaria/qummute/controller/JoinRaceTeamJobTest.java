package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEvents;
import com.peldaria.qummute.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in member creates a team in the spring challenge from the Races screen; she is its captain. */
public class JoinRaceTeamJobTest extends BackendTestCase {

    @Test
    public void createATeamInTheSpringChallenge() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        waitForScreen(nav, MeFragment.class);

        // The Races screen, as the Me tab's showRace opens it; the challenge's row, its Team option, Create a Team.
        nav.showFragment(RaceFragment.newInstance(false, false, false, 0), false);
        click(waitFor(nav, TextView.class, "Spring Commute Challenge").get(0));
        waitForScreen(nav, RaceEventFragment.class);
        click(waitFor(nav, TextView.class, nav.getString(R.string.global_textview_label_team)).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(nav, RaceEventParticipationFragment.class);

        ((EditText) waitFor(nav, EditText.class, null).get(0)).setText("Bus Buddies");
        click(waitFor(nav, Button.class, nav.getString(R.string.race_event_part_button_label_create_public_team)).get(0));

        // The save ends with a fetch of her team in the event, from the server.
        RaceEvent event = RaceEvents.get().selectedEvent();
        waitUntil(() -> "Bus Buddies".equals(event.getTeamParticipation().getName()));
        assertEquals(User.get(mContext).getMemberId(), event.getTeamParticipation().getCaptainId());
    }
}
