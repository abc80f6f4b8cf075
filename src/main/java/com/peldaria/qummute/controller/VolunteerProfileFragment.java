/*
 * Shows and edits one volunteer ride profile as a single RecyclerView form. The form holds pickup
 * and dropoff addresses with a map and drawn route, a from–to date range, a seven-day table of
 * included days with from and to times, an about text and a name, then save or edit and delete
 * buttons. The working values live in fragment fields seeded in onCreate from the profile
 * argument; row holders read those fields when built or bound and write them back from their
 * listeners, and onBindViewHolder stores each bound holder in a field so validation and callout
 * code can reach the live row. onResume rebuilds the row list and adapter, and MapView lifecycle
 * calls are forwarded only once the map row has created mMapView. Saving runs checkToSave, which
 * validates in a fixed order and points a callout at the first failing row, or else builds a new
 * VolunteerProfile and hands it to VolunteerProfiles; save and delete results are posted to the UI
 * thread before the fragment is closed or an alert is shown.
 */
package com.peldaria.qummute.controller;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.RoutePolyline;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.TripTimes;
import com.peldaria.qummute.model.VolunteerDayTimes;
import com.peldaria.qummute.model.VolunteerProfile;
import com.peldaria.qummute.model.VolunteerProfiles;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BorderConstraintLayout;
import com.peldaria.qummute.view.BorderTextView;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolunteerProfileFragment extends BaseFragment {
  // region Constants
  private static final String TAG = "QM_VolProfileFragment";

  /**
   * Bundle keys under which newInstance stores the profile and the edit flag; onCreate reads them
   * back with the same keys, so renaming one side alone leaves the fragment with a null profile
   * and editing off.
   */
  private static final String ARGUMENT_VOLUNTEER_PROFILE = "volunteer_profile";
  private static final String ARGUMENT_CAN_EDIT = "can_edit";
  public static final int FRAGMENT_CONTAINER_TYPE = 2;

  /**
   * Tags set on mCalloutError when it points at a given problem. Each show...Error method compares
   * the visible callout's tag with its own, so a repeated validation failure does not rebuild a
   * callout already showing for the same problem; the from and to time errors share ERROR_NO_TIME.
   */
  private static final int ERROR_NO_PICKUP = 11;
  private static final int ERROR_NO_DROPOFF = 12;
  private static final int ERROR_NO_FROM = 13;
  private static final int ERROR_NO_TO = 14;
  private static final int ERROR_NO_DAYS = 15;
  private static final int ERROR_NO_TIME = 16;
  private static final int ERROR_NO_ABOUT = 17;
  private static final int ERROR_NAME_INVALID = 18;

  // Recyclerview item types
  private static final int RECYCLER_VIEW_TYPE_HEADER_ROUTE = 21;
  private static final int RECYCLER_VIEW_TYPE_PICKUP = 22;
  private static final int RECYCLER_VIEW_TYPE_DROPOFF = 23;
  private static final int RECYCLER_VIEW_TYPE_MAP = 24;
  private static final int RECYCLER_VIEW_TYPE_MAP_FOOTER = 25;
  private static final int RECYCLER_VIEW_TYPE_HEADER_WHEN = 26;
  private static final int RECYCLER_VIEW_TYPE_FROM = 27;
  private static final int RECYCLER_VIEW_TYPE_TO = 28;
  private static final int RECYCLER_VIEW_TYPE_DAYS_TIMES = 29;
  private static final int RECYCLER_VIEW_TYPE_HEADER_ABOUT = 30;
  private static final int RECYCLER_VIEW_TYPE_ABOUT = 31;
  private static final int RECYCLER_VIEW_TYPE_HEADER_NAME = 32;
  private static final int RECYCLER_VIEW_TYPE_NAME = 33;
  private static final int RECYCLER_VIEW_TYPE_HEADER_BUTTONS = 34;
  private static final int RECYCLER_VIEW_TYPE_SAVE = 35;
  private static final int RECYCLER_VIEW_TYPE_EDIT = 36;
  private static final int RECYCLER_VIEW_TYPE_DELETE = 37;
  private static final int RECYCLER_VIEW_TYPE_FOOTER = 38;

  // Recyclerview items
  private static final int LIST_ITEM_HEADER_ROUTE = 1;
  private static final int LIST_ITEM_PICKUP = 2;
  private static final int LIST_ITEM_DROPOFF = 3;
  private static final int LIST_ITEM_MAP = 4;
  private static final int LIST_ITEM_MAP_FOOTER = 5;
  private static final int LIST_ITEM_HEADER_WHEN = 6;
  private static final int LIST_ITEM_FROM = 7;
  private static final int LIST_ITEM_TO = 8;
  private static final int LIST_ITEM_DAYS_TIMES = 9;
  private static final int LIST_ITEM_HEADER_ABOUT = 10;
  private static final int LIST_ITEM_ABOUT = 11;
  private static final int LIST_ITEM_HEADER_NAME = 12;
  private static final int LIST_ITEM_NAME = 13;
  private static final int LIST_ITEM_HEADER_BUTTONS = 14;
  private static final int LIST_ITEM_SAVE = 15;
  private static final int LIST_ITEM_EDIT = 16;
  private static final int LIST_ITEM_DELETE = 17;
  private static final int LIST_ITEM_FOOTER = 18;

  // endregion

  // region Instance Variables
  private Menu mOptionsMenu;
  /**
   * Save action of the options menu, looked up again each time updateOptionsMenu reinflates the
   * menu; onMenuItemSelected compares the selected item with it by identity, so it must come from
   * the current inflation.
   */
  private MenuItem mSaveMenuItem;
  /**
   * Saved state from onCreateView, kept so that MapViewHolder can pass it to MapView.onCreate when
   * the map row is created later, after the view has been inflated.
   */
  private Bundle mSavedInstanceState;
  private TextView mEmptyListTextView;
  private RecyclerView mRecyclerView;
  /**
   * Set by MapViewHolder's constructor, not by onCreateView, so it stays null until the map row is
   * first created; every lifecycle forward below checks it for null for that reason, and
   * onDestroyView clears it.
   */
  private MapView mMapView;
  /**
   * Markers for the two ends, created on first need by updatePickup and updateDropoff and
   * afterwards only moved; cleared in onDestroyView together with the map.
   */
  private Marker mPickupMarker;
  private Marker mDropoffMarker;
  private VolunteerRideAdapter mAdapter;
  private AlertDialog mConfirmDeletionDialog;
  private SystemActivityDialog mSystemActivityDialog;
  private CalloutView mCalloutError;
  /**
   * Ordered LIST_ITEM_ codes, one per RecyclerView row. Rebuilt by updateSections, handed to the
   * adapter, and searched by positionForListItem to turn a row code into an adapter position.
   */
  private List<Integer> mListItems;
  /**
   * Lines currently drawn for the route, two per route polyline, removed from the map before every
   * new route request. Null until the first route is drawn, which is what MapFooterViewHolder
   * checks to show its note.
   */
  private List<Polyline> mPolylines;
  /**
   * True when the form accepts input. Set from the argument and switched on by the edit button;
   * holders read it when binding to choose link or gray colors, spinner or text cells, and enabled
   * or blocked inputs.
   */
  private boolean mCanEdit;
  /**
   * One Calendar shared by the date pickers, setDate and checkToSave. Its time of day carries over
   * between uses: a picked date keeps whatever hour, minute and second mCalendar last held, and
   * checkToSave overwrites them when normalizing the range.
   */
  private final Calendar mCalendar = Calendar.getInstance();
  /**
   * Last holder bound for each row, assigned in onBindViewHolder and nulled in onDestroyView.
   * Validation, callouts and location updates reach the live row through these and skip the UI
   * work when one is null.
   */
  private TitleTextViewHolder mPickupViewHolder;
  private TitleTextViewHolder mDropoffViewHolder;
  private TitleTextImageViewHolder mFromViewHolder;
  private TitleTextImageViewHolder mToViewHolder;
  private HeaderViewHolder mRouteHeaderViewHolder;
  private MapViewHolder mMapViewHolder;
  private MapFooterViewHolder mMapFooterViewHolder;
  private HeaderViewHolder mWhenHeaderViewHolder;
  private HeaderViewHolder mAboutHeaderViewHolder;
  private TextAreaViewHolder mAboutViewHolder;
  private HeaderViewHolder mNameHeaderViewHolder;
  private TitleEditTextViewHolder mNameViewHolder;
  private HeaderViewHolder mButtonsHeaderViewHolder;
  private ButtonViewHolder mSaveButtonViewHolder;
  private ButtonViewHolder mEditButtonViewHolder;
  private ButtonViewHolder mDeleteButtonViewHolder;
  private FooterViewHolder mFooterViewHolder;
  private DaysTimesViewHolder mDaysTimesViewHolder;
  /**
   * Time choices offered by every time spinner, in spinner order; a spinner position indexes this
   * list directly, and that entry's minute value is what gets stored on the day.
   */
  private List<TripTime> mTripTimes;
  /**
   * Seven entries, one per day index 0 to 6, each holding the include flag and from and to times
   * in minutes, where a negative time means none chosen. Arrays.asList gives a fixed-size list, so
   * entries are replaced with set and never added or removed.
   */
  private List<VolunteerDayTimes> mSelectedDaysTimes;
  /**
   * Working values of the form. They start from the profile in onCreate, are changed by the row
   * listeners, and are copied into a new VolunteerProfile only when checkToSave passes.
   */
  private Location mSelectedPickup;
  private Location mSelectedDropoff;
  private Date mSelectedFromDate;
  private Date mSelectedToDate;
  /**
   * Address row whose location is being chosen; set by selectLocation and read by changedLocation
   * through the row's tag to decide whether the result is the pickup or the dropoff.
   */
  private TitleTextViewHolder mSelectedAddressViewHolder;
  private String mName;
  private String mAbout;
  private VolunteerProfile mVolunteerProfile;
  // endregion

  // region Fragment Lifecycle
  public static VolunteerProfileFragment newInstance(VolunteerProfile volunteerProfile, boolean canEdit) {
    // Packs the profile, null for a new one, and the edit flag into the arguments so they survive
    // re-creation of the fragment; onCreate unpacks them.
    Bundle args = new Bundle();
    args.putSerializable(ARGUMENT_VOLUNTEER_PROFILE, volunteerProfile);
    args.putBoolean(ARGUMENT_CAN_EDIT, canEdit);

    VolunteerProfileFragment fragment = new VolunteerProfileFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Seeds the working fields from the argument profile. mSelectedDaysTimes starts as seven fresh
   * day entries, and each saved day replaces the entry at its own day index with a new
   * VolunteerDayTimes built from it; with no profile every field stays empty and every day starts
   * fresh.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      mVolunteerProfile = (VolunteerProfile) args.getSerializable(ARGUMENT_VOLUNTEER_PROFILE);
      mCanEdit = args.getBoolean(ARGUMENT_CAN_EDIT);
    }

    if (getActivity() != null) {
      mTripTimes = TripTimes.tripTimes(getActivity());
    }

    mListItems = new ArrayList<>();
    mSelectedDaysTimes = Arrays.asList(new VolunteerDayTimes(0), new VolunteerDayTimes(1),
        new VolunteerDayTimes(2), new VolunteerDayTimes(3), new VolunteerDayTimes(4),
        new VolunteerDayTimes(5), new VolunteerDayTimes(6));
    if (mVolunteerProfile != null) {
      mSelectedPickup = mVolunteerProfile.getPickup();
      mSelectedDropoff = mVolunteerProfile.getDropoff();
      mSelectedFromDate = mVolunteerProfile.getFromDate();
      mSelectedToDate = mVolunteerProfile.getToDate();
      for (int daysTimesIndex = 0;daysTimesIndex < mVolunteerProfile.getDaysTimes().size();daysTimesIndex++) {
        VolunteerDayTimes daysTimes = mVolunteerProfile.getDaysTimes().get(daysTimesIndex);
        // A saved day whose index is 7 or more has no slot and is dropped; for example a saved day
        // 3 replaces the fourth entry while the other six keep their fresh defaults.
        if (daysTimes.getDay() < mSelectedDaysTimes.size()) {
          mSelectedDaysTimes.set(daysTimes.getDay(), new VolunteerDayTimes(daysTimes));
        }
      }

      mAbout = mVolunteerProfile.getAbout();
      mName = mVolunteerProfile.getName();
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Registered for the view's lifetime; onDestroyView unregisters, pairing each view creation
    // with one unregister.
    EventBus.getDefault().register(this);

    mSavedInstanceState = savedInstanceState;

    View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
    matchActivityBackgroundColor(view);

    mRecyclerView = view.findViewById(R.id.recycler_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.swipe_container);
    // Pull-to-refresh from the shared layout is turned off, so a downward swipe only scrolls the
    // form.
    pullToRefresh.setEnabled(false);

    mEmptyListTextView = view.findViewById(R.id.empty_text_view);

    mSystemActivityDialog = new SystemActivityDialog(getActivity());
    mCalloutError = new CalloutView(getActivity(), 1);

    // The menu provider is tied to the view lifecycle owner, so it goes away with the view. The
    // save menu item runs the same validation as the save button, and other items return false so
    // they are left to other handlers.
    requireActivity().addMenuProvider(new MenuProvider() {
      @Override
      public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        mOptionsMenu = menu;

        updateOptionsMenu();
      }

      @Override
      public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem == mSaveMenuItem) {
          checkToSave();

          return true;
        }

        return false;
      }
    }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

    return view;
  }

  /**
   * Rebuilds the menu from scratch: clearing first keeps repeated calls from stacking items, and
   * the save item reference is refreshed so onMenuItemSelected's identity check matches. Does
   * nothing until onCreateMenu has supplied mOptionsMenu.
   */
  private void updateOptionsMenu() {
    if (getActivity() != null && mOptionsMenu != null) {
      mOptionsMenu.clear();

      getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);
      mSaveMenuItem = mOptionsMenu.findItem(R.id.menu_item1);
      if (mSaveMenuItem != null) {
        mSaveMenuItem.setTitle(getString(R.string.global_button_label_save));
      }
    }
  }

  /**
   * Each resume rebuilds the row list and resets the adapter, so rows reflect mCanEdit and the
   * working values, including changes made while the fragment was paused. The map view, if it
   * already exists, is resumed before that.
   */
  @Override
  public void onResume() {
    super.onResume();

    showActionBar();

    updateOptionsMenu();

    if (mMapView != null) {
      mMapView.onResume();
    }

    setTitle();
    updateSections();
    updateUI();
  }

  @Override
  public void onPause() {
    super.onPause();

    if (mMapView != null) {
      mMapView.onPause();
    }

    // The callout and progress dialog are only hidden here; onDestroyView dismisses the progress
    // dialog.
    mCalloutError.hide();
    mSystemActivityDialog.hide();
  }

  @Override
  public void onStart() {
    super.onStart();

    if (mMapView != null) {
      mMapView.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if (mMapView != null) {
      mMapView.onStop();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    if (mMapView != null) {
      mMapView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();

    if (mMapView != null) {
      mMapView.onLowMemory();
    }
  }

  @Override
  public String getTAG() {
    return TAG;
  }

  @Override
  public int getFragmentContainerType() {
    return FRAGMENT_CONTAINER_TYPE;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Holders keep references to row views, so they are dropped with the view; any later callback
    // then finds null and skips its UI work.
    mRouteHeaderViewHolder = null;
    mPickupViewHolder = null;
    mDropoffViewHolder = null;
    mMapViewHolder = null;
    mMapFooterViewHolder = null;
    mWhenHeaderViewHolder = null;
    mFromViewHolder = null;
    mToViewHolder = null;
    mDaysTimesViewHolder = null;
    mAboutHeaderViewHolder = null;
    mAboutViewHolder = null;
    mNameHeaderViewHolder = null;
    mNameViewHolder = null;
    mButtonsHeaderViewHolder = null;
    mSaveButtonViewHolder = null;
    mEditButtonViewHolder = null;
    mDeleteButtonViewHolder = null;
    mFooterViewHolder = null;

    if (mMapView != null) {
      // The field is cleared whether or not onDestroy threw the caught exception, so later
      // lifecycle forwards stop reaching the destroyed map.
      try {
        mMapView.onDestroy();
      } catch (NullPointerException e) {
        // MapView.onDestroy() may throw a NullPointerException; it is logged and ignored.
        Log.e(TAG, "Error while attempting MapView.onDestroy(), ignoring exception", e);
      }
      mMapView = null;
    }

    mPickupMarker = null;
    mDropoffMarker = null;

    mSystemActivityDialog.dismiss();

    // Unregistering matches the register in onCreateView, so keyboard events stop once the view
    // and its holders are gone.
    EventBus.getDefault().unregister(this);
  }
  // endregion

  // region Event Bus callbacks
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {
    // When BaseEditText reports the keyboard was dismissed, focus moves to the empty-list text
    // view so no form field keeps it.
    clearFormFocus();
  }
  // endregion

  // region Logic
  private void updateSections() {
    // Builds the row order: every row once, the footer last, and the button rows chosen by mode. A
    // new profile or an editable existing one gets a save button, an existing read-only one gets
    // edit and delete. For example an existing profile shown with canEdit false yields 17 rows,
    // and after editVolunteerProfile 16.
    mListItems = new ArrayList<>();

    mListItems.add(LIST_ITEM_HEADER_ROUTE);
    mListItems.add(LIST_ITEM_PICKUP);
    mListItems.add(LIST_ITEM_DROPOFF);
    mListItems.add(LIST_ITEM_MAP);
    mListItems.add(LIST_ITEM_MAP_FOOTER);
    mListItems.add(LIST_ITEM_HEADER_WHEN);
    mListItems.add(LIST_ITEM_FROM);
    mListItems.add(LIST_ITEM_TO);
    mListItems.add(LIST_ITEM_DAYS_TIMES);
    mListItems.add(LIST_ITEM_HEADER_ABOUT);
    mListItems.add(LIST_ITEM_ABOUT);
    mListItems.add(LIST_ITEM_HEADER_NAME);
    mListItems.add(LIST_ITEM_NAME);
    mListItems.add(LIST_ITEM_HEADER_BUTTONS);
    if (mVolunteerProfile != null) {
      if (mCanEdit) {
        mListItems.add(LIST_ITEM_SAVE);
      } else {
        mListItems.add(LIST_ITEM_EDIT);
        mListItems.add(LIST_ITEM_DELETE);
      }
    } else {
      mListItems.add(LIST_ITEM_SAVE);
    }

    mListItems.add(LIST_ITEM_FOOTER);
  }

  /**
   * Opens the location picker only in edit mode, after hiding any callout. The holder is recorded
   * first so changedLocation can tell which end the returned location belongs to; the picker is
   * shown through the hosting activity, which the cast expects to be a BottomNavActivity.
   */
  private void selectLocation(TitleTextViewHolder titleTextViewHolder) {
    if (mCanEdit) {
      mCalloutError.hide();
      mSelectedAddressViewHolder = titleTextViewHolder;

      SelectLocationFragment selectLocationFragment = SelectLocationFragment.newInstance(true, true, false,
          false, null, null);

      BottomNavActivity activity = (BottomNavActivity) getActivity();
      if (activity != null) {
        activity.changeFragment(selectLocationFragment);
      }
    }
  }

  /**
   * Called with the chosen location after location selection returns. mSelectedAddressViewHolder
   * tells which end was being picked, by the list item it was bound to. If that is neither the
   * pickup nor the dropoff row, the location is ignored.
   */
  public void changedLocation(Location location) {
    // The tag was stored by VolunteerRideHolder.bind as a boxed Integer, so it is compared with
    // equals against boxed row codes; with no recorded holder both tests fail and nothing changes.
    // Either end leads to updateRoute, which removes the old line and requests a new one.
    Object selectedListItem = mSelectedAddressViewHolder != null ? mSelectedAddressViewHolder.itemView.getTag() : null;
    if (Integer.valueOf(LIST_ITEM_PICKUP).equals(selectedListItem)) {
      mSelectedPickup = location;
      updatePickup();
      updateRoute();
    } else if (Integer.valueOf(LIST_ITEM_DROPOFF).equals(selectedListItem)) {
      mSelectedDropoff = location;
      updateDropoff();
      updateRoute();
    }
  }

  /**
   * Requests focus for the empty-list text view so that whichever edit text held focus gives it
   * up; the name field's focus listener then closes the keyboard.
   */
  private void clearFormFocus() {
    mEmptyListTextView.requestFocus();
  }

  /**
   * Fixes the width of a row's title column at 60 units through Device.scaledDimension when the
   * device language is English and 70 otherwise, and aligns its text to the view start so
   * right-to-left layouts align it to the right.
   */
  private void configureListItemTitle(TextView titleTextView) {
    ViewGroup.LayoutParams layoutParams = titleTextView.getLayoutParams();
    layoutParams.width = (int) Device.scaledDimension(Device.usingEnglish() ? 60 : 70);
    titleTextView.setLayoutParams(layoutParams);
    titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
  }

  /**
   * Refreshes the pickup address text and, when the pickup has coordinates, places its marker. The
   * marker is added once at a placeholder position and then moved to the pickup, so later calls
   * only move it. Without a bound map row no marker is made; onMapReady calls this again once the
   * map exists.
   */
  private void updatePickup() {
    if (mPickupViewHolder != null) {
      mPickupViewHolder.updateAddressTextView(mSelectedPickup);
    }

    if (mSelectedPickup != null && mSelectedPickup.haveLatitudeAndLongitude()) {
      if (mPickupMarker == null && mMapViewHolder != null && getActivity() != null) {
        MarkerOptions options = new MarkerOptions()
            .draggable(false)
            .title("")
            .snippet("")
            .position(new LatLng(0, 0))
            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.map_marker_carpool)));
        mPickupMarker = mMapViewHolder.getMap().addMarker(options);
      }

      if (mPickupMarker != null && getActivity() != null) {
        mPickupMarker.setPosition(mSelectedPickup.getLatLng());
      }
    }
  }

  /**
   * Same steps as updatePickup for the dropoff end and its own marker, with the same marker icon.
   */
  private void updateDropoff() {
    if (mDropoffViewHolder != null) {
      mDropoffViewHolder.updateAddressTextView(mSelectedDropoff);
    }

    if (mSelectedDropoff != null && mSelectedDropoff.haveLatitudeAndLongitude()) {
      if (mDropoffMarker == null && mMapViewHolder != null && getActivity() != null) {
        MarkerOptions options = new MarkerOptions()
            .draggable(false)
            .title("")
            .snippet("")
            .position(new LatLng(0, 0))
            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.map_marker_carpool)));
        mDropoffMarker = mMapViewHolder.getMap().addMarker(options);
      }

      if (mDropoffMarker != null && getActivity() != null) {
        mDropoffMarker.setPosition(mSelectedDropoff.getLatLng());
      }
    }
  }

  /**
   * Clears the drawn route, then asks VolunteerProfile.directions for a route between the two ends
   * when both have coordinates; with either end missing, only the clearing happens.
   */
  private void updateRoute() {
    if (mPolylines != null && !mPolylines.isEmpty()) {
      for (Polyline polyline : mPolylines) {
        polyline.remove();
      }
    }

    if (mSelectedPickup != null && mSelectedPickup.haveLatitudeAndLongitude()
        && mSelectedDropoff != null && mSelectedDropoff.haveLatitudeAndLongitude()) {
      // The result arrives in a callback and is posted to the UI thread, and nothing is done if
      // the fragment has lost its activity by then. On an error or a null route the old line stays
      // removed and no new one is drawn.
      VolunteerProfile.directions(getActivity(), mSelectedPickup, mSelectedDropoff, new VolunteerProfile.FetchVolunteerProfileDirectionsCallbackInterface() {
        @Override
        public void doneFetchingVolunteerProfileDirections(Route route, Exception e) {
          if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (e != null || route == null) {
                  return;
                }

                // Fits the camera to the box spanned by the two ends, with no padding.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mSelectedPickup.getLatLng());
                builder.include(mSelectedDropoff.getLatLng());
                LatLngBounds latLngBounds = builder.build();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0);
                if (mMapViewHolder != null && mMapViewHolder.getMap() != null) {
                  GraphicUtilities.moveCamera(mMapViewHolder.getMap(), cameraUpdate);
                }

                // Each route polyline is drawn as two map lines, stroke options first and fill
                // options second, and both are kept in mPolylines for the next removal. A fresh
                // list replaces the old one here, which makes mPolylines non-null and so lets the
                // map footer show its note.
                if (mMapViewHolder != null && mMapViewHolder.getMap() != null) {
                  mPolylines = new ArrayList<>();
                  for (RoutePolyline routePolyline : route.getRoutePolylines()) {
                    routePolyline.setUserRoute(true);
                    routePolyline.setMatchRoute(false);
                    mPolylines.add(mMapViewHolder.getMap().addPolyline(routePolyline.userStrokePolylineOptions(getActivity())));
                    mPolylines.add(mMapViewHolder.getMap().addPolyline(routePolyline.userFillPolylineOptions(getActivity())));
                  }
                }

                if (mMapFooterViewHolder != null) {
                  mMapFooterViewHolder.updateRouteDisclaimer();
                }
              }
            });
          }
        }
      });
    }
  }

  /**
   * Span for the link inside the map footer's label; tapping it shows an alert explaining the
   * route.
   */
  private BaseClickableSpan explainRouteClickableSpan() {
    return new BaseClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        super.onClick(view);
        showOKAlert(getString(R.string.volunteer_profile_alert_title_route), getString(R.string.volunteer_profile_alert_message_route));
      }
    };
  }

  /**
   * Switches an existing read-only profile into edit mode: the row list is rebuilt so edit and
   * delete give way to save, every row is rebound, and the address and date texts are refreshed so
   * they take the link color used in edit mode.
   */
  private void editVolunteerProfile() {
    mCanEdit = true;

    updateSections();
    updateUI();

    if (mPickupViewHolder != null) {
      mPickupViewHolder.updateAddressTextView(mSelectedPickup);
    }

    if (mDropoffViewHolder != null) {
      mDropoffViewHolder.updateAddressTextView(mSelectedDropoff);
    }

    if (mFromViewHolder != null) {
      mFromViewHolder.updateDateTextView(mSelectedFromDate);
    }

    if (mToViewHolder != null) {
      mToViewHolder.updateDateTextView(mSelectedToDate);
    }
  }

  /**
   * The confirmation dialog is built on first use and reused after that. Its message is set on
   * each call with the current profile name; confirming runs deleteVolunteerProfile and cancelling
   * does nothing.
   */
  private void confirmVolunteerProfileDeletion() {
    if (mConfirmDeletionDialog == null && getActivity() != null) {
      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
      alertBuilder.setTitle(getString(R.string.volunteer_profile_alert_title_delete_ride));
      alertBuilder.setNegativeButton(android.R.string.cancel, null);
      alertBuilder.setPositiveButton(getString(R.string.global_button_label_delete), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          deleteVolunteerProfile();
        }
      });

      mConfirmDeletionDialog = alertBuilder.create();
    }

    if (mVolunteerProfile != null) {
      mConfirmDeletionDialog.setMessage(getString(R.string.volunteer_profile_alert_message_delete_ride, mVolunteerProfile.getName()));
    }

    mConfirmDeletionDialog.show();
  }

  /**
   * Deletes only an existing profile, with the deleting indicator shown meanwhile. The result is
   * posted to the UI thread, where the indicator is hidden; success closes the fragment and
   * failure shows an alert and leaves the form as it was.
   */
  private void deleteVolunteerProfile() {
    if (mVolunteerProfile != null && getActivity() != null) {
      mSystemActivityDialog.showDeleting(true);
      VolunteerProfiles.get().deleteVolunteerProfile(getActivity(), mVolunteerProfile, new VolunteerProfiles.VolunteerProfilesCallbackInterface() {
        @Override
        public void doneUpdatingProfiles(Exception e) {
          if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                mSystemActivityDialog.hide();

                if (e == null) {
                  doneSavingOrDeleting();
                } else {
                  showOKAlert(null, getString(R.string.volunteer_profile_alert_message_error_deleting_ride));
                }
              }
            });
          }
        }
      });
    }
  }

  /**
   * Validates in a fixed order and stops at the first failure: pickup, dropoff, from date, to
   * date, at least one included day, a from then a to time for each included day, a non-empty
   * about text, and a name of at least three characters. Each failure scrolls to its row through
   * showError and then points a callout at the problem; when all pass, a new profile is built and
   * saved.
   */
  private void checkToSave() {
    closeKeyboard();

    if (mSelectedPickup == null) {
      showError(LIST_ITEM_PICKUP, new Runnable() {
        @Override
        public void run() {
          showPickupError();
        }
      });

      return;
    }

    if (mSelectedDropoff == null) {
      showError(LIST_ITEM_DROPOFF, new Runnable() {
        @Override
        public void run() {
          showDropoffError();
        }
      });

      return;
    }

    if (mSelectedFromDate == null) {
      showError(LIST_ITEM_FROM, new Runnable() {
        @Override
        public void run() {
          showFromError();
        }
      });

      return;
    }

    if (mSelectedToDate == null) {
      showError(LIST_ITEM_TO, new Runnable() {
        @Override
        public void run() {
          showToError();
        }
      });

      return;
    }

    // At least one of the seven days must be switched on.
    boolean anyIncludedDays = false;
    for (VolunteerDayTimes item : mSelectedDaysTimes) {
      if (item.isInclude()) {
        anyIncludedDays = true;

        break;
      }
    }

    if (!anyIncludedDays) {
      showError(LIST_ITEM_DAYS_TIMES, new Runnable() {
        @Override
        public void run() {
          showDaysError();
        }
      });

      return;
    }

    // Scans included days from index 0 and stops at the first missing time, checking from before
    // to, so only that one day is reported. For example, with day 1 lacking a from time and day 4
    // lacking a to time, only the from error for day 1 is shown.
    boolean invalidFromTime = false;
    boolean invalidToTime = false;
    int missingDay = -1;
    for (int index = 0;index < mSelectedDaysTimes.size();index++)
    {
      VolunteerDayTimes dayTime = mSelectedDaysTimes.get(index);
      if (dayTime.isInclude())
      {
        if (dayTime.getFromTime() < 0) {
          invalidFromTime = true;
          missingDay = index;

          break;
        } else if (dayTime.getToTime() < 0) {
          invalidToTime = true;
          missingDay = index;

          break;
        }
      }
    }

    // Copied into a final local so the runnables below can capture it.
    final int finalMissingDay = missingDay;
    if (invalidFromTime) {
      showError(LIST_ITEM_DAYS_TIMES, new Runnable() {
        @Override
        public void run() {
          showFromTimeError(finalMissingDay);
        }
      });

      return;
    }

    if (invalidToTime) {
      showError(LIST_ITEM_DAYS_TIMES, new Runnable() {
        @Override
        public void run() {
          showToTimeError(finalMissingDay);
        }
      });

      return;
    }

    // The about text is trimmed before the check and the trimmed text is written back into the
    // field, so text made only of spaces counts as empty. updateEditText marks the change as
    // programmatic, so the field's watcher does not hide the callout that may be shown next.
    if (mAbout != null) {
      mAbout = mAbout.trim();
    }

    if (mAboutViewHolder != null) {
      mAboutViewHolder.updateEditText(mAbout);
    }

    if (mAbout == null || mAbout.isEmpty()) {
      showError(LIST_ITEM_ABOUT, new Runnable() {
        @Override
        public void run() {
          showAboutError();
        }
      });

      return;
    }

    if (mName != null) {
      mName = mName.trim();
    }

    if (mNameViewHolder != null) {
      mNameViewHolder.updateEditText(mName);
    }

    // The name is trimmed and written back the same way first; for example " Al " becomes "Al",
    // length 2, and fails the three-character minimum.
    if (mName == null || mName.length() < 3) {
      showError(LIST_ITEM_NAME, new Runnable() {
        @Override
        public void run() {
          showNameError();
        }
      });

      return;
    }

    // A new profile object is filled in rather than changing mVolunteerProfile; for an existing
    // profile only its profile id is carried over.
    VolunteerProfile volunteerProfile = new VolunteerProfile();
    if (mVolunteerProfile != null) {
      volunteerProfile.setProfileId(mVolunteerProfile.getProfileId());
    }

    volunteerProfile.setPickup(mSelectedPickup);
    volunteerProfile.setDropoff(mSelectedDropoff);
    volunteerProfile.setName(mName);
    volunteerProfile.setAbout(mAbout);
    // The range is widened to whole days in the device time zone: the from date is set to
    // 00:00:00.000 of its day and the to date to 23:59:59.000 of its day. For example a to date
    // picked with a time part of 10:15 is saved as 23:59:59 that same day. Both dates are non-null
    // here after the checks above.
    if (mSelectedFromDate != null) {
      mCalendar.setTime(mSelectedFromDate);
      mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
          0, 0, 0);
      mCalendar.set(Calendar.MILLISECOND, 0);
      volunteerProfile.setFromDate(mCalendar.getTime());
    }

    if (mSelectedToDate != null) {
      mCalendar.setTime(mSelectedToDate);
      mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
          23, 59, 59);
      mCalendar.set(Calendar.MILLISECOND, 0);
      volunteerProfile.setToDate(mCalendar.getTime());
    }

    // Only switched-on days are added, and they are the same objects held in mSelectedDaysTimes;
    // excluded days keep their times in the form but are not saved.
    for (VolunteerDayTimes volunteerDayTimes : mSelectedDaysTimes) {
      if (volunteerDayTimes.isInclude()) {
        volunteerProfile.getDaysTimes().add(volunteerDayTimes);
      }
    }

    // The saving indicator stays up until the callback, which posts to the UI thread, hides it,
    // and either closes the fragment or shows an alert.
    mSystemActivityDialog.showSaving(true);
    VolunteerProfiles.get().saveVolunteerProfile(getActivity(), volunteerProfile, new VolunteerProfiles.VolunteerProfilesCallbackInterface() {
      @Override
      public void doneUpdatingProfiles(Exception e) {
        if (getActivity() != null) {
          getActivity().runOnUiThread(() -> {
            mSystemActivityDialog.hide();

            if (e == null) {
              doneSavingOrDeleting();
            } else {
              String errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving);
              // The message is chosen from VolunteerProfiles' last save error code: each listed
              // code selects a more specific message, 7 and 8 share one, and any other code keeps
              // the generic saving message set above.
              switch (VolunteerProfiles.get().getSaveProfileErrorCode()) {
                case 3:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_invalid_email);
                  break;
                case 2:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_ride_exists);
                  break;
                case 6:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_pickup);
                  break;
                case 5:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_dropoff);
                  break;
                case 1:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_dirty_words);
                  break;
                case 7:
                case 8:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_times);
                  break;
                case 10:
                  errorMessage = getString(R.string.volunteer_profile_alert_message_error_saving_days_dates);
                  break;
              }

              showOKAlert(null, errorMessage);
            }
          });
        }
      }
    });
  }

  /**
   * Both the save and delete success paths end here by closing this fragment.
   */
  private void doneSavingOrDeleting() {
    dismissFragment();
  }
  // endregion

  // region Display
  private void showError(int position, Runnable runnable) {
    // Runs the error display for a row only when that row is fully on screen, since the callouts
    // measure and attach to that row's views. Otherwise it scrolls there and waits: the one-off
    // scroll listener fires when scrolling goes idle with the row fully visible, removes itself,
    // and runs the display. A row code absent from the list maps to position 0.
    final int listPosition = positionForListItem(position);
    if (positionCompletelyVisible(listPosition)) {
      runnable.run();
    } else {
      mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(
            @NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);

          if (listPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(listPosition)) {
            mRecyclerView.removeOnScrollListener(this);

            runnable.run();
          }
        }
      });

      mRecyclerView.smoothScrollToPosition(listPosition);
    }
  }

  /**
   * Points the callout at the pickup address text; skipped when the holder is unbound or the
   * pickup callout is already visible. The notch target is the address text's left padding plus 10
   * scaled units across and its top margin plus 28 scaled units down, and the callout is
   * constrained to the row's layout before being shown in it.
   */
  private void showPickupError() {
    if (mPickupViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_PICKUP)) {
      mCalloutError.setText(getString(R.string.global_callout_message_enter_address));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      ConstraintLayout.LayoutParams pickupLayoutParams = (ConstraintLayout.LayoutParams) mPickupViewHolder.getAddressTextView().getLayoutParams();

      mCalloutError.pointNotchTo(mPickupViewHolder.getAddressTextView().getPaddingLeft() + (int) Device.scaledDimension(10.0f), pickupLayoutParams.topMargin + (int) Device.scaledDimension(28.0f));

      mCalloutError.setCalloutTag(ERROR_NO_PICKUP);

      mCalloutError.constrainView(mPickupViewHolder.getAddressTextView(), ConstraintSet.START,
          mPickupViewHolder.getConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mPickupViewHolder.getConstraintLayout());
    }
  }

  /**
   * Same as showPickupError for the dropoff row, tagged ERROR_NO_DROPOFF so each address has its
   * own callout.
   */
  private void showDropoffError() {
    if (mDropoffViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_DROPOFF)) {
      mCalloutError.setText(getString(R.string.global_callout_message_enter_address));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      ConstraintLayout.LayoutParams dropoffLayoutParams = (ConstraintLayout.LayoutParams) mDropoffViewHolder.getAddressTextView().getLayoutParams();

      mCalloutError.pointNotchTo(mDropoffViewHolder.getAddressTextView().getPaddingLeft() + (int) Device.scaledDimension(10.0f), dropoffLayoutParams.topMargin + (int) Device.scaledDimension(28.0f));

      mCalloutError.setCalloutTag(ERROR_NO_DROPOFF);

      mCalloutError.constrainView(mDropoffViewHolder.getAddressTextView(), ConstraintSet.START,
          mDropoffViewHolder.getConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mDropoffViewHolder.getConstraintLayout());
    }
  }

  /**
   * Points the callout at the from date text: across by the text's left padding plus 60 scaled
   * units, down by half the row's current height. The height is read at call time, so the row must
   * already be laid out, which showError provides by waiting until it is fully visible.
   */
  private void showFromError() {
    if (mFromViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_FROM)) {
      mCalloutError.setText(getString(R.string.global_callout_message_select_date));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      mCalloutError.pointNotchTo(mFromViewHolder.getDateTextView().getPaddingLeft() + (int) Device.scaledDimension(60), mFromViewHolder.getConstraintLayout().getHeight() / 2);

      mCalloutError.setCalloutTag(ERROR_NO_FROM);

      mCalloutError.constrainView(mFromViewHolder.getDateTextView(), ConstraintSet.START,
          mFromViewHolder.getConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mFromViewHolder.getConstraintLayout());
    }
  }

  /**
   * Same as showFromError for the to date row, tagged ERROR_NO_TO.
   */
  private void showToError() {
    if (mToViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_TO)) {
      mCalloutError.setText(getString(R.string.global_callout_message_select_date));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      mCalloutError.pointNotchTo(mToViewHolder.getDateTextView().getPaddingLeft() + (int) Device.scaledDimension(60), mToViewHolder.getConstraintLayout().getHeight() / 2);

      mCalloutError.setCalloutTag(ERROR_NO_TO);

      mCalloutError.constrainView(mToViewHolder.getDateTextView(), ConstraintSet.START,
          mToViewHolder.getConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mToViewHolder.getConstraintLayout());
    }
  }

  /**
   * Points the callout at the first day row of the table using the views' locally visible
   * rectangles: x is the first day cell's visible right edge minus 8 scaled units, y is the header
   * cell's visible bottom plus half the first day cell's height. For example a header bottom of 40
   * and a cell height of 48 put the notch 64 pixels down.
   */
  private void showDaysError() {
    if (mDaysTimesViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_DAYS)) {
      mCalloutError.setText(getString(R.string.volunteer_profile_callout_message_select_days));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      Rect daysTextViewLocalVisibleRect = new Rect();
      mDaysTimesViewHolder.getDayTextView().getLocalVisibleRect(daysTextViewLocalVisibleRect);

      BorderConstraintLayout mondayBorderConstraintLayout = mDaysTimesViewHolder.getDayLayouts().get(0);
      Rect dayTextViewLocalVisibleRect = new Rect();
      mondayBorderConstraintLayout.getLocalVisibleRect(dayTextViewLocalVisibleRect);

      mCalloutError.pointNotchTo(dayTextViewLocalVisibleRect.right - (int) Device.scaledDimension(8), daysTextViewLocalVisibleRect.bottom + mondayBorderConstraintLayout.getHeight() / 2);

      mCalloutError.setCalloutTag(ERROR_NO_DAYS);

      mCalloutError.constrainView(mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.START,
          mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mDaysTimesViewHolder.getTableConstraintLayout());
    }
  }

  private void showFromTimeError(int day) {
    // Points the callout at the from cell of the given day. A callout already showing either time
    // error blocks this, because from and to time errors share one tag.
    if (mDaysTimesViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_TIME)) {
      mCalloutError.setText(getString(R.string.volunteer_profile_callout_message_select_time));

      mCalloutError.setTextAlignment(2);

      int top = 0, calloutPosition;
      BorderTextView daysTextView = mDaysTimesViewHolder.getDayTextView();
      BorderTextView fromTextView = mDaysTimesViewHolder.getFromTextView();
      // The horizontal target is the middle of the from column: the days column width plus half
      // the from column width; widths of 100 and 80 give 140.
      int left = daysTextView.getWidth() + fromTextView.getWidth() / 2;
      top += fromTextView.getHeight();
      // The vertical target starts below the header cell. Day 0 aims near the bottom of its own
      // cell, at its height minus 2 scaled units, with one notch position; any later day adds the
      // heights of all earlier from cells and aims 2 scaled units into its own, with another. For
      // example day 2 with a 40 pixel header and 48 pixel cells aims at 40 + 96 + 2 scaled units.
      if (day == 0) {
        mCalloutError.setNotchPosition(2);
        BorderConstraintLayout sundayFromBorderConstraintLayout = mDaysTimesViewHolder.getFromLayouts().get(day);
        calloutPosition = sundayFromBorderConstraintLayout.getHeight() - (int) Device.scaledDimension(2);
      } else {
        mCalloutError.setNotchPosition(8);

        for (int item = 0;item < day;item++) {
          BorderConstraintLayout previousBorderConstraintLayout = mDaysTimesViewHolder.getFromLayouts().get(item);
          top += previousBorderConstraintLayout.getHeight();
        }

        calloutPosition = (int) Device.scaledDimension(2);
      }

      top += calloutPosition;

      mCalloutError.pointNotchTo(left, top);

      mCalloutError.constrainView(mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.START,
          mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);

      mCalloutError.setCalloutTag(ERROR_NO_TIME);

      mCalloutError.show(mDaysTimesViewHolder.getTableConstraintLayout());
    }
  }

  private void showToTimeError(int day) {
    // Mirrors showFromTimeError for the to column: the horizontal target adds the from column
    // width and half the to column width, the vertical target sums the earlier to cells, and its
    // own text alignment and notch positions are used.
    if (mDaysTimesViewHolder != null && (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_TIME)) {
      mCalloutError.setText(getString(R.string.volunteer_profile_callout_message_select_time));

      mCalloutError.setTextAlignment(3);

      int top = 0, calloutPosition;
      BorderTextView daysTextView = mDaysTimesViewHolder.getDayTextView();
      BorderTextView fromTextView = mDaysTimesViewHolder.getFromTextView();
      BorderTextView toTextView = mDaysTimesViewHolder.getToTextView();
      int left = daysTextView.getWidth() + fromTextView.getWidth() + toTextView.getWidth() / 2;
      top += toTextView.getHeight();
      if (day == 0) {
        mCalloutError.setNotchPosition(3);
        BorderConstraintLayout sundayFromBorderConstraintLayout = mDaysTimesViewHolder.getToLayouts().get(day);
        calloutPosition = sundayFromBorderConstraintLayout.getHeight() - (int) Device.scaledDimension(2);
      } else {
        mCalloutError.setNotchPosition(9);

        for (int item = 0;item < day;item++) {
          BorderConstraintLayout previousBorderConstraintLayout = mDaysTimesViewHolder.getToLayouts().get(item);
          top += previousBorderConstraintLayout.getHeight();
        }

        calloutPosition = (int) Device.scaledDimension(2);
      }

      top += calloutPosition;

      mCalloutError.pointNotchTo(left, top);

      mCalloutError.constrainView(mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.START,
          mDaysTimesViewHolder.getTableConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);

      mCalloutError.setCalloutTag(ERROR_NO_TIME);

      mCalloutError.show(mDaysTimesViewHolder.getTableConstraintLayout());
    }
  }

  /**
   * Focus and the keyboard go to the about field before the visibility check, so a repeated
   * failure still moves focus back to the field even when its callout is already showing.
   */
  private void showAboutError() {
    if (mAboutViewHolder != null) {
      BaseEditText baseEditText = mAboutViewHolder.getEditText();
      mAboutViewHolder.focusOnEditText();
      showKeyboard();

      if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_NO_ABOUT) {
        return;
      }

      mCalloutError.setText(getString(R.string.global_callout_message_enter_message));

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(10);

      ConstraintLayout.LayoutParams widgetLayoutParams = (ConstraintLayout.LayoutParams) baseEditText.getLayoutParams();

      // The notch target sits 10 scaled units inside the text area's top-left corner, measured
      // from its left and top margins plus padding.
      mCalloutError.pointNotchTo(widgetLayoutParams.leftMargin + baseEditText.getPaddingLeft() + (int) Device.scaledDimension(10.0f), widgetLayoutParams.topMargin + baseEditText.getPaddingTop() + (int) Device.scaledDimension(10.0f));

      mCalloutError.setCalloutTag(ERROR_NO_ABOUT);

      ConstraintLayout constraintLayout = mAboutViewHolder.getConstraintLayout();
      mCalloutError.constrainView(constraintLayout, ConstraintSet.START,
          constraintLayout, ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mAboutViewHolder.getConstraintLayout());
    }
  }

  /**
   * As in showAboutError, focus and the keyboard are applied even when the name callout is already
   * visible. The message depends on the trimmed name: an empty name asks for one, and a shorter
   * one reports the minimum of 3 characters.
   */
  private void showNameError() {
    if (mNameViewHolder != null) {
      BaseEditText baseEditText = mNameViewHolder.getEditText();
      mNameViewHolder.focusOnEditText();
      showKeyboard();

      if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_NAME_INVALID) {
        return;
      }

      if (mName == null || mName.isEmpty()) {
        mCalloutError.setText(getString(R.string.global_callout_message_enter_name));
      } else {
        mCalloutError.setText(getString(R.string.volunteer_profile_callout_message_min_characters, String.valueOf(3)));
      }

      mCalloutError.setTextAlignment(2);

      mCalloutError.setNotchPosition(11);

      ConstraintLayout.LayoutParams widgetLayoutParams = (ConstraintLayout.LayoutParams) baseEditText.getLayoutParams();

      mCalloutError.pointNotchTo(baseEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f), widgetLayoutParams.topMargin + (int) Device.scaledDimension(15.0f));

      mCalloutError.setCalloutTag(ERROR_NAME_INVALID);

      mCalloutError.constrainView(baseEditText, ConstraintSet.START,
          mNameViewHolder.getConstraintLayout(), ConstraintSet.TOP, null,
          ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
      mCalloutError.show(mNameViewHolder.getConstraintLayout());
    }
  }
  // endregion

  // region Helpers
  private int positionForListItem(int listItem) {
    // Linear search for the first row holding the code; returns 0 when the code is absent, so
    // showError would then scroll to the top.
    int position = 0;
    for (int index = 0;index < mListItems.size();index++) {
      if (mListItems.get(index) == listItem) {
        position = index;

        break;
      }
    }

    return position;
  }

  /**
   * True only when the position lies between the first and last completely visible positions. With
   * no layout manager, or when no row is completely visible so both bounds are
   * RecyclerView.NO_POSITION, any non-negative position gives false.
   */
  private boolean positionCompletelyVisible(int position) {
    boolean completelyVisible = false;

    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
    if (layoutManager != null) {
      int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
      int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
      if (position >= firstPosition && position <= lastPosition) {
        completelyVisible = true;
      }
    }

    return completelyVisible;
  }

  private void setTitle() {
    if (getActivity() != null) {
      getActivity().setTitle(getString(R.string.volunteer_profile_title));
    }
  }

  private void updateUI() {
    updateAdapter();
  }

  /**
   * Does nothing while the fragment is detached. The adapter is created once; later calls swap in
   * the freshly built row list and notify a full change. It is set on the RecyclerView on every
   * call because onCreateView makes a new RecyclerView with each view.
   */
  private void updateAdapter() {
    if (isAdded()) {
      if (mAdapter == null) {
        mAdapter = new VolunteerRideAdapter(mListItems);
      } else {
        mAdapter.setListItems(mListItems);
        mAdapter.notifyDataSetChanged();
      }

      mRecyclerView.setAdapter(mAdapter);
    }
  }
  // endregion

  // region VolunteerRideHolder
  private static abstract class VolunteerRideHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener{
    /**
     * Base of every row: inflates the row layout unattached, since RecyclerView attaches it, and
     * makes the whole row its own click listener with an empty handler; most rows then mark the
     * item view unclickable and wire only their inner views.
     */
    private VolunteerRideHolder(LayoutInflater inflater, ViewGroup parent, int layoutResourceID) {
      super(inflater.inflate(layoutResourceID, parent, false));
      itemView.setOnClickListener(this);
    }

    /**
     * Stores the row code as the item view's tag; changedLocation reads it back to know which
     * address row is active.
     */
    private void bind(int listItem) {
      itemView.setTag(listItem);
    }

    @Override
    public void onClick(View view) {}
  }
  // endregion

  // region VolunteerRideAdapter
  private class VolunteerRideAdapter extends RecyclerView.Adapter<VolunteerRideHolder> {
    /**
     * Reference to the fragment's row list; setListItems replaces it with the list rebuilt by
     * updateSections, and the caller must notify the change.
     */
    List<Integer> mListItems;

    public void setListItems(List<Integer> listItems) {
      mListItems = listItems;
    }

    private VolunteerRideAdapter(List<Integer> listItems) {
      mListItems = listItems;
    }

    /**
     * Builds a holder from the view type and passes it the matching row code, so a holder class
     * used by several rows, such as HeaderViewHolder or ButtonViewHolder, sets its text and
     * listeners for that row once at creation. Any unknown type falls to the footer row.
     */
    @NonNull
    @Override
    public VolunteerRideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

      switch (viewType) {
        case RECYCLER_VIEW_TYPE_HEADER_ROUTE:
          return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_ROUTE);

        case RECYCLER_VIEW_TYPE_PICKUP:
          return new TitleTextViewHolder(layoutInflater, parent, LIST_ITEM_PICKUP);

        case RECYCLER_VIEW_TYPE_DROPOFF:
          return new TitleTextViewHolder(layoutInflater, parent, LIST_ITEM_DROPOFF);

        case RECYCLER_VIEW_TYPE_MAP:
          return new MapViewHolder(layoutInflater, parent, LIST_ITEM_MAP);

        case RECYCLER_VIEW_TYPE_MAP_FOOTER:
          return new MapFooterViewHolder(layoutInflater, parent);

        case RECYCLER_VIEW_TYPE_HEADER_WHEN:
          return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_WHEN);

        case RECYCLER_VIEW_TYPE_FROM:
          return new TitleTextImageViewHolder(layoutInflater, parent, LIST_ITEM_FROM);

        case RECYCLER_VIEW_TYPE_TO:
          return new TitleTextImageViewHolder(layoutInflater, parent, LIST_ITEM_TO);

        case RECYCLER_VIEW_TYPE_DAYS_TIMES:
          return new DaysTimesViewHolder(layoutInflater, parent);

        case RECYCLER_VIEW_TYPE_HEADER_ABOUT:
          return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_ABOUT);

        case RECYCLER_VIEW_TYPE_ABOUT:
          return new TextAreaViewHolder(layoutInflater, parent);

        case RECYCLER_VIEW_TYPE_HEADER_NAME:
          return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_NAME);

        case RECYCLER_VIEW_TYPE_NAME:
          return new TitleEditTextViewHolder(layoutInflater, parent);

        case RECYCLER_VIEW_TYPE_HEADER_BUTTONS:
          return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_BUTTONS);

        case RECYCLER_VIEW_TYPE_SAVE:
          return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_SAVE);

        case RECYCLER_VIEW_TYPE_EDIT:
          return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_EDIT);

        case RECYCLER_VIEW_TYPE_DELETE:
          return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_DELETE);

        default:
          return new FooterViewHolder(layoutInflater, parent);
      }
    }

    /**
     * Stores each bound holder in its fragment field before binding, so the rest of the fragment
     * works on the row currently attached at that position; since every code occurs once in the
     * list, each field stands for a single row.
     */
    @Override
    public void onBindViewHolder(@NonNull VolunteerRideHolder holder, int position) {
      int listItem = mListItems.get(position);
      switch (listItem) {
        case LIST_ITEM_HEADER_ROUTE:
          mRouteHeaderViewHolder = (HeaderViewHolder) holder;
          mRouteHeaderViewHolder.bind(listItem);
          break;

        case LIST_ITEM_PICKUP:
          mPickupViewHolder = (TitleTextViewHolder) holder;
          mPickupViewHolder.bind(listItem);
          break;

        case LIST_ITEM_DROPOFF:
          mDropoffViewHolder = (TitleTextViewHolder) holder;
          mDropoffViewHolder.bind(listItem);
          break;

        case LIST_ITEM_MAP:
          mMapViewHolder = (MapViewHolder) holder;
          mMapViewHolder.bind(listItem);
          break;

        case LIST_ITEM_MAP_FOOTER:
          mMapFooterViewHolder = (MapFooterViewHolder) holder;
          mMapFooterViewHolder.bind(listItem);
          break;

        case LIST_ITEM_HEADER_WHEN:
          mWhenHeaderViewHolder = (HeaderViewHolder) holder;
          mWhenHeaderViewHolder.bind(listItem);
          break;

        case LIST_ITEM_FROM:
          mFromViewHolder = (TitleTextImageViewHolder) holder;
          mFromViewHolder.bind(listItem);
          break;

        case LIST_ITEM_TO:
          mToViewHolder = (TitleTextImageViewHolder) holder;
          mToViewHolder.bind(listItem);
          break;

        case LIST_ITEM_DAYS_TIMES:
          mDaysTimesViewHolder = (DaysTimesViewHolder) holder;
          mDaysTimesViewHolder.bind(listItem);
          break;

        case LIST_ITEM_HEADER_ABOUT:
          mAboutHeaderViewHolder = (HeaderViewHolder) holder;
          mAboutHeaderViewHolder.bind(listItem);
          break;

        case LIST_ITEM_ABOUT:
          mAboutViewHolder = (TextAreaViewHolder) holder;
          mAboutViewHolder.bind(listItem);
          break;

        case LIST_ITEM_HEADER_NAME:
          mNameHeaderViewHolder = (HeaderViewHolder) holder;
          mNameHeaderViewHolder.bind(listItem);
          break;

        case LIST_ITEM_NAME:
          mNameViewHolder = (TitleEditTextViewHolder) holder;
          mNameViewHolder.bind(listItem);
          break;

        case LIST_ITEM_HEADER_BUTTONS:
          mButtonsHeaderViewHolder = (HeaderViewHolder) holder;
          mButtonsHeaderViewHolder.bind(listItem);
          break;

        case LIST_ITEM_SAVE:
          mSaveButtonViewHolder = (ButtonViewHolder) holder;
          mSaveButtonViewHolder.bind(listItem);
          break;

        case LIST_ITEM_EDIT:
          mEditButtonViewHolder = (ButtonViewHolder) holder;
          mEditButtonViewHolder.bind(listItem);
          break;

        case LIST_ITEM_DELETE:
          mDeleteButtonViewHolder = (ButtonViewHolder) holder;
          mDeleteButtonViewHolder.bind(listItem);
          break;

        case LIST_ITEM_FOOTER:
          mFooterViewHolder = (FooterViewHolder) holder;
          mFooterViewHolder.bind(listItem);
          break;
      }
    }

    @Override
    public int getItemCount() {
      return mListItems.size();
    }

    /**
     * Row codes and view types are separate numberings, and each row code maps to its own view
     * type, so RecyclerView never reuses one row's holder for a different row and the setup done
     * in holder constructors stays valid. Unknown codes, the footer among them, map to the footer
     * type.
     */
    @Override
    public int getItemViewType(int listPosition) {
      int listItem = mListItems.get(listPosition);
      switch (listItem) {
        case LIST_ITEM_HEADER_ROUTE:
          return RECYCLER_VIEW_TYPE_HEADER_ROUTE;

        case LIST_ITEM_PICKUP:
          return RECYCLER_VIEW_TYPE_PICKUP;

        case LIST_ITEM_DROPOFF:
          return RECYCLER_VIEW_TYPE_DROPOFF;

        case LIST_ITEM_MAP:
          return RECYCLER_VIEW_TYPE_MAP;

        case LIST_ITEM_MAP_FOOTER:
          return RECYCLER_VIEW_TYPE_MAP_FOOTER;

        case LIST_ITEM_HEADER_WHEN:
          return RECYCLER_VIEW_TYPE_HEADER_WHEN;

        case LIST_ITEM_FROM:
          return RECYCLER_VIEW_TYPE_FROM;

        case LIST_ITEM_TO:
          return RECYCLER_VIEW_TYPE_TO;

        case LIST_ITEM_DAYS_TIMES:
          return RECYCLER_VIEW_TYPE_DAYS_TIMES;

        case LIST_ITEM_HEADER_ABOUT:
          return RECYCLER_VIEW_TYPE_HEADER_ABOUT;

        case LIST_ITEM_ABOUT:
          return RECYCLER_VIEW_TYPE_ABOUT;

        case LIST_ITEM_HEADER_NAME:
          return RECYCLER_VIEW_TYPE_HEADER_NAME;

        case LIST_ITEM_NAME:
          return RECYCLER_VIEW_TYPE_NAME;

        case LIST_ITEM_HEADER_BUTTONS:
          return RECYCLER_VIEW_TYPE_HEADER_BUTTONS;

        case LIST_ITEM_SAVE:
          return RECYCLER_VIEW_TYPE_SAVE;

        case LIST_ITEM_EDIT:
          return RECYCLER_VIEW_TYPE_EDIT;

        case LIST_ITEM_DELETE:
          return RECYCLER_VIEW_TYPE_DELETE;
      }

      return RECYCLER_VIEW_TYPE_FOOTER;
    }
  }
  // endregion

  // region TitleTextViewHolder
  private class TitleTextViewHolder extends VolunteerRideHolder {
    /**
     * Address row for the pickup and dropoff, with a title and a tappable address text.
     */
    private final ConstraintLayout mConstraintLayout;
    private final TextView mAddressTextView;

    ConstraintLayout getConstraintLayout(){
      return mConstraintLayout;
    }

    public TextView getAddressTextView() {
      return mAddressTextView;
    }

    /**
     * The row code decides title, initial text and tap action. Taps go to selectLocation with the
     * fragment's stored holder for that end, which is this holder once bound, and are ignored in
     * read-only mode.
     */
    private TitleTextViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
      super(inflater, parent, R.layout.list_item_title_text);

      mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
      TextView titleTextView = itemView.findViewById(R.id.offer_text_view);
      mAddressTextView = itemView.findViewById(R.id.text_text_view);
      configureListItemTitle(titleTextView);

      itemView.setClickable(false);

      switch (listItem) {
        case LIST_ITEM_PICKUP:
          titleTextView.setText(Format.label(getString(R.string.volunteer_profile_textview_label_pickup)));
          updateAddressTextView(mSelectedPickup);
          mAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mCanEdit) {
                mCalloutError.hide();
                selectLocation(mPickupViewHolder);
              }
            }
          });
          break;

        case LIST_ITEM_DROPOFF:
          titleTextView.setText(Format.label(getString(R.string.volunteer_profile_textview_label_dropoff)));
          updateAddressTextView(mSelectedDropoff);
          mAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mCanEdit) {
                mCalloutError.hide();
                selectLocation(mDropoffViewHolder);
              }
            }
          });
          break;
      }
    }

    /**
     * With no address the enter-address hint shows in gray; an address shows its display name in
     * link color when the form is editable and in gray when read-only.
     */
    private void updateAddressTextView(Location address) {
      if (getActivity() != null) {
        if (address == null) {
          mAddressTextView.setText(getString(R.string.global_edittext_hint_enter_address));
          mAddressTextView.setTextColor(getActivity().getColor(R.color.colorGray));
        } else {
          mAddressTextView.setText(address.displayName());

          if (mCanEdit) {
            mAddressTextView.setTextColor(getActivity().getColor(R.color.colorLink));
          } else {
            mAddressTextView.setTextColor(getActivity().getColor(R.color.colorGray));
          }
        }
      }
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }
  }
  // endregion

  // region TitleTextImageViewHolder
  private class TitleTextImageViewHolder extends VolunteerRideHolder {
    /**
     * Date row for the from and to dates, with a date picker opened from the date text and an info
     * icon shown on the from row only.
     */
    private final ConstraintLayout mConstraintLayout;
    private SimpleDateFormat mDateFormat;
    private final TextView mDateTextView;
    private DatePickerDialog mDatePickerDialog;

    public ConstraintLayout getConstraintLayout() {
      return mConstraintLayout;
    }

    public TextView getDateTextView() {
      return mDateTextView;
    }

    private TitleTextImageViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
      super(inflater, parent, R.layout.list_item_title_text_image);

      mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
      TextView titleTextView = itemView.findViewById(R.id.offer_text_view);
      mDateTextView = itemView.findViewById(R.id.text_text_view);
      ImageView infoImageView = itemView.findViewById(R.id.image_view);
      // Tints the info icon light gray in place of its drawable's own colors.
      infoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
      configureListItemTitle(titleTextView);

      itemView.setClickable(false);
      mDateTextView.setClickable(false);
      infoImageView.setClickable(true);

      switch (listItem) {
        case LIST_ITEM_FROM:
          titleTextView.setText(Format.label(getString(R.string.volunteer_profile_textview_label_from)));
          mDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mCanEdit) {
                mCalloutError.hide();

                // The picker is made once per holder and reused, so its starting date comes from
                // the selected date at the first tap, or from mCalendar's current value when none
                // is selected; setDate keeps it in step afterwards when the other row pushes this
                // date.
                if (mDatePickerDialog == null && getActivity() != null) {
                  if (mSelectedFromDate != null) {
                    mCalendar.setTime(mSelectedFromDate);
                  }

                  mDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, (view, year, monthOfYear, dayOfMonth) -> {

                    // Only the date part changes; hour, minute and second are taken from mCalendar
                    // as it stands at pick time, since other code may have moved the shared
                    // calendar in between.
                    mCalendar.set(year, monthOfYear, dayOfMonth, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND));
                    mSelectedFromDate = mCalendar.getTime();
                    updateDateTextView(mSelectedFromDate);

                    // Keeps from no later than to: if the new from date falls after the to date,
                    // the to date becomes a copy of it and the to row is refreshed. For example
                    // picking a from date two days after the current to date moves the to date
                    // onto that same day.
                    if (mSelectedFromDate != null && mSelectedToDate != null && com.peldaria.qummute.model.Calendar.get().compareDates(mSelectedFromDate, mSelectedToDate) > 0) {
                      mSelectedToDate = new Date(mSelectedFromDate.getTime());
                      if (mToViewHolder != null) {
                        mToViewHolder.setDate(mSelectedToDate);
                      }
                    }
                  }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

                }

                // The minimum date is applied on each opening, after show, so it follows the
                // current day each time.
                mDatePickerDialog.show();
                setMinDate();
              }
            }
          });
          infoImageView.setVisibility(View.VISIBLE);
          infoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showOKAlert(getString(R.string.volunteer_profile_textview_header_when), getString(R.string.volunteer_profile_alert_message_when));
            }
          });
          break;

        case LIST_ITEM_TO:
          titleTextView.setText(Format.label(getString(R.string.volunteer_profile_textview_label_to)));
          mDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mCanEdit) {
                mCalloutError.hide();

                // The to picker mirrors the from picker: it starts from the selected to date,
                // keeps mCalendar's time of day, and when the new to date falls before the from
                // date it pulls the from date back to a copy of it and refreshes the from row.
                if (mDatePickerDialog == null && getActivity() != null) {
                  if (mSelectedToDate != null) {
                    mCalendar.setTime(mSelectedToDate);
                  }

                  mDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, (view, year, monthOfYear, dayOfMonth) -> {

                    mCalendar.set(year, monthOfYear, dayOfMonth, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND));
                    mSelectedToDate = mCalendar.getTime();
                    updateDateTextView(mSelectedToDate);

                    if (mSelectedFromDate != null && mSelectedToDate != null && com.peldaria.qummute.model.Calendar.get().compareDates(mSelectedFromDate, mSelectedToDate) > 0) {
                      mSelectedFromDate = new Date(mSelectedToDate.getTime());
                      if (mFromViewHolder != null) {
                        mFromViewHolder.setDate(mSelectedFromDate);
                      }
                    }
                  }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

                }

                mDatePickerDialog.show();
                setMinDate();
              }
            }
          });
          // Invisible rather than gone, so the icon keeps its space in the to row.
          infoImageView.setVisibility(View.INVISIBLE);
          break;
      }
    }

    /**
     * With no date the select label shows in link color, also in read-only mode; a date is
     * formatted as abbreviated weekday, abbreviated month, day and four-digit year in the default
     * locale and colored like the address rows. The formatter is created on first use and kept.
     */
    private void updateDateTextView(Date date) {
      if (getActivity() != null) {
        if (date == null) {
          mDateTextView.setText(getString(R.string.global_button_label_select));
          mDateTextView.setTextColor(getActivity().getColor(R.color.colorLink));
        } else {
          if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("E, MMM d, yyyy", Locale.getDefault());
          }

          mDateTextView.setText(mDateFormat.format(date));
          if (mCanEdit) {
            mDateTextView.setTextColor(getActivity().getColor(R.color.colorLink));
          } else {
            mDateTextView.setTextColor(getActivity().getColor(R.color.colorGray));
          }
        }
      }
    }

    /**
     * The earliest selectable day is now, unless the profile being edited already starts earlier,
     * in which case its saved from date is the minimum, so an existing past start stays
     * selectable.
     */
    private void setMinDate() {
      Date minDate = new Date();

      if (mVolunteerProfile != null && mVolunteerProfile.getFromDate() != null
          && mVolunteerProfile.getFromDate().getTime() < minDate.getTime()) {
        minDate = mVolunteerProfile.getFromDate();
      }

      mDatePickerDialog.getDatePicker().setMinDate(minDate.getTime());
    }

    /**
     * Called when the other row forces this date. Notifying the adapter rebinds this row, whose
     * bind reads the selected date field, and the picker, if made, is moved to the same day
     * through the shared mCalendar.
     */
    private void setDate(Date date) {
      if (mAdapter != null) {
        mAdapter.notifyItemChanged(getBindingAdapterPosition());
      }

      mCalendar.setTime(date);
      if (mDatePickerDialog != null) {
        mDatePickerDialog.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
      }
    }

    /**
     * Binding refreshes the date text from the working field for this row's code.
     */
    private void bind(int listItem) {
      super.bind(listItem);

      switch (listItem) {
        case LIST_ITEM_FROM:
          updateDateTextView(mSelectedFromDate);
          break;

        case LIST_ITEM_TO:
          updateDateTextView(mSelectedToDate);
          break;
      }
    }
  }
  // endregion

  // region TextAreaViewHolder
  private class TextAreaViewHolder extends VolunteerRideHolder {
    private final ConstraintLayout mConstraintLayout;
    private final BaseEditText mEditText;
    /**
     * Set just before a programmatic setText so the watcher can tell that change from typing; the
     * watcher clears it after each change.
     */
    private boolean mForceChangeText;

    BaseEditText getEditText() {
      return mEditText;
    }

    ConstraintLayout getConstraintLayout() {
      return mConstraintLayout;
    }

    private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_multiline_text);

      mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
      mEditText = itemView.findViewById(R.id.edit_text);

      itemView.setClickable(false);
      mEditText.setClickable(true);

      // In read-only mode touches are consumed so the field cannot be focused or edited; in edit
      // mode the touch also counts as a click and hides any callout, then returns false so normal
      // editing goes on.
      mEditText.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          if (mCanEdit) {
            mEditText.performClick();
            mCalloutError.hide();

            return false;
          } else {

            return true;
          }
        }
      });
      mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
      // Caps the about text at 253 characters.
      mEditText.setMaxLength(253);
      mEditText.setHint(getString(R.string.volunteer_profile_edittext_hint_about));
      // The initial text is set before the watcher is added, so it neither rewrites mAbout nor
      // hides the callout.
      if (mAbout != null && !mAbout.isEmpty()) {
        mEditText.setText(mAbout);
      } else {
        mEditText.setText("");
      }
      // Every change writes the whole text back to mAbout untrimmed, and checkToSave trims it
      // later; typed changes also hide the callout.
      mEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          mAbout = s.toString();
          if (!mForceChangeText) {
            mCalloutError.hide();
          }

          mForceChangeText = false;
        }
      });
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }

    void updateEditText(String text) {
      mForceChangeText = true;
      mEditText.setText(text);
    }

    /**
     * Requests focus and the keyboard only when the field does not already have focus.
     */
    void focusOnEditText() {
      if (!mEditText.hasFocus()) {
        mEditText.requestFocus();
        showKeyboard();
      }
    }
  }
  // endregion

  // region TitleEditTextViewHolder
  private class TitleEditTextViewHolder extends VolunteerRideHolder {
    /**
     * Single-line name row with a title; bind enables its field only in edit mode.
     */
    private final ConstraintLayout mConstraintLayout;
    private final BaseEditText mEditText;
    private boolean mForceChangeText;

    ConstraintLayout getConstraintLayout() {
      return mConstraintLayout;
    }

    public BaseEditText getEditText() {
      return mEditText;
    }

    private TitleEditTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_title_edit_text);

      mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
      TextView titleTextView = itemView.findViewById(R.id.title_textview);
      mEditText = itemView.findViewById(R.id.edit_text);
      configureListItemTitle(titleTextView);

      itemView.setClickable(false);

      // Unlike the about field, touches are never consumed here; read-only mode relies on bind
      // disabling the field instead.
      mEditText.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          mEditText.performClick();
          mCalloutError.hide();

          return false;
        }
      });
      titleTextView.setText(Format.label(getString(R.string.volunteer_profile_textview_label_name)));
      mEditText.setHint(getString(R.string.global_edittext_hint_enter_name));
      if (mName != null && !mName.isEmpty()) {
        mEditText.setText(mName);
      }
      mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
      // Names are capped at 50 characters, and the keyboard shows a done action.
      mEditText.setMaxLength(50);
      mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
      // As with the about field, every change writes mName and typed changes hide the callout.
      mEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          mName = s.toString();
          if (!mForceChangeText) {
            mCalloutError.hide();
          }
          mForceChangeText = false;
        }
      });
      // Done closes the keyboard, clears focus and runs the same validation as the save button.
      // Returning true for every action keeps the keyboard's default handling from running.
      mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          switch(actionId) {
            case EditorInfo.IME_ACTION_DONE:
              closeKeyboard();
              clearFormFocus();

              checkToSave();
              break;
          }

          return true;
        }
      });
      // Losing focus closes the keyboard and moves focus to the empty-list text view.
      mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (!hasFocus) {
            closeKeyboard();
            clearFormFocus();
          }
        }
      });
    }

    /**
     * Enabling follows mCanEdit at every bind, which is how the edit button makes the name
     * editable.
     */
    private void bind(int listItem) {
      super.bind(listItem);

      mEditText.setEnabled(mCanEdit);
    }

    void updateEditText(String text) {
      mForceChangeText = true;
      mEditText.setText(text);
    }

    void focusOnEditText() {
      mEditText.requestFocus();
      showKeyboard();
    }
  }
  // endregion

  // region TimeSpinnerAdapter
  private class TimeSpinnerAdapter extends BaseSpinnerAdapter {
    /**
     * Spinner adapter listing the names of mTripTimes, built with the no-preference label; spinner
     * position n is mTripTimes entry n.
     */
    private TimeSpinnerAdapter() {
      super(getActivity(), getString(R.string.global_button_label_no_preference), 0);
    }

    @Override
    public int getCount() {
      return mTripTimes.size();
    }

    @Override
    public Object getItem(int position) {
      return mTripTimes.get(position).getName();
    }
  }
  // endregion

  // region DaysTimesViewHolder
  private class DaysTimesViewHolder extends VolunteerRideHolder {
    /**
     * Seven-day table row. Each day index 0 to 6 has a day cell with a switch, a from cell and a
     * to cell, each time cell holding a spinner and a text view; the lists here are indexed by
     * that same day index, matching mSelectedDaysTimes.
     */
    private final ConstraintLayout mConstraintLayout;
    private final ConstraintLayout mTableConstraintLayout;
    private final BorderTextView mDayTextView;
    private final BorderTextView mFromTextView;
    private final BorderTextView mToTextView;
    private final List<BorderConstraintLayout> mDayLayouts;
    private final List<BorderConstraintLayout> mFromLayouts;
    private final List<BorderConstraintLayout> mToLayouts;
    private final List<SwitchCompat> mDaySwitches;
    private final List<BaseSpinner> mFromSpinners;
    private final List<BaseSpinner> mToSpinners;
    private final List<TextView> mFromTextViews;
    private final List<TextView> mToTextViews;
    /**
     * Defaults filled in on the first touch of an empty time: 7 * 60 + 30 = 450 minutes, 07:30,
     * and 15 * 60 = 900 minutes, 15:00. Each is applied only if mTripTimes has an entry with
     * exactly that minute value.
     */
    private static final int defaultFromTimeInMinutes = 7*60 + 30;
    private static final int defaultToTimeInMinutes = 15 * 60;

    public ConstraintLayout getConstraintLayout() {
      return mConstraintLayout;
    }

    public ConstraintLayout getTableConstraintLayout() {
      return mTableConstraintLayout;
    }

    public BorderTextView getDayTextView() {
      return mDayTextView;
    }

    public BorderTextView getFromTextView() {
      return mFromTextView;
    }

    public BorderTextView getToTextView() {
      return mToTextView;
    }

    public List<BorderConstraintLayout> getDayLayouts()  {
      return mDayLayouts;
    }

    public List<BorderConstraintLayout> getFromLayouts()  {
      return mFromLayouts;
    }

    public List<BorderConstraintLayout> getToLayouts()  {
      return mToLayouts;
    }

    private DaysTimesViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_volunteer_days_hours);

      itemView.setClickable(false);

      mDayTextView = itemView.findViewById(R.id.days_title_text_view);
      mFromTextView = itemView.findViewById(R.id.from_title_text_view);
      mToTextView = itemView.findViewById(R.id.to_title_text_view);
      mDayTextView.setText(getString(R.string.volunteer_profile_table_column_heading_days));
      mFromTextView.setText(getString(R.string.global_textview_label_from));
      mToTextView.setText(getString(R.string.global_textview_label_to));

      mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
      mTableConstraintLayout = itemView.findViewById(R.id.table_constraint_layout);

      mDayLayouts = new ArrayList<>();
      mFromLayouts = new ArrayList<>();
      mToLayouts = new ArrayList<>();
      // Views are looked up by resource names built from the index, such as day_layout_0 to
      // day_layout_6, so the layout must define all seven ids for each name pattern.
      if (getActivity() != null) {
        for (int index = 0;index < 7;index++) {
          mDayLayouts.add(itemView.findViewById(getActivity().getResources().getIdentifier("day_layout_" + index, "id", getActivity().getPackageName())));

          mFromLayouts.add(itemView.findViewById(getActivity().getResources().getIdentifier("from_layout_" + index, "id", getActivity().getPackageName())));

          mToLayouts.add(itemView.findViewById(getActivity().getResources().getIdentifier("to_layout_" + index, "id", getActivity().getPackageName())));
        }
      }

      mDayTextView.setTop(true);
      mFromTextView.setLeft(false);
      mFromTextView.setTop(true);
      mToTextView.setLeft(false);
      mToTextView.setTop(true);

      mDayLayouts.get(0).setLeft(true);
      mDayLayouts.get(1).setLeft(true);
      mDayLayouts.get(2).setLeft(true);
      mDayLayouts.get(3).setLeft(true);
      mDayLayouts.get(4).setLeft(true);
      mDayLayouts.get(5).setLeft(true);
      mDayLayouts.get(6).setLeft(true);

      mDaySwitches = new ArrayList<>();
      mFromSpinners = new ArrayList<>();
      mToSpinners = new ArrayList<>();
      mFromTextViews = new ArrayList<>();
      mToTextViews = new ArrayList<>();
      if (getActivity() != null) {
        for (int index = 0;index < 7;index++) {
          TextView dayTextView = itemView.findViewById(getActivity().getResources().getIdentifier("day_text_view_" + index, "id", getActivity().getPackageName()));
          dayTextView.setText(com.peldaria.qummute.model.Calendar.get().dayOfWeek2Letter(getActivity(), index));

          TextView fromTextView = itemView.findViewById(getActivity().getResources().getIdentifier("from_text_view_" + index, "id", getActivity().getPackageName()));
          TextView toTextView = itemView.findViewById(getActivity().getResources().getIdentifier("to_text_view_" + index, "id", getActivity().getPackageName()));

          mFromTextViews.add(fromTextView);
          mToTextViews.add(toTextView);

          BaseSpinner fromSpinner = itemView.findViewById(getActivity().getResources().getIdentifier("from_spinner_" + index, "id", getActivity().getPackageName()));
          // The day index is stored as the spinner's tag; the listeners read it back to know which
          // day entry to change.
          fromSpinner.setTag(index);
          TimeSpinnerAdapter fromTimeSpinnerAdapter = new TimeSpinnerAdapter();
          fromSpinner.setAdapter(fromTimeSpinnerAdapter);
          mFromSpinners.add(fromSpinner);
          // Each touch opens the spinner and hides the callout. If the day has no from time yet,
          // the dropdown just opened is closed again, the default from time is stored and shown,
          // and the touch is consumed; so the first tap fills in 07:30 and a later tap opens the
          // list.
          fromSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              int tag = (int) v.getTag();
              if (tag < 0 || tag > 6) {
                return false;
              }

              BaseSpinner baseSpinner = mFromSpinners.get(tag);
              baseSpinner.performClick();
              mCalloutError.hide();

              if (mSelectedDaysTimes.get(tag).getFromTime() < 0) {
                hideSpinnerDropDown(baseSpinner);
                for (TripTime tripTime : mTripTimes) {
                  if (tripTime.getTime() == defaultFromTimeInMinutes) {
                    mSelectedDaysTimes.get(tag).setFromTime(defaultFromTimeInMinutes);
                    selectSpinnerViewTime(baseSpinner, mFromTextViews.get(tag), mTripTimes, tripTime.getTime());
                    break;
                  }
                }

                return true;
              }

              return false;
            }
          });
          fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
              // The selected item's view is drawn at 14 sp.
              if (view != null && getActivity() != null && view instanceof TextView) {
                TextView textView = ((TextView) view);
                textView.setTextSize(14.0f);
              }
              // Stores the chosen from time for the spinner's day; positions outside mTripTimes
              // and tags outside 0 to 6 are ignored.
              if (position >= 0 && position < mTripTimes.size()) {
                TripTime tripTime = mTripTimes.get(position);
                int tag = (int) adapterView.getTag();
                if (tag < 0 || tag > 6)
                  return;

                int fromInMinutes = tripTime.getTime();
                mSelectedDaysTimes.get(tag).setFromTime(fromInMinutes);

                // When a to time is set and is not after the new from time, the to spinner is
                // moved to 15 minutes past the from time, wrapping to 0 beyond 24 * 60. For
                // example from 600 with to 540 selects 615, and from 1430 gives 1445, which wraps
                // to 0. Only the to spinner's selection changes here; its own listener stores the
                // new to time, and with no matching trip time nothing moves.
                int toTime = mSelectedDaysTimes.get(tag).getToTime();
                if (toTime >= 0 && fromInMinutes >= toTime && tag < mToSpinners.size()) {
                  BaseSpinner toSpinner = mToSpinners.get(tag);

                  int defaultToTime = fromInMinutes + (15);
                  if (defaultToTime > (24 * 60)) {
                    defaultToTime = 0;
                  }

                  for (TripTime toTripTime : mTripTimes) {
                    if (toTripTime.getTime() == defaultToTime) {
                      selectSpinnerViewTime(toSpinner, mToTextViews.get(tag), mTripTimes, toTripTime.getTime());
                      break;
                    }
                  }
                }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
          });

          BaseSpinner toSpinner = itemView.findViewById(getActivity().getResources().getIdentifier("to_spinner_" + index, "id", getActivity().getPackageName()));
          toSpinner.setTag(index);
          TimeSpinnerAdapter toTimeSpinnerAdapter = new TimeSpinnerAdapter();
          toSpinner.setAdapter(toTimeSpinnerAdapter);
          mToSpinners.add(toSpinner);
          // Same first-tap behavior as the from spinner, filling in 15:00 when the day has no to
          // time.
          toSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              int tag = (int) v.getTag();
              if (tag < 0 || tag > 6) {
                return false;
              }

              BaseSpinner baseSpinner = mToSpinners.get(tag);
              baseSpinner.performClick();
              mCalloutError.hide();

              if (mSelectedDaysTimes.get(tag).getToTime() < 0) {
                hideSpinnerDropDown(baseSpinner);
                for (TripTime tripTime : mTripTimes) {
                  if (tripTime.getTime() == defaultToTimeInMinutes) {
                    mSelectedDaysTimes.get(tag).setToTime(defaultToTimeInMinutes);
                    selectSpinnerViewTime(baseSpinner, mToTextViews.get(tag), mTripTimes, tripTime.getTime());
                    break;
                  }
                }

                return true;
              }

              return false;
            }
          });
          toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
              if (view != null && getActivity() != null && view instanceof TextView) {
                TextView textView = ((TextView) view);
                textView.setTextSize(14.0f);
              }
              if (position >= 0 && position < mTripTimes.size()) {
                TripTime tripTime = mTripTimes.get(position);
                int tag = (int) adapterView.getTag();
                if (tag < 0 || tag > 6)
                  return;

                // Stores the chosen to time for the spinner's day.
                int toInMinutes = tripTime.getTime();
                mSelectedDaysTimes.get(tag).setToTime(toInMinutes);

                int fromTime = mSelectedDaysTimes.get(tag).getFromTime();
                // When the from time is not before the new to time, the from spinner is moved to
                // 15 minutes earlier, never below 0; for example to 480 with from 540 selects 465,
                // and to 10 gives 0. Only the from spinner's selection changes here, and its own
                // listener stores the new from time.
                if (toInMinutes >= 0 && fromTime >= toInMinutes && tag < mFromSpinners.size()) {
                  BaseSpinner fromSpinner = mFromSpinners.get(tag);

                  int defaultFromTime = toInMinutes - 15;
                  if (defaultFromTime <= 0) {
                    defaultFromTime = 0;
                  }

                  for (TripTime fromTripTime : mTripTimes) {
                    if (fromTripTime.getTime() == defaultFromTime) {
                      selectSpinnerViewTime(fromSpinner, mFromTextViews.get(tag), mTripTimes, fromTripTime.getTime());
                      break;
                    }
                  }
                }
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
          });

          // The switch writes the include flag and shows or hides the day's time cells; any change
          // also hides the callout. setChecked is called after the listener is attached, so an
          // initially included day runs the listener at once.
          SwitchCompat dayToggleSwitch = itemView.findViewById(getActivity().getResources().getIdentifier("day_switch_" + index, "id", getActivity().getPackageName()));
          dayToggleSwitch.setTag(index);
          mDaySwitches.add(dayToggleSwitch);
          dayToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              mCalloutError.hide();

              int tag = (int) buttonView.getTag();
              mSelectedDaysTimes.get(tag).setInclude(isChecked);

              showHideTimes(tag, isChecked);
            }
          });
          dayToggleSwitch.setChecked(mSelectedDaysTimes.get(index).isInclude());

          // Initial spinner selections and texts come from the stored times; a negative time
          // leaves them untouched.
          selectSpinnerViewTime(fromSpinner, fromTextView, mTripTimes, mSelectedDaysTimes.get(index).getFromTime());

          selectSpinnerViewTime(toSpinner, toTextView, mTripTimes, mSelectedDaysTimes.get(index).getToTime());
        }
      }
    }

    /**
     * An included day shows spinners in edit mode and plain texts in read-only mode; an excluded
     * day shows neither. INVISIBLE keeps each cell's size so the table rows keep their shape.
     * Indexes outside 0 to 6 are ignored.
     */
    private void showHideTimes(int day, boolean isChecked) {
      if (day < 0 || day > 6)
        return;

      if (isChecked) {
        if (mCanEdit) {
          mFromSpinners.get(day).setVisibility(View.VISIBLE);
          mToSpinners.get(day).setVisibility(View.VISIBLE);
          mFromTextViews.get(day).setVisibility(View.INVISIBLE);
          mToTextViews.get(day).setVisibility(View.INVISIBLE);
        } else {
          mFromSpinners.get(day).setVisibility(View.INVISIBLE);
          mToSpinners.get(day).setVisibility(View.INVISIBLE);
          mFromTextViews.get(day).setVisibility(View.VISIBLE);
          mToTextViews.get(day).setVisibility(View.VISIBLE);
        }
      } else {
        mFromSpinners.get(day).setVisibility(View.INVISIBLE);
        mToSpinners.get(day).setVisibility(View.INVISIBLE);
        mFromTextViews.get(day).setVisibility(View.INVISIBLE);
        mToTextViews.get(day).setVisibility(View.INVISIBLE);
      }
    }

    /**
     * Closes a spinner's open dropdown by invoking Spinner's non-public onDetachedFromWindow
     * through reflection; any exception from the lookup or the call is ignored and the dropdown is
     * left as it is.
     */
    public void hideSpinnerDropDown(Spinner spinner) {
      try {
        Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
        method.setAccessible(true);
        method.invoke(spinner);
      } catch(Exception e) {
        // Ignore
      }
    }

    /**
     * Selects the spinner entry whose minutes equal the given time and copies its name into the
     * read-only text; for example 450 selects the position of the 450-minute entry. A negative
     * time or a value absent from the list changes nothing.
     */
    private void selectSpinnerViewTime(Spinner spinner, TextView textView, List<TripTime> tripTimes, int timeInMinutes) {
      if (timeInMinutes >= 0) {
        for (int index=0;index < tripTimes.size();index++) {
          TripTime tripTime = tripTimes.get(index);
          if (tripTime.getTime() == timeInMinutes) {
            spinner.setSelection(index);
            textView.setText(tripTime.getName());

            break;
          }
        }
      }
    }

    /**
     * Rebinding re-applies the edit state: switches are enabled only in edit mode and each day's
     * cells are shown or hidden again, which is how the edit button turns the read-only texts into
     * spinners.
     */
    private void bind(int listItem) {
      super.bind(listItem);

      if (getActivity() != null) {
        for (int index = 0;index < 7;index++) {
          SwitchCompat dayToggleSwitch = mDaySwitches.get(index);
          dayToggleSwitch.setEnabled(mCanEdit);

          showHideTimes(index, mSelectedDaysTimes.get(index).isInclude());
        }
      }
    }
  }
  // endregion

  // region MapViewHolder
  private class MapViewHolder extends VolunteerRideHolder implements OnMapReadyCallback {
    /**
     * Map row. Its constructor creates the fragment's MapView; the map itself arrives later in
     * onMapReady and is kept here for marker and route drawing.
     */
    private GoogleMap mMap;
    private int mListItem;

    public GoogleMap getMap() {
      return mMap;
    }

    private MapViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
      super(inflater, parent, R.layout.list_item_map);

      itemView.setClickable(false);

      switch (listItem) {
        case LIST_ITEM_MAP:
          mListItem = listItem;

          // The map view is stored in the fragment so lifecycle forwarding reaches it, and it is
          // created with the state saved in onCreateView. It stays invisible until onMapReady.
          mMapView = itemView.findViewById(R.id.mapView);
          mMapView.setVisibility(View.INVISIBLE);
          mMapView.onCreate(mSavedInstanceState);
          // The fragment's onStart and onResume ran before mMapView existed, so when the row is
          // built in an already resumed fragment those calls are made here to bring the map view
          // up to the same state.
          if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mMapView.onStart();
            mMapView.onResume();
          }
          mMapView.getMapAsync(this);
          break;
      }
    }

    private void bind(int listItem) {
      super.bind(listItem);

      switch (listItem) {
        case LIST_ITEM_MAP:
          mListItem = listItem;
          break;
      }
    }

    /**
     * Moves the camera to the branding's default center and zoom.
     */
    private void showDefaultMap(GoogleMap googleMap) {
      if (googleMap != null) {
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(new LatLng(Branding.get(getActivity()).getMapCenterLat(), Branding.get(getActivity()).getMapCenterLng()), Branding.get(getActivity()).getMapCenterZoom()));
      }
    }

    /**
     * Turns off the map's toolbar, indoor picker, my-location button, compass, tilt and rotation;
     * a tap on the map closes the keyboard and clears focus.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
      mMap = googleMap;

      mMap.getUiSettings().setMapToolbarEnabled(false);
      mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
      mMap.getUiSettings().setMyLocationButtonEnabled(false);
      mMap.getUiSettings().setCompassEnabled(false);
      mMap.getUiSettings().setTiltGesturesEnabled(false);
      mMap.getUiSettings().setRotateGesturesEnabled(false);

      mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
          closeKeyboard();
          clearFormFocus();
        }
      });

      // The my-location layer is turned on only when location services are on.
      if (LocateMe.get(getActivity()).locationServicesOn(getActivity())) {
        mMap.setMyLocationEnabled(true);
      }

      // The default view is set first, and updateRoute's later camera move replaces it when both
      // ends have coordinates. Markers and route are drawn now because earlier calls found no map,
      // and only then is the map made visible.
      showDefaultMap(mMapViewHolder.getMap());

      switch (mListItem) {
        case LIST_ITEM_MAP:
          updatePickup();
          updateDropoff();
          updateRoute();

          mMapView.setVisibility(View.VISIBLE);
          break;
      }
    }
  }
  // endregion

  // region MapFooterViewHolder
  private class MapFooterViewHolder extends VolunteerRideHolder {
    /**
     * Footer under the map with an approximate-route note whose link text opens an explanation.
     */
    private final TextView mTextView;

    private MapFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_map_footer);

      itemView.setClickable(false);

      mTextView = itemView.findViewById(R.id.text_view);
      // LinkMovementMethod lets the clickable span receive taps.
      mTextView.setMovementMethod(LinkMovementMethod.getInstance());
      String routeLink = getString(R.string.global_textview_label_route_shown_approximate_link);
      String routeLabel = getString(R.string.global_textview_label_route_shown, routeLink);
      SpannableString spannableString = new SpannableString(routeLabel);
      // The link text is placed inside the formatted label, so its start is found by searching
      // that label, and the span covers exactly that substring.
      int linkIndex = routeLabel.indexOf(routeLink);
      int linkEndIndex = linkIndex + routeLink.length();
      spannableString.setSpan(explainRouteClickableSpan(), linkIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      mTextView.setText(spannableString);

      updateRouteDisclaimer();
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }

    /**
     * The note stays hidden while mPolylines is null, that is until a route has been drawn;
     * updateRoute calls this after drawing.
     */
    private void updateRouteDisclaimer() {
      if (mPolylines == null) {
        mTextView.setVisibility(View.GONE);
      } else {
        mTextView.setVisibility(View.VISIBLE);
      }
    }
  }
  // endregion

  // region HeaderViewHolder
  private class HeaderViewHolder extends VolunteerRideHolder {
    /**
     * Section header whose text is chosen once from the row code; the name and buttons headers get
     * empty text.
     */
    private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
      super(inflater, parent, R.layout.list_item_header);

      itemView.setClickable(false);

      TextView textView = itemView.findViewById(R.id.list_header_textview);

      switch (listItem) {
        case LIST_ITEM_HEADER_ROUTE:
          textView.setText(getString(R.string.volunteer_profile_textview_header_route));
          break;

        case LIST_ITEM_HEADER_WHEN:
          textView.setText(getString(R.string.volunteer_profile_textview_header_when));
          break;

        case LIST_ITEM_HEADER_ABOUT:
          textView.setText(getString(R.string.volunteer_profile_textview_header_about));
          break;

        case LIST_ITEM_HEADER_NAME:
        case LIST_ITEM_HEADER_BUTTONS:
          textView.setText("");
          break;
      }
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }
  }
  // endregion

  // region FooterViewHolder
  private class FooterViewHolder extends VolunteerRideHolder {
    /**
     * Empty closing row at the end of the list.
     */
    private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_item_footer);

      itemView.setClickable(false);
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }
  }
  // endregion

  // region ButtonViewHolder
  private class ButtonViewHolder extends VolunteerRideHolder {

    /**
     * Row holding one button; the row code picks its label, colors and action.
     */
    private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
      super(inflater, parent, R.layout.list_item_button);

      final Button button = itemView.findViewById(R.id.button);

      itemView.setClickable(false);

      button.setClickable(true);

      // Save hides the callout, closes the keyboard and validates; edit switches the form to edit
      // mode; delete asks for confirmation before deleting.
      switch (listItem) {
        case LIST_ITEM_SAVE:
          button.setText(getString(R.string.global_button_label_save));
          if (getActivity() != null) {
            button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
            button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
          }

          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mCalloutError.hide();

              closeKeyboard();

              checkToSave();
            }
          });
          break;

        case LIST_ITEM_EDIT:
          button.setText(getString(R.string.global_button_label_edit));
          if (getActivity() != null) {
            button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
            button.setTextColor(getActivity().getColor(R.color.colorLink));
          }

          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mCalloutError.hide();

              editVolunteerProfile();
            }
          });
          break;

        case LIST_ITEM_DELETE:
          button.setText(getString(R.string.global_button_label_delete));
          if (getActivity() != null) {
            button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
            button.setTextColor(getActivity().getColor(R.color.colorDanger));
          }
          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              mCalloutError.hide();

              confirmVolunteerProfileDeletion();
            }
          });
          break;
      }
    }

    private void bind(int listItem) {
      super.bind(listItem);
    }
  }
  // endregion
}
