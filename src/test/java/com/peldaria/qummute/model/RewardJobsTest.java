/*
 * Runs reward listing, redemption, redemption history and points through the model classes against
 * BackendTestCase's backend. openReward prepares a reward: it fetches the brand, signs in, waits
 * for the points balance that signing in fetches, refreshes the rewards list and fetches the
 * chosen reward in full. Delivery choices and survey answers are then set on that Reward, and
 * User.redeemReward posts either RedeemedRewardMessage or FailedToRedeemRewardMessage. balance
 * fetches the points again, so a test can check what a redemption cost or that a failure cost
 * nothing.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Rewards, redeeming them, redemptions and points, run through the model classes against the backend stand-in. */
public class RewardJobsTest extends BackendTestCase {

    private static final String ALICE = "alice@qummute.example";
    /**
     * Reward ids as held in the backend data.
     */
    private static final int COFFEE = 301;
    private static final int TUNE_UP = 302;
    private static final int DRAWING = 303;

    /** Signs in and opens one reward from the rewards list, as the Rewards tab does. */
    private Reward openReward(String email, String password, int rewardId) {
        fetchBrand();
        signIn(email, password);
        // The balance that signing in fetches.
        awaitEvent(User.GotPointsBalanceMessage.class);
        Rewards.get().refreshRewards(mContext);
        awaitEvent(Rewards.GotRewardsDoneMessage.class);
        for (Reward reward : Rewards.get().getRewards()) {
            if (reward.getRewardId() == rewardId) {
                reward.fetchReward(mContext);
                awaitEvent(Reward.GotRewardMessage.class);
                return reward;
            }
        }
        // A reward missing from the list fails the test here rather than returning null.
        throw new AssertionError("reward " + rewardId + " not listed");
    }

    private int balance() {
        // The balance is fetched afresh instead of read from memory, so a deduction from a
        // redemption just made is seen.
        User.get(mContext).fetchPointsBalance(mContext);
        awaitEvent(User.GotPointsBalanceMessage.class);
        return User.get(mContext).getPointsBalance();
    }

    @Test
    public void rewardsByCategoryAndOneInFull() {
        Reward coffee = openReward(ALICE, "alice-pass-1", COFFEE);
        // Only running rewards are listed; coffee is the one in category 2.
        assertEquals(4, Rewards.get().getRewards().size());
        int inCategory = 0;
        for (Reward reward : Rewards.get().getRewards()) {
            // The count of rewards in category 2 must be exactly one.
            if (reward.getCategories().contains(2)) inCategory++;
        }
        assertEquals(1, inCategory);
        assertEquals("Bean There Cafe", coffee.getProvider().getName());
        assertEquals(1, coffee.getFulfillment().getMode());
        assertTrue(coffee.getFulfillment().getEmails().contains(ALICE));
        // 950 is the balance pointsAwardedAndRedeemed expects: 1250 awarded less Alice's earlier
        // redemption.
        assertEquals(950, coffee.getUserPointsAvailable());
    }

    @Test
    public void redeemForAMobileCoupon() {
        Reward coffee = openReward(ALICE, "alice-pass-1", COFFEE);
        // Mobile delivery is chosen; the coupon is read from the reward once RedeemedRewardMessage
        // arrives.
        coffee.getFulfillment().setSelectedMobile(true);
        coffee.getFulfillment().selectEmail(-1);
        User.get(mContext).redeemReward(mContext, coffee);
        awaitEvent(User.RedeemedRewardMessage.class);
        assertNotNull(coffee.getMobileCoupon());
        assertFalse(coffee.getMobileCoupon().getRandom().isEmpty());
        // 950 to 750: this redemption took 200 points.
        assertEquals(750, balance());

        // Once a month at most.
        User.get(mContext).redeemReward(mContext, coffee);
        awaitEvent(User.FailedToRedeemRewardMessage.class);
        // The failure is checked by comparing the error message with the app's already-redeemed
        // string.
        assertEquals(mContext.getString(R.string.user_alert_message_redemption_error_already_redeemed),
                User.get(mContext).getErrorRedeemingReward().getMessage());
    }

