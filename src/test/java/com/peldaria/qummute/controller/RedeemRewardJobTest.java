package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A signed-in member redeems the free coffee from the Rewards tab, by e-mail or as a coupon on the phone. */
public class RedeemRewardJobTest extends BackendTestCase {

    /** Alice's Rewards tab, the coffee card's Learn More, then Redeem; returns her balance before. */
    private int redeemTheCoffee(BottomNavActivity nav) {
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rewards);
        // The coffee card's Learn More.
        View card = waitFor(nav, TextView.class, "Free coffee").get(0);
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

        String redeem = nav.getString(R.string.reward_button_label_redeem_for_x_points, "200");
        click(waitFor(nav, TextView.class, redeem).get(0));
        return balance;
    }

    @Test
    public void redeemTheFreeCoffeeByEmail() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        int balance = redeemTheCoffee(nav);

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
        redeemTheCoffee(nav);

        // "Sure!" (use it now on the phone), and confirm: the coupon opens with its code.
        click(waitFor(nav, TextView.class, nav.getString(R.string.reward_email_textview_label_sure)).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebView page = waitForScreen(nav, RewardCouponFragment.class).requireView().findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.matches("(?s).*Coupon: [0-9A-Z]+<.*"));
    }
}
