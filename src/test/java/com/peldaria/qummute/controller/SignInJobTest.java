package com.peldaria.qummute.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Signing in as a member does it: from the app's start, the Me tab's "Sign In" row, the form, its menu item. */
public class SignInJobTest extends BackendTestCase {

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
    public void signInFromTheMeTab() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        getStarted.performClick();
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        BottomNavActivity nav = Robolectric.buildActivity(BottomNavActivity.class, intent).setup().get();

        click(waitFor(nav, TextView.class, nav.getString(R.string.me_textview_label_sign_in)).get(0));
        waitUntil(() -> {
            Fragment shown = nav.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
            return shown instanceof SignInEmailFragment && shown.getView() != null;
        });
        List<View> fields = waitFor(nav, BaseEditText.class, null);
        ((BaseEditText) fields.get(0)).setText("alice@qummute.example");
        ((BaseEditText) fields.get(1)).setText("alice-pass-1");
        MenuItem signIn = shadowOf(nav).getOptionsMenu().findItem(R.id.menu_item1);
        nav.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, signIn);

        awaitEvent(User.SignInDoneMessage.class);
        assertTrue(User.get(mContext).isLoggedIn());
    }
}
