/*
 * Drives the app from a fetched brand into the More tab, opens the special event by its row text,
 * switches its screen to the results menu item, and then waits for two organization names to
 * appear.
 */
package com.peldaria.qummute.controller;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

/** The More tab's special event row opens the spring challenge, whose Leaders list shows its two organizations. */
public class SpecialEventLeadersJobTest extends BackendTestCase {

    @Test
    public void theSpringChallengeLeadersShowItsOrganizations() {
        fetchBrand();
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, "Spring Commute Challenge").get(0));
        waitForScreen(nav, SpecialEventFragment.class);
        selectMenuItem(nav, nav.getString(R.string.special_event_menu_results));

        // These two waits are the test's only checks, since no assert follows them.
        waitFor(nav, TextView.class, "Springfield City Hall");
        waitFor(nav, TextView.class, "Riverside Medical Center");
    }
}
