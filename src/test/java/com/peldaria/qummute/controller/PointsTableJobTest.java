/*
 * Opens the More tab's Help and the "Earning points" topic, then finds in the HTML loaded into the
 * topic's WebView the link whose address ends in show_points_breakdown. That address is handed
 * straight to the WebView's client, the way a tap would deliver it, and the resulting app link is
 * followed. The test passes once the FAQ page's HTML holds the points table.
 */
package com.peldaria.qummute.controller;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A help topic's "See the points table" link opens the FAQ that shows the points table. */
public class PointsTableJobTest extends BackendTestCase {

    @Test
    public void theHelpTopicsLinkOpensThePointsTable() {
        fetchBrand();
        signIn("bob@qummute.example", "bob-pass-2");
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, nav.getString(R.string.more_textview_label_help)).get(0));
        click(waitFor(nav, TextView.class, "Earning points").get(0));

        // A tap on the link: its address handed to the page's web view client.
        WebView topic = waitForScreen(nav, HelpTopicFragment.class).requireView().findViewById(R.id.web_view);
        // The matcher starts on an empty string and is reset onto each newly loaded page. group(1)
        // is read only after find has succeeded inside waitUntil.
        Matcher link = Pattern.compile("href=\"([^\"]*show_points_breakdown)\"").matcher("");
        waitUntil(() -> shadowOf(topic).getLastLoadDataWithBaseURL() != null
                && link.reset(shadowOf(topic).getLastLoadDataWithBaseURL().data).find());
        // The client turns the address into an app link, which followAppLink then carries into
        // BottomNavActivity.
        shadowOf(topic).getWebViewClient().shouldOverrideUrlLoading(topic, link.group(1));
        followAppLink(nav);

        WebView faq = waitForScreen(nav, FAQFragment.class).requireView().findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(faq).getLastLoadDataWithBaseURL() != null
                && shadowOf(faq).getLastLoadDataWithBaseURL().data.contains("<table class='points'>"));
    }
}
