/*
 * Runs each start-up and account operation through the app's model singletons (Branding, User,
 * JWTManager and others) against the backend that BackendTestCase runs. Each call is asynchronous,
 * so every step is followed by awaitEvent for its done or failed message, or by waitUntil on a
 * value. Most tests fetch the brand and sign in first. Results are checked both in the model's
 * state and directly in mBackend.store(), which shows what the server recorded.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.peldaria.qummute.BackendTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/** The start-up and account jobs, run through the app's model classes against the backend stand-in. */
public class AccountJobsTest extends BackendTestCase {

    private static final String ALICE = "alice@qummute.example";
    private static final String ALICE_PASSWORD = "alice-pass-1";

    @Test
    public void brandFetchGivesTheOperatingRegion() {
        fetchBrand();
        // A successful fetch is expected to leave the brand's operating region id at 1.
        assertEquals(1, Branding.get(mContext).getOperatingRegionId());
    }

    @Test
    public void aBrandFetchThatFailsIsReported() {
        // System properties are shared by the whole JVM, so the finally block clears this one
        // before other tests run.
        System.setProperty("qummute.domain", "unknown.example");
        try {
            Branding.get(mContext).fetchBranding(mContext);
            awaitEvent(Branding.FailedToGetBrandingMessage.class);
        } finally {
            System.clearProperty("qummute.domain");
        }
    }

    @Test
    public void signInStoresTheMemberAndAToken() {
        fetchBrand();
        // A null result from signIn is success; a refusal returns an error carrying a code.
        assertNull(signIn(ALICE, ALICE_PASSWORD));
        assertTrue(User.get(mContext).isLoggedIn());
        assertTrue(User.get(mContext).getMemberId() > 0);
        assertNotNull(JWTManager.get(mContext).getCurrentToken());
    }

    @Test
    public void signInRefusals() {
        fetchBrand();
        // Each refusal is checked only by its error code: a wrong password, and two other seeded
        // members' accounts.
        assertEquals(400, signIn(ALICE, "wrong-password").getErrorCode());
        assertEquals(601, signIn("dave@qummute.example", "dave-pass-4").getErrorCode());
        // A member of another region with a redirect is sent to that region's app.
        assertEquals(5005, signIn("hank@harbor.example", "hank-pass-6").getErrorCode());
    }

    @Test
    public void anExpiredTokenIsRenewedBeforeAMemberCall() throws Exception {
        fetchBrand();
        // Tokens now expire after 2 seconds, and the 2100 ms sleep below lets the token from this
        // sign-in lapse.
        mBackend.setTokenSeconds(2);
        signIn(ALICE, ALICE_PASSWORD);
        String first = JWTManager.get(mContext).getCurrentToken();
        Thread.sleep(2100);
        // The lifetime goes back to an hour so the renewed token stays valid for the rest of the
        // call.
        mBackend.setTokenSeconds(3600);
        User.get(mContext).fetchContactInfo(mContext, null);
        awaitEvent(User.GotUserContactInfoMessage.class);
        // A different current token after the member call shows that it was renewed first.
        assertFalse(first.equals(JWTManager.get(mContext).getCurrentToken()));
    }

    @Test
    public void joinSignsTheNewMemberIn() {
        fetchBrand();
        User.get(mContext).joinWithEmail(mContext, "newbie@qummute.example", "newbie-pass", "New", "Member", 1, 0, 0);
        awaitEvent(User.JoinDoneMessage.class);
        assertEquals("New", User.get(mContext).getFirstName());
        // Signing in with the new credentials shows the account was created on the server and not
        // only in User's state.
        assertNull(signIn("newbie@qummute.example", "newbie-pass"));
    }

    @Test
    public void joinWithADomainTheRegionRefusesGives501() {
        fetchBrand();
        User.get(mContext).joinWithEmail(mContext, "x@blocked.example", "some-pass", "X", "Y", 1, 0, 0);
        awaitEvent(User.JoinFailedMessage.class);
        // After a failed join, the reason is kept in getErrorJoining.
        assertEquals(501, User.get(mContext).getErrorJoining().getErrorCode());
    }

