/*
 * Opens the More tab as a signed-in member, taps her cobrand row, and waits until the cobrand
 * screen's web view has been loaded with that organization's page text.
 */
package com.peldaria.qummute.controller;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

/** The More tab shows the member's cobrands; her organization's row opens its page. */
public class CobrandJobTest extends BackendTestCase {

    @Test
    public void alicesCobrandRowOpensItsPage() {
        fetchBrand();
        signIn("alice@qummute.example", "alice-pass-1");
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, "Riverside Medical Commuters").get(0));

        // waitForScreen returns the cobrand fragment, and its view holds the WebView.
        WebView page = waitForScreen(nav, CobrandFragment.class).requireView().findViewById(R.id.web_view);
        // The shadow records the last loadDataWithBaseURL call; it stays null until content is
        // loaded, so the wait ends only when the loaded data holds the program's text.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Riverside Medical Center commuter program"));
    }
}
