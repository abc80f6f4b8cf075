/*
 * Runs member messaging, push registration, the do-not-contact list and do-not-disturb schedules
 * through the model classes against BackendTestCase's backend. Tests change member by signing in
 * again. Messages, DoNotContact and DoNotDisturb are singletons, so what one step leaves in them
 * is what the next step reads. Most steps start a job and then block on its message class; the
 * do-not-disturb jobs report through a callback collected in a list instead.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peldaria.qummute.BackendTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Messages, push registration, do-not-contact and do-not-disturb, run through the model classes against the backend stand-in. */
public class MessageJobsTest extends BackendTestCase {

    private static final String ALICE = "alice@qummute.example";

    @Test
    public void readAndDeleteAMessage() {
        fetchBrand();
        signIn(ALICE, "alice-pass-1");
        // Bob's id is taken from the backend store, not from a search.
        int bob = mBackend.store().memberByEmail("bob@qummute.example").id();
        // Alice sends the text to Bob's id; the test waits for SentMemberMessageDoneMessage before
        // signing in as Bob.
        User.get(mContext).sendMessageToMember(mContext, "Ride together?", ALICE, bob, 0, true, false, false, false, 1);
        awaitEvent(User.SentMemberMessageDoneMessage.class);

        signIn("bob@qummute.example", "bob-pass-2");
        Messages.get().refreshMessages(mContext);
        // Signing in also refreshes the inbox; whichever fetch lands brings Bob's one message.
        waitUntil(() -> Messages.get().getTotalMessages() == 1 && !Messages.get().isGettingMessages());
        assertEquals(1, Messages.get().getUnreadMessages());
        Notifications notifications = new Notifications();
        notifications.updateAppBadgeMessagesCount(mContext, -1);
        // With -1 passed, the badge count ends at 1, matching Bob's one unread message.
        assertEquals(1, notifications.getAppBadgeCount());

        Message message = Messages.get().getMessages().get(0);
        message.fetchMessage(mContext);
        // Fetching the full message marks it read, so the unread count drops from 1 to 0.
        awaitEvent(Message.GotMessageMessage.class);
        assertTrue(message.getBody().contains("Ride together?"));
        assertEquals(0, Messages.get().getUnreadMessages());

        // Deletion is checked both in the client list and in Bob's inbox in the backend store.
        Messages.get().deleteMessage(mContext, message.getMessageId());
        awaitEvent(Messages.DeletedMessageMessage.class);
        assertTrue(Messages.get().getMessages().isEmpty());
        assertTrue(mBackend.store().memberByEmail("bob@qummute.example").inbox().isEmpty());
    }

    @Test
    public void pushRegistration() {
        fetchBrand();
        signIn(ALICE, "alice-pass-1");
        // What BottomNavActivity does once signed in.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
                Notifications.registerDeviceForUser(mContext, task.getResult()));
        waitUntil(() -> Notifications.registeredToken(mContext) != null);
    }

    @Test
    public void doNotContactAMemberFoundBySearch() {
        fetchBrand();
        signIn(ALICE, "alice-pass-1");
        MemberAutoComplete search = new MemberAutoComplete(mContext, 5, null, 0);
        search.searchForMembers("bob", false);
        awaitEvent(MemberAutoComplete.GotMembersMessage.class);
        // The first search hit is taken to be Bob.
        Member bob = search.getMembers().get(0);

        DoNotContact.get().addDoNotContact(mContext, bob);
        awaitEvent(DoNotContact.AddDoNotContactDoneMessage.class);
        // Adding the same member a second time posts the failure message instead.
        DoNotContact.get().addDoNotContact(mContext, bob);
        awaitEvent(DoNotContact.FailedToAddDoNotContactMessage.class);
        DoNotContact.get().refreshDoNotContact(mContext);
        awaitEvent(DoNotContact.GotDoNotContactMessage.class);
        // The refreshed list's first entry must be Bob's id.
        assertEquals(bob.getMemberId(), DoNotContact.get().getDoNotContact().get(0).getMemberId());

        // Choosing team members leaves out members on the list.
        search.searchForMembers("bob", true);
        awaitEvent(MemberAutoComplete.GotMembersMessage.class);
        assertTrue(search.getMembers().isEmpty());

        // After deleting and refreshing, the list must be empty.
        DoNotContact.get().deleteDoNotContact(mContext, bob);
        awaitEvent(DoNotContact.DeleteDoNotContactDoneMessage.class);
        DoNotContact.get().refreshDoNotContact(mContext);
        awaitEvent(DoNotContact.GotDoNotContactMessage.class);
        assertTrue(DoNotContact.get().getDoNotContact().isEmpty());
    }

    @Test
    public void doNotDisturbSchedules() {
        fetchBrand();
        signIn(ALICE, "alice-pass-1");
        DoNotDisturbSchedule night = new DoNotDisturbSchedule();
        // 22 * 60 = 1320 and 6 * 60 = 360, so this schedule starts later in the day than it ends;
        // days 0 and 6 are set.
        night.setStartTime(22 * 60);
        night.setEndTime(6 * 60);
        night.setDays(new ArrayList<>(Arrays.asList(0, 6)));
        DoNotDisturb.get().getCustomSchedules().add(night);
        List<Exception> result = new ArrayList<>();
        // result::add receives the callback's exception; null means the save succeeded.
        DoNotDisturb.get().saveDoNotDisturb(mContext, result::add);
        waitUntil(() -> !result.isEmpty());
        assertNull(result.get(0));

        // The local list is cleared before fetching, so the schedule read back can only have come
        // from the backend.
        DoNotDisturb.get().getCustomSchedules().clear();
        result.clear();
        DoNotDisturb.get().fetchDoNotDisturb(mContext, result::add);
        waitUntil(() -> !result.isEmpty());
        assertEquals(Arrays.asList(0, 6), DoNotDisturb.get().getCustomSchedules().get(0).getDays());

        // Times are minutes of a day.
        DoNotDisturb.get().getCustomSchedules().get(0).setStartTime(25 * 60);
        result.clear();
        DoNotDisturb.get().saveDoNotDisturb(mContext, result::add);
        waitUntil(() -> !result.isEmpty());
        assertNotNull(result.get(0));
    }
}