    @Test
    public void signOutEndsTheSession() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        User.get(mContext).signOut(mContext);
        // Either outcome ends the wait, and the local session must be cleared in both cases.
        awaitEvent(User.SignOutDoneMessage.class, User.SignOutFailedMessage.class);
        assertFalse(User.get(mContext).isLoggedIn());
        assertNull(JWTManager.get(mContext).getCurrentToken());
    }

    @Test
    public void resetPasswordKnowsOnlyMembers() {
        // No brand fetch or sign-in is needed for a password reset; a known email succeeds and an
        // unknown one fails.
        User.get(mContext).resetPassword(mContext, ALICE);
        awaitEvent(User.ResetPasswordDoneMessage.class);
        User.get(mContext).resetPassword(mContext, "nobody@qummute.example");
        awaitEvent(User.ResetPasswordFailedMessage.class);
    }

    @Test
    public void changePassword() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        User.get(mContext).changePassword(mContext, "not-the-password", "brand-new-pass");
        awaitEvent(User.ChangePasswordFailedMessage.class);
        // A wrong current password leaves error code 1 in getErrorChangingPassword.
        assertEquals(1, User.get(mContext).getErrorChangingPassword().getErrorCode());
        User.get(mContext).changePassword(mContext, ALICE_PASSWORD, "brand-new-pass");
        awaitEvent(User.ChangePasswordDoneMessage.class);
        // The old password is now refused with the same 400 as a wrong password, and the new one
        // works.
        assertEquals(400, signIn(ALICE, ALICE_PASSWORD).getErrorCode());
        assertNull(signIn(ALICE, "brand-new-pass"));
    }

    @Test
    public void verifyEmailWithTheMailedCode() {
        fetchBrand();
        signIn("carol@qummute.example", "carol-pass-3");
        User.get(mContext).resendVerifyEmail(mContext);
        awaitEvent(User.ResendVerifyEmailDoneMessage.class);
        User.get(mContext).verifyEmailWithCode(mContext, "000000");
        awaitEvent(User.VerifyEmailWithCodeFailedMessage.class);
        // The code is read from the member's record in the backend store, so it matches the one
        // sent by resendVerifyEmail.
        User.get(mContext).verifyEmailWithCode(mContext, mBackend.store().memberByEmail("carol@qummute.example").emailCode);
        awaitEvent(User.VerifyEmailWithCodeDoneMessage.class);
    }

    @Test
    public void contactInfoRoundTripWithEmailAndAddressChecks() throws Exception {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        User.get(mContext).checkIfEmailInUse(mContext, "bob@qummute.example");
        awaitEvent(User.EmailCheckInUseMessage.class);
        User.get(mContext).checkIfEmailInUse(mContext, "free@qummute.example");
        awaitEvent(User.EmailCheckNotInUseMessage.class);

        Address entered = new Address();
        entered.setAddress1("12 main street");
        entered.setCity("springfield");
        entered.setState("IL");
        entered.setZip("62701");
        USPS usps = new USPS();
        usps.verifyAddress(mContext, entered);
        awaitEvent(USPS.USPSAddressCheckDoneMessage.class);
        // The suggested address is normalized: "12 main street" becomes "12 MAIN ST".
        assertEquals("12 MAIN ST", usps.getSuggestedAddress().getAddress1());

        User.get(mContext).changeContactInfo(mContext, new ContactInfo(new JSONObject()
                .put("primaryEmail", ALICE).put("name", "Alice A").put("address1", "12 MAIN ST")
                .put("city", "SPRINGFIELD").put("state", "IL").put("zip", "62701").put("phone", "2175550100")), null);
        // The change is then fetched back, so the phone is checked as the server stores it.
        awaitEvent(User.ChangedUserContactInfoMessage.class);
        User.get(mContext).fetchContactInfo(mContext, null);
        awaitEvent(User.GotUserContactInfoMessage.class);
        assertEquals("2175550100", User.get(mContext).getPhone());

        // Bob's address is in use as another member's primary email.
        User.get(mContext).changeContactInfo(mContext, new ContactInfo(new JSONObject().put("primaryEmail", "bob@qummute.example")), null);
        awaitEvent(User.FailedToChangeUserContactInfoMessage.class);
        // Using an email that another member already holds as primary fails with error code 500.
        assertEquals(500, User.get(mContext).getErrorChangingContactInfo().getErrorCode());
    }

    @Test
    public void profileAndUsernameCheck() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        // A one-element array lets the callback store its result. A value of 0 means no answer
        // yet, so waitUntil polls until the callback sets it.
        int[] answer = {0};
        User.get(mContext).checkUsername(mContext, "bob", (result, error) -> answer[0] = result);
        waitUntil(() -> answer[0] != 0);
        assertEquals(2, answer[0]);

        // changeProfile takes an Activity, so a plain one is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Profile profile = new Profile();
        profile.setUserName("bobby_b");
        profile.setFirstName("Alicia");
        profile.setLastName("Adams");
        User.get(mContext).changeProfile(activity, profile);
        // Either outcome ends the wait, and the profile fetched afterwards decides whether the
        // change took effect.
        awaitEvent(User.ChangedProfileMessage.class, User.FailedToChangeProfileMessage.class);
        User.get(mContext).fetchProfile(mContext);
        awaitEvent(User.GotProfileMessage.class);
        assertEquals("Alicia", User.get(mContext).getFirstName());
        assertEquals("bobby_b", User.get(mContext).getUserName());
    }

    @Test
    public void photoUploadThenDelete() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        // The upload needs only a small 8×8 bitmap.
        User.get(mContext).uploadPhoto(mContext, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        awaitEvent(User.UploadedPhotoMessage.class);
        User.get(mContext).fetchPhotoInfo(mContext);
        awaitEvent(User.GotPhotoInfoMessage.class);
        assertTrue(User.get(mContext).getPhotoURL().contains("/public/photo/"));
        User.get(mContext).deletePhoto(mContext);
        awaitEvent(User.DeletedPhotoMessage.class);
        // A second delete fails because no photo is left to delete.
        User.get(mContext).deletePhoto(mContext);
        awaitEvent(User.FailedToDeletePhotoMessage.class);
    }

    @Test
    public void deleteAccountWithAReason() {
        fetchBrand();
        signIn("erin@qummute.example", "erin-pass-5");
        DeleteReasons.get().fetchReasons(mContext);
        // The reasons load asynchronously, and the first one fetched is used.
        waitUntil(() -> !DeleteReasons.get().getReasons().isEmpty());
        User.get(mContext).deleteAccount(mContext, DeleteReasons.get().getReasons().get(0), "moving away");
        awaitEvent(User.DeleteAccountDoneMessage.class);
        // A deleted account is refused at sign-in with the same code as a wrong password.
        assertEquals(400, signIn("erin@qummute.example", "erin-pass-5").getErrorCode());
    }

    @Test
    public void pointsBalanceAndSupervisor() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        User.get(mContext).fetchPointsBalance(mContext);
        awaitEvent(User.GotPointsBalanceMessage.class);
        assertTrue(User.get(mContext).getPointsBalance() > 0);

        User.get(mContext).changeSupervisorInfo(mContext, "Sam", "Boss", "sam@work.example", "2175550111", "12");
        awaitEvent(User.ChangedSupervisorInfoMessage.class);
        User.get(mContext).fetchSupervisorInfo(mContext);
        awaitEvent(User.GotUserSupervisorInfoMessage.class);
        assertEquals("sam@work.example", User.get(mContext).getSupervisorEmail());
        // An invalid supervisor email makes the change fail.
        User.get(mContext).changeSupervisorInfo(mContext, "", "", "not-an-email", "", "");
        awaitEvent(User.FailedToChangeSupervisorInfoMessage.class);
        // All fields empty removes the supervisor.
        User.get(mContext).changeSupervisorInfo(mContext, "", "", "", "", "");
        awaitEvent(User.ChangedSupervisorInfoMessage.class);
        User.get(mContext).fetchSupervisorInfo(mContext);
        awaitEvent(User.GotUserSupervisorInfoMessage.class);
        // A removed supervisor may come back as null or as an empty email.
        assertTrue(User.get(mContext).getSupervisorEmail() == null || User.get(mContext).getSupervisorEmail().isEmpty());
    }

    @Test
    public void languagePreferenceAndCobranding() {
        fetchBrand();
        // Sign-in sends the device's language as the member's preference.
        Locale.setDefault(new Locale("es"));
        try {
            signIn(ALICE, ALICE_PASSWORD);
            // The language is polled in the backend's store, because the preference is sent after
            // sign-in.
            waitUntil(() -> "es".equals(mBackend.store().memberByEmail(ALICE).language()));
        } finally {
            Locale.setDefault(Locale.US);
        }
        Cobranding.get().fetchCobranding(mContext);
        awaitEvent(Cobranding.GotCobrandingMessage.class);
        assertTrue(Cobranding.get().getCobrandId1() > 0);
    }

    @Test
    public void messageFlagAndBuddyForAnotherMember() {
        fetchBrand();
        signIn(ALICE, ALICE_PASSWORD);
        // Bob's member id is read from the backend store to address the message.
        int bob = mBackend.store().memberByEmail("bob@qummute.example").id();
        User.get(mContext).sendMessageToMember(mContext, "Ride together?", ALICE, bob, 0, true, false, false, false, 1);
        awaitEvent(User.SentMemberMessageDoneMessage.class);
        // Exactly one message in Bob's inbox on the server shows it was delivered.
        assertEquals(1, mBackend.store().memberByEmail("bob@qummute.example").inbox().size());
        User.get(mContext).changeMemberFlag(mContext, true, bob);
        awaitEvent(User.ChangeMemberFlagDoneMessage.class);
        User.get(mContext).changeMemberPreference(mContext, 1, bob);
        awaitEvent(User.ChangeMemberPreferenceDoneMessage.class);
        // Erin takes no messages.
        int erin = mBackend.store().memberByEmail("erin@qummute.example").id();
        User.get(mContext).sendMessageToMember(mContext, "Hello", ALICE, erin, 0, true, false, false, false, 1);
        // awaitEvent returns the event that arrived, and its class must be the failure message.
        assertSame(User.FailedToSendMemberMessageMessage.class,
                awaitEvent(User.SentMemberMessageDoneMessage.class, User.FailedToSendMemberMessageMessage.class).getClass());
    }
}
