/*
 * Tests BottomNavActivity jobs that belong to no single tab: the selected tab surviving recreate,
 * a logout app link, and a notification launch that lands on Messages with an unread badge.
 * launchWith sets the skip-launch-screen preference and builds LaunchActivity with the given
 * intent. It then builds BottomNavActivity from the intent LaunchActivity started, because
 * Robolectric records that intent instead of starting it.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** BottomNavActivity's own jobs: its tab kept on recreation, an app link, a launch from a notification. */
public class ShellJobTest extends BackendTestCase {

    /** A later run (the launch screen skipped) started with the intent, followed into BottomNavActivity. */
    private BottomNavActivity launchWith(Intent intent) {
        // apply updates the in-memory preferences at once, so LaunchActivity, built next, already
        // sees the flag. The key string must match the one the app reads.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("User Default Key Preference Skip Launch Screen", true).apply();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // The returned activity is built from the intent LaunchActivity recorded.
        return Robolectric.buildActivity(BottomNavActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recreatingTheActivityKeepsTheTappedTab() {
        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_trips);
        waitUntil(nav::tripsTabSelected);

        // recreate makes a new instance, and nav still refers to the old one, so the new instance
        // is looked for among resumed activities.
        nav.recreate();
        AtomicReference<BottomNavActivity> recreated = new AtomicReference<>();
        waitUntil(() -> {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                // Excluding nav keeps the old instance from being taken for the new one.
                if (activity instanceof BottomNavActivity && activity != nav) {
                    recreated.set((BottomNavActivity) activity);
                }
            }
            return recreated.get() != null;
        });
        waitUntil(() -> recreated.get().tripsTabSelected());
        // The Trips tab must be selected and the Me tab must not be.
        assertFalse(recreated.get().meTabSelected());
    }

    @Test
    public void theLogoutLinkSignsTheMemberOut() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));

        // The activity returned here is not used; the test only waits for the sign-out event.
        launchWith(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/account/logout")));

        awaitEvent(User.SignOutDoneMessage.class);
        assertFalse(User.get(mContext).isLoggedIn());
    }

    @Test
    public void aNotificationLaunchOpensMessagesWithTheBadge() {
        fetchBrand();
        signIn("bob@qummute.example", "bob-pass-2");
        int alice = mBackend.store().memberByEmail("alice@qummute.example").id();
        User.get(mContext).sendMessageToMember(mContext, "Running late today", "bob@qummute.example", alice, 0, true, false, false, false, 1);
        awaitEvent(User.SentMemberMessageDoneMessage.class);
        signIn("alice@qummute.example", "alice-pass-1");
        // Waiting for an unread count of 1 first gives the badge a number to show.
        waitUntil(() -> Messages.get().getUnreadMessages() == 1);

        BottomNavActivity nav = launchWith(new Intent(mContext, LaunchActivity.class).putExtra("qummute_notification_id", "7"));

        waitForScreen(nav, MessagesFragment.class);
        // The first child of the BottomNavigationView is its menu view, and child 4 of that is the
        // fifth item, the More tab. This depends on the menu's order.
        View moreTab = ((BottomNavigationMenuView) ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(4);
        List<View> badge = new ArrayList<>();
        // The tab's TextViews that read "1" are collected into badge.
        find(moreTab, TextView.class, "1", badge);
        assertFalse(badge.isEmpty());
    }
}
