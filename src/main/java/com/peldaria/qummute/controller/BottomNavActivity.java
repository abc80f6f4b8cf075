package com.peldaria.qummute.controller;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.Notifications;
import com.peldaria.qummute.model.NumberUtils;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripSyncSettings;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.GraphicUtilities;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the five bottom-navigation tabs, each in its own container, plus two overlay containers
 * above them. It also routes app-domain links and notification launches to tab screens. Fragment
 * back-stack depth is tracked in three counters beside the fragment manager's own.
 */
public class BottomNavActivity extends BaseActivity implements
    FragmentManager.OnBackStackChangedListener, ComponentCallbacks2 {

  private static final String TAG = "QM_BottomNavActivity";

  private static final String SAVED_SELECTED_ITEM = "selected_item";

  private BottomNavigationView mBottomNavigationView;
  private FrameLayout mRidesFrameLayout;
  private FrameLayout mTripsFrameLayout;
  private FrameLayout mRewardsFrameLayout;
  private FrameLayout mMeFrameLayout;
  private FrameLayout mMoreFrameLayout;

  /**
   * Tab ordinal restored from saved state in onCreate; the listener does not update it.
   */
  private int mSelectedItem;
  /**
   * Index of the last tab the listener handled, 0 to 4.
   */
  private int mSelectedBottomNavIndex;
  /**
   * Inline screens stacked inside the current tab by showFragment.
   */
  private int mInsetBackStackCount;
  /**
   * Screens in the first overlay; 1 means only its root is open.
   */
  private int mOverlayBackstackCount;
  /**
   * Screens in the second overlay, above the first.
   */
  private int mOverlay2BackstackCount;
  /**
   * One-shot: the next Back or Up empties the whole stack instead of popping one level.
   */
  private boolean mClearBackStack;
  private boolean mUseSearchActionBar;
  private boolean mCheckIncomingIntent;
  /**
   * Fragment waiting for the delayed tab selection; cleared once changeFragment shows it.
   */
  private BaseFragment mNewBottomFragment;
  private Notifications mNotifications;
  /**
   * Set by a notification launch and consumed on the next badge update that has unread messages.
   */
  private boolean mLaunchingFromNotification;
  private BottomNavigationItemView mMoreItemView;
  private TextView mBadgeTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Let the content lay out under the action bar.
    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

    setContentView(R.layout.activity_bottom_nav);

    EventBus.getDefault().register(this);

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor spe = sp.edit();
    // Reset the logout timer time in case of app being force closed.
    spe.putInt("User Default Key Time In Background In Seconds", 0 /*seconds*/);
    spe.apply();

    CoordinatorLayout cl = findViewById(R.id.coordinator_layout);
    mBottomNavigationView = findViewById(R.id.bottom_navigation);
    mRidesFrameLayout = findViewById(R.id.rides_fragment_container);
    mTripsFrameLayout = findViewById(R.id.trips_fragment_container);
    mRewardsFrameLayout = findViewById(R.id.rewards_fragment_container);
    mMeFrameLayout = findViewById(R.id.me_fragment_container);
    mMoreFrameLayout = findViewById(R.id.more_fragment_container);
    FrameLayout overlayFrameLayout = findViewById(R.id.overlay_fragment_container);
    FrameLayout overlay2FrameLayout = findViewById(R.id.overlay_fragment_container2);

    // On Android 15 and later, edge-to-edge display is enforced, so padding comes from the live
    // system bar insets. Tab containers get no bottom inset and paint the action bar color behind
    // the status bar. Overlays also take the bottom inset and keep their background.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      adjustViewForStatusBars(mRidesFrameLayout, getColor(R.color.colorActionBar), false);
      adjustViewForStatusBars(mTripsFrameLayout, getColor(R.color.colorActionBar), false);
      adjustViewForStatusBars(mRewardsFrameLayout, getColor(R.color.colorActionBar), false);
      adjustViewForStatusBars(mMeFrameLayout, getColor(R.color.colorActionBar), false);
      adjustViewForStatusBars(mMoreFrameLayout, getColor(R.color.colorActionBar), false);
      adjustViewForStatusBars(overlayFrameLayout, null, true);
      adjustViewForStatusBars(overlay2FrameLayout, null, true);
    } else {  // We need to handle this differently for versions before 15.
      TypedValue tv = new TypedValue();
      getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
      int actionBarSize = getResources().getDimensionPixelSize(tv.resourceId);
      mRidesFrameLayout.setPadding(mRidesFrameLayout.getPaddingLeft(), 0,
          mRidesFrameLayout.getPaddingRight(), mRidesFrameLayout.getPaddingBottom());
      mTripsFrameLayout.setPadding(mTripsFrameLayout.getPaddingLeft(), actionBarSize,
          mTripsFrameLayout.getPaddingRight(), mTripsFrameLayout.getPaddingBottom());
      mRewardsFrameLayout.setPadding(mRewardsFrameLayout.getPaddingLeft(), actionBarSize,
          mRewardsFrameLayout.getPaddingRight(), mRewardsFrameLayout.getPaddingBottom());
      mMeFrameLayout.setPadding(mMeFrameLayout.getPaddingLeft(), actionBarSize,
          mMeFrameLayout.getPaddingRight(), mMeFrameLayout.getPaddingBottom());
      mMoreFrameLayout.setPadding(mMoreFrameLayout.getPaddingLeft(), actionBarSize,
          mMoreFrameLayout.getPaddingRight(), mMoreFrameLayout.getPaddingBottom());
      overlayFrameLayout.setPadding(overlayFrameLayout.getPaddingLeft(), actionBarSize,
          overlayFrameLayout.getPaddingRight(), overlayFrameLayout.getPaddingBottom());
      overlay2FrameLayout.setPadding(overlay2FrameLayout.getPaddingLeft(), actionBarSize,
          overlay2FrameLayout.getPaddingRight(), overlay2FrameLayout.getPaddingBottom());
    }

    // The fifth menu item, the More tab, hosts the unread-messages badge. If it is not found,
    // mMoreItemView stays null and no badge is shown.
    if (mBottomNavigationView.getChildCount() > 0) {
      BottomNavigationMenuView bnmv = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
      if (bnmv != null) {
        if (bnmv.getChildCount() > 3) {
          mMoreItemView = (BottomNavigationItemView) bnmv.getChildAt(4);
        }
      }
    }

    // All tab containers start hidden; changeFragment makes the selected one visible.
    mRidesFrameLayout.setVisibility(View.GONE);
    mTripsFrameLayout.setVisibility(View.GONE);
    mRewardsFrameLayout.setVisibility(View.GONE);
    mMeFrameLayout.setVisibility(View.GONE);
    mMoreFrameLayout.setVisibility(View.GONE);

    mBottomNavigationView.setOnItemSelectedListener(
        new NavigationBarView.OnItemSelectedListener() {
          // The tab index is set before the swap, since the update*Fragment() checks read it. A
          // fragment parked by changeBottomNavFragment is preferred when its type matches the tab.
          // Otherwise the tab's existing fragment is found by TAG so its state survives, and a
          // default instance is built only the first time.
          @Override public boolean onNavigationItemSelected(MenuItem menuItem) {

            int menuID = menuItem.getItemId();

            if (menuID == R.id.bottom_nav_rides) {
              mSelectedBottomNavIndex = 0;
              if (mNewBottomFragment != null &&
                  mNewBottomFragment instanceof TripPlannerFragment) {
                changeFragment(mNewBottomFragment);
              } else {
                TripPlannerFragment tripPlannerFragment = (TripPlannerFragment)
                    getSupportFragmentManager().findFragmentByTag("QM_RidesFragment");
                if (tripPlannerFragment == null) {
                  tripPlannerFragment = TripPlannerFragment.newInstance(false, false,
                      false, false, false,
                      false, false, false);
                }
                changeFragment(tripPlannerFragment);
              }

              return true;
            } else if (menuID == R.id.bottom_nav_trips) {
              mSelectedBottomNavIndex = 1;
              if (mNewBottomFragment != null &&
                  mNewBottomFragment instanceof TripsFragment) {
                changeFragment(mNewBottomFragment);
              } else {
                TripsFragment tripsFragment = (TripsFragment)
                    getSupportFragmentManager().findFragmentByTag("QM_TripsFragment");
                if (tripsFragment == null) {
                  tripsFragment = TripsFragment.newInstance(false, false,
                      false, false, false,
                      false, false, false,
                      false, false, false,
                      false, false, false,
                      -1, -1, null, null,
                      null, null,
                      -1);
                }
                changeFragment(tripsFragment);
              }

              return true;
            } else if (menuID == R.id.bottom_nav_rewards) {
              mSelectedBottomNavIndex = 2;
              if (mNewBottomFragment != null &&
                  mNewBottomFragment instanceof RewardsFragment) {
                changeFragment(mNewBottomFragment);
              } else {
                // A throwaway instance is built just to read the rewards TAG, and it is discarded
                // if a fragment under that tag already exists.
                BaseFragment rewardsFragment = RewardsFragment.newInstance(false,
                    -1, -1);
                BaseFragment tempFragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentByTag(rewardsFragment.getTAG());
                if (tempFragment != null) {
                  rewardsFragment = tempFragment;
                }
                changeFragment(rewardsFragment);
              }

              return true;
            } else if (menuID == R.id.bottom_nav_me) {
              mSelectedBottomNavIndex = 3;
              if (mNewBottomFragment != null &&
                  mNewBottomFragment instanceof MeFragment) {
                changeFragment(mNewBottomFragment);
              } else {
                MeFragment meFragment = (MeFragment)
                    getSupportFragmentManager().findFragmentByTag("QM_MeFragment");
                if (meFragment == null) {
                  meFragment = MeFragment.newInstance(null, 0, 0,
                      false, false, false, false, false, false, false, false, false, false,
                      false, false, false, false, false, false, false, false, false, false,
                      false, false, false, false, false, false, false, false, false, false,
                      false, false, false, false, false, false, false, false, false);
                }
                changeFragment(meFragment);
              }

              return true;
            } else if (menuID == R.id.bottom_nav_more) {
              mSelectedBottomNavIndex = 4;
              if (mNewBottomFragment != null &&
                  mNewBottomFragment instanceof MoreFragment) {
                changeFragment(mNewBottomFragment);
              } else {
                MoreFragment moreFragment = (MoreFragment)
                    getSupportFragmentManager().findFragmentByTag("QM_MoreFragment");
                if (moreFragment == null) {
                  moreFragment = MoreFragment.newInstance(false, false,
                      false, false, false,
                      false, false, false,
                      false, false, false,
                      false, false, false,
                      false, -1, -1,
                      -1, -1, -1, -1);
                }
                changeFragment(moreFragment);
              }

              return true;
            }

            // Unknown item ids return false, which leaves the selection unchanged.
            return false;
          }
        });

    setTitle("");

    removeBottomNavigationShiftingAndShowText(mBottomNavigationView);

    // Try to match navigation bar (below) background color to window background.
    TypedValue tv = new TypedValue();
    getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true);
    // Only a plain color background can be copied. A drawable background leaves the navigation bar
    // as the theme sets it.
    if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
        tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      // Window background color
      final int backgroundColor = tv.data;
      // Navigation bar color
      getWindow().setNavigationBarColor(backgroundColor);
      // Change icons color if background is light-colored and not in dark mode
      if (!GraphicUtilities.colorDark(backgroundColor) && !Device.darkMode(this)) {
        // Dark navigation icons are used on a light background, unless the device is in dark mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      }
    }

    if (savedInstanceState != null) {
      mSelectedItem = savedInstanceState.getInt(SAVED_SELECTED_ITEM);
    } else {
      mSelectedItem = 3; // Launch to the me tab.
    }
    // 0 to 4 map to Rides, Trips, Rewards, Me and More. Any other value selects no tab, so no
    // container becomes visible.
    switch (mSelectedItem) {  // Ordinal of bottom nav items...
      case 0: mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_rides); break;
      case 1: mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_trips); break;
      case 2: mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_rewards); break;
      case 3: mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_me); break;
      case 4: mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_more); break;
    }

    getSupportFragmentManager().addOnBackStackChangedListener(this);

    // Display back arrow when the backstack is nonzero.
    updateHomeAsUpIndicator();

    // Back first honours the one-shot mClearBackStack request by emptying the whole stack.
    // Otherwise it pops one level. With nothing of ours left to pop, it finishes the activity.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override public void handleOnBackPressed() {
        if (backstackCount() > 0) {
          if (mClearBackStack) {
            mClearBackStack = false;
            clearBackStack();
          } else {
            decrementBackStackCounts();
            getSupportFragmentManager().popBackStack();
          }
        } else {
          finish();
        }
      }
    });

    mCheckIncomingIntent = true;

    mNotifications = new Notifications();

    // Each new activity starts the trip planner with empty criteria and no matches.
    Matches.get().getCriteria().resetCriteria();
    Matches.get().clearMatches();
  }

  /**
   * The version check repeats the caller's, so this is a no-op before Android 15. Insets are
   * reapplied on every inset change, such as rotation, replacing any padding set in XML.
   */
  private void adjustViewForStatusBars(View v, Integer backgroundColor, boolean bottom) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return;
    }
    v.setOnApplyWindowInsetsListener((view, windowInsets) -> {
      Insets statusBarsInsets = windowInsets.getInsets(WindowInsets.Type.systemBars());
      view.setPadding(statusBarsInsets.left, statusBarsInsets.top,
          statusBarsInsets.right, (bottom) ? statusBarsInsets.bottom : 0);
      return windowInsets;
    });
    if (backgroundColor != null) {
      v.setBackgroundColor(backgroundColor);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Resets any search action bar left by a fragment, so every resume starts with the regular
    // bar.
    useRegularActionBar();

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Pairs with the timestamp written in onPause. After more than 600 s away the stack is
    // cleared. Example: paused for 11 minutes gives 660 s, which is over 600, so it clears; 9
    // minutes gives 540 s and leaves the stack.
    if (sp.contains("User Default Key Date Entered Background")) {
      long backTimeValue = sp.getLong("User Default Key Date Entered Background", 0);
      if (backTimeValue > 0) {
        Date d1 = new Date(backTimeValue);
        Date d2 = new Date();
        long timeDiff = d2.getTime() - d1.getTime();
        double numSeconds =
            TimeUnit.MILLISECONDS.toSeconds(timeDiff);

        if (numSeconds > 600 /*10 minutes*/) {
          clearBackStack();
        }
      }
    }

    // The flag is set by onCreate and onNewIntent and cleared here, so an intent is handled once,
    // not on every resume.
    if (mCheckIncomingIntent) {
      mCheckIncomingIntent = false;
      // If the Activity was launched from an outside URI click, handle that.
      Intent myIntent = getIntent();
      if (myIntent != null) {
        Bundle bundle = myIntent.getExtras();
        // Precedence: a notification launch is handled first, then the find-rides extra, then a
        // data URI. Only one of them is acted on per intent.
        if (bundle != null && bundle.containsKey("coming_from_notification")) {
          mNotifications.notificationReceived();
          mLaunchingFromNotification = true;
        } else if (bundle != null && bundle.containsKey("go_to_find_rides")) {
          mBottomNavigationView.setSelectedItemId(R.id.bottom_nav_rides);
        } else {
          Uri uri = myIntent.getData();
          if (uri != null) {
            String uriString = uri.toString();
            // Links to other hosts are ignored; only the configured app, QA and dev domains are
            // routed.
            if (!uriString.isEmpty() && isAppDomainHost(uri.getHost())) {
              handleUri(uri);
            }
          }
        }
      }
    }

    // The unread count may have been fetched before this activity listened for its change (the
    // token renewal at the app's start), so the badge, and a notification launch, start from it.
    updateBottomNavBadge();
  }

  /**
   * Case-insensitive host match against the domain strings. They may be bare hosts or full URLs,
   * so each is compared both as written and by its parsed host. A bare host parses to a null host,
   * which equalsIgnoreCase treats as no match. Empty entries are skipped.
   */
  private boolean isAppDomainHost(String host) {
    if (host == null || host.isEmpty()) {
      return false;
    }
    String[] domains = {
        getString(R.string.app_domain),
        getString(R.string.app_domain_www),
        getString(R.string.qa_app_domain),
        getString(R.string.dev_app_domain)
    };
    for (String domain : domains) {
      if (domain == null || domain.isEmpty()) {
        continue;
      }
      if (host.equalsIgnoreCase(domain) ||
          host.equalsIgnoreCase(Uri.parse(domain).getHost())) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onPause() {
    // Save the last time that this activity entered the background.
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor spe = sp.edit();
    spe.putLong("User Default Key Date Entered Background",
        new Date().getTime());
    spe.apply();
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate so the bus drops this activity once it is gone.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSignInDoneMessage(User.SignInDoneMessage message) {
    getTokenForNotifications();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNewTokenReceivedMessage(Notifications.NewTokenReceivedMessage message) {
    getTokenForNotifications();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNotificationReceivedMessage(Notifications.NotificationReceivedMessage message) {
    // Refresh Messages in case that notification was for a chat message.
    Messages.get().refreshMessages(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUnreadMessagesChangedMessage(Messages.UnreadMessagesChangedMessage message) {
    // The app badge is updated before the tab badge.
    mNotifications.updateAppBadgeMessagesCount(this, -1);
    updateBottomNavBadge();
  }

  private void getTokenForNotifications() {
    FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener(new OnCompleteListener<String>() {
          @Override public void onComplete(Task<String> task) {
            // On failure the device is not registered; a later sign-in or new-token event tries
            // again.
            if (!task.isSuccessful()) {
              Log.d(TAG, "Fetching FCM registration token failed",
                  task.getException());

              return;
            }

            String token = task.getResult();

            Notifications.registerDeviceForUser(
                getApplicationContext(), token);
          }
        });
  }

  /**
   * The badge is created once and reused. It is attached to the More item only when not already
   * attached, and detached rather than destroyed at zero unread.
   */
  private void updateBottomNavBadge() {
    if (Messages.get().getUnreadMessages() > 0 && mMoreItemView != null) {
      if (mBadgeTextView == null) {
        mBadgeTextView = new TextView(this);
        int sizeInDp = (int) Device.scaledDimension(20);
        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
            sizeInDp, sizeInDp);
        mBadgeTextView.setLayoutParams(linearParams);
        mBadgeTextView.setPadding(0, 0, 0, 0);
        mBadgeTextView.setBackgroundResource(R.drawable.ic_circle);
        mBadgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mBadgeTextView.setLineSpacing(0, 1);
        mBadgeTextView.setTextColor(getColor(R.color.colorWhite));
        mBadgeTextView.setGravity(Gravity.CENTER);
      }
      if (mBadgeTextView.getParent() == null) {
        mMoreItemView.addView(mBadgeTextView);
      }
      ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)
          mBadgeTextView.getLayoutParams();
      if (params instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) params;
        // The left margin tracks screen width. At 1080 it is 108 before scaling. At 720 or below
        // it is 10% wider: 72 × 1.1 = 79.2, truncated after scaling.
        float tenthOfWidth = Device.screenWidth() / 10.0f;
        float portraitEstimation = Device.screenWidth() <= 768 ?
            tenthOfWidth * 1.1f : tenthOfWidth;
        fParams.setMargins((int) Device.scaledDimension(portraitEstimation),
            (int) Device.scaledDimension(2), 0, 0);
        mBadgeTextView.setLayoutParams(fParams);
      }
      // Counts up to 98 show as digits; 99 and above show "99+".
      String badgeText = (Messages.get().getUnreadMessages() < 99) ?
          String.valueOf(Messages.get().getUnreadMessages()) : "99+";
      mBadgeTextView.setText(badgeText);
      // The notification launch is acted on only here. So it waits until unread messages exist and
      // the More item was found; otherwise the flag stays set for the next badge update.
      if (mLaunchingFromNotification) {
        mLaunchingFromNotification = false;
        clearBackStack();
        // Launch to more tab and messages fragment.
        changeBottomNavFragment(MoreFragment.newInstance(false, false,
            false, false, false,
            true, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, -1));
      }
    } else {
      if (mBadgeTextView != null) {
        if (mBadgeTextView.getParent() != null) {
          ViewParent vp = mBadgeTextView.getParent();
          if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(mBadgeTextView);
          }
        }
      }
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so the onResume check reads the new one rather than the launch
    // intent.
    setIntent(intent);
    mCheckIncomingIntent = true;
  }

  @Override public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Restored in onCreate to select the same tab after recreation.
    savedInstanceState.putInt(SAVED_SELECTED_ITEM, mSelectedBottomNavIndex);
  }

  /**
   * Same pop rules as the Back callback. At zero it does nothing instead of finishing, so Up never
   * closes the activity.
   */
  @Override public boolean onSupportNavigateUp() {
    if (backstackCount() > 0) {
      if (mClearBackStack) {
        mClearBackStack = false;
        clearBackStack();
      } else {
        decrementBackStackCounts();
        getSupportFragmentManager().popBackStack();
      }
    }
    return true;
  }

  @Override public void onBackStackChanged() {
    updateHomeAsUpIndicator();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The badge margins depend on screen width, so they are recomputed when the configuration
    // changes.
    updateBottomNavBadge();

    // Lets subscribed fragments react to the same change.
    EventBus.getDefault().post(new ConfigurationChangedMessage());
  }

  public static class ConfigurationChangedMessage {}

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFailedToGetBrandingMessage(Branding.FailedToGetBrandingMessage message) {
    Branding.get(this).failedToGetBrandingDialog(this).show();
  }

  /**
   * Pops one entry at a time, synchronously, so backstackCount() sees the new entry count on each
   * pass. The decrement runs before each pop so an overlay that empties still resumes the fragment
   * beneath it. The loop ends when either our counts or the manager's entries reach zero.
   */
  public void clearBackStack() {
    while (backstackCount() > 0) {
      decrementBackStackCounts();
      getSupportFragmentManager().popBackStackImmediate();
    }
  }

  /**
   * Swaps in the inflated search bar and returns its field for the caller to wire up. Inflating
   * with the root but without attaching gives the view its layout params. The flag makes the close
   * icon black, to contrast with the white bar.
   */
  public EditText useSearchActionBar() {
    mUseSearchActionBar = true;
    ViewGroup root = (ViewGroup) findViewById(android.R.id.content).getRootView();
    View customNav = getLayoutInflater().inflate(R.layout.action_bar_search, root, false);
    EditText searchEditText = customNav.findViewById(R.id.search_edit_text);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorWhite)));
      getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      getSupportActionBar().setCustomView(customNav);
      updateHomeAsUpIndicator();
    }
    return searchEditText;
  }

  /**
   * Restores the title-only bar and its color, and switches the close icon back to the regular
   * one.
   */
  public void useRegularActionBar() {
    mUseSearchActionBar = false;
    if (getSupportActionBar() != null) {
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
          getColor(R.color.colorActionBar)));
      getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
      updateHomeAsUpIndicator();
    }
  }

  /**
   * Routes an app-domain link to a tab screen. The path is lowercased so the case labels match
   * regardless of case, but query parameter names are still looked up as written. Most
   * destinations clear the back stack first, so the link's screen opens on a bare tab.
   */
  private void handleUri(Uri uri) {
    // Paths starting with one of these are not handled here and are passed on to the browser.
    List<String> ignoredPaths = new ArrayList<String>(Arrays.asList(
        "/404",
        "/account/verify",
        "/admin",
        "/coupon",
        "/nuride/ticket",
        "/more/my_stats",
        "/my_stats",
        "/reset_password",
        "/trip_planner_iframe",
        "/unsubscribe"
    ));

    String path = "";
    if (uri != null && uri.getPath() != null) {
      path = uri.getPath().toLowerCase();
    }

    // Stays -1 unless the path ends in an id segment. The cases below only read query parameters
    // while it is still below zero.
    int intParam3 = -1;
    if (path.contains("/race_individual/") || path.contains("/race_team/") ||
        path.contains("/event/")) {
      // Splits a trailing id off event and race paths. "/event/42" yields intParam3 = 42 and path
      // "/event", and "/race_team/7" yields 7 and "/race_team". With a trailing slash, "/event/"
      // keeps its path and falls to the default case.
      int lastSlash = path.lastIndexOf("/");
      if (lastSlash != -1) {
        String eventID;
        if (lastSlash + 1 < path.length()) {
          eventID = path.substring(lastSlash + 1);
          intParam3 = NumberUtils.safeParseInt(eventID);
          // Now strip the id part for more URI checking below...
          if (lastSlash > 0) {
            path = path.substring(0, lastSlash);
          }
        }
      }
    }

    MeFragment meFrag;
    MoreFragment moreFrag;

    // Login and register pages open only when signed out. Logout, account, trips, rewards, help
    // and partner pages open only when signed in; when the condition fails, the case does nothing.
    // Contact, FAQs, points table, calculator, legal, event, forget-password and deleted pages
    // open either way.
    switch (path) {
      case "/account/login":
        if (!User.get(this).isLoggedIn()) {
          clearBackStack();
          changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, true, false, false, false, false, false, false, false));
        }
        break;
      case "/account/register":
        if (!User.get(this).isLoggedIn()) {
          clearBackStack();
          changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, true, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false));
        }
        break;
      case "/account/forget-password":
        clearBackStack();
        changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false));
        break;
      case "/account/logout":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, true, false, false, false, false, false, false));
        }
        break;
      case "/account/deleted":
        clearBackStack();
        changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false));
        break;
      // The "c" query parameter is passed through unparsed to MeFragment.
      case "/email_verify":
        clearBackStack();
        changeBottomNavFragment(MeFragment.newInstance(uri.getQueryParameter("c"), 0, 0,
            false, false, false, false, true, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false));
        break;
      case "/account/profile":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();

          String scrollToID = uri.getQueryParameter("scrollID");

          meFrag =
              MeFragment.newInstance(null, 0, 0,
                  false, false, false, false, false, false, false, false, false, false,
                  true,
                  "nuriderNameDiv".equalsIgnoreCase(scrollToID),
                  "firstNameDiv".equalsIgnoreCase(scrollToID),
                  "lastNameDiv".equalsIgnoreCase(scrollToID),
                  "genderDiv".equalsIgnoreCase(scrollToID),
                  "smokerDiv".equalsIgnoreCase(scrollToID),
                  "timeZoneDiv".equalsIgnoreCase(scrollToID),
                  "homeAddressDiv".equalsIgnoreCase(scrollToID) ||
                      "homeMapDiv".equalsIgnoreCase(scrollToID) ||
                      "general_input_1Div".equalsIgnoreCase(scrollToID),
                  "orgNameDiv".equalsIgnoreCase(scrollToID) ||
                      "orgInfoDiv".equalsIgnoreCase(scrollToID),
                  "orgWebsiteDiv".equalsIgnoreCase(scrollToID),
                  "orgAddressDiv".equalsIgnoreCase(scrollToID) ||
                      "orgMapDiv".equalsIgnoreCase(scrollToID),
                  "baselineDiv".equalsIgnoreCase(scrollToID),
                  "departDiv".equalsIgnoreCase(scrollToID),
                  "returnDiv".equalsIgnoreCase(scrollToID),
                  "criteriaDiv".equalsIgnoreCase(scrollToID),
                  "aboutMeDiv".equalsIgnoreCase(scrollToID),
                  "languages".equalsIgnoreCase(scrollToID),
                  false, false, false,
                  false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/photo":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag =
              MeFragment.newInstance(null, 0, 0,
                  false, false, false, false, false, false, false, false, false, true,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/vehicles":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, true, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/emails":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, true, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/locations":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, true, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/do_not_contact":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, true, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/delete_account":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, true, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/events":
      case "/account/racing":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              true, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/password":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, true, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/contact_info":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag =
              MeFragment.newInstance(null, 0, 0,
                  true, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/supervisor":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag =
              MeFragment.newInstance(null, 0, 0,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, true, false, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/account/volunteer":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          // The profileID query parameter becomes MeFragment's third argument.
          int profileID = NumberUtils.safeParseInt(uri.getQueryParameter("profileID"));

          meFrag =
              MeFragment.newInstance(null, 0, profileID,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, false, false, false,
                  false, false, false, false, false, false, false, true, false);

          changeBottomNavFragment(meFrag);
        }
        break;
      // The partner ID can come from the path ("/event/42") or from ?partnerID=42; the path wins.
      case "/event":
        clearBackStack();
        if (intParam3 < 0) {
          intParam3 = NumberUtils.safeParseInt(uri.getQueryParameter("partnerID"), intParam3);
        }
        boolean showEventLeaderboard = NumberUtils.safeParseBoolean(
            uri.getQueryParameter("leaderboard"));
        boolean showEventRules = NumberUtils.safeParseBoolean(
            uri.getQueryParameter("rules"));
        moreFrag =
            (MoreFragment) MoreFragment.newInstance(false, false,
                false, false, false,
                false, false, false,
                false, false, true,
                showEventLeaderboard, showEventRules, false,
                false, -1, -1,
                -1, -1, intParam3, -1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/race_individual":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          if (intParam3 < 0) {
            intParam3 = NumberUtils.safeParseInt(uri.getQueryParameter("eventID"), intParam3);
          }
          changeBottomNavFragment(MeFragment.newInstance(null, intParam3, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, true, intParam3 > 0, false,
              true, false, false, false, false, false, false, false, false));
        }
        break;
      case "/race_team":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          if (intParam3 < 0) {
            // Unlike race_individual, there is no fallback value passed, so a missing eventID gets
            // safeParseInt's default.
            intParam3 = NumberUtils.safeParseInt(uri.getQueryParameter("eventID"));
          }
          changeBottomNavFragment(MeFragment.newInstance(null, intParam3, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, true, false, intParam3 > 0,
              true, false, false, false, false, false, false, false, false));
        }
        break;
      case "/trips/trip":
        if (User.get(getApplication()).isLoggedIn()) {
          String tripID = uri.getQueryParameter("tripID");
          String tripProfileID = uri.getQueryParameter("profileID");
          String date = uri.getQueryParameter("date");
          String edit = uri.getQueryParameter("edit");

          int safeTripID = NumberUtils.safeParseInt(tripID);
          int safeTripProfileID = NumberUtils.safeParseInt(tripProfileID);
          long safeDateEpoch = NumberUtils.safeParseLong(date);
          int safeEdit = NumberUtils.safeParseInt(edit);

          Trip t = null;

          if (safeTripID > 0) {
            t = new Trip();
            t.setTripId(safeTripID);
          }

          TripProfile tp = null;
          // profileID=-1 asks for a fresh, unsaved profile; any positive id selects that profile.
          // Other values leave tp null.
          if (tripProfileID != null && tripProfileID.equalsIgnoreCase("-1")) {
            tp = new TripProfile();
          } else if (safeTripProfileID > 0) {
            tp = new TripProfile();
            tp.setTripProfileId(safeTripProfileID);
          }

          Date d = null;
          // The date parameter is read as epoch milliseconds, the unit java.util.Date takes. Zero
          // or negative is treated as absent.
          if (safeDateEpoch > 0) {
            d = new Date(safeDateEpoch);
          }

          // The need to edit is true if the edit parameter is 1 or if there is a date passed in the
          // URI, else the intent is to view trip.
          boolean isEdit = (safeEdit == 1) || (d != null);

          // Outcomes, checked in order. With edit=1 or a date: a trip opens the trip editor,
          // otherwise a profile opens the profile editor, otherwise the date alone opens the trip
          // editor with no trip. With neither edit nor date, edit=1 is impossible there, so the
          // default editor is reached only by edit=1 with no trip, profile or date. Without edit:
          // a trip opens its view, a profile opens its view, and nothing opens the editor on a new
          // trip.
          boolean openEditTripSection, openEditProfileSection,
              openEditDefaultSection, openViewTripSection,
              openProfileSection;

          if (isEdit) {
            openViewTripSection = false;
            openProfileSection = false;

            if (t != null) {
              openEditTripSection = true;
              openEditProfileSection = false;
              openEditDefaultSection = false;
            } else if (tp != null) {
              openEditTripSection = false;
              openEditProfileSection = true;
              openEditDefaultSection = false;
            } else if (d == null) {
              // Edit requested without a trip, a profile or a date.
              openEditTripSection = false;
              openEditProfileSection = false;
              openEditDefaultSection = true;
            } else {
              openEditTripSection = true;
              openEditProfileSection = false;
              openEditDefaultSection = false;
            }
          } else {
            if (t != null) {
              openEditTripSection = false;
              openEditProfileSection = false;
              openEditDefaultSection = false;
              openViewTripSection = true;
              openProfileSection = false;
            } else if (tp != null) {
              openEditTripSection = false;
              openEditProfileSection = false;
              openEditDefaultSection = false;
              openViewTripSection = false;
              openProfileSection = true;
            } else {
              // Nothing to view, so edit a new trip for today.
              openEditTripSection = true;
              openEditProfileSection = false;
              openEditDefaultSection = false;
              openViewTripSection = false;
              openProfileSection = false;

              // A fresh Trip dated now, so the editor starts a new trip for today.
              t = new Trip();
              d = new Date();
            }
          }

          clearBackStack();

          changeBottomNavFragment(TripsFragment.newInstance(false, openEditTripSection,
              openEditProfileSection, openEditDefaultSection,
              false, openViewTripSection,
              openProfileSection, false,
              false, false,
              false, false,
              false, false,
              -1, -1,
              null, t,
              tp, d,
              -1));
        }
        break;
      case "/trips/points":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          String table = uri.getQueryParameter("table");

          int tableID = NumberUtils.safeParseInt(table);

          boolean rewards;
          boolean badges;
          boolean timePoints;
          // table=1 selects badges and table=2 selects time points. Anything else, including a
          // missing value, selects rewards.
          if (tableID == 1) {
            rewards = false;
            badges = true;
            timePoints = false;
          } else if (tableID == 2) {
            rewards = false;
            badges = false;
            timePoints = true;
          } else {
            rewards = true;
            badges = false;
            timePoints = false;
          }

          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false,
              false, false, false,
              false, false, rewards,
              badges, false, timePoints,
              -1, -1, null, null,
              null, null, -1));
        }
        break;
      case "/trips/calendar":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          long dateParam = NumberUtils.safeParseLong(uri.getQueryParameter("date"));
          Date dateParamDate = null;
          if (dateParam > 0) {
            dateParamDate = new Date(dateParam);
          }
          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false, false,
              false, false, true, false,
              false, false, false, false,
              -1, -1, dateParamDate, null,
              null, null, -1));
        }
        break;
      case "/trips/syncing":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false, false,
              false, false, false, false,
              false, false, false, false,
              -1, -1, null, null,
              null, null, -1));
        }
        break;
      case "/trips/auto_record_trips":
        if (User.get(getApplication()).isLoggedIn()) {
          String profileIDParam = uri.getQueryParameter("profileId");

          int safeProfileIDParam = NumberUtils.safeParseInt(profileIDParam);
          clearBackStack();
          changeBottomNavFragment(TripsFragment.newInstance(true, false,
              false, false, false, false,
              false, false, false, false,
              false, false, false, false,
              safeProfileIDParam, -1, null, null,
              null, null, -1));
        }
        break;
      case "/trips/trips":
        if (User.get(this).isLoggedIn()) {
          int defaultMode = NumberUtils.safeParseInt(uri.getQueryParameter("mode"));
          clearBackStack();
          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false, false,
              false, true, false, false,
              false, false, false, false,
              -1, defaultMode, null, null,
              null, null, -1));
        }
        break;
      case "/trips/trip_profiles":
        String tripID = uri.getQueryParameter("tripID");
        String operation = uri.getQueryParameter("operation");
        String matchID = uri.getQueryParameter("m");
        // Here tripID is used as a trip profile id, not a trip id.
        int safeTripID = NumberUtils.safeParseInt(tripID);
        int safeOperation = NumberUtils.safeParseInt(operation);
        int matchTripID = NumberUtils.safeParseInt(matchID);
        // Sync to the server the user has chosen to keep the trip recording.
        if (safeOperation == 19 && matchTripID > 0) {
          TripProfiles.get().keepRecordingTrips(getApplication(), matchTripID);
        }
        // The keep-recording sync above runs even when signed out; only the navigation needs a
        // session.
        if (User.get(getApplication()).isLoggedIn()) {
          TripProfile t = null;
          if (safeTripID > 0) {
            t = new TripProfile();
            t.setTripProfileId(safeTripID);
          }
          clearBackStack();
          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false, false,
              false, false, false, true,
              false, false, false, false,
              -1, -1, null, null,
              t, null, safeOperation));
        }
        break;
      case "/rewards":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          int safeCategory = NumberUtils.safeParseInt(uri.getQueryParameter("category"));
          // A positive category wins over rewardID. With neither, the rewards list opens.
          if (safeCategory > 0) {
            RewardsFragment rewardsFrag = RewardsFragment.newInstance(false,
                -1, safeCategory);
            changeBottomNavFragment(rewardsFrag);
          } else {
            int safeReward = NumberUtils.safeParseInt(uri.getQueryParameter("rewardID"));
            if (safeReward > 0) {
              RewardsFragment rewardsFrag = RewardsFragment.newInstance(true,
                  safeReward, -1);
              changeBottomNavFragment(rewardsFrag);
            } else {
              RewardsFragment rewardsFrag = RewardsFragment.newInstance(false,
                  -1, -1);
              changeBottomNavFragment(rewardsFrag);
            }
          }
        }
        break;
      case "/more/contact_us":
      case "/contact_us":
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(true, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/more/faqs":
      case "/faqs":
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            true, false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/more/points_table":
      case "/points_table":
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            true, false, false,
            false, false, false,
            true, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/commute_calculator":
      case "/more/commute_calculator":
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, false, true,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/transit_passes":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, true, false, false, false, false);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/wallet":
        if (User.get(this).isLoggedIn()) {
          clearBackStack();
          meFrag = MeFragment.newInstance(null, 0, 0,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, false, false,
              false, false, false, false, false, false, false, false, true);
          changeBottomNavFragment(meFrag);
        }
        break;
      case "/privacy_policy":
      case "/more/privacy_policy":
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, true,
            false, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, 1);
        changeBottomNavFragment(moreFrag);
        break;
      case "/legal":
      case "/more/legal":
        int safeView = NumberUtils.safeParseInt(uri.getQueryParameter("doc"));
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, true,
            false, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, safeView);
        changeBottomNavFragment(moreFrag);
        break;
      case "/more/help":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          int safeTopic = NumberUtils.safeParseInt(uri.getQueryParameter("topicID"));
          moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
              false, true, false,
              false, false, false,
              false, false, false,
              false, false, false,
              false, safeTopic, -1,
              -1, -1, -1, -1);
          changeBottomNavFragment(moreFrag);
        }
        break;
      case "/more/partner":
        if (User.get(getApplication()).isLoggedIn()) {
          clearBackStack();
          int safePartner = NumberUtils.safeParseInt(uri.getQueryParameter("partnerID"));
          moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
              false, false, false,
              false, false, true,
              false, false, false,
              false, false, false,
              false, -1, -1,
              safePartner, -1, -1, -1);
          changeBottomNavFragment(moreFrag);
        }
        break;
      case "/oauth":
        if (User.get(getApplication()).isLoggedIn()) {
          String scope = uri.getQueryParameter("scope");
          String code = uri.getQueryParameter("code");
          String oauthToken = uri.getQueryParameter("oauth_token");
          String state = uri.getQueryParameter("state");
          String error = uri.getQueryParameter("error");
          String oauthVerifier = uri.getQueryParameter("oauth_verifier");
          String authAccessToken = uri.getQueryParameter("access_token");

          // State is kept as a string for the callback; its parsed value is used only to pick
          // where the code comes from.
          int safeState = NumberUtils.safeParseInt(state, 0);

          // For this source the token comes as oauth_token instead of code.
          if (safeState == 9) {
            code = oauthToken;
          }

          // The result is forwarded only when the state is present and either a code or an error
          // arrived. The Trips tab opens either way.
          if (state != null && (code != null || error != null)) {
            TripSyncSettings.get().oAuthCompletedWithSource(this, state, code,
                error,
                oauthVerifier, scope);
          }
          clearBackStack();
          changeBottomNavFragment(TripsFragment.newInstance(false, false,
              false, false, false, false,
              false, false, false, false,
              false, false, false, false,
              -1, -1, null, null,
              null, null, -1));
        }
        break;
      case "/home":
        if (User.get(getApplication()).isLoggedIn()) {
          int memberID = NumberUtils.safeParseInt(uri.getQueryParameter("memberID"));
          boolean showEvents = NumberUtils.safeParseBoolean(uri.getQueryParameter("events"));
          int eventIDChallenge = NumberUtils.safeParseInt(uri.getQueryParameter("event"));
          boolean showRules = NumberUtils.safeParseBoolean(uri.getQueryParameter("rules"));
          boolean showTeamLeaderboard = NumberUtils.safeParseBoolean(
              uri.getQueryParameter("leaderboard"));
          clearBackStack();
          // Order of precedence: member profile, then the events list, then a single event, and
          // finally the Me tab.
          if (memberID > 0) {
            moreFrag =
                MoreFragment.newInstance(false, false,
                    false, false, false,
                    false, true, false,
                    false, false, false,
                    false, false, false,
                    false, -1, -1,
                    -1, memberID, -1, -1);
            changeBottomNavFragment(moreFrag);
          } else if (showEvents) {
            moreFrag =
                MoreFragment.newInstance(false, false,
                    false, false, false,
                    false, false, false,
                    false, false, false,
                    false, false, false,
                    false, -1, -1,
                    -1, -1, -1, -1);
            changeBottomNavFragment(moreFrag);
          } else if (eventIDChallenge > 0) {
            moreFrag =
                MoreFragment.newInstance(false, false,
                    false, false, false,
                    false, false, false,
                    false, false, true,
                    showTeamLeaderboard, showRules, false,
                    false, -1, -1,
                    -1, -1, eventIDChallenge, -1);
            changeBottomNavFragment(moreFrag);
          } else {
            meFrag = MeFragment.newInstance(null, 0, 0,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false);
            changeBottomNavFragment(meFrag);
          }
        }
        break;
      // An empty case so "/find" does not reach the ignored-path check in default.
      case "/find":
        // Handled below together with the other trip planner links.
        break;
      // For now anything that is in our ignored path list should just go to the browser.
      default:
        boolean ignoredPath = false;
        for (String p : ignoredPaths) {
          // Prefix match, so "/admin/users" counts as ignored, as does any path starting with
          // "/404".
          if (path.startsWith(p)) {
            ignoredPath = true;
            break;
          }
        }
        if (ignoredPath) {
          passIncomingUriToBrowser(uri);
        }
        break;
    }
    // Trip planner links open the rides tab.
    if ((uri != null && uri.toString().contains("agile_tp=true") ||
        path.startsWith("/find"))) {
      // This block runs after the switch whatever case matched. A trip planner link therefore
      // replaces any destination queued above, and its selection is the one left pending.
      boolean bikeSelected = false;
      boolean walkSelected = false;
      boolean transitSelected = false;
      boolean carpoolersSelected = false;
      boolean vanpoolersSelected = false;
      boolean volunteerProvidersSelected = false;

      String fullUri = uri.toString();

      clearBackStack();

      // New criteria search.
      Matches.get().getCriteria().resetCriteria();

      // The raw query is split on "&" and "=" without URL decoding. Pairs that do not split into
      // exactly two parts, such as "mode" or "a=b=c", are skipped. Every mode pair sets its flag,
      // so "mode=1&mode=3" selects both carpoolers and transit.
      String query = uri.getQuery();
      if (query != null && !query.isEmpty()) {
        String[] items = uri.getQuery().split("&");
        List<String> queryParams = new ArrayList<>(Arrays.asList(items));
        if (!queryParams.isEmpty()) {
          // Criteria are reset just above and rebuilt from all query pairs, not only the mode
          // ones.
          Matches.get().setCriteria(getApplicationContext(), queryParams);
          if (fullUri.contains("mode=")) {
            for (String s : queryParams) {
              List<String> innerItems = Arrays.asList(s.split("="));
              if (innerItems.size() == 2) {
                String key = innerItems.get(0).toLowerCase();
                String value = innerItems.get(1);
                if (key.equals("mode")) {
                  try {
                    int mode = NumberUtils.safeParseInt(value);
                    switch (mode) {
                      case 1: carpoolersSelected = true;
                        break;
                      case 2: vanpoolersSelected = true;
                        break;
                      case 3: transitSelected = true;
                        break;
                      case 4: bikeSelected = true;
                        break;
                      case 5: walkSelected = true;
                        break;
                      case 6: volunteerProvidersSelected = true;
                        break;
                    }
                  } catch (Exception ignored) { }
                }
              }
            }
          }
        }
      }

      // An existing rides fragment is reused, keeping its state, and only receives the new mode
      // flags. The tab switch is skipped when the rides tab is already showing.
      BaseFragment baseFrag = currentRidesFragment();
      if (baseFrag instanceof TripPlannerFragment) {
        TripPlannerFragment tripPlannerFragment = (TripPlannerFragment) baseFrag;
        tripPlannerFragment.setGoToCarpoolers(carpoolersSelected);
        tripPlannerFragment.setGoToVanpools(vanpoolersSelected);
        tripPlannerFragment.setGoToTransit(transitSelected);
        tripPlannerFragment.setGoToBike(bikeSelected);
        tripPlannerFragment.setGoToWalk(walkSelected);
        tripPlannerFragment.setGoToVolunteerProviders(volunteerProvidersSelected);
        if (!ridesTabSelected()) {
          changeBottomNavFragment(tripPlannerFragment);
        }
      } else {
        changeBottomNavFragment(
            TripPlannerFragment.newInstance(false, false, carpoolersSelected,
                vanpoolersSelected, transitSelected, bikeSelected,
                walkSelected, volunteerProvidersSelected));
      }
    } else {
      // Query parameters that may point into a tab from any link.
      boolean goToSignIn = NumberUtils.safeParseBoolean(uri.getQueryParameter("signin"));
      boolean goToJoin = NumberUtils.safeParseBoolean(uri.getQueryParameter("join"));
      boolean goToRides = NumberUtils.safeParseBoolean(uri.getQueryParameter("rides"));
      boolean goToCalc = NumberUtils.safeParseBoolean(uri.getQueryParameter("calculator"));
      boolean goToEvents = NumberUtils.safeParseBoolean(uri.getQueryParameter("events"));
      int eventIDChallenge = NumberUtils.safeParseInt(uri.getQueryParameter("event"));
      boolean showRules = NumberUtils.safeParseBoolean(uri.getQueryParameter("rules"));
      boolean showTeamLeaderboard = NumberUtils.safeParseBoolean(
          uri.getQueryParameter("leaderboard"));

      // Generic flags that work on any link. Order of precedence: sign in, then join (both only
      // when signed out), then rides, calculator, events list and a single event.
      if (goToSignIn && !User.get(getApplication()).isLoggedIn()) {
        clearBackStack();
        meFrag = MeFragment.newInstance(null, 0, 0,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, true, false, false, false, false, false, false, false);

        changeBottomNavFragment(meFrag);
      } else if (goToJoin && !User.get(getApplication()).isLoggedIn()) {
        clearBackStack();
        meFrag = MeFragment.newInstance(null, 0, 0,
            false, false, false, false, false, false, true, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false);

        changeBottomNavFragment(meFrag);
      } else if (goToRides) {
        clearBackStack();
        changeBottomNavFragment(TripPlannerFragment.newInstance(false,
            false, false, false,
            false, false, false,
            false));
      } else if (goToCalc) {
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, false, true,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
      } else if (goToEvents) {
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, false, false,
            false, -1, -1,
            -1, -1, -1, -1);
        changeBottomNavFragment(moreFrag);
      } else if (eventIDChallenge > 0) {
        clearBackStack();
        moreFrag = (MoreFragment) MoreFragment.newInstance(false, false,
            false, false, false,
            false, false, false,
            false, false, true,
            showTeamLeaderboard, showRules, false,
            false, -1, -1,
            -1, -1, eventIDChallenge, -1);
        changeBottomNavFragment(moreFrag);
      }
    }
  }

  /**
   * The selector limits resolution to apps in the browser category. This keeps an app-domain link
   * from resolving back to this activity. If no browser can be started, the exception is swallowed
   * and the link is dropped.
   */
  private void passIncomingUriToBrowser(Uri uri) {
    try {
      // The following should send out Android's chooser if there are multiple
      // web browsers installed or just the one if only one available.
      Intent myIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
          Intent.CATEGORY_APP_BROWSER);
      myIntent.setData(uri);
      // Needed because the browser is started as a separate task from this one.
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(myIntent);
    } catch (Exception ignored) {}
  }

  // Our own counts, capped at the fragment manager's back stack entry count.
  private int backstackCount() {
    int numBackItems = mOverlay2BackstackCount + mOverlayBackstackCount + mInsetBackStackCount;
    int bsCount = getSupportFragmentManager().getBackStackEntryCount();
    // Worked example: second overlay 1, first overlay 2 and inset 3 give 6. If the fragment
    // manager holds only 4 entries, 4 is returned, so callers never pop more entries than exist.
    return (numBackItems > bsCount) ? bsCount : numBackItems;
  }

  /**
   * Undoes one level of the counts per back-stack pop, innermost first: second overlay, then first
   * overlay, then the tab's inset stack. Callers decrement before popping, so the counts and the
   * fragment manager move together. When an overlay level drops to zero, the fragment under it is
   * shown again without being re-added, so its onResume is called here by hand.
   */
  private void decrementBackStackCounts() {
    if (mOverlay2BackstackCount > 0) {
      --mOverlay2BackstackCount;
      if (mOverlay2BackstackCount == 0) {
        // Resume the fragment in the first overlay that is shown again.
        BaseFragment bf = (BaseFragment) getSupportFragmentManager()
            .findFragmentById(R.id.overlay_fragment_container);
        if (bf != null) {
          bf.onResume();
        }
      }
    } else if (mOverlayBackstackCount > 0) {
      --mOverlayBackstackCount;
      if (mOverlayBackstackCount == 0) {
        // Resume the fragment of the visible tab that is shown again.
        BaseFragment bf = null;
        if (mRidesFrameLayout.getVisibility() == View.VISIBLE) {
          bf = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.rides_fragment_container);
        } else if (mTripsFrameLayout.getVisibility() == View.VISIBLE) {
          bf = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.trips_fragment_container);
        } else if (mRewardsFrameLayout.getVisibility() == View.VISIBLE) {
          bf = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.rewards_fragment_container);
        } else if (mMeFrameLayout.getVisibility() == View.VISIBLE) {
          bf = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.me_fragment_container);
        } else if (mMoreFrameLayout.getVisibility() == View.VISIBLE) {
          bf = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.more_fragment_container);
        }
        if (bf != null) {
          bf.onResume();
        }
      }
    } else if (mInsetBackStackCount > 0) {
      --mInsetBackStackCount;
    }
  }

  /**
   * A level with exactly one screen shows a close icon, since Back dismisses the whole overlay.
   * Deeper levels show the back arrow. The black close icon is used while the search action bar,
   * with its white background, is shown. With no overlay open, Up appears only when inline screens
   * are stacked in the tab.
   */
  private void updateHomeAsUpIndicator() {
    if (getSupportActionBar() != null) {
      if (mOverlay2BackstackCount > 0) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mOverlay2BackstackCount == 1) {
          if (mUseSearchActionBar) {
            getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_action_close_black);
          } else {
            getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_action_close);
          }
        } else {
          getSupportActionBar().setHomeAsUpIndicator(
              R.drawable.ic_action_arrow_back);
        }
      } else if (mOverlayBackstackCount > 0) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mOverlayBackstackCount == 1) {
          if (mUseSearchActionBar) {
            getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_action_close_black);
          } else {
            getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_action_close);
          }
        } else {
          getSupportActionBar().setHomeAsUpIndicator(
              R.drawable.ic_action_arrow_back);
        }
      } else {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(mInsetBackStackCount > 0);
      }
    }
  }

  /**
   * Switches to the tab that owns the given fragment type. The fragment is parked in
   * mNewBottomFragment, and the item listener picks it up through its instanceof checks. Types
   * other than the five tab fragments are ignored and leave mNewBottomFragment unchanged.
   */
  public void changeBottomNavFragment(BaseFragment bf) {
    if (bf != null) {
      int fragment_id_final = 0;

      if (bf instanceof TripPlannerFragment) {
        mNewBottomFragment = bf;
        fragment_id_final = R.id.bottom_nav_rides;
      } else if (bf instanceof TripsFragment) {
        mNewBottomFragment = bf;
        fragment_id_final = R.id.bottom_nav_trips;
      } else if (bf instanceof RewardsFragment) {
        mNewBottomFragment = bf;
        fragment_id_final = R.id.bottom_nav_rewards;
      } else if (bf instanceof MeFragment) {
        mNewBottomFragment = bf;
        fragment_id_final = R.id.bottom_nav_me;
      } else if (bf instanceof MoreFragment) {
        mNewBottomFragment = bf;
        fragment_id_final = R.id.bottom_nav_more;
      }

      if (fragment_id_final != 0) {
        // Select the tab after a short delay; the item listener then shows mNewBottomFragment.
        final int fragment_id_copy = fragment_id_final;
        // Handler() binds to the calling thread's looper, so this must be called from the main
        // thread. Each call posts its own selection. If two calls come within 300 ms, both tabs
        // get selected in turn, but only the last fragment is still parked.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            mBottomNavigationView.setSelectedItemId(fragment_id_copy);
          }
        }, 300);
      }
    }
  }

  /**
   * True only while the rides tab is selected and no first-level overlay covers it; the second
   * overlay count is not checked.
   */
  public boolean updateRidesFragment() {
    return (mSelectedBottomNavIndex == 0 && mOverlayBackstackCount == 0);
  }

  public boolean updateTripPlannerFragment() {
    return (mSelectedBottomNavIndex == 0 && mOverlayBackstackCount == 0);
  }

  public boolean updateTripsFragment() {
    return (mSelectedBottomNavIndex == 1 && mOverlayBackstackCount == 0);
  }

  public boolean updateRewardsFragment() {
    return (mSelectedBottomNavIndex == 2 && mOverlayBackstackCount == 0);
  }

  public boolean updateMeFragment() {
    return (mSelectedBottomNavIndex == 3 && mOverlayBackstackCount == 0);
  }

  public boolean updateMoreFragment() {
    return (mSelectedBottomNavIndex == 4 && mOverlayBackstackCount == 0);
  }

  /**
   * Shows a fragment in the container its getFragmentContainerType() selects. Type 3, or type 2
   * while the first overlay is already open, goes to the second overlay. Other type 2 fragments go
   * to the first overlay. Everything else goes to the tab container matching its TAG. A fragment
   * already registered under its TAG is replaced; a new one is added.
   */
  public void changeFragment(BaseFragment newFragment) {
    if (newFragment != null) {
      // Resume the fragment ourselves unless it is added or replaced into its tab container.
      boolean resumeNewFragment = true;

      // A transaction begun on a finishing or destroyed activity cannot be committed, so the
      // request is dropped.
      if (isFinishing() || isDestroyed()) {
        return;
      }

      BaseFragment prevFrag = null;

      FragmentTransaction ft =
          getSupportFragmentManager().beginTransaction();

      BaseFragment existent = (BaseFragment)
          getSupportFragmentManager().findFragmentByTag(newFragment.getTAG());
      // Fragments are looked up by TAG, so a second instance with the same TAG takes the place of
      // the registered one rather than living beside it.
      if (existent != null && existent.getTAG().equals(newFragment.getTAG())) {
        if (newFragment.getFragmentContainerType() == 3 ||
            (newFragment.getFragmentContainerType() == 2 &&
                mOverlayBackstackCount > 0)) {
          ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top,
              R.anim.enter_from_top, R.anim.exit_to_bottom);
          ft.replace(R.id.overlay_fragment_container2, newFragment, newFragment.getTAG());
          // The container is queried before commit, so prevFrag is still the fragment being
          // replaced and can be hidden below.
          prevFrag = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.overlay_fragment_container2);
        } else if (newFragment.getFragmentContainerType() == 2) {
          ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top,
              R.anim.enter_from_top, R.anim.exit_to_bottom);
          ft.replace(R.id.overlay_fragment_container, newFragment, newFragment.getTAG());
          prevFrag = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.overlay_fragment_container);
        } else {
          // Only the five QM_ tab tags map to a container. Any other TAG leaves containerID at -1,
          // nothing is added or replaced, and the fragment is only shown.
          int containerID = -1;
          switch (newFragment.getTAG()) {
            case "QM_RidesFragment":
              containerID = R.id.rides_fragment_container;
              break;
            case "QM_TripsFragment":
              containerID = R.id.trips_fragment_container;
              break;
            case "QM_RewardsFragment":
              containerID = R.id.rewards_fragment_container;
              break;
            case "QM_MeFragment":
              containerID = R.id.me_fragment_container;
              break;
            case "QM_MoreFragment":
              containerID = R.id.more_fragment_container;
              break;
          }
          if (containerID > 0) {
            prevFrag = (BaseFragment) getSupportFragmentManager().findFragmentById(containerID);
            // If the same instance is already in the tab container, no replace is queued; it is
            // only shown, and resumeNewFragment stays true so it is resumed by hand.
            if (prevFrag != null && !prevFrag.equals(newFragment)) {
              ft.replace(containerID, newFragment, newFragment.getTAG());
              resumeNewFragment = false;
            }
          }
        }
      } else {
        if (newFragment.getFragmentContainerType() == 3 ||
            (newFragment.getFragmentContainerType() == 2 &&
                mOverlayBackstackCount > 0)) {
          ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top,
              R.anim.enter_from_top, R.anim.exit_to_bottom);
          ft.add(R.id.overlay_fragment_container2, newFragment, newFragment.getTAG());
          prevFrag = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.overlay_fragment_container2);
        } else if (newFragment.getFragmentContainerType() == 2) {
          ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top,
              R.anim.enter_from_top, R.anim.exit_to_bottom);
          ft.add(R.id.overlay_fragment_container, newFragment, newFragment.getTAG());
          prevFrag = (BaseFragment) getSupportFragmentManager()
              .findFragmentById(R.id.overlay_fragment_container);
        } else {
          int containerID = -1;
          switch (newFragment.getTAG()) {
            case "QM_RidesFragment":
              containerID = R.id.rides_fragment_container;
              break;
            case "QM_TripsFragment":
              containerID = R.id.trips_fragment_container;
              break;
            case "QM_RewardsFragment":
              containerID = R.id.rewards_fragment_container;
              break;
            case "QM_MeFragment":
              containerID = R.id.me_fragment_container;
              break;
            case "QM_MoreFragment":
              containerID = R.id.more_fragment_container;
              break;
          }
          // The transaction drives the lifecycle of an added fragment, so it must not also be
          // resumed here.
          if (containerID > 0) {
            ft.add(containerID, newFragment, newFragment.getTAG());
            prevFrag = (BaseFragment) getSupportFragmentManager().findFragmentById(containerID);
            resumeNewFragment = false;
          }
        }
      }

      // Opening an overlay sets its level to exactly 1 rather than adding to it. Deeper screens
      // inside an overlay are counted by showFragment.
      if (newFragment.getFragmentContainerType() == 3 ||
          (newFragment.getFragmentContainerType() == 2 &&
              mOverlayBackstackCount > 0)) {
        mOverlay2BackstackCount = 1;
        ft.show(newFragment);
        if (prevFrag != null) {
          ft.hide(prevFrag);
        }
        // Overlay openings go onto the back stack so Back or Up can dismiss them; tab switches
        // below are not added to it.
        ft.addToBackStack(null);
        ft.commit();
      } else if (newFragment.getFragmentContainerType() == 2) {
        mOverlayBackstackCount = 1;
        ft.show(newFragment);
        if (prevFrag != null) {
          ft.hide(prevFrag);
        }
        ft.addToBackStack(null);
        ft.commit();
      } else {
        // Reset mInsetBackStackCount
        mInsetBackStackCount = 0;

        // A tab switch sets the inset count to zero without popping entries. backstackCount() then
        // takes the lower of the counts and the manager's entries.
        BaseFragment ridesFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentById(
                R.id.rides_fragment_container);
        BaseFragment tripsFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentById(
                R.id.trips_fragment_container);
        BaseFragment rewardsFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentById(
                R.id.rewards_fragment_container);
        BaseFragment meFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentById(
                R.id.me_fragment_container);
        BaseFragment moreFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentById(
                R.id.more_fragment_container);

        // All other tab fragments are hidden, not removed, so each tab keeps its state between
        // switches.
        if (ridesFragment != null && !ridesFragment.equals(newFragment)) {
          ft.hide(ridesFragment);
        }
        if (tripsFragment != null && !tripsFragment.equals(newFragment)) {
          ft.hide(tripsFragment);
        }
        if (rewardsFragment != null && !rewardsFragment.equals(newFragment)) {
          ft.hide(rewardsFragment);
        }
        if (meFragment != null && !meFragment.equals(newFragment)) {
          ft.hide(meFragment);
        }
        if (moreFragment != null && !moreFragment.equals(newFragment)) {
          ft.hide(moreFragment);
        }
        ft.show(newFragment);
        ft.commit();
        // Container visibility is what ridesTabSelected() and the other tab checks read, so
        // exactly one tab container is left VISIBLE here.
        switch (newFragment.getTAG()) {
          case "QM_RidesFragment":
            mRidesFrameLayout.setVisibility(View.VISIBLE);
            mTripsFrameLayout.setVisibility(View.GONE);
            mRewardsFrameLayout.setVisibility(View.GONE);
            mMeFrameLayout.setVisibility(View.GONE);
            mMoreFrameLayout.setVisibility(View.GONE);
            break;
          case "QM_TripsFragment":
            mRidesFrameLayout.setVisibility(View.GONE);
            mTripsFrameLayout.setVisibility(View.VISIBLE);
            mRewardsFrameLayout.setVisibility(View.GONE);
            mMeFrameLayout.setVisibility(View.GONE);
            mMoreFrameLayout.setVisibility(View.GONE);
            break;
          case "QM_RewardsFragment":
            mRidesFrameLayout.setVisibility(View.GONE);
            mTripsFrameLayout.setVisibility(View.GONE);
            mRewardsFrameLayout.setVisibility(View.VISIBLE);
            mMeFrameLayout.setVisibility(View.GONE);
            mMoreFrameLayout.setVisibility(View.GONE);
            break;
          case "QM_MeFragment":
            mRidesFrameLayout.setVisibility(View.GONE);
            mTripsFrameLayout.setVisibility(View.GONE);
            mRewardsFrameLayout.setVisibility(View.GONE);
            mMeFrameLayout.setVisibility(View.VISIBLE);
            mMoreFrameLayout.setVisibility(View.GONE);
            break;
          case "QM_MoreFragment":
            mRidesFrameLayout.setVisibility(View.GONE);
            mTripsFrameLayout.setVisibility(View.GONE);
            mRewardsFrameLayout.setVisibility(View.GONE);
            mMeFrameLayout.setVisibility(View.GONE);
            mMoreFrameLayout.setVisibility(View.VISIBLE);
            break;
        }

        // A tab fragment restored with a recreated activity has no view yet; the lifecycle makes it
        // and resumes it.
        if (resumeNewFragment && newFragment.isResumed()) {
          newFragment.onResume();
        }
      }

      // The pending deep-link fragment is consumed once shown, so later plain tab taps fall back
      // to the fragment found by TAG.
      mNewBottomFragment = null;

      updateHomeAsUpIndicator();
    }
  }

  /**
   * Pushes a screen in place of the current one, always adding a back-stack entry. In an overlay
   * it goes into the second overlay if that is open, otherwise into the first. Otherwise it goes
   * inline into the visible tab's container. If no tab container is visible, the inset count and
   * back-stack entry are still added, but nothing is replaced.
   */
  public void showFragment(BaseFragment newFragment,
                           boolean inOverlay) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
        R.anim.enter_from_left, R.anim.exit_to_right);
    if (inOverlay) {
      if (mOverlay2BackstackCount > 0) {
        ++mOverlay2BackstackCount;
        ft.replace(R.id.overlay_fragment_container2, newFragment);
      } else {
        ++mOverlayBackstackCount;
        ft.replace(R.id.overlay_fragment_container, newFragment);
      }
    } else {
      ++mInsetBackStackCount;
      if (ridesTabSelected()) {
        ft.replace(R.id.rides_fragment_container, newFragment);
      } else if (tripsTabSelected()) {
        ft.replace(R.id.trips_fragment_container, newFragment);
      } else if (rewardsTabSelected()) {
        ft.replace(R.id.rewards_fragment_container, newFragment);
      } else if (meTabSelected()) {
        ft.replace(R.id.me_fragment_container, newFragment);
      } else if (moreTabSelected()) {
        ft.replace(R.id.more_fragment_container, newFragment);
      }
    }
    ft.addToBackStack(null);
    // commitAllowingStateLoss lets this run after onSaveInstanceState; the transaction is then not
    // restored if the activity is recreated.
    ft.commitAllowingStateLoss();
  }

  /**
   * Labels are always shown. Shifting is turned off through a private field read by reflection. If
   * the field is missing, the exception is swallowed and only the label mode applies. Re-setting
   * each item's checked state refreshes its look.
   */
  private void removeBottomNavigationShiftingAndShowText(BottomNavigationView view) {
    BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
    menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    try {
      Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
      shiftingMode.setAccessible(true);
      shiftingMode.setBoolean(menuView, false);
      shiftingMode.setAccessible(false);
      for (int i = 0; i < menuView.getChildCount(); i++) {
        BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
        if (!(item.getItemData() == null)) {
          item.setChecked(item.getItemData().isChecked());
        }
      }
    } catch (Exception ignored) { }
  }

  /**
   * Tab selection is read from container visibility, which changeFragment keeps to one visible
   * container.
   */
  public boolean ridesTabSelected() {
    return mRidesFrameLayout.getVisibility() == View.VISIBLE;
  }

  public boolean tripsTabSelected() {
    return mTripsFrameLayout.getVisibility() == View.VISIBLE;
  }

  public boolean rewardsTabSelected() {
    return mRewardsFrameLayout.getVisibility() == View.VISIBLE;
  }

  public boolean meTabSelected() {
    return mMeFrameLayout.getVisibility() == View.VISIBLE;
  }

  public boolean moreTabSelected() {
    return mMoreFrameLayout.getVisibility() == View.VISIBLE;
  }

  public BaseFragment currentRidesFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(
        R.id.rides_fragment_container);
  }

  public BaseFragment currentTripsFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(
        R.id.trips_fragment_container);
  }

  public BaseFragment currentRewardsFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(
        R.id.rewards_fragment_container);
  }

  public BaseFragment currentMeFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(
        R.id.me_fragment_container);
  }

  public BaseFragment currentMoreFragment() {
    return (BaseFragment) getSupportFragmentManager().findFragmentById(
        R.id.more_fragment_container);
  }

  public int getInsetBackStackCount() {
    return mInsetBackStackCount;
  }

  public void setInsetBackStackCount(int i) {
    mInsetBackStackCount = i;
  }

  public int getOverlayBackstackCount() {
    return mOverlayBackstackCount;
  }

  public void setOverlayBackstackCount(int i) {
    mOverlayBackstackCount = i;
  }

  public int getOverlay2BackstackCount() {
    return mOverlay2BackstackCount;
  }

  /**
   * Callers may set these counts freely; backstackCount() still caps their sum at the fragment
   * manager's entry count.
   */
  public void setOverlay2BackstackCount(int i) {
    mOverlay2BackstackCount = i;
  }

  public boolean isClearBackStack() {
    return mClearBackStack;
  }

  /**
   * Read and cleared by the next Back or Up.
   */
  public void setClearBackStack(boolean b) {
    mClearBackStack = b;
  }

  public FrameLayout getTripsFrameLayout() {
    return mTripsFrameLayout;
  }

  public FrameLayout getRewardsFrameLayout() {
    return mRewardsFrameLayout;
  }

  public FrameLayout getMeFrameLayout() {
    return mMeFrameLayout;
  }

  public FrameLayout getMoreFrameLayout() {
    return mMoreFrameLayout;
  }
}
