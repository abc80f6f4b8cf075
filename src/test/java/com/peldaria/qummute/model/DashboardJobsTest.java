/*
 * Exercises the Me-tab dashboard model classes against the backend that BackendTestCase runs.
 * Every test first signs Alice in and waits for the dashboard refresh. Each sub-section (status,
 * activity, impact, badges) is given its period, metric or chart before its fetch job starts. A
 * job reports through a callback; the test stores the callback's exception and sets a done flag,
 * then polls with waitUntil before asserting. Share links and badge shares are requested only
 * after the fetch has succeeded.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldaria.qummute.BackendTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Me-tab dashboard, run through the model classes against the backend stand-in (Alice has one recorded bike trip). */
public class DashboardJobsTest extends BackendTestCase {

    /**
     * Every setSelectedTimePeriod call here is passed this value, and the one-trip assertions rely
     * on the period it selects including Alice's recorded trip.
     */
    private static final int TOTAL = 9;

    /**
     * Fetches the brand, signs in, then blocks until the dashboard refresh posts
     * GotDashboardMessage, so getTimePeriods is already filled when a test reads it.
     */
    private void signInAlice() {
        fetchBrand();
        signIn("alice@qummute.example", "alice-pass-1");
        Dashboard.get(mContext).refreshDashboard();
        awaitEvent(Dashboard.GotDashboardMessage.class);
    }

    /** Waits for a callback's error (null when the job succeeded). */
    private Exception await(AtomicReference<Exception> error, boolean[] done) {
        // done is a one-element array so the callback lambda can set it; the error is read only
        // after done flips, so null here means the callback reported no exception.
        waitUntil(() -> done[0]);
        return error.get();
    }

    @Test
    public void statusAgainstOtherMembersWithAShareLink() {
        signInAlice();
        // The dashboard refresh must have produced at least one time period before a period is
        // chosen.
        assertTrue(Dashboard.get(mContext).getTimePeriods().size() > 0);
        DashboardStatus status = DashboardStatus.get(mContext);
        status.setSelectedTimePeriod(TOTAL);
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        status.fetchStatus(e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        // The summary text is also the assertion message, so a mismatch shows the whole sentence.
        assertTrue(status.summary(), status.summary().startsWith("You made 1 trip"));

        List<String> link = new ArrayList<>();
        // The callback only records the link and ignores its error argument; the wait below ends
        // once anything has been added.
        status.generateShareLink((shareLink, e) -> link.add(shareLink));
        waitUntil(() -> !link.isEmpty());
        assertTrue(link.get(0), link.get(0).contains("/public/share"));
    }

    @Test
    public void activityOverTimeAndByMode() {
        signInAlice();
        DashboardActivity activity = DashboardActivity.get(mContext);
        activity.setSelectedMetric(0);
        activity.setSelectedTimePeriod(TOTAL);
        // After fetching with chart 10, the test reads getTripsOverTime and sums the bar counts;
        // Alice's one trip in the period should total 1.
        activity.setSelectedChart(10);
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        activity.fetchData(e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        int trips = 0;
        for (DashboardActivity.DashboardActivityTripsOverTime bar : activity.getTripsOverTime()) trips += bar.getCount();
        assertEquals(1, trips);

        activity.setSelectedChart(11);
        // done is reset so the wait for the second fetch does not return at once on the flag left
        // set by the first.
        done[0] = false;
        activity.fetchData(e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        assertEquals(1, activity.getTripsByMode().size());
        // Alice's single trip gives exactly one entry in getTripsByMode, with mode value 6.
        assertEquals(6, activity.getTripsByMode().get(0).getMode());
    }

    @Test
    public void impactWithAShareLink() {
        signInAlice();
        DashboardImpact impact = DashboardImpact.get(mContext);
        impact.setSelectedTimePeriod(TOTAL);
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        impact.fetchImpact(e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        // The value stays at -1 if no result carries impact 34, which then fails the
        // greater-than-zero check.
        double milesNotDriven = -1;
        for (DashboardImpact.DashboardImpactResult result : impact.getImpacts()) {
            if (result.getImpact() == 34) milesNotDriven = result.getValue();
        }
        assertTrue("miles not driven: " + milesNotDriven, milesNotDriven > 0);

        List<String> link = new ArrayList<>();
        // String.valueOf turns a null link into the text "null", so the wait still ends and the
        // contains check fails cleanly instead of throwing.
        impact.generateShareLink((shareLink, e) -> link.add(String.valueOf(shareLink)));
        waitUntil(() -> !link.isEmpty());
        assertTrue(link.get(0), link.get(0).contains("/public/share"));
    }

    @Test
    public void badgesEarnedAndShared() {
        signInAlice();
        DashboardBadges badges = DashboardBadges.get(mContext);
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        badges.fetchBadges(e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        // One trip and 1250 points: First Trip, Points Starter and Points Pro.
        assertEquals(3, badges.getEarnedBadges().size());
        // Two badges remain unearned for Alice.
        assertEquals(2, badges.getAvailableBadges().size());

        done[0] = false;
        // Sharing an earned badge must succeed, while sharing a badge from the available list must
        // report an exception.
        badges.postShare(badges.getEarnedBadges().get(0).getId(), e -> { error.set(e); done[0] = true; });
        assertNull(await(error, done));
        done[0] = false;
        badges.postShare(badges.getAvailableBadges().get(0).getId(), e -> { error.set(e); done[0] = true; });
        assertNotNull(await(error, done));
        // A share link can be built for the earned badge.
        assertNotNull(Dashboard.get(mContext).shareBadgeLink(badges.getEarnedBadges().get(0).getId()));
    }
}
