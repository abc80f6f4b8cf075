package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Redemption;
import com.peldaria.qummute.model.Redemptions;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.Format;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A signed-in member redeems the free coffee from the Rewards tab, by e-mail or as a coupon on the phone. */
public class RedeemRewardJobTest extends BackendTestCase {

    /** The Rewards tab, the reward card's Learn More, then Redeem; returns the member's balance before. */
    private int redeem(BottomNavActivity nav, String reward, String points) {
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rewards);
        // The coffee card's Learn More.
        View card = waitFor(nav, TextView.class, reward).get(0);
        List<View> learnMore = new ArrayList<>();
        while (learnMore.isEmpty()) {
            card = (View) card.getParent();
            find(card, TextView.class, nav.getString(R.string.global_button_label_learn_more), learnMore);
        }
        learnMore.get(0).performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container) instanceof RewardFragment);
        User.get(mContext).fetchPointsBalance(mContext);
        awaitEvent(User.GotPointsBalanceMessage.class);
        int balance = User.get(mContext).getPointsBalance();

        String redeem = nav.getString(R.string.reward_button_label_redeem_for_x_points, points);
        click(waitFor(nav, TextView.class, redeem).get(0));
        return balance;
    }

    @Test
    public void redeemTheFreeCoffeeByEmail() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        int balance = redeem(nav, "Free coffee", "200");

        // "Email it to me" at her address, and confirm.
        click(waitFor(nav, TextView.class, nav.getString(R.string.reward_email_textview_label_email_it_to_me)).get(0));
        click(waitFor(nav, TextView.class, "alice@qummute.example").get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitEvent(User.RedeemedRewardMessage.class);
        User.get(mContext).fetchPointsBalance(mContext);
        waitUntil(() -> User.get(mContext).getPointsBalance() == balance - 200);
    }

    @Test
    public void theCoffeeAsAMobileCouponShowsItsCode() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        redeem(nav, "Free coffee", "200");

        // "Sure!" (use it now on the phone), and confirm: the coupon opens with its code.
        click(waitFor(nav, TextView.class, nav.getString(R.string.reward_email_textview_label_sure)).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebView page = waitForScreen(nav, RewardCouponFragment.class).requireView().findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.matches("(?s).*Coupon: [0-9A-Z]+<.*"));
    }

    @Test
    public void theTuneUpByMailSendsTheAddressAsFilledIn() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        redeem(nav, "Bike tune-up", "900");

        // The survey: how often she bikes, then a photo of her bike from the photo picker.
        click(waitFor(nav, TextView.class, "Some days").get(0));
        click(waitFor(nav, TextView.class, nav.getString(R.string.reward_question_label_select)).get(0));
        shadowOf(nav).clearNextStartedActivities();
        // The sheet lays itself out before a tap can slide it away and open the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.option2_layout).performClick();
        waitUntil(() -> shadowOf(nav).peekNextStartedActivityForResult() != null);
        // The picker answers with a PNG the app's own provider serves.
        Uri uri = FileProvider.getUriForFile(nav, nav.getString(R.string.file_provider), new File(nav.getCacheDir(), "bike.png"));
        shadowOf(nav.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}));
        shadowOf(nav).receiveResult(shadowOf(nav).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(nav, TextView.class, nav.getString(R.string.reward_question_label_got_it));
        selectMenuItem(nav, nav.getString(R.string.global_button_label_next));

        // The mail form as it opens with her address, a phone typed one digit too long (the field keeps ten), her
        // e-mail chosen, Redeem and confirm.
        ((EditText) waitFor(nav, EditText.class, Format.get().phoneNumber("9375550101")).get(0)).setText("93755501991");
        click(waitFor(nav, TextView.class, nav.getString(R.string.global_button_label_select)).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.option1_layout).performClick();
        selectMenuItem(nav, nav.getString(R.string.global_button_label_redeem));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent(User.RedeemedRewardMessage.class);

        // What the server keeps: the street, an empty apartment line and the ten digits the field showed.
        Redemptions.get().fetchRedemptions(mContext);
        awaitEvent(Redemptions.GotRedemptionsMessage.class);
        Redemption latest = Redemptions.get().getRedemptions().get(0);
        latest.fetchRedemption(mContext);
        awaitEvent(Redemption.GotRedemptionMessage.class);
        assertEquals("12 OAK ST", latest.getReward().getFulfillment().getAddress().getAddress1());
        assertEquals("", latest.getReward().getFulfillment().getAddress().getAddress2());
        assertEquals("9375550199", latest.getReward().getFulfillment().getPhone());
    }
}