    @Test
    public void redeemByEmailAnsweringTheSurvey() {
        Reward drawing = openReward(ALICE, "alice-pass-1", DRAWING);
        drawing.getFulfillment().setSelectedMobile(false);
        // Email index 0 picks an address from the fulfillment's email list.
        drawing.getFulfillment().selectEmail(0);
        // The survey question must be answered.
        User.get(mContext).redeemReward(mContext, drawing);
        // With the survey question left unanswered, the redemption fails before any points are
        // taken.
        awaitEvent(User.FailedToRedeemRewardMessage.class);

        drawing.getSurveyQuestions().get(0).setEnteredText("Route 4");
        User.get(mContext).redeemReward(mContext, drawing);
        awaitEvent(User.RedeemedRewardMessage.class);
        // 950 to 900: the drawing took 50 points.
        assertEquals(900, balance());
    }

    @Test
    public void redeemByMailWithAnUploadedPhoto() throws Exception {
        Reward tuneUp = openReward(ALICE, "alice-pass-1", TUNE_UP);
        assertEquals(0, tuneUp.getFulfillment().getMode());
        // The delivery address is read from the reward's fulfillment.
        assertEquals("SPRINGFIELD", tuneUp.getFulfillment().getAddress().getCity());
        tuneUp.getSurveyQuestions().get(0).selectAnswerWithId(2);

        // Only JPEG, PNG and PDF files are taken.
        File text = File.createTempFile("bike", ".txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        // A .txt file is set as the upload, so the redemption is refused.
        tuneUp.getSurveyQuestions().get(1).setFileToUploadUriString(Uri.fromFile(text).toString());
        User.get(mContext).redeemReward(mContext, tuneUp);
        awaitEvent(User.FailedToRedeemRewardMessage.class);

        File photo = File.createTempFile("bike", ".png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The upload is replaced by a .png file holding only the eight bytes above, and this time
        // the redemption succeeds.
        tuneUp.getSurveyQuestions().get(1).setFileToUploadUriString(Uri.fromFile(photo).toString());
        User.get(mContext).redeemReward(mContext, tuneUp);
        awaitEvent(User.RedeemedRewardMessage.class);
        assertTrue(tuneUp.getSurveyQuestions().get(1).getFileUploadedPath().endsWith(".png"));

        Redemptions.get().fetchRedemptions(mContext);
        awaitEvent(Redemptions.GotRedemptionsMessage.class);
        // The redemption just made is expected first in the fetched list.
        Redemption latest = Redemptions.get().getRedemptions().get(0);
        latest.fetchRedemption(mContext);
        awaitEvent(Redemption.GotRedemptionMessage.class);
        assertEquals(0, latest.getDeliveryMode());
        // The mailing address is kept with the redemption's reward.
        assertEquals("12 OAK ST", latest.getReward().getFulfillment().getAddress().getAddress1());
    }

    @Test
    public void notEnoughPoints() {
        Reward tuneUp = openReward("bob@qummute.example", "bob-pass-2", TUNE_UP);
        tuneUp.getSurveyQuestions().get(0).selectAnswerWithId(1);
        User.get(mContext).redeemReward(mContext, tuneUp);
        awaitEvent(User.FailedToRedeemRewardMessage.class);
        // Bob's failure is checked against the not-enough-points string.
        assertEquals(mContext.getString(R.string.user_alert_message_redemption_error_not_enough_points),
                User.get(mContext).getErrorRedeemingReward().getMessage());
        // Bob's balance stays at 400, since the failed redemption took nothing.
        assertEquals(400, balance());
    }

    @Test
    public void pointsAwardedAndRedeemed() {
        fetchBrand();
        signIn(ALICE, "alice-pass-1");
        awaitEvent(User.GotPointsBalanceMessage.class);
        PointsAwarded.get().fetchAwards(mContext);
        awaitEvent(PointsAwarded.GotPointsAwardedMessage.class);
        assertEquals(2, PointsAwarded.get().getAwards().size());
        int awarded = 0;
        for (PointsAwarded.Award award : PointsAwarded.get().getAwards()) awarded += award.getPoints();
        // The two awards sum to 1250 points.
        assertEquals(1250, awarded);

        Redemptions.get().fetchRedemptions(mContext);
        awaitEvent(Redemptions.GotRedemptionsMessage.class);
        assertEquals(1, Redemptions.get().getRedemptions().size());
        // Alice's one earlier redemption is the free coffee.
        assertEquals("Free coffee", Redemptions.get().getRedemptions().get(0).getReward().getName());
        assertEquals(950, balance());
    }
}
