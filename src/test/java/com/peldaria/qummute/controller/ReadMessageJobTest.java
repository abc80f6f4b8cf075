/*
 * Bob sends Alice a message through User's API, then Alice signs in and opens it through More,
 * Messages and the "Message from Bob" row. The test requires the unread count in Messages to fall
 * from 1 to 0 once the body has loaded into MessageFragment's WebView. Signing in as Bob first and
 * as Alice second makes her the recipient who reads it.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.User;

import org.junit.Test;

/** A signed-in member reads a message: More tab, Messages, the message's row, its body; the unread count falls. */
public class ReadMessageJobTest extends BackendTestCase {

    @Test
    public void readingAMessageFromTheMoreTabShowsItsBodyAndLowersTheUnreadCount() {
        fetchBrand();
        signIn("bob@qummute.example", "bob-pass-2");
        // Alice's member id comes from the backend's store and addresses the message to her.
        int alice = mBackend.store().memberByEmail("alice@qummute.example").id();
        User.get(mContext).sendMessageToMember(mContext, "Ride together tomorrow?", "bob@qummute.example", alice, 0, true, false, false, false, 1);
        awaitEvent(User.SentMemberMessageDoneMessage.class);
        signIn("alice@qummute.example", "alice-pass-1");

        BottomNavActivity nav = getStarted();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_more);
        click(waitFor(nav, TextView.class, nav.getString(R.string.more_textview_label_messages)).get(0));
        waitForScreen(nav, MessagesFragment.class);
        // The count is confirmed to be 1 before the row is opened, so the later 0 can only come
        // from reading the message.
        waitUntil(() -> Messages.get().getUnreadMessages() == 1);
        click(waitFor(nav, TextView.class, "Message from Bob").get(0));

        WebView body = waitForScreen(nav, MessageFragment.class).requireView().findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Ride together tomorrow?"));
        // This is checked only after the body text has loaded.
        assertEquals(0, Messages.get().getUnreadMessages());
    }
}
