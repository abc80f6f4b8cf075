package com.peldaria.qummute;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.peldaria.qummute.backend.Backend;
import com.peldaria.qummute.controller.BottomNavActivity;
import com.peldaria.qummute.controller.LaunchActivity;
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.JWTManager;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.Rewards;
import com.peldaria.qummute.model.TrackMe;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.model.WebService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's own classes against the backend stand-in, started fresh for each test. The app's
 * EventBus messages are collected so a test can wait for the one a job ends with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected Backend mBackend;
    protected Context mContext;
    private final List<Object> mEvents = Collections.synchronizedList(new ArrayList<>());
    /** The activities getStarted made; closed after the test, so their screens stop hearing the next test's events. */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        mBackend = Backend.start(0);
        System.setProperty("qummute.server", "http://localhost:" + mBackend.port());
        mContext = RuntimeEnvironment.getApplication();
        // What LaunchActivity does first when the app starts.
        Device.init(mContext);
        TrackMe.get().initialize(RuntimeEnvironment.getApplication());
        // The singletons outlive a test; a token from another test's server is worthless here.
        JWTManager.get(mContext).clearToken();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        // The model singletons outlive a test: sign out as the app does, which wipes them.
        if (User.get(mContext).isLoggedIn()) {
            User.get(mContext).signOut(mContext);
            awaitEvent(User.SignOutDoneMessage.class, User.SignOutFailedMessage.class);
        }
        // Fetches still running when the server stops would keep their busy flags for the next test.
        waitUntil(() -> !Rewards.get().isGettingRewards() && !Messages.get().isGettingMessages());
        for (ActivityController<?> started : mStarted) {
            started.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        mBackend.stop();
    }

    @Subscribe
    public void onAnyEvent(Object event) {
        mEvents.add(event);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; events seen: " + mEvents);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the first event of one of the types, removes it from the seen events and returns it. */
    protected Object awaitEvent(Class<?>... types) {
        AtomicReference<Object> found = new AtomicReference<>();
        waitUntil(() -> {
            synchronized (mEvents) {
                for (Object event : mEvents) {
                    if (Arrays.asList(types).contains(event.getClass())) {
                        mEvents.remove(event);
                        found.set(event);
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get();
    }

    protected void fetchBrand() {
        Branding.get(mContext).fetchBranding(mContext);
        awaitEvent(Branding.GotBrandingMessage.class);
    }

    /** Signs in through User as the sign-in screen does; returns null or the failure. */
    protected BaseException signIn(String email, String password) {
        AtomicReference<BaseException> failure = new AtomicReference<>();
        boolean[] done = {false};
        User.get(mContext).signInWithEmail(mContext, email, password, new WebService.SignInListener() {
            @Override
            public void onSignInComplete() {
                done[0] = true;
            }

            @Override
            public void onSignInFailed(BaseException error) {
                failure.set(error);
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        // The follow-up fetches that sign-in starts are not part of the job under test.
        awaitEvent(User.SignInDoneMessage.class, User.SignInFailedMessage.class);
        return failure.get();
    }

    /** The app's start: the launch screen's Get Started, followed into BottomNavActivity (the Me tab). */
    protected BottomNavActivity getStarted() {
        mStarted.add(Robolectric.buildActivity(LaunchActivity.class).setup());
        LaunchActivity launch = (LaunchActivity) mStarted.get(mStarted.size() - 1).get();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        getStarted.performClick();
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        mStarted.add(Robolectric.buildActivity(BottomNavActivity.class, intent).setup());
        return (BottomNavActivity) mStarted.get(mStarted.size() - 1).get();
    }

    /** A saved place in Springfield, as the app reads one from the server. */
    protected static Location place(String name, double lat, double lng) throws JSONException {
        return new Location(new JSONObject().put("name", name).put("lat", lat).put("lng", lng)
                .put("street", "1 MAIN ST").put("city", "SPRINGFIELD").put("state", "OH").put("zip", "45503"));
    }

    /** Pauses and resumes the activity, as leaving the app and coming back does. */
    protected void pauseAndResume(Activity activity) {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /**
     * Hands the app link a screen opened (an intent with an address, to the activity itself) back to the activity,
     * as Android does for a single-top activity: paused, the new intent, resumed.
     */
    protected void followAppLink(Activity activity) {
        AtomicReference<Intent> link = new AtomicReference<>();
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getData() != null) link.set(next);
            return link.get() != null;
        });
        for (ActivityController<?> started : mStarted) {
            if (started.get() == activity) started.pause().newIntent(link.get()).resume();
        }
    }

    protected static void find(View view, Class<?> type, String text, List<View> found) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, text, found);
            }
        }
    }

    /**
     * Lays the activity's window out, tall enough for every row of a long form, until it shows views of the type
     * (with the text, when given).
     */
    protected List<View> waitFor(Activity activity, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
            find(root, type, text, found);
            return !found.isEmpty();
        });
        return found;
    }

    /** Taps the view, or the row holding it. */
    protected static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until a screen of the type is up (its view made, resumed) and returns it. */
    protected <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) {
        AtomicReference<T> shown = new AtomicReference<>();
        waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                    shown.set(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return shown.get();
    }

    /** Selects the options menu item with the title, as a tap on the action bar does. */
    protected void selectMenuItem(Activity activity, String title) {
        waitUntil(() -> {
            Menu menu = shadowOf(activity).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (title.contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isEnabled()) {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                    return true;
                }
            }
            return false;
        });
    }
}
