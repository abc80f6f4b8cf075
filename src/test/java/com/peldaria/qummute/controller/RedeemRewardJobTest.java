package com.peldaria.qummute.controller;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A signed-in member redeems the free coffee from the Rewards tab, by e-mail, and her balance falls. */
public class RedeemRewardJobTest extends BackendTestCase {

    private static void find(View view, Class<?> type, String text, List<View> found) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, text, found);
            }
        }
    }

    private List<View> waitFor(BottomNavActivity activity, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            find(root, type, text, found);
            return !found.isEmpty();
        });
        return found;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void redeemTheFreeCoffeeByEmail() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        getStarted.performClick();
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        BottomNavActivity nav = Robolectric.buildActivity(BottomNavActivity.class, intent).setup().get();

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

        // Redeem, then "Email it to me" at her address, and confirm.
        String redeem = nav.getString(R.string.reward_button_label_redeem_for_x_points, "200");
        click(waitFor(nav, TextView.class, redeem).get(0));
        click(waitFor(nav, TextView.class, nav.getString(R.string.reward_email_textview_label_email_it_to_me)).get(0));
        click(waitFor(nav, TextView.class, "alice@qummute.example").get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitEvent(User.RedeemedRewardMessage.class);
        User.get(mContext).fetchPointsBalance(mContext);
        waitUntil(() -> User.get(mContext).getPointsBalance() == balance - 200);
    }
}
