package com.peldaria.qummute.controller;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TabStopSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CompressedWorkWeek;
import com.peldaria.qummute.model.Coordinates;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.RoutePolyline;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfileListing;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripRecurrence;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.TripTimes;
import com.peldaria.qummute.model.TripValidations;
import com.peldaria.qummute.model.Trips;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpans;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseSubscriptSpan;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.BaseURLSpan;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This screen records a new trip, or shows a stored trip or trip profile. It is built as one
 * RecyclerView list whose rows are the LIST_ITEM codes held in mListItems.
 *
 * Fragment for recording a new trip or editing a trip or trip profile. Form state is filled in
 * from EventBus messages that arrive on the main thread.
 *
 * Screen for recording a trip. It explains each trip benefit in a shared dialog, which can link to
 * vehicles or outside pages. It also lets the user view or remove members selected for the trip
 * through a bottom sheet.
 *
 * Form for recording a trip or a trip profile. Each row is an integer type code in mListItems, and
 * updateSectionsAndTitlesAndAnimate rebuilds that list from the current selections.
 *
 * Screen for recording a trip or editing a trip profile: draws the selected locations and routes
 * on a map, shows the organization-required and delete prompts, and moves to other bottom-nav
 * sections.
 *
 * Form for recording a trip or saving a trip profile. Delete results arrive as EventBus messages
 * delivered on the main thread, so the handlers can touch views and dialogs directly.
 */
public class RecordTripFragment extends BaseFragment {
    /**
     * This footer row ignores taps. Binding is left entirely to the base holder.
     */
    private class FooterViewHolder extends RecordTripViewHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int position) {
            super.bind(position);
        }
    }

    private static final String TAG = "QM_RecordTripFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Each RECYCLER_VIEW_TYPE value below is the matching LIST_ITEM value plus 100; for example,
     * footer 43 becomes 143. The gaps at 23, 25 and 27 appear in both sets, so a new row needs
     * both constants kept in step.
     */
    private static final int LIST_ITEM_HEADER_TYPE = 1;
    private static final int LIST_ITEM_SAVED_PROFILE = 2;
    private static final int LIST_ITEM_MODE = 3;
    private static final int LIST_ITEM_MODES = 4;
    private static final int LIST_ITEM_HEADER_ROUTE = 5;
    private static final int LIST_ITEM_ADDRESS1 = 6;
    private static final int LIST_ITEM_ADDRESS2 = 7;
    private static final int LIST_ITEM_ADDRESS3 = 8;
    private static final int LIST_ITEM_ADDRESS4 = 9;
    private static final int LIST_ITEM_ADDRESS5 = 10;
    private static final int LIST_ITEM_MAP = 11;
    private static final int LIST_ITEM_MAP_FOOTER = 12;
    private static final int LIST_ITEM_HEADER_DETAILS = 13;
    private static final int LIST_ITEM_COMMUTING = 14;
    private static final int LIST_ITEM_ROUND_TRIP = 15;
    private static final int LIST_ITEM_DEPART_DATE = 16;
    private static final int LIST_ITEM_DEPART_TIME = 17;
    private static final int LIST_ITEM_RETURN_DATE = 18;
    private static final int LIST_ITEM_RETURN_TIME = 19;
    private static final int LIST_ITEM_TRAVELERS = 20;
    private static final int LIST_ITEM_MEMBERS = 21;
    private static final int LIST_ITEM_RECORD_WEEKLY = 22;
    private static final int LIST_ITEM_SAVE_PROFILE = 24;
    private static final int LIST_ITEM_STARTING_DATE = 26;
    private static final int LIST_ITEM_DAYS_HOURS = 28;
    private static final int LIST_ITEM_COMP_DAY = 29;
    private static final int LIST_ITEM_DAYS_DRIVERS = 30;
    private static final int LIST_ITEM_TRIP_NAME = 31;
    private static final int LIST_ITEM_HEADER_RECORD = 32;
    private static final int LIST_ITEM_RECORD = 33;
    private static final int LIST_ITEM_EDIT = 34;
    private static final int LIST_ITEM_DELETE = 35;
    private static final int LIST_ITEM_HEADER_BENEFITS = 36;
    private static final int LIST_ITEM_POINTS = 37;
    private static final int LIST_ITEM_MILES = 38;
    private static final int LIST_ITEM_GAS = 39;
    private static final int LIST_ITEM_SAVINGS = 40;
    private static final int LIST_ITEM_CALORIES = 41;
    private static final int LIST_ITEM_EMISSIONS = 42;
    private static final int LIST_ITEM_FOOTER = 43;

    // RECYCLER VIEW UNIQUE IDENTIFIERS
    private static final int RECYCLER_VIEW_TYPE_HEADER_TYPE = 101;
    private static final int RECYCLER_VIEW_TYPE_SAVED_PROFILE = 102;
    private static final int RECYCLER_VIEW_TYPE_MODE = 103;
    private static final int RECYCLER_VIEW_TYPE_MODES = 104;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ROUTE = 105;
    private static final int RECYCLER_VIEW_TYPE_ADDRESS1 = 106;
    private static final int RECYCLER_VIEW_TYPE_ADDRESS2 = 107;
    private static final int RECYCLER_VIEW_TYPE_ADDRESS3 = 108;
    private static final int RECYCLER_VIEW_TYPE_ADDRESS4 = 109;
    private static final int RECYCLER_VIEW_TYPE_ADDRESS5 = 110;
    private static final int RECYCLER_VIEW_TYPE_MAP = 111;
    private static final int RECYCLER_VIEW_TYPE_MAP_FOOTER = 112;
    private static final int RECYCLER_VIEW_TYPE_HEADER_DETAILS = 113;
    private static final int RECYCLER_VIEW_TYPE_COMMUTING = 114;
    private static final int RECYCLER_VIEW_TYPE_ROUND_TRIP = 115;
    private static final int RECYCLER_VIEW_TYPE_DEPART_DATE = 116;
    private static final int RECYCLER_VIEW_TYPE_DEPART_TIME = 117;
    private static final int RECYCLER_VIEW_TYPE_RETURN_DATE = 118;
    private static final int RECYCLER_VIEW_TYPE_RETURN_TIME = 119;
    private static final int RECYCLER_VIEW_TYPE_TRAVELERS = 120;
    private static final int RECYCLER_VIEW_TYPE_MEMBERS = 121;
    private static final int RECYCLER_VIEW_TYPE_RECORD_WEEKLY = 122;
    private static final int RECYCLER_VIEW_TYPE_SAVE_PROFILE = 124;
    private static final int RECYCLER_VIEW_TYPE_STARTING_DATE = 126;
    private static final int RECYCLER_VIEW_TYPE_DAYS_HOURS = 128;
    private static final int RECYCLER_VIEW_TYPE_COMP_DAY = 129;
    private static final int RECYCLER_VIEW_TYPE_DAYS_DRIVERS = 130;
    private static final int RECYCLER_VIEW_TYPE_TRIP_NAME = 131;
    private static final int RECYCLER_VIEW_TYPE_HEADER_RECORD = 132;
    private static final int RECYCLER_VIEW_TYPE_RECORD = 133;
    private static final int RECYCLER_VIEW_TYPE_EDIT = 134;
    private static final int RECYCLER_VIEW_TYPE_DELETE = 135;
    private static final int RECYCLER_VIEW_TYPE_HEADER_BENEFITS = 136;
    private static final int RECYCLER_VIEW_TYPE_POINTS = 137;
    private static final int RECYCLER_VIEW_TYPE_MILES = 138;
    private static final int RECYCLER_VIEW_TYPE_GAS = 139;
    private static final int RECYCLER_VIEW_TYPE_SAVINGS = 140;
    private static final int RECYCLER_VIEW_TYPE_CALORIES = 141;
    private static final int RECYCLER_VIEW_TYPE_EMISSIONS = 142;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 143;

    private static final String ARGUMENT_TRIP = "trip";
    private static final String ARGUMENT_TRIP_PROFILE = "trip_profile";
    private static final String ARGUMENT_TRIP_DATE = "date";
    private static final String ARGUMENT_CAN_EDIT = "can_edit";

    /**
     * The address codes 1 to 5 use the same numbers as the address slots they refer to.
     */
    private static final int ERROR_ADDRESS1 = 1;
    private static final int ERROR_ADDRESS2 = 2;
    private static final int ERROR_ADDRESS3 = 3;
    private static final int ERROR_ADDRESS4 = 4;
    private static final int ERROR_ADDRESS5 = 5;
    private static final int ERROR_DEPART_TIME = 6;
    private static final int ERROR_RETURN_TIME = 7;
    private static final int ERROR_DEPART_RETURN_TIME = 8;
    private static final int ERROR_RECURRING_DAYS = 9;
    private static final int ERROR_TRIP_NAME = 10;

    /**
     * These values are stored in the mSelected* radio fields, and 0 means no choice has been made.
     */
    private static final int RADIO_UNSELECTED = 0;
    private static final int RADIO_SELECTED_NO = 1;
    private static final int RADIO_SELECTED_YES = 2;
    private static final int RADIO_SELECTED_440 = 3;
    private static final int RADIO_SELECTED_980 = 4;

    private Bundle mSavedInstanceState;

    private Trip mTrip;
    private TripProfile mTripProfile;
    private Date mDate;
    private boolean mCanEdit;

    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    private RecyclerView mRecyclerView;
    private ProgressBar mRecyclerProgressBar;
    private TextView mEmptyListTextView;
    private RecordTripAdapter mAdapter;
    private SystemActivityDialog mSystemActivityDialog;
    private CalloutView mCalloutError;
    private Menu mOptionsMenu;

    private List<Integer> mListItems;

    private HeaderViewHolder mHeaderTypeView;
    private TitleSpinnerViewHolder mSavedProfilesView;
    private TitleSpinnerViewHolder mModeView;
    private TitleRadioGroup3ViewHolder mModesView;
    private HeaderViewHolder mHeaderRouteView;
    private TitleTextButtonViewHolder mAddress1View;
    private TitleTextButtonViewHolder mAddress2View;
    private TitleTextButtonViewHolder mAddress3View;
    private TitleTextButtonViewHolder mAddress4View;
    private TitleTextButtonViewHolder mAddress5View;
    private MapViewHolder mMapViewHolder;
    private MapFooterViewHolder mMapFooterView;
    private HeaderViewHolder mHeaderDetailsView;
    private TitleRadioGroupViewHolder mCommutingView;
    private TitleRadioGroupViewHolder mRoundTripView;
    private TitleSpinnerViewHolder mDepartDateView;
    private TitleSpinnerViewHolder mDepartTimeView;
    private TitleSpinnerViewHolder mReturnDateView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleSpinnerViewHolder mTravelersView;
    /**
     * Refreshed after a member is removed, when present.
     */
    private RideshareMembersViewHolder mMembersView;
    private TitleRadioGroupViewHolder mRecordWeeklyView;
    private TitleRadioGroupViewHolder mSaveProfileView;
    private TitleSpinnerViewHolder mStartingDateView;
    private DaysHoursViewHolder mDaysHoursView;
    private TitleTextViewHolder mCompDayView;
    private DaysDriversViewHolder mDaysDriversView;
    private TitleTextInputViewHolder mTripNameView;
    private HeaderViewHolder mHeaderRecordView;
    private ButtonViewHolder mRecordButtonView;
    private ButtonViewHolder mEditButtonView;
    private ButtonViewHolder mDeleteButtonView;
    private HeaderViewHolder mHeaderBenefitsView;
    private TitleTextButtonViewHolder mPointsView;
    private TitleTextButtonViewHolder mMilesView;
    private TitleTextButtonViewHolder mGasView;
    private TitleTextButtonViewHolder mSavingsView;
    private TitleTextButtonViewHolder mCaloriesView;
    private TitleTextButtonViewHolder mEmissionsView;
    private FooterViewHolder mFooterView;

    private MapView mMapView;
    private List<Marker> mMapMarkers;
    private List<Polyline> mPolylines;
    private Directions mDirections;
    private Directions mHomeOrgDirections;

    private AlertDialog mBenefitDetailsDialog;
    private TextView mBenefitDetailsTextView;
    private AlertDialog mCommutingInfoDialog;
    private AlertDialog mErrorDeletingTripDialog;
    private AlertDialog mErrorDeletingTripProfileDialog;
    private AlertDialog mErrorFetchingSavedProfileDialog;
    private AlertDialog mLongTripWarningDialog;
    private AlertDialog mOrgRequiredForBrownBagDialog;
    private AlertDialog mOrgRequiredForWFHCompWeekDialog;
    private AlertDialog mRecordWeeklyInfoDialog;
    private AlertDialog mRouteDisclaimerDialog;
    /**
     * Created on first use and reused afterwards.
     */
    private AlertDialog mSelectMultiModeForAddressDialog;
    private AlertDialog mTooManyTripProfilesDialog;
    private BottomSheetDialog mMemberOptionsDialog;
    private TextView mMemberOptionsTitleTextView;

    private List<TripMode> mModes;
    /**
     * While this is null the modes spinner shows an extra "select" prompt row at position 0, which
     * shifts every mode down by one.
     */
    private TripMode mSelectedMode;
    private int mSelectedModes;
    /**
     * One mode per address, indexed by mSelectedAddressIndex.
     */
    private List<TripMode> mSelectedMultimodeModes;

    private List<Location> mSelectedLocations;
    /**
     * Address being edited, 0 to 4. Address rows write it before opening a picker.
     */
    private int mSelectedAddressIndex;

    private List<TripTime> mTripTimes;
    private TripTime mSelectedDepartTime;
    private TripTime mSelectedReturnTime;

    private List<String> mTravelers;
    private int mSelectedTravelers;
    /**
     * Members chosen for this trip. The remove option deletes entries from this list in place.
     */
    private List<Member> mSelectedMembers;
    private Member mSelectedMember;
    private int mSelectedMemberIndex;

    private TripProfile mSelectedSavedProfile;

    private List<Date> mAllowableTripDates;
    private Date mToday;
    private Date mMinRecordTripDate;
    private Date mSelectedStartingDate;
    /**
     * Date of the tapped cell, kept with mSelectedCompDay so the grid can be rebuilt around it.
     */
    private Date mSelectedDepartDate;
    private Date mSelectedReturnDate;

    private int mSelectedCommuting;
    /**
     * The yes/no selections below use 0 for nothing chosen, 1 for No and 2 for Yes. mSelectedModes
     * holds the chosen count itself (2, 3 or 4), or 0 when nothing is chosen.
     */
    private int mSelectedRoundTrip;
    private int mSelectedRecordWeekly;
    private int mSelectedSaveProfile;

    private List<Boolean> mSelectedDays;
    private List<Integer> mSelectedDrivers;
    /**
     * 3 for the one-week grid, 4 for the two-week grid; other values hide both.
     */
    private int mSelectedDaysHours;
    /**
     * Cell index in the visible grid, 0 to 6 for one week and 0 to 13 for two; the checks below
     * treat a negative value as no selection.
     */
    private int mSelectedCompDay;
    private TripProfile mTripSave;
    private String mSelectedTripProfileName;

    /**
     * Summed trip length in meters. A value of 0 means "not yet measured", and checkToRecordOrSave
     * only measures while it is 0, so a nonzero value from an earlier pass is kept as is.
     * The distance stays 0.0 until one is worked out.
     */
    private double mTripDistance = 0.0;
    private final int mDefaultRideshareTravelers;

    public RecordTripFragment() {
        // A rideshare starts with one traveler unless something else is chosen.
        mDefaultRideshareTravelers = 1;
    }

    /**
     * Null arguments are left out of the bundle, so the matching fields stay null in onCreate.
     * canEdit is always stored.
     */
    public static RecordTripFragment newInstance(Trip trip, TripProfile profile, Date date, boolean canEdit) {
        Bundle bundle = new Bundle();
        if (trip != null) {
            bundle.putSerializable(ARGUMENT_TRIP, trip);
        }
        if (profile != null) {
            bundle.putSerializable(ARGUMENT_TRIP_PROFILE, profile);
        }
        if (date != null) {
            bundle.putSerializable(ARGUMENT_TRIP_DATE, date);
        }
        bundle.putBoolean(ARGUMENT_CAN_EDIT, canEdit);
        RecordTripFragment fragment = new RecordTripFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGUMENT_TRIP)) {
                mTrip = (Trip) arguments.getSerializable(ARGUMENT_TRIP);
            }
            if (arguments.containsKey(ARGUMENT_TRIP_PROFILE)) {
                mTripProfile = (TripProfile) arguments.getSerializable(ARGUMENT_TRIP_PROFILE);
            }
            if (arguments.containsKey(ARGUMENT_TRIP_DATE)) {
                mDate = (Date) arguments.getSerializable(ARGUMENT_TRIP_DATE);
            }
            // If the key is absent, this reads false.
            mCanEdit = arguments.getBoolean(ARGUMENT_CAN_EDIT);
        }
        mListItems = new ArrayList<>();

        // Modes always offered, then the ones enabled by branding
        List<TripMode> baseModes = Arrays.asList(TripModes.get().getRideshare(getActivity()),
                TripModes.get().getTransit(getActivity()), TripModes.get().getBike(getActivity()),
                TripModes.get().getWalk(getActivity()));
        // The list keeps this order: the four base modes, then multimode and work from home, then
        // any branding-enabled modes in the order checked below.
        mModes = new ArrayList<>(baseModes);
        mModes.add(TripModes.get().getMultimode(getActivity()));
        mModes.add(TripModes.get().getWorkFromHome(getActivity()));
        if (Branding.get(getActivity()).isScooter()) {
            mModes.add(TripModes.get().getScooter(getActivity()));
        }
        if (Branding.get(getActivity()).isCompressedWorkWeek()) {
            mModes.add(TripModes.get().getCompressedWeek(getActivity()));
        }
        if (Branding.get(getActivity()).isBrownBag()) {
            mModes.add(TripModes.get().getBrownBag(getActivity()));
        }
        if (Branding.get(getActivity()).isDriveAlone()) {
            mModes.add(TripModes.get().getDriveAlone(getActivity()));
        }
        // Arrays.asList gives fixed-size lists. Entries may be replaced with set, but add or
        // remove throws UnsupportedOperationException. This holds for mSelectedLocations,
        // mSelectedDrivers and mSelectedDays too.
        mSelectedMultimodeModes = Arrays.asList(TripModes.get().getWalk(getActivity()),
                TripModes.get().getTransit(getActivity()), TripModes.get().getBike(getActivity()),
                TripModes.get().getWalk(getActivity()));
        // There are five slots, one for each address row (ADDRESS1 to ADDRESS5).
        mSelectedLocations = Arrays.asList(new Location(), new Location(), new Location(),
                new Location(), new Location());
        mSelectedMembers = new ArrayList<>();
        mToday = Calendar.get().today();
        mMinRecordTripDate = Calendar.get().minRecordTripDate(getActivity());

        // Every date from the earliest recordable day up to the last day allowed ahead
        mAllowableTripDates = new ArrayList<>();
        // One entry per recordable day, starting at mMinRecordTripDate. For example, 7 days back
        // and 2 forward give 10 dates: the first day plus 9 more. The bound is re-read from
        // Branding on each pass.
        for (int i = 0; i < Branding.get(getActivity()).getDaysBackToRecordTrip()
                + Branding.get(getActivity()).getDaysFwdToRecordTrip() + 1; i++) {
            mAllowableTripDates.add(Calendar.get().dateDaysAfter(i, mMinRecordTripDate));
        }
        mTravelers = new ArrayList<>();
        // The loop starts at 1 and stops before the maximum, so a maximum of 4 yields three
        // labels: the "you" label followed by " + 1", " + 2" and " + 3". A maximum of 1 or less
        // leaves the list empty.
        for (int i = 1; i < Branding.get(getActivity()).getMaxRideshareTravelers(); i++) {
            mTravelers.add(getString(AppResources.string.record_trip_spinner_label_you) + " + " + i);
        }
        if (getActivity() != null) {
            mTripTimes = TripTimes.tripTimes(getActivity());
        }
        // A null time means the user has not picked one yet.
        mSelectedDepartTime = null;
        mSelectedReturnTime = null;
        // There are seven entries, one per day of the week. Each starts at 0.
        mSelectedDrivers = Arrays.asList(0, 0, 0, 0, 0, 0, 0);
        // Indexes 1 to 5 start selected, and indexes 0 and 6 start unselected.
        mSelectedDays = Arrays.asList(false, true, true, true, true, true, false);
        // -1 stands for no day chosen.
        mSelectedCompDay = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus refuses to register a subscriber that is already registered, so every
        // registration here needs a matching unregister before the view is created again.
        EventBus.getDefault().register(this);
        mSavedInstanceState = savedInstanceState;
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, changed rows are swapped at once rather than cross-faded.
        mRecyclerView.setItemAnimator(null);
        ((SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_container)).setEnabled(false);
        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // The spinner stays visible until one of the loads below has finished.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), 1);
        // The provider is tied to the view's lifecycle, so it goes away with the view and cannot
        // keep a stale menu reference.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                // updateOptionsMenu only clears the menu, so this screen shows no option items.
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                // Returning false leaves every menu item to other handlers.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        // Load an existing trip, an existing trip profile, or the info for a new trip
        Trip trip = mTrip;
        // Only one load starts. A stored trip wins over a stored profile, and either one wins over
        // a new trip. An id of 0 or below counts as not stored, so that object is left as passed
        // in.
        if (trip != null && trip.getTripId() > 0) {
            mTrip.fetchTrip(getActivity());
            return view;
        }
        TripProfile tripProfile = mTripProfile;
        if (tripProfile != null && tripProfile.getTripProfileId() > 0) {
            mTripProfile.fetchTripProfile(getActivity());
            return view;
        }
        // No stored trip or profile was given, so the details for a new trip are loaded instead.
        User.get(getActivity()).fetchRecordTripInfo(getActivity());
        return view;
    }

    private void updateOptionsMenu() {
        if (getActivity() != null) {
            Menu menu = mOptionsMenu;
            if (menu != null) {
                menu.clear();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource was given, so the base class decides.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A refresh asked for while the transition ran is applied here, once the
                    // animation has finished.
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is cleared on resume so that a transition which never reported its end cannot leave
        // the fragment marked as animating and hold back adapter updates.
        mFragmentAnimating = false;
        showActionBar();
        updateOptionsMenu();
        // MapView must be told about lifecycle changes. The field stays null until the map row
        // exists.
        MapView mapView = mMapView;
        if (mapView != null) {
            mapView.onResume();
        }
        setTitle();
        updateUI();
        // The dialog cannot be cancelled, so the only way out is the profile button. It appears on
        // every resume until the account is set up.
        if (!User.get(getActivity()).isAccountSetup() && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_your_profile));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_complete_profile));
            builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_profile),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProfile();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MapView mapView = mMapView;
        if (mapView != null) {
            mapView.onPause();
        }
        // The dialog is hidden and then dismissed, and the callout is hidden too, so nothing stays
        // attached to the window after pausing.
        mSystemActivityDialog.hide();
        mSystemActivityDialog.dismiss();
        mCalloutError.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHeaderTypeView = null;
        mSavedProfilesView = null;
        mModeView = null;
        mModesView = null;
        mHeaderRouteView = null;
        mAddress1View = null;
        mAddress2View = null;
        mAddress3View = null;
        mAddress4View = null;
        mAddress5View = null;
        mMapViewHolder = null;
        mMapFooterView = null;
        mHeaderDetailsView = null;
        mCommutingView = null;
        mRoundTripView = null;
        mDepartDateView = null;
        mDepartTimeView = null;
        mReturnDateView = null;
        mReturnTimeView = null;
        mDaysHoursView = null;
        mTravelersView = null;
        mMembersView = null;
        mRecordWeeklyView = null;
        mStartingDateView = null;
        mDaysDriversView = null;
        mCompDayView = null;
        mSaveProfileView = null;
        mTripNameView = null;
        mHeaderBenefitsView = null;
        mPointsView = null;
        mMilesView = null;
        mGasView = null;
        mSavingsView = null;
        mCaloriesView = null;
        mEmissionsView = null;
        mHeaderRecordView = null;
        mRecordButtonView = null;
        mEditButtonView = null;
        mDeleteButtonView = null;
        mFooterView = null;

        // The activity dialog is only hidden while the view is alive, so it is reused across
        // loads. It is dismissed here so it does not outlive the view.
        mSystemActivityDialog.dismiss();

        // Unregistering here stops message handlers from running after the view holders above have
        // been nulled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mMapView stays null until a map is shown, so each lifecycle call is forwarded only when
        // it exists.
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
    public void onSaveInstanceState(Bundle outState) {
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
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            // A NullPointerException from MapView.onDestroy is logged and ignored so the
            // fragment's own destroy still completes.
            try {
                mMapView.onDestroy();
            } catch (NullPointerException e) {
                Log.e("QM_RecordTripFragment", "Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripMessage(Trip.GotTripMessage message) {
        // Depart and return dates are snapped with dateWithNearest15MinIncrement before use.
        if (mTrip.getDepartDate() != null) {
            mTrip.setDepartDate(Calendar.get().dateWithNearest15MinIncrement(mTrip.getDepartDate()));
        }
        if (mTrip.getReturnDate() != null) {
            mTrip.setReturnDate(Calendar.get().dateWithNearest15MinIncrement(mTrip.getReturnDate()));
        }
        if (mTrip.getDepartDate() != null && mTrip.getReturnDate() != null) {
            // If snapping makes both dates equal, the return is moved 15 minutes later so it stays
            // after the depart. For example, both at 8:00 gives a return of 8:15.
            if (mTrip.getDepartDate().getTime() == mTrip.getReturnDate().getTime()) {
                mTrip.setReturnDate(Calendar.get().dateMinutesAfter(15, mTrip.getReturnDate()));
            }
        }

        // The trip alone is not enough; onGotUserRecordTripInfoMessage fills the form once this
        // fetch returns.
        User.get(getActivity()).fetchRecordTripInfo(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripMessage(Trip.FailedToGetTripMessage message) {
        mSystemActivityDialog.hide();

        // With no activity the fragment is detached, so no alert is shown.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setMessage(getString(R.string.record_trip_alert_message_error_downloading_trip));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without the trip there is nothing to edit, so OK closes the fragment.
                    dismissFragment();
                }
            });
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripProfileMessage(TripProfile.GotTripProfileMessage message) {
        // A saved profile picked by the user is applied at once. The message argument is never
        // read, so null is passed. Otherwise this is the initial profile load, and record trip
        // info is fetched next.
        if (mSelectedSavedProfile != null) {
            mSystemActivityDialog.hide();

            onGotUserRecordTripInfoMessage(null);
        } else {
            User.get(getActivity()).fetchRecordTripInfo(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripProfileMessage(TripProfile.FailedToGetTripProfileMessage message) {
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            // A failed saved-profile pick only clears that selection and keeps the form open. The
            // error dialog is built once and reshown on later failures.
            if (mSelectedSavedProfile != null) {
                mSelectedSavedProfile = null;

                mSystemActivityDialog.hide();

                if (mSavedProfilesView != null) {
                    mSavedProfilesView.updateLayout();
                }

                if (mErrorFetchingSavedProfileDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.global_alert_title_error));
                    builder.setMessage(getString(R.string.record_trip_alert_message_error_downloading_trip_profile));
                    builder.setPositiveButton(android.R.string.ok, null);
                    mErrorFetchingSavedProfileDialog = builder.create();
                }
                mErrorFetchingSavedProfileDialog.show();
            } else {
                // The profile being edited could not be loaded, so OK closes the fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.global_alert_title_error));
                builder.setMessage(getString(R.string.record_trip_alert_message_error_downloading_trip_profile));
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissFragment();
                    }
                });
                builder.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserRecordTripInfoMessage(User.GotUserRecordTripInfoMessage message) {

        // Only a trip or profile with a positive id is loaded into the form. Otherwise a new trip
        // is set up from mDate or from today.
        if ((mTrip != null && mTrip.getTripId() > 0) || (mTripProfile != null && mTripProfile.getTripProfileId() > 0) || (mSelectedSavedProfile != null && mSelectedSavedProfile.getTripProfileId() > 0)) {

            Trip trip = null;
            // If more than one source is set, the trip wins over the profile, and the profile wins
            // over the saved profile.
            if (mTrip != null) { // Existing trip
                trip = mTrip;
            } else if (mTripProfile != null) { // Existing trip profile
                trip = mTripProfile;
            } else { // Saved profile
                trip = mSelectedSavedProfile;
            }

            // Any trip with more than one mode is shown as multimode.
            if (trip.getModes().size() > 1) {
                mSelectedMode = TripModes.get().getMultimode(getActivity());
            } else {
                mSelectedMode = TripModes.get().tripModeForMode(getActivity(), trip.getModes().get(0));
            }
            // 14: multimode
            if (mSelectedMode.getMode() == 14) {
                // Entries are written with set(), so mSelectedMultimodeModes must already hold at
                // least as many slots as the trip has modes.
                for (int i = 0; i < trip.getModes().size(); ++i) {
                    int mode = trip.getModes().get(i);
                    mSelectedMultimodeModes.set(i, TripModes.get().tripModeForMode(getActivity(), mode));
                }
                mSelectedModes = trip.getModes().size();
            }

            if (trip.getLocations() != null && !trip.getLocations().isEmpty()) {
                // set() by index needs mSelectedLocations to be presized to the trip's location
                // count.
                for (int i = 0; i < trip.getLocations().size(); ++i) {
                    mSelectedLocations.set(i, trip.getLocations().get(i));
                }

                updateMap();
            }

            // The travelers value is carpoolers minus one. For example, 3 carpoolers gives 2. With
            // no carpoolers it is 1.
            if (trip.getCarpoolers() > 0) {
                mSelectedTravelers = trip.getCarpoolers() - 1;
            } else {
                mSelectedTravelers = 1;
            }
            // Members are replaced only when the trip has some; otherwise the current list is
            // kept.
            if (trip.getMembers() != null && !trip.getMembers().isEmpty()) {
                mSelectedMembers.clear();
                mSelectedMembers.addAll(trip.getMembers());
            }
            // The radio group values here use 2 for yes and 1 for no.
            mSelectedCommuting = trip.isCommute() ? 2 : 1;

            if (mTrip != null) {
                mSelectedRoundTrip = mTrip.getReturnDate() != null ? 2 : 1;
            } else if (mTripProfile != null) {
                mSelectedRoundTrip = mTripProfile.isRoundTrip() ? 2 : 1;
            } else if (mSelectedSavedProfile != null) {
                mSelectedRoundTrip = mSelectedSavedProfile.isRoundTrip() ? 2 : 1;
            }

            if (mTrip != null && mTrip.getDepartDate() != null) {
                mSelectedDepartDate = mTrip.getDepartDate();
            } else {
                // Without a trip date, an earlier selection is kept, falling back to today.
                mSelectedDepartDate = mSelectedDepartDate != null ? mSelectedDepartDate : mToday;
            }
            if (mTrip != null && mTrip.getReturnDate() != null) {
                mSelectedReturnDate = mTrip.getReturnDate();
            } else {
                mSelectedReturnDate = mSelectedReturnDate != null ? mSelectedReturnDate : mToday;
            }

            if (Branding.get(getActivity()).isRecordTripTime() && (mCanEdit || trip.isUseTripTime())) {
                int time;

                // Profiles store minutes into the day. For other trips the minutes come from the
                // date in the user's time zone, so 8:30 gives 510. If no TripTime matches, the
                // selection is left unchanged. If several match, the last one wins.
                if (trip instanceof TripProfile && trip.getDepartTime() >= 0) {
                    time = trip.getDepartTime();
                } else {
                    time = Calendar.get().minutesInDayForDate(Calendar.get().dateWithTimeZoneOffset(mSelectedDepartDate, User.get(getActivity()).getTimeZoneId()));
                }
                for (TripTime tripTime : mTripTimes) {
                    if (tripTime.getTime() == time) {
                        mSelectedDepartTime = tripTime;
                    }
                }

                if (trip instanceof TripProfile && trip.getDepartTime() >= 0) {
                    time = trip.getReturnTime();
                } else {
                    time = Calendar.get().minutesInDayForDate(Calendar.get().dateWithTimeZoneOffset(mSelectedReturnDate, User.get(getActivity()).getTimeZoneId()));
                }
                for (TripTime tripTime : mTripTimes) {
                    if (tripTime.getTime() == time) {
                        mSelectedReturnTime = tripTime;
                    }
                }
            }

            // This conversion must stay after the time lookup, which converts the unconverted
            // dates itself. Running it first would apply the offset twice.
            // Only a recorded trip's dates (instants from the server) are converted: today and a
            // kept earlier selection are already on the device's calendar, and converting them
            // again on each saved profile applied moved them back a day.
            if (mTrip != null && mTrip.getDepartDate() != null) {
                mSelectedDepartDate = Calendar.get().dateWithTimeZoneOffset(mSelectedDepartDate, User.get(getActivity()).getTimeZoneId());
            }
            if (mTrip != null && mTrip.getReturnDate() != null) {
                mSelectedReturnDate = Calendar.get().dateWithTimeZoneOffset(mSelectedReturnDate, User.get(getActivity()).getTimeZoneId());
            }

            if (mTripProfile != null && mTripProfile.getRecurrence() != null && mTripProfile.getRecurrence().getStartDate() != null) {
                mSelectedStartingDate = mTripProfile.getRecurrence().getStartDate();

                if (mTripProfile.getRecurrence().getDays() != null && !mTripProfile.getRecurrence().getDays().isEmpty()) {
                    // All days are cleared first, so only days listed in the recurrence end up
                    // selected.
                    Collections.fill(mSelectedDays, false);

                    for (int i = 0; i < mTripProfile.getRecurrence().getDays().size(); ++i) {
                        int day = mTripProfile.getRecurrence().getDays().get(i);
                        // Day numbers beyond mSelectedDays are skipped. Drivers pair with days by
                        // position and are stored at the day index. For example, days [1,3] with
                        // drivers [5,7] sets drivers[1]=5 and drivers[3]=7.
                        if (day < mSelectedDays.size()) {
                            mSelectedDays.set(day, true);

                            if (mTripProfile.getRecurrence().getDrivers() != null && !mTripProfile.getRecurrence().getDrivers().isEmpty()) {
                                mSelectedDrivers.set(day, mTripProfile.getRecurrence().getDrivers().get(i));
                            }
                        }
                    }
                }
            } else {
                mSelectedStartingDate = mToday;
            }

            // An existing trip is never recorded weekly. A profile is weekly only when its
            // recurrence has a start date.
            if (mTrip != null) {
                mSelectedRecordWeekly = 1;
            } else {
                mSelectedRecordWeekly = (mTripProfile != null && mTripProfile.getRecurrence() != null && mTripProfile.getRecurrence().getStartDate() != null) ? 2 : 1;
            }

            if (mTripProfile != null) {
                mSelectedSaveProfile = 2;
                mSelectedTripProfileName = mTripProfile.getName();
            } else {
                mSelectedSaveProfile = 1;
            }

            // 12: compressed work week
            if (mSelectedMode.getMode() == 12) {
                // A compressed work week of type 440 selects 3; any other type selects 4.
                mSelectedDaysHours = (trip.getCompressedWorkWeek().getType() == 440) ? 3 : 4;

                mSelectedCompDay = trip.getCompressedWorkWeek().getDay();
            }
        } else if (mDate != null) {
            // When a date is given, all dates use it, and the comp day is its weekday.
            mSelectedDepartDate = mDate;
            mSelectedReturnDate = mDate;
            mSelectedStartingDate = mDate;
            mSelectedCompDay = Calendar.get().dayOfWeekForDate(mSelectedDepartDate);
            mSelectedTravelers = 1;
            if (Branding.get(getActivity()).isCommuteOnly()) {
                mSelectedCommuting = 2;
            }
        } else {
            mSelectedDepartDate = mToday;
            mSelectedReturnDate = mToday;
            mSelectedStartingDate = mToday;
            mSelectedSaveProfile = 2;
            mSelectedCompDay = Calendar.get().dayOfWeekForDate(mSelectedDepartDate);
            mSelectedTravelers = 1;
            if (Branding.get(getActivity()).isCommuteOnly()) {
                mSelectedCommuting = 2;
            }
        }

        // The applied saved profile is replaced by an id-less copy that keeps only the name. This
        // stops the next call from reloading it through the branch above.
        if (mSelectedSavedProfile != null && mSelectedSavedProfile.getTripProfileId() > 0) {
            String name = mSelectedSavedProfile.getName();

            mSelectedSavedProfile = new TripProfile();
            mSelectedSavedProfile.setName(name);
        }


        updateSectionsAndTitlesAndAnimate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserRecordTripInfoMessage(User.FailedToGetUserRecordTripInfoMessage message) {
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setMessage(getString(R.string.global_alert_message_download_error));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissFragment();
                }
            });
            builder.show();
        }
    }

    /**
     * Closes an open dropdown by invoking Spinner's onDetachedFromWindow through reflection. Any
     * failure is swallowed, so the call then does nothing.
     */
    public static void hideSpinnerDropDown(Spinner spinner) {
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (Exception ignored) {
        }
    }

    private void configureTypeTitle(TextView textView) {
        // Non-English titles get a wider column.
        configureTitle((int) Device.scaledDimension(Device.usingEnglish() ? 105.0f : 125.0f), textView);
    }

    private void configureRouteTitle(TextView textView) {
        configureTitle((int) Device.scaledDimension(105.0f), textView);
    }

    private void configureDetailsTitle(TextView textView) {
        configureTitle((int) Device.scaledDimension(Device.usingEnglish() ? 105.0f : 150.0f), textView);
    }

    /**
     * The text view must already have layout params.
     */
    private void configureTitle(int width, TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

        layoutParams.width = width;

        textView.setLayoutParams(layoutParams);

        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
    }

    private void configureButtonPadding(TextView textView) {
        textView.setPadding((int) Device.scaledDimension(6.0f), 0, 0, 0);
    }

    private void updateTextViewButton(TextView textView, String selectedText, String hintText) {
        if (textView != null && getActivity() != null) {
            // Chosen text shows in link color. Null or empty text shows the hint in light gray,
            // and a null hint shows nothing.
            if (selectedText != null && !selectedText.isEmpty()) {
                textView.setText(selectedText);
                textView.setTextColor(getActivity().getColor(R.color.colorLink));
            } else {
                textView.setText(hintText != null ? hintText : "");
                textView.setTextColor(getActivity().getColor(R.color.colorGrayLight));
            }
        }
    }

    // True when every mode of the multimode trip is 16 (drive alone)
    private boolean driveAloneMultiMode() {
        int driveAloneCount = 0;
        if (mTrip.getMode() == 14) {
            for (Integer item: mTrip.getModes()) {
                if (item == 16) {
                    ++driveAloneCount;
                }
            }
        }
        // Unless the mode is 14 the count stays 0, so the result is true only for an empty mode
        // list. [16,16] gives true and [16,3] gives false.
        return driveAloneCount == mTrip.getModes().size();
    }

    private void explainPoints() {
        String message;
        if (!mTrip.isCompleted()) {
            message = getString(R.string.record_trip_alert_message_explanation_points_not_calculated);
        } else {
            // Mode 16 and driveAloneMultiMode() are checked before the points value, so they take
            // the drive-alone texts even when points are positive.
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                if (mTrip.getPoints() > 0) {
                    message = getString(R.string.record_trip_alert_message_explanation_points_drive_alone);
                } else {
                    message = getString(R.string.record_trip_alert_message_explanation_points_drive_alone_no_points);
                }
            } else if (mTrip.getPoints() > 0) {
                // Only the first mode chooses the text, so getModes() must not be empty here.
                switch (mTrip.getModes().get(0)) {
                    case 8: // Work from home.
                        message = getString(R.string.record_trip_alert_message_explanation_points_work_from_home);
                        break;
                    case 12: // Comp week.
                        message = getString(R.string.record_trip_alert_message_explanation_points_comp_week);
                        break;
                    case 15: // Brown bag.
                        message = getString(R.string.record_trip_alert_message_explanation_points_brown_bag);
                        break;
                    default:
                        message = getString(R.string.record_trip_alert_message_explanation_points);
                        break;
                }
            } else {
                message = getString(R.string.record_trip_alert_message_explanation_points_no_points);
            }
        }
        String title = getString(R.string.global_textview_label_points);
        explainBenefit(title, new SpannableString(message));
    }

    private void explainMiles() {
        String title = getString(R.string.record_trip_textview_label_miles);
        String message;
        // Any trip with more than one mode gets the distance-of-trip text, whatever its first mode
        // is.
        if (mTrip.getModes().size() > 1) {
            message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
        } else if (mTrip.getMode() == 16) {
            message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
        } else {
            switch (mTrip.getModes().get(0)) {
                case 4:
                case 5:
                    // Modes 4 and 5 depend on isYouDrove(). Only when you drove is the mileage the
                    // trip distance.
                    if (mTrip.isYouDrove()) {
                        message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
                    } else {
                        message = getString(R.string.record_trip_alert_message_explanation_miles_number_of_miles_not_driven);
                    }
                    break;
                case 8: // Work from home.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_work_from_home);
                    break;
                case 12: // Comp week.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_comp_week);
                    break;
                case 15: // Brown bag.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_brown_bag);
                    break;
                default:
                    message = getString(R.string.record_trip_alert_message_explanation_miles_number_of_miles_not_driven);
                    break;
            }
        }
        explainBenefit(title, new SpannableString(message));
    }

    private void explainGas() {
        String title = getString(R.string.record_trip_textview_label_gas);
        // An exact zero means no gas figure. Any nonzero value, even a negative one, takes the
        // linked explanation below.
        if (mTrip.getGas() == 0.0d) {
            if (mTrip.getMode() != 16 && !driveAloneMultiMode()) {
                if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                    explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_gas_drove)));
                } else { // Offer link to add vehicle.
                    String linkTitle = getString(R.string.record_trip_alert_message_explanation_gas_no_vehicle_link);
                    String linkMessage = getString(R.string.record_trip_alert_message_explanation_gas_no_vehicle, linkTitle);
                    SpannableString stringLinkMessage = new SpannableString(linkMessage);
                    // The formatted message must contain linkTitle. Otherwise indexOf returns -1
                    // and setSpan rejects the negative start.
                    int linkStart = linkMessage.indexOf(linkTitle);
                    int linkEnd = linkStart + linkTitle.length();
                    stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    explainBenefit(title, new SpannableString(stringLinkMessage));
                }
            } else { // You drove alone.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_gas_drove_alone)));
            }
        } else {
            String linkTitle = getString(R.string.record_trip_alert_message_explanation_gas_link);
            String linkMessage = getString(R.string.record_trip_alert_message_explanation_gas, linkTitle);
            SpannableString stringLinkMessage = new SpannableString(linkMessage);
            // The tab-stop span covers the whole message. The link and underline spans are then
            // laid over just the link text.
            stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int linkStart = linkMessage.indexOf(linkTitle);
            int linkEnd = linkStart + linkTitle.length();
            stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            explainBenefit(title, new SpannableString(stringLinkMessage));
        }
    }

    private void explainSavings() {
        String title = getString(R.string.record_trip_textview_label_savings);
        if (!mTrip.isCompleted()) {
            explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_not_calculated)));
        } else {
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_drove_alone)));
            } else if (mTrip.getSavings() > 0.0d) {
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_savings_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_savings, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                String url = "https://www.gsa.gov/travel/plan-book/transportation-airfare-rates-pov-rates-etc/privately-owned-vehicle-pov-mileage-reimbursement-rates";
                stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            } else if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_drove)));
            } else { // Offer link to add vehicle.
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_savings_no_vehicle_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_savings_no_vehicle, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            }
        }
    }

    private void explainCalories() {
        String detailTitleString = getString(R.string.record_trip_textview_label_calories);
        // An incomplete trip gets the not-calculated text, and no calorie figures are built.
        if (!mTrip.isCompleted()) {
            explainBenefit(detailTitleString, new SpannableString(getString(R.string.record_trip_alert_message_explanation_calories_not_calculated)));
            return;
        }
        boolean walk = false;
        boolean bike = false;
        // A multi-mode trip can set both flags. Both paragraphs then appear, walk first, with bike
        // after it.
        for (int mode : mTrip.getModes()) {
            if (mode == 6) {
                bike = true;
            }
            if (mode == 7) {
                walk = true;
            }
        }
        // Any gender value other than these two uses the unknown-gender text and the middle
        // figure.
        boolean isMale = User.get(getActivity()).getGender() == 2;
        boolean isFemale = User.get(getActivity()).getGender() == 3;
        // If no mode is 6 or 7, the message stays empty and the dialog shows no explanation text.
        String detailMessageString = "";
        String walkLinkMessage = null;
        String bikeLinkMessage = null;
        if (walk) {
            int durationHours = 2;
            int value = isMale ? 255 : (isFemale ? 204 : 230);
            String linkMessage =
                    (isMale) ?
                            getString(R.string.global_textview_explanation_link_calories_male, String.valueOf(value)) :
                            ((isFemale) ?
                                    getString(R.string.global_textview_explanation_link_calories_female, String.valueOf(value)) :
                                    getString(R.string.global_textview_explanation_link_calories_gender_unknown, String.valueOf(value)));
            walkLinkMessage = linkMessage;
            detailMessageString += getString(R.string.global_textview_explanation_calories_walk, String.valueOf(durationHours), linkMessage);
        }
        if (bike) {
            int durationHours = 10;
            int value = isMale ? 364 : (isFemale ? 292 : 328);
            String linkMessage =
                    (isMale) ?
                            getString(R.string.global_textview_explanation_link_calories_male, String.valueOf(value)) :
                            ((isFemale) ?
                                    getString(R.string.global_textview_explanation_link_calories_female, String.valueOf(value)) :
                                    getString(R.string.global_textview_explanation_link_calories_gender_unknown, String.valueOf(value)));
            bikeLinkMessage = linkMessage;
            // The blank-line separator is added only when a walk paragraph precedes it, so a
            // bike-only message starts with no leading newlines.
            if (!detailMessageString.isEmpty()) {
                detailMessageString = detailMessageString + "\n\n";
            }
            detailMessageString += getString(R.string.global_textview_explanation_calories_bike, String.valueOf(durationHours), linkMessage);
        }
        SpannableString stringLinkMessage = new SpannableString(detailMessageString);
        stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, detailMessageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (walkLinkMessage != null) {
            // The walk paragraph is always first in the message, so the first match of its link
            // text is the walk link.
            int linkStart = detailMessageString.indexOf(walkLinkMessage);
            int linkEnd = linkStart + walkLinkMessage.length();
            String url = "https://www.mayoclinic.com/health/exercise/SM00109";
            stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bikeLinkMessage != null) {
            // Find the bike link text with lastIndexOf because the bike paragraph is always
            // appended after the walk paragraph. If both paragraphs ever format to the same link
            // text, the first match belongs to walk, and the bike span must land on the second
            // one.
            int linkStart = detailMessageString.lastIndexOf(bikeLinkMessage);
            int linkEnd = linkStart + bikeLinkMessage.length();
            String url = "https://www.mayoclinic.com/health/exercise/SM00109";
            stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        explainBenefit(detailTitleString, new SpannableString(stringLinkMessage));
    }

    private void explainEmissions() {
        String title = getString(R.string.record_trip_textview_label_emissions);
        if (!mTrip.isCompleted()) {
            explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_not_calculated)));
        } else {
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_drove_alone)));
            } else if (mTrip.getEmissions() > 0.0d) {
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_emissions_lbs_co2_per_gallon, String.valueOf(19.6));
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_emissions, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Underline the pounds of CO2 per gallon text.
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Subscript the first and the last "2".
                linkTitle = "2";
                linkStart = linkMessage.indexOf(linkTitle);
                linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(BaseSpans.SubscriptSizeSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new BaseSubscriptSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkTitle = "2";
                linkStart = linkMessage.lastIndexOf(linkTitle);
                linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(BaseSpans.SubscriptSizeSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new BaseSubscriptSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            } else if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_drove)));
            } else { // Offer link to add vehicle.
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_emissions_no_vehicle_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_emissions_no_vehicle, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            }
        }
    }

    private void explainRecordWeekly() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and reused. It is skipped entirely when the fragment has no
        // activity.
        if (mRecordWeeklyInfoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.record_trip_alert_title_every_week));
            builder.setMessage(getString(R.string.record_trip_alert_message_every_week));
            builder.setPositiveButton(android.R.string.ok, null);
            mRecordWeeklyInfoDialog = builder.create();
        }
        mRecordWeeklyInfoDialog.show();
    }

    /**
     * One dialog is shared by every benefit explanation. Each call replaces its title and text, so
     * only the latest explanation is visible.
     */
    private void explainBenefit(String titleString, SpannableString messageSpannableString) {
        if (mBenefitDetailsDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Inflate the layout.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_view, mRecyclerView, false);
            mBenefitDetailsTextView = view.findViewById(R.id.textView);
            // Without LinkMovementMethod, the clickable and URL spans in the message would not
            // respond to taps.
            mBenefitDetailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(view);

            // OK Button.
            builder.setPositiveButton(android.R.string.ok, null);
            // Create the new alert dialog.
            mBenefitDetailsDialog = builder.create();
        }
        mBenefitDetailsDialog.setTitle(titleString);
        mBenefitDetailsTextView.setText(messageSpannableString);
        mBenefitDetailsDialog.show();
    }

    private BaseClickableSpan benefitGotoVehiclesClickableSpan() {
        return new BaseClickableSpan(){
            @Override public void onClick(View textView) {
                super.onClick(textView);
                // Hide the benefits alert dialog before showing the vehicles.
                mBenefitDetailsDialog.hide();
                showVehicles();
            }
        };
    }

    private BaseClickableSpan explainRouteClickableSpan() {
        return new BaseClickableSpan(){
            @Override public void onClick(View textView) {
                super.onClick(textView);
                // The disclaimer dialog is built on the first tap and reused after that. Its text
                // never changes, so it is not rebuilt.
                if (mRouteDisclaimerDialog == null && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.record_trip_textview_header_route));
                    builder.setMessage(getString(R.string.record_trip_alert_message_route));
                    builder.setPositiveButton(android.R.string.ok, null);
                    mRouteDisclaimerDialog = builder.create();
                }
                mRouteDisclaimerDialog.show();
            }
        };
    }

    private void viewMemberDetails() {
        if (mSelectedMember != null) {
            MemberFragment memberFragment = MemberFragment.newInstance(mSelectedMember, true, 0, 0, false, false, false, false);
            showFragment(memberFragment, true);
        }
    }

    private void showMemberOptionsDialog() {
        if (mSelectedMember != null) {
            // The sheet and its listeners are built once and reused. The listeners read
            // mSelectedMember when tapped, so they always act on the member selected most
            // recently, not the one selected when the sheet was created.
            if (mMemberOptionsDialog == null) {
                // Inflate the view for the dialog view.
                View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, mRecyclerView, false);

                LinearLayout option1Layout = view.findViewById(R.id.option1_layout);
                LinearLayout option2Layout = view.findViewById(R.id.option2_layout);
                LinearLayout option3Layout = view.findViewById(R.id.option3_layout);
                // Only the view and remove options are used, so the third row is hidden.
                option3Layout.setVisibility(View.GONE);

                option1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMemberOptionsDialog.hide();
                        viewMemberDetails();
                    }
                });

                option2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMemberOptionsDialog.hide();
                        if (mSelectedMember != null) {
                            Member removeMember = null;
                            for (Member member : mSelectedMembers) {
                                // Match by member id rather than by reference, because
                                // mSelectedMember need not be the same object held in the list.
                                // Only the first match is removed.
                                if (member.getMemberId() == mSelectedMember.getMemberId()) {
                                    removeMember = member;
                                    break;
                                }
                            }
                            if (removeMember != null) {
                                // Remove the list's own instance found above, so the correct entry
                                // leaves mSelectedMembers.
                                mSelectedMembers.remove(removeMember);
                                // Refresh the members view so the removed member disappears from
                                // it.
                                if (mMembersView != null) {
                                    mMembersView.updateLayout();
                                }
                            }
                        }
                    }
                });

                mMemberOptionsTitleTextView = view.findViewById(R.id.header_textview);
                TextView option1TextView = view.findViewById(R.id.option1_textview);
                TextView option2TextView = view.findViewById(R.id.option2_textview);
                ImageView option1ImageView = view.findViewById(R.id.option1_imageview);
                ImageView option2ImageView = view.findViewById(R.id.option2_imageview);

                option1TextView.setText(getString(R.string.global_button_label_view));
                option2TextView.setText(getString(R.string.record_trip_textview_label_remove_from_trip));

                int color = ResourcesCompat.getColor(getResources(), R.color.colorBlack, null);
                option1ImageView.setImageResource(R.drawable.ic_view);
                // SRC_IN tints the icon to the chosen color while keeping the icon's own
                // transparency.
                option1ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                option2ImageView.setImageResource(R.drawable.ic_action_delete);
                option2ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                // The sheet is created only when there is an activity.
                if (getActivity() != null) {
                    mMemberOptionsDialog = new BottomSheetDialog(getActivity());
                    mMemberOptionsDialog.setContentView(view);
                    //get the bottom sheet view
                    FrameLayout bottomSheet = mMemberOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        // change the state of the bottom sheet
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                        // Open fully expanded, so the whole options list shows without dragging.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
            // The title is reset on every show because the sheet is reused across different
            // members.
            mMemberOptionsTitleTextView.setText(mSelectedMember.getFullname());
            mMemberOptionsDialog.show();
        }
    }

    // Rebuilds the list of row types shown by the form and animates the differences in the list.
    private void updateSectionsAndTitlesAndAnimate() {
        // Row order follows insertion order. The list always starts with row 1 and always ends
        // with row 43.
        List<Integer> listItems = new ArrayList<>();
        boolean showButtons = true;
        listItems.add(1);
        // The saved-profile row (2) appears only when mDate is set and at least one profile
        // exists.
        if (mDate != null && TripProfiles.get().getProfiles() != null && !TripProfiles.get().getProfiles().isEmpty()) {
            listItems.add(2);
        }
        listItems.add(3);
        if (mModeView != null) {
            mModeView.updateLayout();
        }

        if (mSelectedMode != null) {
            boolean ridesharingInvolved = ridesharingInvolved();
            boolean hasTripLegs;
            boolean showDetails;
            // Modes grouped here show address rows and commute questions. Address pickers 6 and 7
            // appear only while editing.
            switch (mSelectedMode.getMode()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 13:
                case 16:
                case 17:
                    listItems.add(5);
                    if (mCanEdit) {
                        listItems.add(6);
                        listItems.add(7);
                        if (mAddress1View != null) {
                            mAddress1View.updateAddress();
                        }
                        if (mAddress2View != null) {
                            mAddress2View.updateAddress();
                        }
                    }
                    listItems.add(11);
                    listItems.add(12);
                    listItems.add(13);
                    // Row 14 is left out for commute-only branding.
                    if (!Branding.get(getActivity()).isCommuteOnly()) {
                        listItems.add(14);
                    }
                    if (mCommutingView != null) {
                        mCommutingView.updateLayout();
                    }
                    showDetails = true;
                    hasTripLegs = true;
                    break;
                // These modes have no trip legs, so the commuting and round-trip questions further
                // down are skipped.
                case 8:
                case 12:
                case 15:
                    listItems.add(13);
                    showDetails = true;
                    hasTripLegs = false;
                    break;
                // Multimode. Each mode chosen beyond the first adds one address row: 2 modes show
                // rows 6–8, 3 show 6–9, 4 show 6–10.
                case 14:
                    if (mCanEdit) {
                        listItems.add(4);
                        if (mModesView != null) {
                            mModesView.updateLayout();
                        }
                    }
                    if (mSelectedModes >= 2) {
                        listItems.add(5);
                        if (mCanEdit) {
                            listItems.add(6);
                            listItems.add(7);
                            listItems.add(8);
                            if (mSelectedModes >= 3) {
                                listItems.add(9);
                                if (mSelectedModes == 4) {
                                    listItems.add(10);
                                }
                            }
                        }
                        if (mAddress1View != null) {
                            mAddress1View.updateAddress();
                        }
                        if (mAddress2View != null) {
                            mAddress2View.updateAddress();
                        }
                        if (mAddress3View != null) {
                            mAddress3View.updateAddress();
                        }
                        if (mAddress4View != null) {
                            mAddress4View.updateAddress();
                        }
                        if (mAddress5View != null) {
                            mAddress5View.updateAddress();
                        }
                        listItems.add(11);
                        listItems.add(12);
                        listItems.add(13);
                        listItems.add(14);
                        if (mCommutingView != null) {
                            mCommutingView.updateLayout();
                        }
                        showDetails = true;
                        hasTripLegs = true;
                        break;
                    }
                    // Fewer than two modes chosen: no details are shown, so the list is just rows
                    // 1, 2 (if present), 3, 4 (if editing) and 43.
                    hasTripLegs = true;
                    showDetails = false;
                    break;
                // Other modes show details with legs but no address or commute rows.
                default:
                    showDetails = true;
                    hasTripLegs = true;
                    break;
            }

            if (showDetails) {
                // The round-trip question appears only after commuting has an answer (non-zero).
                if (hasTripLegs && mSelectedCommuting != 0) {
                    listItems.add(15);
                    if (mRoundTripView != null) {
                        mRoundTripView.updateLayout();
                    }
                }

                boolean showSchedule;
                boolean readyToRecord;
                // A zero round-trip answer means unanswered, so everything after it stays hidden
                // and nothing is ready to record.
                if (hasTripLegs && mSelectedRoundTrip == 0) {
                    showSchedule = false;
                    readyToRecord = false;
                } else {
                    // Date rows need either a date or an existing trip to show.
                    if (mDate != null || mTrip != null) {
                        listItems.add(16);
                        if (mDepartDateView != null) {
                            mDepartDateView.updateLayout();
                        }
                    }
                    // The time row needs the branding flag plus one of three: editable, or the
                    // stored trip or profile already uses a trip time.
                    if (Branding.get(getActivity()).isRecordTripTime() && hasTripLegs
                            && (mCanEdit
                            || (mTrip != null && mTrip.isUseTripTime())
                            || (mTripProfile != null && mTripProfile.isUseTripTime()))) {
                        listItems.add(17);
                        if (mDepartTimeView != null) {
                            mDepartTimeView.updateLayout();
                        }
                    }

                    int mode = mSelectedMode.getMode();
                    // Mode 8 goes straight to scheduling. Mode 12 asks days and hours first, and
                    // schedules only once that has an answer.
                    if (mode == 8) {
                        showSchedule = true;
                    } else if (mode == 12) {
                        listItems.add(28);
                        if (mDaysHoursView != null) {
                            mDaysHoursView.updateLayout();
                        }
                        if (!mCanEdit) {
                            listItems.add(29);
                        }
                        showSchedule = mSelectedDaysHours != 0;
                    } else {
                        if (mode != 15) {
                            // Return date and time rows appear only when the round-trip answer is
                            // 2.
                            if (mSelectedRoundTrip == 2) {
                                if (mDate != null || mTrip != null) {
                                    listItems.add(18);
                                    if (mReturnDateView != null) {
                                        mReturnDateView.updateLayout();
                                    }
                                }
                                if (Branding.get(getActivity()).isRecordTripTime()
                                        && (mCanEdit
                                        || (mTrip != null && mTrip.isUseTripTime())
                                        || (mTripProfile != null && mTripProfile.isUseTripTime()))) {
                                    listItems.add(19);
                                    if (mReturnTimeView != null) {
                                        mReturnTimeView.updateLayout();
                                    }
                                }
                            }
                            if (ridesharingInvolved) {
                                // A read-only trip with method 3 hides the travelers row.
                                if (mCanEdit || mTrip == null || mTrip.getMethod() != 3) {
                                    listItems.add(20);
                                }
                                if (mTravelersView != null) {
                                    mTravelersView.updateLayout();
                                }
                                // When read-only, the members row appears only if members exist.
                                if (mCanEdit || (mSelectedMembers != null && !mSelectedMembers.isEmpty())) {
                                    listItems.add(21);
                                }
                                if (mMembersView != null) {
                                    mMembersView.updateLayout();
                                }
                            }
                        }
                        showSchedule = true;
                    }

                    // Schedule questions apply only to a new entry. Choosing a saved profile skips
                    // them and is ready to record at once.
                    if (showSchedule && mTrip == null) {
                        if (mSelectedSavedProfile != null) {
                            readyToRecord = true;
                            showSchedule = false;
                        } else {
                            listItems.add(22);
                            if (mRecordWeeklyView != null) {
                                mRecordWeeklyView.updateLayout();
                            }
                            readyToRecord = false;
                        }
                    } else {
                        readyToRecord = false;
                    }
                }

                boolean showTripName = false;
                boolean showSaveProfile = false;
                if (showSchedule) {
                    // Weekly answer 1 leads to the save-profile question. Answer 2 asks the
                    // recurring details and makes the form ready to record.
                    if (mSelectedRecordWeekly == 1) {
                        showSaveProfile = true;
                    } else if (mSelectedRecordWeekly == 2) {
                        // The starting date is asked only when there is neither a date nor a trip
                        // to take it from.
                        if (mDate == null && mTrip == null) {
                            listItems.add(26);
                            if (mStartingDateView != null) {
                                mStartingDateView.updateLayout();
                            }
                        }
                        if (mSelectedMode.getMode() != 12) {
                            listItems.add(30);
                            if (mDaysDriversView != null) {
                                mDaysDriversView.updateLayout();
                            }
                        }
                        readyToRecord = true;
                        showTripName = true;
                    }
                }

                if (showSaveProfile) {
                    // The save-profile question is shown only when editing with a date.
                    if (mCanEdit && mDate != null) {
                        listItems.add(24);
                        if (mSaveProfileView != null) {
                            mSaveProfileView.updateLayout();
                        }
                    }
                    // While save-profile is unanswered (0), buttons depend on readiness alone.
                    // Answer 2 also asks for a trip name.
                    if (mSelectedSaveProfile != 0) {
                        if (mSelectedSaveProfile == 2) {
                            showTripName = true;
                        }
                    } else {
                        showButtons = readyToRecord;
                    }
                } else {
                    showButtons = readyToRecord;
                }

                if (showTripName) {
                    listItems.add(31);
                    if (mTripNameView != null) {
                        mTripNameView.updateLayout();
                    }
                }

                // A read-only trip shows summary rows. Rows 38 and 39 appear only once the trip is
                // completed.
                if (mTrip != null && !mCanEdit) {
                    listItems.add(36);
                    listItems.add(37);
                    if (mTrip.isCompleted()) {
                        listItems.add(38);
                        listItems.add(39);
                    }
                    listItems.add(40);
                    // Row 41 is added once if any mode is 6 or 7.
                    for (Integer tripMode : mTrip.getModes()) {
                        int modeValue = tripMode;
                        if (modeValue == 6 || modeValue == 7) {
                            listItems.add(41);
                            break;
                        }
                    }
                    if (Branding.get(getActivity()).isGreenMode()) {
                        listItems.add(42);
                    }
                }

                if (showButtons) {
                    listItems.add(32);
                    if (mCanEdit) {
                        listItems.add(33);
                        if (mRecordButtonView != null) {
                            mRecordButtonView.updateLayout();
                        }
                    } else if ((mTrip != null && mTrip.getDepartDate().getTime() > mMinRecordTripDate.getTime())
                            || mTripProfile != null) {
                        if (mTrip != null || mTripProfile != null) {
                            int tripMode = mTrip != null ? mTrip.getMode() : mTripProfile.getMode();
                            if (Branding.get(getActivity()).modeAllowed(tripMode)) {
                                listItems.add(34);
                            }
                        }
                        listItems.add(35);
                    }
                }
            }
        }
        listItems.add(43);

        if (mRecyclerView.getAdapter() != null && mAdapter != null) {
            List<Integer> changedPositions = new ArrayList<>();
            List<Integer> insertedPositions = new ArrayList<>();
            List<Integer> removedPositions = new ArrayList<>();
            // This copy is used only for its size, so the loop visits every position that exists
            // in either the old or the new list.
            List<Integer> longerList = new ArrayList<>(listItems.size() > mListItems.size() ? listItems : mListItems);
            int firstInsertedPosition = -1;

            // Compare the old and new row types position by position.
            for (int position = 0; position < longerList.size(); position++) {
                // -1 marks a position past the end of a list. Every row code is positive, so -1
                // never matches a real row.
                int oldItem = position < mListItems.size() ? mListItems.get(position) : -1;
                int newItem = position < listItems.size() ? listItems.get(position) : -1;
                // The comparison is by position, not a real diff. With old [1,3,43] and new
                // [1,2,3,43], positions 1 and 2 count as changed (3→2, 43→3) and position 3 as
                // inserted. Inserts and removals therefore only ever fall at the tail.
                if (newItem > -1) {
                    if (oldItem > -1) {
                        if (newItem != oldItem) {
                            changedPositions.add(position);
                        }
                    } else {
                        insertedPositions.add(position);
                        if (firstInsertedPosition == -1) {
                            firstInsertedPosition = position;
                        }
                    }
                } else if (oldItem > -1) {
                    removedPositions.add(position);
                }
            }

            // The adapter gets the new list before any notify call, so its item count already
            // matches the changes being reported.
            mListItems.clear();
            mListItems.addAll(listItems);
            mAdapter.setListItems(mListItems);

            if (!changedPositions.isEmpty()) {
                for (Integer position : changedPositions) {
                    mAdapter.notifyItemChanged(position);
                }
            }
            if (!removedPositions.isEmpty()) {
                for (Integer position : removedPositions) {
                    mAdapter.notifyItemRemoved(position);
                }
            }
            if (!insertedPositions.isEmpty()) {
                for (Integer position : insertedPositions) {
                    mAdapter.notifyItemInserted(position);
                }
                // Scrolls to the first new row so newly revealed questions come into view. Nothing
                // scrolls when the first insert is at position 0.
                if (firstInsertedPosition > 0) {
                    mRecyclerView.smoothScrollToPosition(firstInsertedPosition);
                }
            }
            // Returning here skips updateUI, whose notifyDataSetChanged would replace the per-item
            // animations above.
            return;
        }

        // With no adapter attached there is nothing to animate, so updateUI creates or attaches
        // one.
        mListItems.clear();
        mListItems.addAll(listItems);
        updateUI();
    }

    /**
     * True for mode 4 or 5, or for multimode with any leg in 4 or 5. Expects mSelectedMode to be
     * set, and mSelectedMultimodeModes too when the mode is 14.
     */
    private boolean ridesharingInvolved() {
        int mode = mSelectedMode.getMode();
        if (mode == 4 || mode == 5) {
            return true;
        }
        if (mode == 14) {
            for (TripMode tripMode : mSelectedMultimodeModes) {
                if (tripMode.getMode() == 4 || tripMode.getMode() == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectionLocation() {
        SelectLocationFragment fragment = SelectLocationFragment.newInstance(true, true, false, false, null, null);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * The chosen location goes into the slot picked earlier through mSelectedAddressIndex. A null
     * location or an index past the list is ignored. Only indexes 0–4 have a view to refresh, but
     * the map is redrawn in every other case.
     */
    public void changedLocation(Location location) {
        if (location == null || mSelectedAddressIndex >= mSelectedLocations.size()) {
            return;
        }

        mSelectedLocations.set(mSelectedAddressIndex, location);
        switch (mSelectedAddressIndex) {
            case 0:
                if (mAddress1View != null) {
                    mAddress1View.updateAddress();
                }
                break;
            case 1:
                if (mAddress2View != null) {
                    mAddress2View.updateAddress();
                }
                break;
            case 2:
                if (mAddress3View != null) {
                    mAddress3View.updateAddress();
                }
                break;
            case 3:
                if (mAddress4View != null) {
                    mAddress4View.updateAddress();
                }
                break;
            case 4:
                if (mAddress5View != null) {
                    mAddress5View.updateAddress();
                }
                break;
            default:
                break;
        }
        updateMap();
    }

    /**
     * Replaces the member at mSelectedMemberIndex. An index at or past the end appends instead.
     * Null removes at a valid index and does nothing past the end.
     */
    public void changedMembers(Member member) {
        if (mSelectedMemberIndex < mSelectedMembers.size()) {
            if (member != null) {
                mSelectedMembers.set(mSelectedMemberIndex, member);
            } else {
                mSelectedMembers.remove(mSelectedMemberIndex);
            }
        } else if (member != null) {
            mSelectedMembers.add(member);
        }

        if (mMembersView != null) {
            mMembersView.updateLayout();
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * The spinner shows only while something is loading and no rows exist yet. The empty-list text
     * is cleared in every case.
     */
    private void updateProgressBar() {
        if (User.get(getActivity()).isGettingRecordTripInfo() || (mTrip != null && mTrip.isGettingTrip()) || (mTripProfile != null && mTripProfile.isGettingProfile())) {
            if (mListItems == null || mListItems.isEmpty()) {
                mEmptyListTextView.setText("");
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mEmptyListTextView.setText("");
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAdapter() {
        // Does nothing when detached or when there are no rows to show.
        if (!isAdded() || mListItems == null || mListItems.isEmpty()) {
            return;
        }

        if (mAdapter == null) {
            // While the fragment is animating, adapter creation is deferred and mRefreshAdapter
            // records that it is still owed.
            if (!mFragmentAnimating) {
                mAdapter = new RecordTripAdapter(mListItems);
                mAdapter.setHasStableIds(true);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }

            return;
        }

        if (mRecyclerView.getAdapter() == null) {
            mAdapter.setListItems(mListItems);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setListItems(mListItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Title precedence: a stored trip id wins, then a stored profile id, then a date (trip), and
     * otherwise the profile title.
     */
    private void setTitle() {
        if (getActivity() == null) {
            return;
        }

        if (mTrip != null && mTrip.getTripId() > 0) {
            getActivity().setTitle(getString(R.string.record_trip_title_trip));
        } else if (mTripProfile != null && mTripProfile.getTripProfileId() > 0) {
            getActivity().setTitle(getString(R.string.record_trip_title_trip_profile));
        } else if (mDate != null) {
            getActivity().setTitle(getString(R.string.record_trip_title_trip));
        } else {
            getActivity().setTitle(getString(R.string.record_trip_title_trip_profile));
        }
    }

    // region View Helpers
    private void updateMap() {
        if (mMapViewHolder == null || mMapView == null || mMapViewHolder.getMap() == null
                || getActivity() == null) {
            return;
        }

        // Old markers and polylines are removed from the map before redrawing. Otherwise each
        // refresh would stack new overlays on top of stale ones.
        if (mMapMarkers != null && !mMapMarkers.isEmpty()) {
            for (Marker marker : mMapMarkers) {
                marker.remove();
            }
            mMapMarkers.clear();
        }

        mTripDistance = 0;

        if (mPolylines != null && !mPolylines.isEmpty()) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        } else {
            // Created here even when no route follows, so updateRoute can always add to it.
            mPolylines = new ArrayList<>();
        }

        // With nothing selected, the map falls back to the branded default center.
        if (mSelectedLocations == null || mSelectedLocations.isEmpty()) {
            showDefaultMap(mMapViewHolder.getMap());
            mMapView.setVisibility(View.VISIBLE);

            return;
        }

        int numLocationsToInclude = 2;
        // Mode 14 is multimodal
        if (mSelectedMode.getMode() == 14 && mSelectedModes > 0) {
            numLocationsToInclude = mSelectedModes + 1;
        }

        // Pare down the list to numLocationsToInclude first so that the bounds are accurate,
        // filtering out locations that do not have a latitude and longitude. Routes are built
        // between consecutive points of this filtered list.
        List<Location> filteredLocationList = new ArrayList<>();
        // Indexes past the end of mSelectedLocations are skipped, so a shorter selection list
        // yields fewer points rather than an exception.
        for (int origDestCount = 0; origDestCount < numLocationsToInclude; origDestCount++) {
            if (origDestCount < mSelectedLocations.size()) {
                Location temp = mSelectedLocations.get(origDestCount);
                if (temp.haveLatitudeAndLongitude()) {
                    filteredLocationList.add(temp);
                }
            }
        }

        // With a single location, just re-position the camera to show that one location
        if (filteredLocationList.size() == 1) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                    filteredLocationList.get(0).getLatLng(), 16.5f);

            mMapViewHolder.getMap().moveCamera(cu);
            updateMapMarkers(filteredLocationList);
            mMapView.setVisibility(View.VISIBLE);

            return;
        } else if (filteredLocationList.size() < 2) {
            showDefaultMap(mMapViewHolder.getMap());
            mMapView.setVisibility(View.VISIBLE);

            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Location currLocation : filteredLocationList) {
            if (!currLocation.haveLatitudeAndLongitude()) {
                continue;
            }

            builder.include(currLocation.getLatLng());
        }

        // Add ~8% padding to bounds so markers and lines stay clear of the edges.
        LatLngBounds bounds = builder.build();
        // Each side grows by 8% of the span. A latitude span of 0.10 adds 0.008 north and 0.008
        // south, giving 0.116 in total.
        double latBoundPadding = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude) * 0.08;
        double lngBoundPadding = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) * 0.08;
        LatLng northEastPaddedBound = new LatLng(
                bounds.northeast.latitude + latBoundPadding,
                bounds.northeast.longitude + lngBoundPadding);
        LatLng southWestPaddedBound = new LatLng(
                bounds.southwest.latitude - latBoundPadding,
                bounds.southwest.longitude - lngBoundPadding);

        LatLngBounds.Builder paddedBoundsBuilder = new LatLngBounds.Builder();
        paddedBoundsBuilder.include(northEastPaddedBound);
        paddedBoundsBuilder.include(southWestPaddedBound);

        // Zero because the bounds above already carry the margin.
        int padding = 0; // offset from edges of the map in pixels
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(paddedBoundsBuilder.build(), padding);

        if (mMapView != null && mMapViewHolder != null) {
            GraphicUtilities.moveCamera(mMapViewHolder.getMap(), cameraUpdate);
            mMapView.setVisibility(View.VISIBLE);

            updateMapMarkers(filteredLocationList);
        }

        // Created once and reused for every leg and every refresh.
        if (mDirections == null) {
            mDirections = new Directions();
        }

        // One directions request per consecutive pair; four points make three requests. The
        // requests are independent and may complete in any order.
        for (int origDestCount = 0; origDestCount < filteredLocationList.size() - 1; origDestCount++) {
            final Location origin = filteredLocationList.get(origDestCount);
            final Location dest = filteredLocationList.get(origDestCount + 1);

            // 18 is kept for modes not listed below. Modes 6, 7 and 13 pass through unchanged, and
            // 17 is routed as 6.
            int routeMode = 18; // default route mode
            if (mSelectedMode != null) {
                switch (mSelectedMode.getMode()) {
                    case 14: // multimodal
                        // The filtered list lines up with the multimode selections,
                        // one segment per selection.
                        if (origDestCount < mSelectedMultimodeModes.size()) {
                            int multimodalMode = mSelectedMultimodeModes.get(origDestCount).getMode();

                            switch (multimodalMode) {
                                case 6: // bicycle
                                    routeMode = 6;
                                    break;
                                case 17: // scooter, routed like a bicycle
                                    routeMode = 6;
                                    break;
                                case 13: // transit
                                    routeMode = 13;
                                    break;
                                case 7: // walk
                                    routeMode = 7;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 6: // bicycle
                        routeMode = 6;
                        break;
                    case 17: // scooter, routed like a bicycle
                        routeMode = 6;
                        break;
                    case 13: // transit
                        routeMode = 13;
                        break;
                    case 7: // walk
                        routeMode = 7;
                        break;
                    default:
                        break;
                }
            }

            // The result comes back on a callback. Map and view calls need the main thread, and
            // the fragment may have lost its activity by then, so both callbacks check
            // getActivity() before posting to the UI thread.
            mDirections.fetchDirections(
                    getActivity(),
                    origin,
                    dest,
                    routeMode,
                    new Directions.RouteCallbackInterface() {
                        @Override
                        public void doneGettingRoute(Route route, Exception exception) {
                            if (getActivity() == null) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed or empty route for this leg is retried as driving
                                    // directions. If that also fails, nothing is drawn for the leg
                                    // and no error is shown.
                                    if (exception != null || route == null) {
                                        // Fall back to driving directions
                                        mDirections.fetchDrivingDirections(
                                                getActivity(),
                                                origin,
                                                dest,
                                                null,
                                                new Directions.RouteCallbackInterface() {
                                                    @Override
                                                    public void doneGettingRoute(final Route route, Exception exception) {
                                                        if (getActivity() == null) {
                                                            return;
                                                        }

                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (exception == null && route != null) {
                                                                    updateRoute(route);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                    } else {
                                        updateRoute(route);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void updateRoute(Route route) {
        // Each leg's distance is added to the total, so several legs give their sum. updateMap
        // resets it to 0 before new requests.
        mTripDistance += route.getDistance();

        if (mMapViewHolder != null && mMapViewHolder.getMap() != null) {
            for (RoutePolyline polyline : route.getRoutePolylines()) {
                polyline.setUserRoute(true);
                polyline.setMatchRoute(false);

                // Each route piece is drawn as two polylines, stroke first and fill second. Both
                // go into mPolylines so the next updateMap removes them. mPolylines must exist
                // before any callback arrives; updateMap guarantees that.
                mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userStrokePolylineOptions(getActivity())));
                mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userFillPolylineOptions(getActivity())));
            }
        }

        if (mMapFooterView != null) {
            mMapFooterView.showRouteDisclaimer();
        }

        // Assumes mMapView is set, which updateMap checked before starting the requests.
        mMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Places one marker per location, with an icon chosen by the mode of the leg that starts
     * there.
     */
    private void updateMapMarkers(List<Location> locations) {
        if (mMapMarkers == null) {
            mMapMarkers = new ArrayList<>();
        }

        for (int origDestCount = 0; origDestCount < locations.size(); origDestCount++) {
            int iconResourceId;
            int tripModeToUse;

            // With two multimode selections and three locations, location 0 uses selection 0,
            // location 1 uses selection 1, and location 2 reuses selection 1, the last one.
            if (mSelectedMode.getMode() == 14 && mSelectedModes > 0) {
                if (origDestCount < mSelectedModes && origDestCount < mSelectedMultimodeModes.size()) {
                    iconResourceId = mSelectedMultimodeModes.get(origDestCount).getIconResource();
                    tripModeToUse = mSelectedMultimodeModes.get(origDestCount).getMode();
                } else {
                    // Past the multimode selections, use the last selection
                    iconResourceId = mSelectedMultimodeModes.get(mSelectedModes - 1).getIconResource();
                    tripModeToUse = mSelectedMultimodeModes.get(mSelectedModes - 1).getMode();
                }
            } else {
                tripModeToUse = mSelectedMode.getMode();
                iconResourceId = mSelectedMode.getIconResource();
            }

            // Listed modes get a dedicated map marker, and modes 4 and 5 share the carpool one.
            // Any other mode keeps the icon its TripMode reports.
            switch (tripModeToUse) {
                case 4:
                case 5:
                    iconResourceId = AppResources.drawable.map_marker_carpool;
                    break;
                case 16:
                    iconResourceId = AppResources.drawable.map_marker_drive_alone;
                    break;
                case 6:
                    iconResourceId = AppResources.drawable.map_marker_bike;
                    break;
                case 7:
                    iconResourceId = AppResources.drawable.map_marker_walk;
                    break;
                case 17:
                    iconResourceId = AppResources.drawable.map_marker_scooter;
                    break;
                case 13:
                    iconResourceId = AppResources.drawable.map_marker_transit;
                    break;
            }

            // A negative resource id means no icon, so that location gets no marker.
            if (iconResourceId < 0) {
                continue;
            }

            // createLocationMarker returns null without an activity. This check keeps setPosition
            // from running on null.
            if (getActivity() == null) {
                continue;
            }

            // The marker is created with a default place icon and at (0, 0), then moved and
            // re-iconed right away.
            Marker locationMarker = createLocationMarker(mMapViewHolder.getMap());
            locationMarker.setPosition(locations.get(origDestCount).getLatLng());
            locationMarker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getActivity().getResources(), iconResourceId)));

            int numLocationsWithMarkers = mMapMarkers.size();

            // Replaces by index when a marker already exists there, otherwise appends. After
            // updateMap clears the list, every marker is appended.
            if (origDestCount < numLocationsWithMarkers) {
                mMapMarkers.set(origDestCount, locationMarker);
            } else {
                mMapMarkers.add(locationMarker);
            }
        }
    }

    private Marker createLocationMarker(GoogleMap map) {
        if (getActivity() != null) {
            MarkerOptions defaultMarkerOptions = new MarkerOptions()
                    .draggable(false)
                    .title("")
                    .snippet("")
                    .position(new LatLng(0,0))
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_place)));

            return map.addMarker(defaultMarkerOptions);
        }

        return null;
    }

    /**
     * Centers on the branding's configured coordinates and zoom. Does nothing when the map is
     * null.
     */
    private void showDefaultMap(GoogleMap map) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Branding.get(getActivity()).getMapCenterLat(), Branding.get(getActivity()).getMapCenterLng()), Branding.get(getActivity()).getMapCenterZoom()));
        }
    }
    // endregion

    // region Utility Methods (Navigation)
    private void showOrgRequiredForBrownBagDialog() {
        // Built once and cached. Later calls only show the same dialog again.
        if (mOrgRequiredForBrownBagDialog == null && getActivity() != null) {
            String linkedClickableText = getString(AppResources.string.record_trip_alert_message_enter_your_organization_link);
            String alertMessage = getString(
                    AppResources.string.record_trip_alert_message_enter_your_organization_brown_bag,
                    linkedClickableText);

            // The recycler view is passed only so the layout params resolve. With attachToRoot
            // false the view is not added to it.
            @SuppressLint("InflateParams") View dialogTextLayout = getActivity().getLayoutInflater().inflate(AppResources.layout.dialog_text_view, mRecyclerView, false);
            SpannableString spannableString = new SpannableString(alertMessage);
            // The span covers the first occurrence of the link text inside the formatted message.
            // The message resource must contain that text.
            int linkStart = alertMessage.indexOf(linkedClickableText);
            int linkEnd = linkStart + linkedClickableText.length();

            spannableString.setSpan(new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    // Hides this dialog before switching sections, so it is not left over the
                    // profile screen.
                    mOrgRequiredForBrownBagDialog.hide();
                    showProfileOrg();
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView textView = dialogTextLayout.findViewById(AppResources.id.textView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);

            builder.setTitle(getString(AppResources.string.record_trip_alert_title_organization_required));
            builder.setView(dialogTextLayout);
            builder.setPositiveButton(android.R.string.ok, null);

            mOrgRequiredForBrownBagDialog = builder.create();
        }

        mOrgRequiredForBrownBagDialog.show();
    }

    private void showOrgRequiredForWFHCompWeekDialog() {
        // Same construction as the brown-bag dialog, with a different message resource and its own
        // cached instance.
        if (mOrgRequiredForWFHCompWeekDialog == null && getActivity() != null) {
            String linkedClickableText = getString(AppResources.string.record_trip_alert_message_enter_your_organization_link);
            String alertMessage = getString(
                    AppResources.string.record_trip_alert_message_enter_your_organization_wfh_comp,
                    linkedClickableText);

            @SuppressLint("InflateParams") View dialogTextLayout = getActivity().getLayoutInflater().inflate(AppResources.layout.dialog_text_view, mRecyclerView, false);
            SpannableString spannableString = new SpannableString(alertMessage);
            int linkStart = alertMessage.indexOf(linkedClickableText);
            int linkEnd = linkStart + linkedClickableText.length();

            spannableString.setSpan(new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);

                    mOrgRequiredForWFHCompWeekDialog.hide();
                    showProfileOrg();
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView textView = dialogTextLayout.findViewById(AppResources.id.textView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);

            builder.setTitle(getString(AppResources.string.record_trip_alert_title_organization_required));
            builder.setView(dialogTextLayout);
            builder.setPositiveButton(android.R.string.ok, null);

            mOrgRequiredForWFHCompWeekDialog = builder.create();
        }

        mOrgRequiredForWFHCompWeekDialog.show();
    }

    private void showContactUs() {
        String urlToUse = "https://forms.gle/ExampleContactForm";

        // If url is not empty, show link in browser
        if (!urlToUse.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToUse));
            // Opens the browser in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } else {
            // If it is empty, show in app
            BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
            // The back stack is cleared before switching bottom-nav sections, so Back does not
            // return into this screen.
            clearBackStack();
            MoreFragment moreFragment = MoreFragment.newInstance(
                    false, true, false, false, false,
                    false, false, false, false, false,
                    false, false, false, false, false,
                    -1, -1, -1, -1, -1, -1);

            if (bottomNavActivity != null) {
                bottomNavActivity.changeBottomNavFragment(moreFragment);
            }
        }
    }

    private void showProfile() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // newInstance takes positional flags, and only one is true here. The position of each true
        // flag selects the section opened, so edits must follow the parameter order.
        MeFragment meFragment = MeFragment.newInstance(null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    private void showProfileOrg() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Same call as showProfile, with one more flag set at its twenty-first boolean.
        MeFragment meFragment = MeFragment.newInstance(null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true, false, false, false, false, false, false, false, true, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    private void showTripProfiles() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Positional flags again; the single true value selects the trip profiles view.
        TripsFragment tripProfilesFragment = TripsFragment.newInstance(
                false,
                false, false, false, false, false, false, false,
                false, true, false, false, false, false,
                -1, -1,
                null, null,
                null, null,
                -1);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(tripProfilesFragment);
        }
    }

    private void showAutoRecordedTrips() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Differs from showTripProfiles only in which flag is true.
        TripsFragment autoRecordedTripsFragment = TripsFragment.newInstance(
                true, false, false, false, false, false, false, false,
                false, false, false, false, false, false,
                -1, -1,
                null, null,
                null, null, -1);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(autoRecordedTripsFragment);
        }
    }

    private void showVehicles() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Only the flag near the end is true, which selects the vehicles view.
        MeFragment meFragment = MeFragment.newInstance(
                null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, true, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }
    // endregion

    // region Utility Methods (Go to Trip Profiles)
    public void showTooManyTripProfilesAlert() {
        // Built once and cached. The positive button leaves this screen for the trip profiles
        // list.
        if (getActivity() != null && mTooManyTripProfilesDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.trip_profiles_alert_title_limit_reached));
            builder.setMessage(getString(AppResources.string.trip_profiles_alert_message_max_profiles_delete_one));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(
                    getString(AppResources.string.global_button_label_go_to_trip_profiles),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showTripProfiles();
                        }
                    });

            mTooManyTripProfilesDialog = builder.create();
        }

        mTooManyTripProfilesDialog.show();
    }
    // endregion

    // region Utility Methods (Delete Trip)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {
        clearFormFocus();
    }

    private void clearFormFocus() {
        // mEmptyListTextView must stay focusable, or focus will not leave the fields.
        mEmptyListTextView.requestFocus(); // Move focus off the input fields
    }

    private void deleteTripOrProfile() {
        // Needs something to delete and an attached activity. When both a trip and a profile are
        // set, the trip takes precedence in both the prompt and the action.
        if (mTrip == null && mTripProfile == null || getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(
                getString(AppResources.string.global_button_label_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mTrip != null) {
                            // Deletion runs asynchronously. The progress dialog stays up until a
                            // result message arrives; for trips, that is onDeletedTripMessage.
                            mSystemActivityDialog.showDeleting(true);
                            new Trips().deleteTrip(getActivity(), mTrip.getTripId());
                        } else if (mTripProfile != null) {
                            mSystemActivityDialog.showDeleting(true);
                            TripProfiles.get().deleteProfile(getActivity(), mTripProfile.getTripProfileId());
                        }
                    }
                });

        if (mTrip != null) {
            builder.setTitle(getString(AppResources.string.global_alert_title_delete_trip));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip));
            builder.show();
        } else if (mTripProfile != null) {
            // Separate prompts for recurring and one-time trip profiles
            if (mTripProfile.getRecurrence() == null || mTripProfile.getRecurrence().getStartDate() == null) {
                builder.setTitle(getString(AppResources.string.record_trip_alert_title_delete_trip_profile));
                builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip_profile));
            } else {
                builder.setTitle(getString(AppResources.string.global_alert_title_warning));
                builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip_profile_recurring));
            }

            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripMessage(Trips.DeletedTripMessage message) {
        // The progress dialog is hidden even when the activity is gone, so it cannot be left on
        // screen.
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.record_trip_alert_title_trip_deleted));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_trip_deleted));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Leaves this screen only after the user acknowledges the deletion.
                    dismissFragment();
                }
            });

            builder.show();
        }
    }
    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteTripMessage(Trips.FailedToDeleteTripMessage message) {
        // The progress dialog is hidden first so the error is not hidden behind it.
        mSystemActivityDialog.hide();
        // The error dialog is built once, when an activity is available, and reused for later
        // failures. Without an activity on the first failure, nothing is shown.
        if (getActivity() != null && mErrorDeletingTripDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.global_alert_message_error_deleting_trip));
            builder.setPositiveButton(android.R.string.ok, null);
            mErrorDeletingTripDialog = builder.create();
        }
        if (mErrorDeletingTripDialog != null) {
            mErrorDeletingTripDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripProfileMessage(TripProfiles.DeletedTripProfileMessage message) {
        mSystemActivityDialog.hide();
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.record_trip_alert_title_trip_profile_deleted));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_trip_profile_deleted));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The profile no longer exists, so confirming closes the form.
                    dismissFragment();
                }
            });
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteTripProfileMessage(TripProfiles.FailedToDeleteTripProfileMessage message) {
        mSystemActivityDialog.hide();
        // Built once and reused, as with the trip-deletion error.
        if (getActivity() != null && mErrorDeletingTripProfileDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.global_alert_message_error_deleting_trip_profile));
            builder.setPositiveButton(android.R.string.yes, null);
            mErrorDeletingTripProfileDialog = builder.create();
        }
        if (mErrorDeletingTripProfileDialog != null) {
            mErrorDeletingTripProfileDialog.show();
        }
    }

    /**
     * Validates the form from top to bottom and stops at the first problem, so the user sees one
     * error at a time, nearest the top first. Modes 8, 12 and 15 skip the leg-distance checks. For
     * them, the stored home and organization locations are checked instead, asynchronously,
     * through checkHomeOrgDistance. Every other mode is saved or warned about here once all checks
     * pass.
     */
    private void checkToRecordOrSave() {
        // Addresses required by mode: two by default, none for 8, 12 and 15, and one more than the
        // leg count for 14. Each address row below is checked only if its index is below this
        // count.
        int numberOfLocations = 2;
        switch (mSelectedMode.getMode()) {
            case 12: // comp week
                numberOfLocations = 0;
                break;
            case 8: // work from home
                numberOfLocations = 0;
                break;
            case 14: // one location more than the selected number of legs
                numberOfLocations = mSelectedModes + 1;
                break;
            case 15: // brown bag
                numberOfLocations = 0;
                break;
        }

        //addresses
        if (numberOfLocations > 0 &&
                !mSelectedLocations.get(0).haveLatitudeAndLongitude()) {
            // Address n in mSelectedLocations sits at list item 5 + n. Each address check below
            // follows the same pattern with its own row and view.
            final int errorPosition = positionForListItem(6);
            if (positionCompletelyVisible(errorPosition)) {
                showLocation1InvalidError(mAddress1View.getConstraintLayout(), mAddress1View.getTextViewButton(), 1);
            } else {
                // The error is shown only once its row is fully on screen, so it can anchor to a
                // visible view. The listener removes itself on the first idle state that meets
                // this, so it fires once. A negative position never matches and never shows the
                // error.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showLocation1InvalidError(mAddress1View.getConstraintLayout(), mAddress1View.getTextViewButton(), 1);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        } else if (numberOfLocations > 1 &&
                !mSelectedLocations.get(1).haveLatitudeAndLongitude()) {
            final int errorPosition = positionForListItem(7);
            if (positionCompletelyVisible(errorPosition)) {
                showLocation1InvalidError(mAddress2View.getConstraintLayout(), mAddress2View.getTextViewButton(), 2);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showLocation1InvalidError(mAddress2View.getConstraintLayout(), mAddress2View.getTextViewButton(), 2);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        } else if (numberOfLocations > 2 &&
                !mSelectedLocations.get(2).haveLatitudeAndLongitude()) {
            final int errorPosition = positionForListItem(8);
            if (positionCompletelyVisible(errorPosition)) {
                showLocation1InvalidError(mAddress3View.getConstraintLayout(), mAddress3View.getTextViewButton(), 3);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showLocation1InvalidError(mAddress3View.getConstraintLayout(), mAddress3View.getTextViewButton(), 3);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        } else if (numberOfLocations > 3 &&
                !mSelectedLocations.get(3).haveLatitudeAndLongitude()) {
            final int errorPosition = positionForListItem(9);
            if (positionCompletelyVisible(errorPosition)) {
                showLocation1InvalidError(mAddress4View.getConstraintLayout(), mAddress4View.getTextViewButton(), 4);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showLocation1InvalidError(mAddress4View.getConstraintLayout(), mAddress4View.getTextViewButton(), 4);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        } else if (numberOfLocations > 4 &&
                !mSelectedLocations.get(4).haveLatitudeAndLongitude()) {
            final int errorPosition = positionForListItem(10);
            if (positionCompletelyVisible(errorPosition)) {
                showLocation1InvalidError(mAddress5View.getConstraintLayout(), mAddress5View.getTextViewButton(), 5);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showLocation1InvalidError(mAddress5View.getConstraintLayout(), mAddress5View.getTextViewButton(), 5);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        }

        //depart time
        if (Branding.get(getActivity()).isRecordTripTime()
                && itemIncluded(17)) {
            if (mSelectedDepartTime == null) {
                final int errorPosition = positionForListItem(17);
                if (positionCompletelyVisible(errorPosition)) {
                    showDepartTimeError();
                } else {
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showDepartTimeError();
                            }
                        }
                    });
                    mRecyclerView.smoothScrollToPosition(errorPosition);
                }
                return;
            }

            //return time
            if (itemIncluded(19)) {
                if (mSelectedReturnTime == null) {
                    final int errorPosition = positionForListItem(19);
                    if (positionCompletelyVisible(errorPosition)) {
                        showReturnTimeError();
                    } else {
                        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                                    mRecyclerView.removeOnScrollListener(this);
                                    showReturnTimeError();
                                }
                            }
                        });
                        mRecyclerView.smoothScrollToPosition(errorPosition);
                    }
                    return;
                } else if (mSelectedDepartTime != null) {
                    // getTime() is read as minutes past midnight, e.g. 510 gives minute 30 and
                    // hour 8, so 08:30 on the selected date.
                    int minute = mSelectedDepartTime.getTime() % 60;
                    int hour = (mSelectedDepartTime.getTime() - minute) / 60;
                    Date departDate = Calendar.get().dateWithHoursAndMinutes(mSelectedDepartDate, hour, minute);

                    minute = mSelectedReturnTime.getTime() % 60;
                    hour = (mSelectedReturnTime.getTime() - minute) / 60;
                    Date returnDate = Calendar.get().dateWithHoursAndMinutes(mSelectedReturnDate, hour, minute);

                    // Return must be strictly later than departure; an equal time fails, just like
                    // an earlier one.
                    if (!returnDate.after(departDate)) {
                        final int errorPosition = positionForListItem(19);
                        if (positionCompletelyVisible(errorPosition)) {
                            showDepartReturnTimeError();
                        } else {
                            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                                        mRecyclerView.removeOnScrollListener(this);
                                        showDepartReturnTimeError();
                                    }
                                }
                            });
                            mRecyclerView.smoothScrollToPosition(errorPosition);
                        }
                        return;
                    }
                }
            }
        }

        //recurring days
        if (mSelectedRecordWeekly == 2
                && mSelectedMode.getMode() != 12) {
            boolean foundOne = false;
            for (int i = 0; i < mSelectedDays.size(); i++) {
                if (mSelectedDays.get(i)) {
                    foundOne = true;
                    break;
                }
            }
            if (!foundOne) {
                final int errorPosition = positionForListItem(30);
                if (positionCompletelyVisible(errorPosition)) {
                    showNoRecurringDaysError();
                } else {
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showNoRecurringDaysError();
                            }
                        }
                    });
                    mRecyclerView.smoothScrollToPosition(errorPosition);
                }
                return;
            }
        }

        //trip or profile name
        if (itemIncluded(31)) {
            if (mSelectedTripProfileName != null) {
                // The trimmed name is written back to the field before the blank test. A name of
                // only spaces then fails and the field shows what would be saved.
                mSelectedTripProfileName = mSelectedTripProfileName.trim();
            }
            if (mTripNameView != null) {
                mTripNameView.updateEditText(mSelectedTripProfileName);
            }
            if (mSelectedTripProfileName == null || mSelectedTripProfileName.isEmpty()) {
                final int errorPosition = positionForListItem(31);
                if (positionCompletelyVisible(errorPosition)) {
                    showTripProfileNameBlankError();
                } else {
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showTripProfileNameBlankError();
                            }
                        }
                    });
                    mRecyclerView.smoothScrollToPosition(errorPosition);
                }
                return;
            }
        }

        //distances
        if (mSelectedMode.getMode() != 8
                && mSelectedMode.getMode() != 12
                && mSelectedMode.getMode() != 15) {
            // Leg count: one (first to second location) unless mode 14, which uses mSelectedModes
            // legs. For example, 3 legs sum locations 0→1, 1→2 and 2→3.
            int endLocation = 1;
            if (mSelectedMode.getMode() == 14) {
                endLocation = mSelectedModes;
            }

            if (mTripDistance == 0) {
                for (int i = 0; i < endLocation; i++) {
                    double distance = 0;

                    // A leg whose end index is past the list, or which lacks coordinates, has
                    // distance 0. That resets the total to 0 and stops the sum, so a partial total
                    // is never kept.
                    if (i + 1 < mSelectedLocations.size()) {
                        Location origin = mSelectedLocations.get(i);
                        Location destination = mSelectedLocations.get(i + 1);
                        if (origin.haveLatitudeAndLongitude() && destination.haveLatitudeAndLongitude()) {
                            distance = Coordinates.distanceInMeters(
                                    origin.getLatLng(),
                                    destination.getLatLng());
                        }
                    }

                    if (distance > 0) {
                        mTripDistance += distance;
                    } else {
                        mTripDistance = 0;
                        break;
                    }
                }
            }

            // a round trip that ends where it started counts as too short
            if (mTripDistance > 0
                    && endLocation > 1) {
                Location origin = mSelectedLocations.get(0);
                if (endLocation < mSelectedLocations.size()) {
                    Location destination = mSelectedLocations.get(endLocation);
                    if (origin.haveLatitudeAndLongitude() && destination.haveLatitudeAndLongitude()) {
                        double distance = Coordinates.distanceInMeters(
                                origin.getLatLng(),
                                destination.getLatLng());
                        if (distance < 45.72) {
                            mTripDistance = 0;
                        }
                    }
                }
            }

            // 45.72 m is 150 feet, the figure the message shows. A total of 0 from a missing or
            // zero-length leg, or from a closed loop, also lands here.
            if (mTripDistance < 45.72) {
                if (getActivity() != null) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                    errorDialog.setTitle(getString(AppResources.string.record_trip_alert_title_locations_too_close));
                    errorDialog.setMessage(
                            getString(
                                    AppResources.string.record_trip_alert_message_locations_too_close,
                                    Format.get().numberWithSignificantDigits(
                                            150.0,
                                            0)));
                    errorDialog.setPositiveButton(android.R.string.ok, null);
                    errorDialog.show();
                }
            } else {
                double maxTravelDistanceInMiles = TripValidations.get().warnDistanceInMilesForMode(mSelectedMode.getMode());
                // Miles divided by miles-per-meter gives meters, e.g. a 50 mile limit becomes
                // about 80467 m.
                double maxTravelDistanceInMeters = maxTravelDistanceInMiles / 0.000621371;

                if (mTripDistance > maxTravelDistanceInMeters) {
                    warnAboutTripBeingLong(maxTravelDistanceInMiles);
                } else {
                    saveTripOrProfile();
                }
            }
        } else {
            //home to org checks
            Location homeLocation = Locations.get().homeLocation();
            Location orgLocation = Locations.get().organizationLocation();
            if (homeLocation != null && homeLocation.haveLatitudeAndLongitude()
                    && orgLocation != null && orgLocation.haveLatitudeAndLongitude()) {

                // Reused across attempts; created on first need.
                if (mHomeOrgDirections == null) {
                    mHomeOrgDirections = new Directions();
                }
                // The progress dialog stays up while directions load. checkHomeOrgDistance hides
                // it before the "same place" or "too long" dialogs.
                mSystemActivityDialog.showSaving(true);
                mHomeOrgDirections.fetchDrivingDirections(
                        getActivity(),
                        homeLocation,
                        orgLocation,
                        null,
                        new Directions.RouteCallbackInterface() {
                            @Override
                            public void doneGettingRoute(final Route route,
                                                         Exception reason) {
                                // The route callback may come off the main thread and after the
                                // fragment has detached. The result is dropped when there is no
                                // activity, and otherwise handled on the UI thread.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkHomeOrgDistance(route);
                                        }
                                    });
                                }
                            }
                        });
                return;
            } else {
                String errorMessage;
                // Names whichever stored location lacks coordinates, or both of them.
                if ((homeLocation != null && homeLocation.haveLatitudeAndLongitude())
                        || (orgLocation != null && orgLocation.haveLatitudeAndLongitude())) {
                    if (homeLocation != null && homeLocation.haveLatitudeAndLongitude()) {
                        errorMessage = getString(AppResources.string.record_trip_alert_message_problem_org_address);
                    } else {
                        errorMessage = getString(AppResources.string.record_trip_alert_message_problem_home_address);
                    }
                } else {
                    errorMessage = getString(AppResources.string.record_trip_alert_message_problem_home_org_address);
                }
                if (getActivity() != null){
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                    errorDialog.setTitle(getString(AppResources.string.global_alert_title_error));
                    errorDialog.setMessage(errorMessage);
                    errorDialog.setPositiveButton(android.R.string.ok, null);
                    errorDialog.show();
                }
                return;
            }
        }
    }

    /**
     * Judges the home-to-organization distance for modes 8, 12 and 15. Without a route it falls
     * back to the straight-line distance between the two stored locations. A distance of -1 or
     * less is taken as unknown, and the trip is saved without a distance check.
     */
    private void checkHomeOrgDistance(Route route) {
        double distance;
        if (route != null) {
            distance = route.getDistance();
        } else {
            distance = Coordinates.distanceInMeters(Locations.get().homeLocation().getLatLng(), Locations.get().organizationLocation().getLatLng());
        }
        if (distance > -1) {
            // Closer than 45.72 m (150 feet): the mode-specific message says the two places are
            // the same.
            if (distance < 45.72
                    & getActivity() != null) {
                mSystemActivityDialog.hide();
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                errorDialog.setTitle(getString(AppResources.string.record_trip_alert_title_locations_the_same));
                String alertMessage;
                switch (mSelectedMode.getMode()) {
                    case 8:
                        alertMessage = getString(AppResources.string.record_trip_alert_message_locations_the_same_work_from_home);
                        break;
                    case 12:
                        alertMessage = getString(AppResources.string.record_trip_alert_message_locations_the_same_comp_week);
                        break;
                    case 15:
                        alertMessage = getString(AppResources.string.record_trip_alert_message_locations_the_same_brown_bag);
                        break;
                    default:
                        alertMessage = getString(
                                AppResources.string.record_trip_alert_message_locations_the_same,
                                Format.get().numberWithSignificantDigits(
                                        150.0,
                                        0));
                }
                errorDialog.setMessage(alertMessage);
                errorDialog.setPositiveButton(android.R.string.ok, null);
                errorDialog.show();
            } else {
                // Same mile-to-meter limit as the leg check: the limit in miles divided by
                // 0.000621371.
                double maxTravelDistanceInMiles = TripValidations.get().warnDistanceInMilesForMode(mSelectedMode.getMode());
                double maxTravelDistanceInMeters = maxTravelDistanceInMiles / 0.000621371;

                if (distance > maxTravelDistanceInMeters) {
                    mSystemActivityDialog.hide();
                    warnAboutTripBeingLong(maxTravelDistanceInMiles);
                } else {
                    saveTripOrProfile();
                }
            }
        } else {
            saveTripOrProfile();
        }
    }

    private void warnAboutTripBeingLong(double miles) {
        String message;

        // Each mode's message gets the same formatted miles. Modes not listed fall through to the
        // generic long-trip text.
        switch (mSelectedMode.getMode()) {
            case 12:
            case 15:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_brown_bag_comp_week, Format.get().miles(getActivity(), miles, false));
                break;
            case 8:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_work_from_home, Format.get().miles(getActivity(), miles, false));
                break;
            case 4:
            case 5:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_rideshare_trip, Format.get().miles(getActivity(), miles, false));
                break;
            case 6:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_bike_trip, Format.get().miles(getActivity(), miles, false));
                break;
            case 7:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_walk_trip, Format.get().miles(getActivity(), miles, false));
                break;
            case 13:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_transit_trip, Format.get().miles(getActivity(), miles, false));
                break;
            case 17:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_scooter_trip, Format.get().miles(getActivity(), miles, false));
                break;
            default:
                message = getString(AppResources.string.record_trip_alert_message_warn_long_trip, Format.get().miles(getActivity(), miles, false));
                break;
        }

        // The dialog is built once and reused. Only the message changes on later calls, and Yes
        // always runs the save.
        if (mLongTripWarningDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_warning));
            builder.setNegativeButton(getString(AppResources.string.global_button_label_no), null);
            builder.setPositiveButton(getString(AppResources.string.global_button_label_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    //save the trip or trip profile
                    saveTripOrProfile();
                }
            });

            mLongTripWarningDialog = builder.create();
        }

        mLongTripWarningDialog.setMessage(message);
        mLongTripWarningDialog.show();
    }

    private void saveTripOrProfile() {
        // The saving dialog stays up until the post finishes. On success the fragment is
        // dismissed, and on failure failedToSaveTrip hides it.
        mSystemActivityDialog.showSaving(true);

        // New TripProfile
        mTripSave = new TripProfile();

        //Existing Trip
        if (mTrip != null && mTrip.getTripId() > 0) {
            mTripSave.setTripId(mTrip.getTripId());
        }
        //Existing Profile
        else if (mTripProfile != null && mTripProfile.getTripProfileId() > 0) {
            mTripSave.setTripProfileId(mTripProfile.getTripProfileId());
        }

        //
        // Set Modes
        //
        if (mSelectedMode.getMode() == 14) {
            // Only the first mSelectedModes entries of the multimode list are used. The list must
            // have at least that many entries.
            for (int i = 0; i < mSelectedModes; i++) {
                mTripSave.getModes().add(mSelectedMultimodeModes.get(i).getMode());
            }
        } else {
            mTripSave.getModes().add(mSelectedMode.getMode());
        }


        //
        // Set Commute
        //
        if (mSelectedMode.getMode() == 8 || mSelectedMode.getMode() == 12) {
            mTripSave.setCommute(true);
        } else if (mSelectedMode.getMode() == 15) {
            mTripSave.setCommute(false);
        } else {
            // In these selectors only the value 2 means yes. Any other value, including unset,
            // saves false. Round trip and record weekly follow the same rule.
            mTripSave.setCommute(mSelectedCommuting == 2 ? true : false);
        }


        //
        // Set Time Zone
        //
        if (mTrip != null) {
            mTripSave.setTimeZone(mTrip.getTimeZone());
        } else if (mTripProfile != null) {
            mTripSave.setTimeZone(mTripProfile.getTimeZone());
        } else {
            mTripSave.setTimeZone(User.get(getActivity()).getTimeZoneId());
        }


        //
        // Set Locations
        //
        if (mSelectedMode.getMode() == 8 || mSelectedMode.getMode() == 12 || mSelectedMode.getMode() == 15) {
            // These modes ignore the selected locations and always use the home and organization
            // locations.
            mTripSave.getLocations().add(Locations.get().homeLocation());
            mTripSave.getLocations().add(Locations.get().organizationLocation());
        } else {
            // Each leg needs a start and an end, so the location count is one more than the leg
            // count. A single mode uses 2 locations, and a three-mode multimode trip uses 4.
            // mSelectedLocations must hold at least that many entries.
            int index = 2;
            if (mSelectedMode.getMode() == 14) {
                index = mSelectedModes + 1;
            }

            for (int i = 0; i < index; i++) {
                mTripSave.getLocations().add(mSelectedLocations.get(i));
            }
        }

        //
        // Set Carpool Members
        //
        if (itemIncluded(20)) {
            //Total number of passengers, add one for self (you)
            mTripSave.setCarpoolers(mSelectedTravelers + 1);

            //Since there are carpoolers, you didn't drive
            mTripSave.setYouDrove(false);

            //Loop through modes and change mode 4 to mode 5
            for (int i = 0; i < mTripSave.getModes().size(); i++) {
                // When carpooling, every mode 4 becomes mode 5 so the stored mode matches the
                // carpool data set here.
                if (mTripSave.getModes().get(i) == 4) {
                    mTripSave.getModes().set(i, 5);
                }
            }

            //Start with an empty member list
            mTripSave.setMembers(new ArrayList<Member>());

            //
            //Add selected members as carpoolers
            //
            for (int i = 0; i < mSelectedTravelers; i++) {
                // mSelectedTravelers can be larger than the member list. Extra travelers still
                // count toward carpoolers, but only listed members with an id above 0 are stored.
                if (i < mSelectedMembers.size()) {
                    Member member = mSelectedMembers.get(i);
                    if (member.getMemberId() > 0) {
                        mTripSave.getMembers().add(member);
                    }
                }
            }
        }

        //
        // Trip Depart Time
        //
        int defaultHour = 12;
        int defaultMinute = 0;
        int hour = defaultHour;
        int minute = defaultMinute;
        if (itemIncluded(17) && Branding.get(getActivity()).isRecordTripTime() ) {
            mTripSave.setDepartTime(mSelectedDepartTime.getTime());

            //Parse out time for date
            minute = mSelectedDepartTime.getTime() % 60;
            hour = (mSelectedDepartTime.getTime() - minute) / 60;
            if (minute < 0 || hour < 0) { minute = defaultMinute; hour = defaultHour; }
        }

        //
        // Trip Return Time
        //
        int defaultHourReturn = 12;
        int defaultMinuteReturn = 0;
        int hourReturn = defaultHourReturn;
        int minuteReturn = defaultMinuteReturn;

        if (itemIncluded(19) && Branding.get(getActivity()).isRecordTripTime()) {
            mTripSave.setReturnTime(mSelectedReturnTime.getTime());

            //Parse out time for date
            minuteReturn = mSelectedReturnTime.getTime() % 60;
            hourReturn = (mSelectedReturnTime.getTime() - minuteReturn) / 60;
            if (minuteReturn < 0 || hourReturn < 0) { minuteReturn = defaultMinuteReturn; hourReturn = defaultHourReturn; }
        }


        //
        // Set Trip Date And Time
        //

        if (itemIncluded(16)) {
            //Depart date
            mTripSave.setDepartDate(Calendar.get().dateWithHoursAndMinutes(mSelectedDepartDate, hour, minute));

            //Update for user's timezone
            mTripSave.setDepartDate(Calendar.get().adjustToUsersTimeZone(getActivity(), mTripSave.getDepartDate()));

            //
            // Trip Return Date
            //
            if (itemIncluded(18)) {
                //Return date
                mTripSave.setReturnDate(Calendar.get().dateWithHoursAndMinutes(mSelectedReturnDate, hourReturn, minuteReturn));

                //Update for user's timezone
                mTripSave.setReturnDate(Calendar.get().adjustToUsersTimeZone(getActivity(), mTripSave.getReturnDate()));
            }

        }
        else if (itemIncluded(26)) {

            //Depart
            mTripSave.setDepartDate(Calendar.get().dateWithHoursAndMinutes(mSelectedStartingDate, hour, minute));

            //Update for user's timezone
            mTripSave.setDepartDate(Calendar.get().adjustToUsersTimeZone(getActivity(), mTripSave.getDepartDate()));

            //Return
            mTripSave.setReturnDate(Calendar.get().dateWithHoursAndMinutes(mSelectedStartingDate, hourReturn, minuteReturn));

            //Update for user's timezone
            mTripSave.setReturnDate(Calendar.get().adjustToUsersTimeZone(getActivity(), mTripSave.getReturnDate()));
        }

        //
        // Set Comp Week
        //
        if (mSelectedMode.getMode() == 12) {
            mTripSave.setCompressedWorkWeek(new CompressedWorkWeek());

            // Only days-hours values 3 and 4 set a type. Any other value leaves the
            // CompressedWorkWeek type at its default.
            if (mSelectedDaysHours == 3) {
                mTripSave.getCompressedWorkWeek().setType(440);
            } else if (mSelectedDaysHours == 4) {
                mTripSave.getCompressedWorkWeek().setType(980);
            }

            // -1 means no comp day was chosen. In that case neither the day nor the date changes.
            if (mSelectedCompDay > -1) {
                mTripSave.getCompressedWorkWeek().setDay(mSelectedCompDay);

                //The comp week day has change, may need to change the date...
                if (mTrip != null || mDate != null) {
                    if (mDaysHoursView != null && mDaysHoursView.selectedDate() != null) {
                        mTripSave.setDepartDate(mDaysHoursView.selectedDate());
                    }
                    else {
                        mTripSave.setDepartDate(Calendar.get().dateDaysAfter(mSelectedCompDay, Calendar.get().previousSunday(mSelectedStartingDate))); //Add days to previous Sunday as start day
                    }

                    //Update for user's timezone
                    mTripSave.setDepartDate(Calendar.get().adjustToUsersTimeZone(getActivity(), mTripSave.getDepartDate()));
                }

            }
        }

        //
        // Set Name
        //
        if (itemIncluded(31)) {
            // The name is trimmed, so a name made only of spaces is saved as empty, which the
            // trip-or-profile choice below checks.
            mTripSave.setName(mSelectedTripProfileName.trim());
        }


        //
        // Round Trip
        //
        mTripSave.setRoundTrip(mSelectedRoundTrip == 2 ? true : false);


        //
        // Record Weekly
        //
        if (itemIncluded(33) && mSelectedRecordWeekly == 2) {
            mTripSave.setRecurrence(new TripRecurrence());

            // The recurrence starts on whatever depart date was set above. That date may be the
            // comp-week date, and it may be null when no date item is included.
            mTripSave.getRecurrence().setStartDate(mTripSave.getDepartDate());

            // Mode 12 records no weekday list. For other modes each selected index of
            // mSelectedDays is added as a day, and when carpooling a driver entry of 2 is added
            // for each day, so days and drivers stay the same length.
            if (mSelectedMode.getMode() != 12) {
                for (int i = 0; i < mSelectedDays.size(); i++) {
                    //The trip was selected for this day
                    if (mSelectedDays.get(i)) {
                        mTripSave.getRecurrence().getDays().add(i);

                        //If carpooling, handle drivers
                        if (itemIncluded(20)) {
                            mTripSave.getRecurrence().getDrivers().add(2);
                        }
                    }
                }
            }
        }


        if (getActivity() != null) {
            //
            //Save as a trip when there is no profile or recurrence, and there is a date or no name
            //
            if (mTripProfile == null && (mTripSave.getRecurrence() == null || mTripSave.getRecurrence().getStartDate() == null) && (mTripSave.getDepartDate() != null || mTripSave.getName().isEmpty())) {
                mTripSave.postTrip(getActivity());
            }
            //
            //Save/Update profile
            //
            else {
                mTripSave.postTripProfile(getActivity());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripMessage(Trip.PostedTripMessage message) {
        dismissFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToPostTripMessage(Trip.FailedToPostTripMessage message) {
        // The error code is read from mTripSave, so mTripSave must still be the object whose post
        // failed.
        failedToSaveTrip(false, mTripSave.getErrorPostingTrip().getErrorCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripProfileMessage(TripProfile.PostedTripProfileMessage message) {
        dismissFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToPostTripProfileMessage(TripProfile.FailedToPostTripProfileMessage message) {
        // Same as for trips, but this reads the profile posting error and marks the failure as a
        // profile.
        failedToSaveTrip(true, mTripSave.getErrorPostingTripProfile().getErrorCode());
    }


    /**
     * This maps a server error code to a message. Codes 800 to 805 have a recurring wording
     * whenever the saved recurrence has a start date. Code 806 also offers a button that opens the
     * auto recorded trips. Unknown codes get generic text, with the code appended when it is above
     * 0.
     */
    public void failedToSaveTrip(boolean isTripProfile, int errorCode) {
        String message;
        String negativeButton = getString(android.R.string.ok);
        boolean navigateTo = false;

        switch (errorCode) {
            case 702:
                message = getString(AppResources.string.record_trip_alert_message_error_saving_past, String.valueOf(Branding.get(getActivity()).getDaysBackToRecordTrip()));
                break;
            case 900:
                message = getString(AppResources.string.record_trip_alert_message_error_saving_auto_recorded);
                break;
            case 704:
                message = getString(AppResources.string.record_trip_alert_message_error_saving_recurring_days);

                // The singular wording is used only when exactly one recurring day was sent.
                if (mTripSave != null
                        && mTripSave.getRecurrence() != null
                        && mTripSave.getRecurrence().getDays() != null
                        && !mTripSave.getRecurrence().getDays().isEmpty()
                        && mTripSave.getRecurrence().getDays().size() ==1) {
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_recurring_day);
                }
                break;
            case 705:
                message = getString(AppResources.string.record_trip_alert_message_error_saving_too_many_trip_profiles);
                break;
            case 800:
                if (mTripSave.getRecurrence() != null && mTripSave.getRecurrence().getStartDate() != null)
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_work_from_home_recurring);
                else
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_work_from_home, Format.get().dateWithTimeZoneId(mTripSave.getDepartDate(), -1));
                break;
            case 801:
                if (mTripSave.getRecurrence() != null && mTripSave.getRecurrence().getStartDate() != null)
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_comp_week_recurring);
                else
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_comp_week);
                break;
            case 802:
                if (mTripSave.getRecurrence() != null && mTripSave.getRecurrence().getStartDate() != null)
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_brown_bag_recurring);
                else
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_brown_bag, Format.get().dateWithTimeZoneId(mTripSave.getDepartDate(), -1));
                break;
            case 804:
                if (mTripSave.getRecurrence() != null && mTripSave.getRecurrence().getStartDate() != null)
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_work_from_home_brown_bag_recurring);
                else
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_work_from_home_brown_bag, Format.get().dateWithTimeZoneId(mTripSave.getDepartDate(), -1));
                break;
            case 805:
                if (mTripSave.getRecurrence() != null && mTripSave.getRecurrence().getStartDate() != null)
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_brown_bag_work_from_home_recurring);
                else
                    message = getString(AppResources.string.record_trip_alert_message_error_saving_brown_bag_work_from_home, Format.get().dateWithTimeZoneId(mTripSave.getDepartDate(), -1));
                break;
            case 806:
                message = getString(AppResources.string.record_trip_alert_message_error_saving_similar_auto_recorded);
                negativeButton = getString(AppResources.string.global_button_label_close);
                navigateTo = true;
                break;
            default:
                if (isTripProfile) {
                    // A new profile without item 22 counts as recording rather than saving.
                    if (mTripProfile == null && !itemIncluded(22))
                        message = getString(AppResources.string.record_trip_alert_message_error_recording_trip_profile);
                    else
                        message = getString(AppResources.string.record_trip_alert_message_error_saving_trip_profile);
                }
                else {
                    if (mTrip != null)
                        message = getString(AppResources.string.record_trip_alert_message_error_saving_trip);
                    else
                        message = getString(AppResources.string.record_trip_alert_message_error_recording_trip);
                }
                if (errorCode > 0) {
                    message += " (" + errorCode + ")";
                }
                break;
        }

        // The saving dialog is hidden before the error is shown, even when there is no activity
        // left to show it in.
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(message);
            builder.setNegativeButton(negativeButton, null);
            if (navigateTo) {
                builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_auto_recorded_trips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAutoRecordedTrips();
                    }
                });
            }
            builder.show();
        }
    }


    /**
     * This is a linear scan of the visible form items, and an empty list includes nothing.
     */
    private boolean itemIncluded(int itemId) {
        int i = 0;

        while (i < mListItems.size()) {
            if (itemId == mListItems.get(i)) {
                return true;
            }

            i++;
        }

        return false;
    }


    private void showLocation1InvalidError(ConstraintLayout constraintLayout, TextView viewAnchor, int anchorId) {
        clearFormFocus();
        closeKeyboard();

        // The callout tag records which field the error points at. When the same error is already
        // showing it is not shown again, but focus and keyboard are still cleared.
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == anchorId) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_address));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewAnchor.getLayoutParams();
        // The notch sits 22 scaled units below the anchor's top margin so it points at the title
        // row.
        mCalloutError.pointNotchTo(0, layoutParams.topMargin + (int)Device.scaledDimension(22.0f));
        mCalloutError.setCalloutTag(anchorId);

        //View subject, int subjectAnchor, ConstraintLayout container, int containerAnchor, View target, int targetAnchor, View margin, int marginAnchor
        mCalloutError.constrainView(null, ConstraintSet.START, constraintLayout, ConstraintSet.TOP, viewAnchor, ConstraintSet.START, null, ConstraintSet.BOTTOM);
        mCalloutError.show(constraintLayout);
    }

    private void showDepartTimeError() {
        // Tag 6 marks the depart time callout, and tag 7 marks the return time callout. They must
        // differ so that switching fields moves the callout.
        int anchorId = 6;

        clearFormFocus();
        closeKeyboard();

        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == anchorId) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_select_time));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDepartTimeView.getTitleTextView().getLayoutParams();
        mCalloutError.pointNotchTo(0, layoutParams.topMargin + (int)Device.scaledDimension(22.0f));
        mCalloutError.setCalloutTag(anchorId);

        //View subject, int subjectAnchor, ConstraintLayout container, int containerAnchor, View target, int targetAnchor, View margin, int marginAnchor
        mCalloutError.constrainView(null, ConstraintSet.START, mDepartTimeView.getConstraintLayout(), ConstraintSet.TOP, mDepartTimeView.getTitleTextView(), ConstraintSet.END, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mDepartTimeView.getConstraintLayout());
    }

    private void showReturnTimeError() {
        int anchorId = 7;

        clearFormFocus();
        closeKeyboard();

        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == anchorId) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_select_time));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mReturnTimeView.getTitleTextView().getLayoutParams();
        mCalloutError.pointNotchTo(0, layoutParams.topMargin + (int)Device.scaledDimension(22.0f));
        mCalloutError.setCalloutTag(anchorId);

        //View subject, int subjectAnchor, ConstraintLayout container, int containerAnchor, View target, int targetAnchor, View margin, int marginAnchor
        mCalloutError.constrainView(null, ConstraintSet.START, mReturnTimeView.getConstraintLayout(), ConstraintSet.TOP, mReturnTimeView.getTitleTextView(), ConstraintSet.END, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mReturnTimeView.getConstraintLayout());
    }

    private static final int VIEW_TYPE_TRIP_RECORDING_TITLE_TEXT = 29;
    private static final int VIEW_TYPE_TRIP_RECORDING_TITLE_EDIT_TEXT = 31;

    @Override
    public String getTAG() { return TAG; }
    @Override
    public int getFragmentContainerType() {
        return 2;
    }

    private void showDepartReturnTimeError() {

        clearFormFocus();
        closeKeyboard();
        // Focus and keyboard are still cleared when this callout is already showing. The return
        // only skips rebuilding and re-showing the same callout.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 8) { return; }
        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_after_depart_time));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams textLayout = (ConstraintLayout.LayoutParams) mReturnTimeView.getTitleTextView().getLayoutParams();
        mCalloutError.pointNotchTo(0, textLayout.topMargin + ((int) Device.scaledDimension(22.0f)));
        mCalloutError.setCalloutTag(8);
        mCalloutError.constrainView(null, ConstraintSet.START, mReturnTimeView.getConstraintLayout(), ConstraintSet.TOP, mReturnTimeView.getTitleTextView(), ConstraintSet.END, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mReturnTimeView.getConstraintLayout());
    }

    private void showNoRecurringDaysError() {

        ConstraintLayout switchesConstraintLayout = mDaysDriversView.getSwitchesConstraintLayout();
        clearFormFocus();
        closeKeyboard();
        // Tag 9 marks this callout, so repeated validation while it is visible does nothing more.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 9) { return; }
        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_select_a_day));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) switchesConstraintLayout.getLayoutParams();
        mCalloutError.pointNotchTo(0, layout.topMargin + ((int) Device.scaledDimension(90.0f)));
        mCalloutError.setCalloutTag(9);
        mCalloutError.constrainView(null, ConstraintSet.START, mDaysDriversView.getConstraintLayout(), ConstraintSet.TOP, switchesConstraintLayout, ConstraintSet.START, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mDaysDriversView.getConstraintLayout());
    }

    private void showTripProfileNameBlankError() {

        BaseEditText editText = mTripNameView.getEditText();
        if(!editText.hasFocus()) { mTripNameView.focusOnEditText(); }
        // Unlike the other errors, this one moves focus into the field instead of clearing it, so
        // the user can type the missing name at once.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 10) { return; }
        mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_name));
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        mCalloutError.pointNotchTo(editText.getPaddingLeft() + ((int) Device.scaledDimension(4.0f)) , layout.topMargin + ((int) Device.scaledDimension(15f)));
        mCalloutError.setCalloutTag(10);
        mCalloutError.constrainView(editText, ConstraintSet.START, mTripNameView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mTripNameView.getConstraintLayout());
    }

    private int positionForListItem(int listItem) {
        for(int i = 0; i < mListItems.size(); i++) {
            // Elements are unboxed for this comparison, so a null entry in the list would throw.
            if (mListItems.get(i) == listItem) { return i; }
        }
        // An item that is not in the list maps to position 0, the same position as the first row.
        return 0;
    }

    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutManager == null) { return false; }
        // When no row is completely visible, both finders return -1, so no non-negative position
        // passes.
        return position >= layoutManager.findFirstCompletelyVisibleItemPosition() && position <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    private class TravelersSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Reads mTravelers live, so the list must be non-null whenever the spinner queries the
         * adapter. Changes to the list show up on the next query.
         */
        @Override
        public int getCount() { return mTravelers.size(); }

        @Override
        public Object getItem(int i) { return mTravelers.get(i); }

        private TravelersSpinnerAdapter() {
            super(getActivity(), null, 0);
        }
    }

    /**
     * TitleRadioGroupViewHolder, TitleRadioGroup3ViewHolder
     */
    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param id int
         */
        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int id) {
            // The view is inflated without attaching it to parent, because RecyclerView adds the
            // item view itself.
            super(inflater.inflate(id, parent, false));
            // Every item view routes clicks to onClick, but subclasses turn itemView clicks off.
            // Only the radio buttons and the info icon react to taps.
            itemView.setOnClickListener(this);
        }

        /**
         * Click handler
         *
         * @param v View
         */
        @Override
        public void onClick(View v) {

        }

        /**
         * Bind view
         *
         * @param position int
         */
        private void bind(int position) {
            // The tag is the only place the base class keeps the position; subclasses pass their
            // listItem code here.
            itemView.setTag(position);
        }
    }

    private class TitleTextViewHolder extends RecordTripViewHolder {

        private void bind(int listItem) {
            super.bind(listItem);
        }

        private TitleTextViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_text);

            TextView titleTextView = itemView.findViewById(AppResources.id.offer_text_view);
            TextView textTextView = itemView.findViewById(AppResources.id.text_text_view);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            textTextView.setClickable(false);

            if(listItem == VIEW_TYPE_TRIP_RECORDING_TITLE_TEXT) {
                titleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_day_off)));

                StringBuilder dateBuilder = new StringBuilder();
                // A compressed-work-week day takes priority over the depart date. Values above 6
                // count as the second week and are shifted back by 7, so day 9 gives the
                // second-week label for dayOfWeek(2). If neither value is set, the text is left
                // empty.
                if (mTripProfile != null && mTripProfile.getCompressedWorkWeek() != null) {
                    int day = mTripProfile.getCompressedWorkWeek().getDay();
                    if (day > 6) {
                        dateBuilder.append(getString(AppResources.string.record_trip_textview_label_day_off_second, Calendar.get().dayOfWeek(day-7)));
                    }
                    else {
                        dateBuilder.append(getString(AppResources.string.record_trip_textview_label_day_off_first, Calendar.get().dayOfWeek(day)));
                    }
                }
                else if(mSelectedDepartDate != null) {
                    dateBuilder.append(Format.get().dateDDMM(mSelectedDepartDate));
                }
                textTextView.setText(dateBuilder.toString());

                configureDetailsTitle(titleTextView);
            }
        }
    }

    private class TitleTextInputViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final BaseEditText mEditText;
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() { return mConstraintLayout; }
        BaseEditText getEditText() { return mEditText; }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        private void updateLayout() {
            // A null name and an empty name both show blank text.
            if(mSelectedTripProfileName == null || mSelectedTripProfileName.isEmpty()) {
                mEditText.setText("");
                mStatusTextView.setText("");
            }
            else {
                mEditText.setText(mSelectedTripProfileName);
                mStatusTextView.setText(mSelectedTripProfileName);
            }
            // Editable forms show the input field, and read-only forms show the same name as plain
            // status text.
            if(mCanEdit) {
                mEditText.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            }
            else {
                mEditText.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_edit_text_status);

            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mStatusTextView.setClickable(false);
            mEditText.setClickable(true);
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false lets the EditText go on handling the touch normally, for
                    // cursor placement and focus. Any touch in the field dismisses the error
                    // callout.
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });
            // The edit listeners are only installed for this row type. Any other type gets a bare,
            // unwired field.
            if(listItem == VIEW_TYPE_TRIP_RECORDING_TITLE_EDIT_TEXT){
                titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_trip_name)));
                configureDetailsTitle(titleTextView);

                mEditText.setHint(getString(AppResources.string.global_edittext_hint_enter_name));
                mEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                // Names are capped at 32 characters.
                mEditText.setMaxLength(32);
                // Filled before the TextWatcher is attached, so this initial text neither rewrites
                // the stored name through the watcher nor hides a visible callout.
                updateLayout();
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mSelectedTripProfileName = s.toString();
                        // A programmatic update from updateEditText sets this flag, and the flag
                        // is consumed by the next change. That change still stores the name but
                        // keeps the callout visible. Any change typed by the user hides the
                        // callout.
                        if (mForceChangeText) {
                            mForceChangeText = false;
                        }
                        else {
                            getFragment().mCalloutError.hide();
                        }
                    }
                });
                mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Done closes the keyboard and clears focus before checkToRecordOrSave
                        // runs, so any callout that check shows is not hidden again by the focus
                        // loss.
                        if(actionId == EditorInfo.IME_ACTION_DONE) {
                            closeKeyboard();
                            clearFormFocus();
                            checkToRecordOrSave();
                        }
                        // Every editor action is consumed, not only Done.
                        return true;
                    }
                });
                mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus in any way also closes the keyboard and clears the form's
                        // focus.
                        if(!hasFocus) {
                            closeKeyboard();
                            clearFormFocus();
                        }
                    }
                });
            }
        }

        void updateEditText(String text) {
            // The flag must be set before setText, because the watcher reads it synchronously
            // during that call.
            mForceChangeText = true;
            mEditText.setText(text);
        }

        void focusOnEditText() {
            // Requesting focus and showing the keyboard only happen when the field is not already
            // focused, so repeated calls do not reopen the keyboard.
            if(!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

        final RecordTripFragment getFragment() {
            return RecordTripFragment.this;
        }
    }

    /**
     * Row with a title and a tappable value, used for the five address rows and the six trip
     * result rows. Listeners are wired once in the constructor for the list item the holder was
     * built with.
     */
    private class TitleTextButtonViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseTextViewButton mTitleTextView;
        private final BaseTextViewButton mTextViewButton;
        private int mListItem;

        private TitleTextButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_titlebutton_textbutton);

            // Must be assigned before the switch, because updateAddress() reads mListItem to pick
            // which address button to refresh.
            this.mListItem = listItem;

            this.mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            this.mTitleTextView = itemView.findViewById(R.id.title_textview);
            this.mTextViewButton = itemView.findViewById(R.id.text_textview);

            // Registering the click listener in the base constructor made the whole row clickable.
            // This turns row taps off so only the title and the value button respond.
            itemView.setClickable(false);
            this.mTitleTextView.setClickable(false);
            this.mTextViewButton.setClickable(true);

            // Rows 6 to 10 are address rows mapped to address indices 0 to 4, so item 8 is index
            // 2. Rows 37 to 42 are trip result rows. Any other list item gets only the
            // clickability settings above.
            switch (listItem) {
                case 6: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    // setOnClickListener makes a view clickable again, so address-row titles
                    // become tappable here. Result-row titles get no listener and stay inert.
                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            // Set before the call because the mode dialog and the location picker
                            // read mSelectedAddressIndex to know which address they edit. The
                            // index is fixed when the holder is built, and bind() changes
                            // mListItem but not the index these listeners write.
                            mSelectedAddressIndex = 0;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 0;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 7: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 1;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 1;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 8: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 2;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 2;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 9: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 3;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 3;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 10: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 4;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 4;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 37: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_points)));

                    // The link colour needs the activity. When the fragment has none, the button
                    // keeps its layout colour.
                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    // Result values are shown only for a completed trip. A null or unfinished trip
                    // shows the pending label instead.
                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().points(mTrip.getPoints()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    // Unlike address rows, result rows leave the error callout as it is. A tap
                    // only explains the figure.
                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainPoints();
                        }
                    });
                    break;
                }

                case 38: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_miles)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().miles(getActivity(), mTrip.getDistance(), false));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainMiles();
                        }
                    });
                    break;
                }

                case 39: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_gas)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().gas(getActivity(), mTrip.getGas(), true));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainGas();
                        }
                    });
                    break;
                }

                case 40: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_savings)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().moneyDollarsCents(mTrip.getSavings()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainSavings();
                        }
                    });

                    break;
                }

                case 41: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_calories)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().calories(mTrip.getCalories()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainCalories();
                        }
                    });
                    break;
                }

                case 42: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_emissions)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().emissions(getActivity(), mTrip.getEmissions(), true));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainEmissions();
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Updates only the stored list item and the view tag. Titles, text and listeners set in
         * the constructor are not rebuilt here.
         */
        private void bind(int listItem) {
            super.bind(listItem);
            this.mListItem = listItem;
        }

        /**
         * Refreshes the address button for address rows 6 to 10, indices 0 to 4. Other list items
         * are left untouched.
         */
        private void updateAddress() {
            switch (this.mListItem) {
                case 6: {
                    updateAddressButton(0);
                    break;
                }

                case 7: {
                    updateAddressButton(1);
                    break;
                }

                case 8: {
                    updateAddressButton(2);
                    break;
                }

                case 9: {
                    updateAddressButton(3);
                    break;
                }

                case 10: {
                    updateAddressButton(4);
                    break;
                }
            }
        }

        /**
         * Opens the mode picker for the address at mSelectedAddressIndex. It does nothing unless
         * the condition below holds.
         */
        private void selectAddressMode() {
            // Mode 14 is the multimode trip; only then can each address get its own mode
            if (mSelectedMode.getMode() == 14 && mCanEdit) {
                // Built only once and kept in a fragment field, so every address row shares one
                // dialog. Its click listener reads mSelectedAddressIndex when tapped instead of
                // capturing it, which lets the shared dialog edit whichever row opened it. Labels
                // and branding visibility are fixed when the dialog is first built.
                if (mSelectMultiModeForAddressDialog == null && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mode_selection, mRecyclerView, false);

                    TextView walkTextView = view.findViewById(R.id.walk_text_view);
                    TextView bikeTextView = view.findViewById(R.id.bike_text_view);
                    TextView publicTransitTextView = view.findViewById(R.id.transit_text_view);
                    TextView rideshareTextView = view.findViewById(R.id.rideshare_text_view);
                    TextView scooterTextView = view.findViewById(R.id.scooter_text_view);
                    TextView driveTextView = view.findViewById(R.id.drive_alone_text_view);

                    ImageView walkImageView = view.findViewById(R.id.walk_image_view);
                    ImageView bikeImageView = view.findViewById(R.id.bike_image_view);
                    ImageView publicTransitImageView = view.findViewById(R.id.transit_image_view);
                    ImageView rideshareImageView = view.findViewById(R.id.rideshare_image_view);
                    ImageView scooterImageView = view.findViewById(R.id.scooter_image_view);
                    ImageView driveImageView = view.findViewById(R.id.drive_alone_image_view);

                    walkTextView.setText(TripModes.get().getWalk(getActivity()).getShortName());
                    bikeTextView.setText(TripModes.get().getBike(getActivity()).getShortName());
                    publicTransitTextView.setText(TripModes.get().getTransit(getActivity()).getShortName());
                    rideshareTextView.setText(TripModes.get().getRideshare(getActivity()).getShortName());
                    scooterTextView.setText(TripModes.get().getScooter(getActivity()).getShortName());
                    driveTextView.setText(TripModes.get().getDriveAlone(getActivity()).getShortName());

                    walkTextView.setTag(TripModes.get().getWalk(getActivity()));
                    bikeTextView.setTag(TripModes.get().getBike(getActivity()));
                    publicTransitTextView.setTag(TripModes.get().getTransit(getActivity()));
                    rideshareTextView.setTag(TripModes.get().getRideshare(getActivity()));
                    scooterTextView.setTag(TripModes.get().getScooter(getActivity()));
                    driveTextView.setTag(TripModes.get().getDriveAlone(getActivity()));

                    walkImageView.setTag(TripModes.get().getWalk(getActivity()));
                    bikeImageView.setTag(TripModes.get().getBike(getActivity()));
                    publicTransitImageView.setTag(TripModes.get().getTransit(getActivity()));
                    rideshareImageView.setTag(TripModes.get().getRideshare(getActivity()));
                    scooterImageView.setTag(TripModes.get().getScooter(getActivity()));
                    driveImageView.setTag(TripModes.get().getDriveAlone(getActivity()));

                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each text and image view carries its TripMode as a tag, so one
                            // listener serves all twelve views. A tap on a view without a TripMode
                            // tag just closes the dialog.
                            Object tag = view.getTag();

                            if (tag instanceof TripMode) {
                                TripMode tripMode = (TripMode) tag;

                                // An index past the end of the mode list leaves the list
                                // unchanged.
                                if (mSelectedAddressIndex < mSelectedMultimodeModes.size())
                                    mSelectedMultimodeModes.set(mSelectedAddressIndex, tripMode);

                                updateMap();
                            }

                            // hide() rather than dismiss() keeps the cached dialog alive so the
                            // next show() reuses it.
                            mSelectMultiModeForAddressDialog.hide();

                            // Runs whether or not a mode was picked, so the list always redraws
                            // after the dialog closes.
                            updateSectionsAndTitlesAndAnimate();
                        }
                    };

                    walkTextView.setOnClickListener(onClickListener);
                    bikeTextView.setOnClickListener(onClickListener);
                    publicTransitTextView.setOnClickListener(onClickListener);
                    rideshareTextView.setOnClickListener(onClickListener);
                    scooterTextView.setOnClickListener(onClickListener);
                    driveTextView.setOnClickListener(onClickListener);

                    walkImageView.setOnClickListener(onClickListener);
                    bikeImageView.setOnClickListener(onClickListener);
                    publicTransitImageView.setOnClickListener(onClickListener);
                    rideshareImageView.setOnClickListener(onClickListener);
                    scooterImageView.setOnClickListener(onClickListener);
                    driveImageView.setOnClickListener(onClickListener);

                    // Scooter and drive-alone are offered only when the branding enables them.
                    // Walk, bike, transit and rideshare always appear.
                    if (!Branding.get(getActivity()).isScooter()) {
                        scooterTextView.setVisibility(View.GONE);
                        scooterImageView.setVisibility(View.GONE);
                    }

                    if (!Branding.get(getActivity()).isDriveAlone()) {
                        driveTextView.setVisibility(View.GONE);
                        driveImageView.setVisibility(View.GONE);
                    }

                    builder.setTitle(getString(R.string.record_trip_alert_title_select_mode));
                    builder.setView(view);
                    // The cancel label sits on the positive button with no listener, so tapping it
                    // only closes the dialog and leaves the mode list as it was.
                    builder.setPositiveButton(android.R.string.cancel, null);

                    mSelectMultiModeForAddressDialog = builder.create();
                }

                mSelectMultiModeForAddressDialog.show();
            }
        }

        public BaseTextViewButton getTitleTextView() { return mTitleTextView; }
        public BaseTextViewButton getTextViewButton() { return mTextViewButton; }
        public ConstraintLayout getConstraintLayout() { return mConstraintLayout; }

        private void updateAddressButton(int listItem){
            // Rows beyond the location list are left untouched. The activity check guards
            // getString and getColor, which need the fragment to be attached.
            if (listItem < mSelectedLocations.size() && getActivity() != null) {
                Location selectedAddress = mSelectedLocations.get(listItem);

                updateTextViewButton(getTextViewButton(),
                                     (selectedAddress != null) ? mSelectedLocations.get(listItem).formattedDescription() : null,
                                     getString(R.string.global_edittext_hint_enter_address));

                final String multimodeLabel = getString(R.string.record_trip_textview_label_route_then);
                final String clockTime = getString(R.string.record_trip_textview_label_route_stop) + "  @:";
                boolean boldTitle = false;

                // In mode 14, rows 0 to 3 can read mSelectedMultimodeModes at the row index, so
                // that list needs an entry for every such row that shows an icon. Row 2 or 3 shows
                // the stop time instead when it equals mSelectedModes, and row 4 always does.
                switch (mSelectedMode.getMode()) {
                    case 14:
                        if (listItem == 0) {
                            getTitleTextView().setText(addressModeLabel(getString(R.string.record_trip_textview_label_route_start),
                                                       mSelectedMultimodeModes.get(listItem).getIcon()),
                                                       TextView.BufferType.SPANNABLE);
                            boldTitle = true;
                        } else if (listItem == 1) {
                            getTitleTextView().setText(addressModeLabel(multimodeLabel, mSelectedMultimodeModes.get(listItem).getIcon()), TextView.BufferType.SPANNABLE);
                            boldTitle = true;
                        } else if (listItem == 2 || listItem == 3) {
                            if (mSelectedModes == listItem) {
                                getTitleTextView().setText(clockTime);
                            } else {
                                getTitleTextView().setText(addressModeLabel(multimodeLabel, mSelectedMultimodeModes.get(listItem).getIcon()), TextView.BufferType.SPANNABLE);
                                boldTitle = true;
                            }
                        } else if (listItem == 4) {
                            getTitleTextView().setText(clockTime);
                        } else {
                            // Rows past 4 keep their existing text but are still shown in link
                            // colour and made clickable.
                            boldTitle = true;
                        }
                        break;
                    default:
                        // Only rows 0 and 1 get titles here. boldTitle stays false, so every row
                        // is black and not clickable.
                        if (listItem == 0) {
                            getTitleTextView().setText(Format.label(getString(R.string.global_textview_label_origin)));
                        } else if (listItem == 1) {
                            getTitleTextView().setText(Format.label(getString(R.string.global_textview_label_destination)));
                        }

                        break;
                }

                // Despite its name, boldTitle only picks link colour and clickability. The
                // typeface is not changed.
                getTitleTextView().setTextColor(getActivity().getColor(boldTitle ? R.color.colorLink : R.color.colorBlack));
                getTitleTextView().setClickable(boldTitle);
            }
        }

        private SpannableStringBuilder addressModeLabel(String label, Drawable modeImage){
            // Five spaces of padding follow the label, and the icon span covers the third one. For
            // a label of length 4, the span is 6..7, which leaves two spaces on each side before
            // "@:".
            final String addressText =  label + "     @:";
            final int index = label.length();
            final int transportationModeSize = (int)Device.scaledDimension(20);

            // ImageSpan takes its size from the drawable's bounds, so without them the icon would
            // have no size. setBounds changes the passed drawable itself.
            modeImage.setBounds(0, 0, transportationModeSize, transportationModeSize);

            SpannableStringBuilder spannable = new SpannableStringBuilder(addressText);

            // Draws the mode icon inside the padding after the label.
            spannable.setSpan(new ImageSpan(modeImage, DynamicDrawableSpan.ALIGN_BOTTOM),
                              index + 2,
                              index + 3,
                              (Spannable.SPAN_INCLUSIVE_INCLUSIVE));

            return spannable;
        }
    }

    private class TitleSpinnerViewHolder extends RecordTripViewHolder {

        private RecordTripFragment outerFragment() {
            return RecordTripFragment.this;
        }

        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final TextView mStatusTextView;
        private final BaseSpinner mSpinner;
        private final ImageView mImageView;

        private int mListItem;
        private ModesSpinnerAdapter mModesSpinnerAdapter;

        private TitleSpinnerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int listItem) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_spinner_image);
            mListItem = listItem;

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);
            mImageView = itemView.findViewById(AppResources.id.image_view);
            // The icon is tinted light gray and hidden by default. itemView and the title are not
            // clickable, so only the spinner and the image take taps.
            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            mImageView.setVisibility(View.GONE);
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
            mSpinner.setClickable(true);
            mImageView.setClickable(true);
            // Returning false lets the spinner handle the touch as usual. Any shown error callout
            // is hidden on every touch.
            mSpinner.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            switch (mListItem) {
                case 26:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_starting_on)));
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new DateSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            // Bounds check guards against a position past the end of
                            // mAllowableTripDates. Selections for which userMadeSelection() is
                            // false leave the state unchanged.
                            if (mSpinner.userMadeSelection() && i < mAllowableTripDates.size()) {
                                mSelectedStartingDate = mAllowableTripDates.get(i);
                                if (mStartingDateView != null) {
                                    mStartingDateView.updateLayout();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 16:
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new DateSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            if (mSpinner.userMadeSelection() && i < mAllowableTripDates.size()) {
                                mSelectedDepartDate = mAllowableTripDates.get(i);
                                // Picking a depart date always resets the return date to a
                                // separate copy of it. The depart date can then never end up after
                                // the return date, and the two fields never share one Date object.
                                mSelectedReturnDate = new Date(mSelectedDepartDate.getTime());
                                if (mReturnDateView != null) {
                                    mReturnDateView.updateLayout();
                                }
                                if (mSelectedDepartDate != null) {
                                    // The comp day follows the depart date's day of the week. The
                                    // days-and-hours row is refreshed after it so it shows the new
                                    // day.
                                    mSelectedCompDay = Calendar.get().dayOfWeekForDate(mSelectedDepartDate);
                                }
                                if (mDaysHoursView != null) {
                                    mDaysHoursView.updateLayout();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 17:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_depart_time)));
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new TimeSpinnerAdapter());
                    updateLayout();
                    // Replaces the general touch listener set above for this row, so the
                    // default-time logic runs instead.
                    mSpinner.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mSpinner.performClick();
                            mCalloutError.hide();
                            // With no depart time yet, default to 7:30 instead of opening the list.
                            if (mSelectedDepartTime == null) {
                                hideSpinnerDropDown(mSpinner);
                                for (TripTime tripTime : mTripTimes) {
                                    if (tripTime.getTime() == 7 * 60 + 30) {
                                        mSelectedDepartTime = tripTime;
                                        selectSpinnerViewTime(outerFragment().mTripTimes, mSelectedDepartTime);
                                        updateStatus(null, outerFragment().mSelectedDepartTime);
                                        break;
                                    }
                                }
                                // Returning true consumes the touch, so the list that performClick
                                // opened stays closed and only the 7:30 default is shown. If no
                                // entry equals 450 minutes (7 * 60 + 30), nothing is selected but
                                // the touch is still consumed.
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            // Same guard for times: an out-of-range position or a selection not
                            // made by the user leaves mSelectedDepartTime as it was.
                            if (mSpinner.userMadeSelection() && i < mTripTimes.size()) {
                                mSelectedDepartTime = mTripTimes.get(i);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 18:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_return_date)));
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new DateSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            if (mSpinner.userMadeSelection() && i < mAllowableTripDates.size()) {
                                mSelectedReturnDate = mAllowableTripDates.get(i);
                                if (mReturnDateView != null) {
                                    mReturnDateView.updateLayout();
                                }
                                // Keeps the depart date no later than the return date. A missing
                                // or later depart date is pulled back to a copy of the return
                                // date, e.g. depart 12 Mar and return 10 Mar makes depart 10 Mar.
                                if (mSelectedDepartDate == null || mSelectedDepartDate.getTime() > mSelectedReturnDate.getTime()) {
                                    mSelectedDepartDate = new Date(mSelectedReturnDate.getTime());
                                    if (mDepartDateView != null) {
                                        mDepartDateView.updateLayout();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 19:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_return_time)));
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new TimeSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mSpinner.performClick();
                            mCalloutError.hide();
                            // With no return time yet, default to 16:00 instead of opening the list.
                            if (mSelectedReturnTime == null) {
                                hideSpinnerDropDown(mSpinner);
                                for (TripTime tripTime : mTripTimes) {
                                    if (tripTime.getTime() == 16 * 60) {
                                        mSelectedReturnTime = tripTime;
                                        selectSpinnerViewTime(outerFragment().mTripTimes, mSelectedReturnTime);
                                        updateStatus(null, outerFragment().mSelectedReturnTime);
                                        break;
                                    }
                                }
                                // Same pattern as the depart time: 16 * 60 = 960 minutes. The
                                // touch is consumed whether or not such an entry exists.
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            if (mSpinner.userMadeSelection() && i < mTripTimes.size()) {
                                mSelectedReturnTime = mTripTimes.get(i);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 20:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_travelers)));
                    configureDetailsTitle(mTitleTextView);
                    mSpinner.setAdapter(new TravelersSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            if (mSpinner.userMadeSelection()) {
                                // Position 0 means one traveler, so the count is the position plus
                                // one.
                                mSelectedTravelers = i + 1;
                                if (mMembersView != null) {
                                    mMembersView.updateLayout();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 3:
                    mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode)));
                    configureTypeTitle(mTitleTextView);
                    mSpinner.setAdapter(mModesSpinnerAdapter = new ModesSpinnerAdapter());
                    updateLayout();
                    // The image only gets a click listener when the trip cannot be edited and has
                    // mode 16 with method 3. In every other case tapping it does nothing.
                    if (!mCanEdit && mTrip != null && mTrip.getMode() == 16 && mTrip.getMethod() == 3) {
                        mImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getActivity() is null once the fragment is detached, and no
                                // dialog can be built then.
                                if (getActivity() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(AppResources.string.record_trip_alert_title_drive_alone_trip));
                                    builder.setMessage(getString(AppResources.string.record_trip_alert_message_drive_alone_trip));
                                    builder.setNegativeButton(getString(AppResources.string.global_button_label_contact_us), (di, i) -> showContactUs());
                                    builder.setPositiveButton(getString(AppResources.string.global_button_label_close), null);
                                    builder.show();
                                }
                            }
                        });
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            if (mSpinner.userMadeSelection()) {
                                // While no mode is chosen, position 0 is treated as the
                                // no-selection row, so the list index is shifted down by one and
                                // position 0 leaves the mode null. Once a mode is set, positions
                                // map straight onto mModes. The adapter must therefore show a
                                // leading row exactly when mSelectedMode is null, or the wrong
                                // mode is picked.
                                if (mSelectedMode == null) {
                                    if (i > 0) {
                                        mSelectedMode = mModes.get(i - 1);
                                    }
                                } else {
                                    mSelectedMode = mModes.get(i);
                                }
                                if (mSelectedMode != null) {
                                    // Modes 8, 12 and 15 cannot be used without an organization
                                    // location. Mode 15 gets its own dialog and 8 or 12 share the
                                    // other. The choice is then cleared and the spinner put back
                                    // on position 0, so the rejected mode is never kept.
                                    if (Locations.get().doesNotHaveOrganizationLocation() &&
                                            (mSelectedMode.getMode() == 8 || mSelectedMode.getMode() == 12 || mSelectedMode.getMode() == 15)) {
                                        if (mSelectedMode.getMode() == 15) {
                                            outerFragment().showOrgRequiredForBrownBagDialog();
                                        } else {
                                            outerFragment().showOrgRequiredForWFHCompWeekDialog();
                                        }
                                        mSelectedMode = null;
                                        mModeView.getSpinner().setSelection(0);
                                    } else {
                                        // Sections are rebuilt before the map update. The second
                                        // null check only matters if that rebuild clears
                                        // mSelectedMode.
                                        updateSectionsAndTitlesAndAnimate();
                                        if (mSelectedMode != null) {
                                            updateMap();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
                case 2:
                    mTitleTextView.setText(getString(AppResources.string.record_trip_textview_label_new_saved));
                    configureTypeTitle(mTitleTextView);
                    mSpinner.setAdapter(new SavedProfilesSpinnerAdapter());
                    updateLayout();
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            closeKeyboard();
                            clearFormFocus();
                            // Position 0 is the "new trip" row, so profile listings are offset by
                            // one. Choosing it again leaves the last selected profile in place.
                            if (mSpinner.userMadeSelection() && i > 0) {
                                TripProfileListing tripProfileListing = TripProfiles.get().getProfiles().get(i - 1);
                                // Saved profiles face the same organization-location rule as modes
                                // 8, 12 and 15. The selection is cleared and the spinner reset to
                                // the "new trip" row.
                                if (Locations.get().doesNotHaveOrganizationLocation() &&
                                        (tripProfileListing.getMode() == 8 || tripProfileListing.getMode() == 12 || tripProfileListing.getMode() == 15)) {
                                    if (tripProfileListing.getMode() == 15) {
                                        outerFragment().showOrgRequiredForBrownBagDialog();
                                    } else {
                                        outerFragment().showOrgRequiredForWFHCompWeekDialog();
                                    }
                                    mSelectedSavedProfile = null;
                                    mSavedProfilesView.getSpinner().setSelection(0);
                                } else {
                                    // The new TripProfile carries only the listing's id and name,
                                    // and fetchTripProfile fills in the rest. The loading dialog
                                    // is shown first so it is up while the fetch runs.
                                    mSelectedSavedProfile = new TripProfile();
                                    mSelectedSavedProfile.setTripProfileId(tripProfileListing.getTripProfileId());
                                    mSelectedSavedProfile.setName(tripProfileListing.getName());
                                    mSystemActivityDialog.showLoading(false);
                                    mSelectedSavedProfile.fetchTripProfile(getActivity());
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
            }
        }

        /**
         * The adapter and listeners are set only in the constructor, from the listItem given then.
         * Rebinding updates the tag and mListItem but does not reconfigure the row for a different
         * item.
         */
        private void bind(int listItem) {
            super.bind(listItem);
            mListItem = listItem;
        }

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private void updateLayout() {
            // Each case handles one row type. Any other mListItem value changes nothing.
            switch (mListItem) {
                // Saved profile
                case 2:
                    if (mSelectedSavedProfile != null) {
                        for (int i = 0; i < TripProfiles.get().getProfiles().size(); i++) {
                            // Matches by profile id, not by object, so a fresh copy of the same
                            // profile still selects its row. Each profile list entry must be a
                            // TripProfileListing, and profile index i sits at spinner position
                            // i + 1, after the leading "new trip" row.
                            // If no id matches, the selection is left unchanged.
                            if (((TripProfileListing) TripProfiles.get().getProfiles().get(i)).getTripProfileId() == mSelectedSavedProfile.getTripProfileId()) {
                                getSpinner().setSelection(i + 1);
                                break;
                            }
                        }
                    } else {
                        getSpinner().setSelection(0);
                    }

                    updateStatus(null, null);
                    break;

                // Mode
                case 3:
                    // The icon shows only for a read-only trip whose mode is 16 and whose method
                    // is 3.
                    if (!mCanEdit && mTrip != null && mTrip.getMode() == 16 && mTrip.getMethod() == 3) {
                        mImageView.setVisibility(View.VISIBLE);
                    } else {
                        mImageView.setVisibility(View.GONE);
                    }

                    if (mSelectedMode != null) {
                        for (int i = 0; i < getSpinner().getCount(); i++) {
                            // Finds the mode by comparing its full name with the spinner items.
                            // The adapter is notified after selecting so the changed selection is
                            // redrawn.
                            if (mSelectedMode.getFullName().equals(getSpinner().getItemAtPosition(i))) {
                                getSpinner().setSelection(i);
                                mModesSpinnerAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        getSpinner().setSelection(0);
                    }

                    updateStatus(null, null);
                    break;

                // Starting date
                case 26:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedStartingDate);
                    updateStatus(null, null);
                    break;

                // Depart date
                case 16:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedDepartDate);

                    // Expects mSelectedMode to be set by the time this row binds; this branch has
                    // no null check, unlike the mode row.
                    switch (mSelectedMode.getMode()) {
                        case 8:
                            // Fall through...
                        case 15:
                            // Modes 8 and 15 share the plain date label. Mode 12 gets the week-of
                            // label. Other modes show the depart label only when
                            // mSelectedRoundTrip is 2.
                            mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_date)));
                            break;

                        case 12:
                            mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_week_of)));
                            break;

                        default:
                            if (mSelectedRoundTrip == 2) {
                                mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_depart_date)));
                            } else {
                                mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_date)));
                            }
                            break;
                    }

                    updateStatus(mSelectedDepartDate, null);
                    break;

                // Depart time
                case 17:
                    selectSpinnerViewTime(mTripTimes, mSelectedDepartTime);
                    updateStatus(null, mSelectedDepartTime);
                    break;

                // Return date
                case 18:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedReturnDate);
                    updateStatus(mSelectedReturnDate, null);
                    break;

                // Return time
                case 19:
                    selectSpinnerViewTime(mTripTimes, mSelectedReturnTime);
                    updateStatus(null, mSelectedReturnTime);
                    break;

                // Travelers
                case 20:
                    // Traveler count i maps to spinner position i - 1; for example, 3 travelers
                    // selects position 2. A count outside 1..mTravelers.size() leaves the
                    // selection unchanged.
                    for (int i = 1; i <= mTravelers.size(); i++) {
                        if (mSelectedTravelers == i) {
                            getSpinner().setSelection(i - 1);
                            break;
                        }
                    }

                    updateStatus(null, null);
                    break;
            }
        }

        private void updateStatus(Date date, TripTime tripTime) {
            if (mListItem == 3) {
                if (mSelectedMode != null) {
                    SpannableString spannableString = mSelectedMode.nameWithIcon(null, null);

                    // Only read-only trips get an origin label. Method 3 passes the auto-record
                    // label as the first argument. Method 2 passes a source label as the second
                    // argument. Any other method or source keeps the plain name.
                    if (mTrip != null && !mCanEdit) {
                        if (mTrip.getMethod() == 3) {
                            spannableString = mSelectedMode.nameWithIcon(getString(AppResources.string.record_trip_textview_auto_record), null);
                        } else if (mTrip.getMethod() == 2) {
                            switch (mTrip.getSource()) {
                                case 2:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_strava));
                                    break;

                                case 4:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_uber));
                                    break;

                                case 5:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_lyft));
                                    break;

                                case 6:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_hytch));
                                    break;

                                case 7:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_scoop));
                                    break;

                                case 8:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_love_to_ride));
                                    break;

                                case 3:
                                    if (mTrip.getSourceDescription() != null && !mTrip.getSourceDescription().isEmpty()) {
                                        // Lower-cased so the substring checks ignore case. Checks
                                        // run in this order and the first hit wins. With no hit,
                                        // or with an empty description, the plain mode name is
                                        // kept.
                                        String sourceDescription = mTrip.getSourceDescription().toLowerCase();

                                        if (sourceDescription.contains("mywalk")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_walk));
                                        } else if (sourceDescription.contains("myride")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_ride));
                                        } else if (sourceDescription.contains("myhike")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_hike));
                                        } else if (sourceDescription.contains("myrun")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_run));
                                        } else if (sourceDescription.contains("myfitness")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_fitness));
                                        }
                                    }

                                    break;

                                case 9:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_garmin));
                                    break;

                                case 10:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_fitbit));
                                    break;
                            }
                        }
                    }

                    mStatusTextView.setText(spannableString);
                } else {
                    // With no mode chosen, the status text repeats the spinner's current item.
                    mStatusTextView.setText(mModesSpinnerAdapter.getItemSpannableString(getSpinner().getSelectedItemPosition()));
                }
            } else if (date != null) {
                mStatusTextView.setText(Format.get().dateDDMM(date));
            } else if (tripTime != null) {
                mStatusTextView.setText(tripTime.getName());
            } else {
                // This assumes the spinner items for these rows are Strings; any other item type
                // throws ClassCastException here.
                mStatusTextView.setText((String)getSpinner().getSelectedItem());
            }

            // Exactly one of the spinner and the status text is visible. Editable screens show the
            // spinner and read-only screens show the text.
            if (mCanEdit) {
                mSpinner.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            } else {
                mSpinner.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Matches on the same calendar day rather than the exact instant. A null date, or a date
         * not in the list, leaves the current selection as it is.
         */
        private void selectSpinnerViewDate(List<Date> list, Date updatedDate) {
            if (updatedDate != null) {
                for (int i = 0; i < list.size(); i++) {
                    Date item = list.get(i);

                    if (com.peldaria.qummute.model.Calendar.get().dateSameAsDate(item, updatedDate)) {
                        getSpinner().setSelection(i);
                        break;
                    }
                }
            }
        }

        /**
         * A null time, or a time not in the list, leaves the current selection as it is.
         */
        private void selectSpinnerViewTime(List<TripTime> list, TripTime updatedTime) {
            if (updatedTime != null) {
                for (int i = 0; i < list.size(); i++) {
                    TripTime item = list.get(i);

                    if (item.getTime() == updatedTime.getTime()) {
                        getSpinner().setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * TimeSpinnerAdapter
     */
    private class TimeSpinnerAdapter extends BaseSpinnerAdapter {
        /**
         * Constructor
         */
        private TimeSpinnerAdapter() {
            // There is no no-selection label, so every position maps directly to a trip time.
            super(RecordTripFragment.this.getActivity(), null, 0);
        }

        /**
         * Get item count
         *
         * @return int
         */
        @Override
        public int getCount() {
            // mTripTimes must be set before the spinner asks for its count, or this call fails.
            return mTripTimes.size();
        }

        /**
         * Get item
         *
         * @param position int
         *
         * @return Object
         */
        @Override
        public Object getItem(int position) {
            return mTripTimes.get(position).getName();
        }
    }

    /**
     * Spinner over mAllowableTripDates. Items are formatted day/month strings, so a selected
     * position must be mapped back to that list to get the Date.
     */
    private class DateSpinnerAdapter extends BaseSpinnerAdapter {

        private DateSpinnerAdapter() {
            super( getActivity(), null, 0 );
        }

        @Override
        public int getCount() {
            return mAllowableTripDates.size();
        }

        @Override
        public Object getItem(int position) {
            Date date = mAllowableTripDates.get( position );

            return Format.get().dateDDMM( date );
        }
    }

    /**
     * SavedProfilesSpinnerAdapter
     */
    private class SavedProfilesSpinnerAdapter extends BaseSpinnerAdapter {
        /**
         * Constructor
         */
        private SavedProfilesSpinnerAdapter() {
            // The "new trip" label becomes the no-selection entry at position 0.
            super(RecordTripFragment.this.getActivity(),
                    RecordTripFragment.this.getString(AppResources.string.record_trip_spinner_label_new_trip), 0);
        }

        /**
         * Get item count
         *
         * @return int
         */
        @Override
        public int getCount() {
            // The extra entry is the leading "new trip" row. For example, 3 saved profiles give a
            // count of 4.
            return TripProfiles.get().getProfiles().size() + 1;
        }

        /**
         * Get item
         *
         * @param position int
         *
         * @return Object
         */
        @Override
        public Object getItem(int position) {
            // A non-null value from the base adapter is returned before the profile lookup below.
            Object obj = super.getItem(position);

            if (obj != null) {
                return obj;
            }

            if (position == 0) {
                return getNoSelectionText();
            }

            // Positions are shifted by one for the leading row. For example, position 1 returns
            // profile 0 and position 3 returns profile 2.
            return ((TripProfileListing) TripProfiles.get().getProfiles().get(position - 1)).getName();
        }
    }

    /**
     * TitleRadioGroupViewHolder
     */
    private class TitleRadioGroupViewHolder extends RecordTripViewHolder {
        // layout
        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final RadioGroup mRadioGroup;
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final ImageView mImageView;

        // data
        private int mListItem;

        /**
         * get ConstraintLayout
         *
         * @return ConstraintLayout
         */
        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param listItem int
         */
        private TitleRadioGroupViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_radiogroup_status);

            // This must be set before updateLayout runs below, because updateLayout switches on
            // mListItem.
            mListItem = listItem;

            // layout
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mRadioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mImageView = itemView.findViewById(AppResources.id.image_view);
            ImageView imageView = mImageView;
            // SRC_IN keeps the icon's shape and paints it in the light gray color.
            int color = ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null);
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // widen first radio button in Spanish
            if (Device.usingSpanish()) {
                ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
                // 70 is passed through Device.scaledDimension, so the widened button keeps the
                // same size across screen densities.
                layoutParams.width = (int)Device.scaledDimension(70.0f);
                mRadioButton1.setLayoutParams(layoutParams);
            }

            // clickable
            itemView.setClickable(false);
            mRadioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            mImageView.setClickable(true);

            // A listItem code not listed here leaves the title blank and attaches no listeners, so
            // taps on its radio buttons change no selection.
            switch (listItem) {
                // commuting
                case 14:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_commuting));
                    configureDetailsTitle(titleTextView);
                    // This restores the saved selection before the checked listener is attached.
                    // The setChecked calls therefore do not fire the handler, which would close
                    // the keyboard, hide the error and re-animate.
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        /**
                         * Click handler
                         *
                         * @param v View
                         */
                        @Override
                        public void onClick(View v) {
                            // show info
                            if (getActivity() != null) {
                                // The dialog is built once on first tap and reused on later taps.
                                // The getActivity check keeps a detached fragment from building
                                // one.
                                if (mCommutingInfoDialog == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(AppResources.string.global_textview_label_commuting));
                                    builder.setMessage(getString(AppResources.string.record_trip_alert_message_commuting));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    mCommutingInfoDialog = builder.create();
                                }
                                mCommutingInfoDialog.show();
                            }
                        }
                    });
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // The first button is Yes (stored as 2) and the second is No
                                // (stored as 1). updateLayout relies on the same mapping.
                                mSelectedCommuting = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedCommuting = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // round trip
                case 15:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_round_trip));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    // This icon stays hidden for the life of the holder, since updateLayout only
                    // toggles the icon for commuting and record weekly.
                    mImageView.setVisibility(View.GONE);
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                mSelectedRoundTrip = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedRoundTrip = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // save profile
                case 24:
                    titleTextView.setText(getString(AppResources.string.record_trip_textview_label_save_profile));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setVisibility(View.GONE);
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // At 20 or more saved profiles, Yes is refused. The selection is
                                // stored as No (1) and an alert is shown. With 19 profiles Yes is
                                // accepted.
                                if (TripProfiles.get().getProfiles().size() >= 20) {
                                    mSelectedSaveProfile = 1;
                                    showTooManyTripProfilesAlert();
                                }
                                else {
                                    mSelectedSaveProfile = 2;
                                }
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedSaveProfile = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // record weekly
                case 22:
                    titleTextView.setText(getString(AppResources.string.record_trip_textview_label_every_week));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        /**
                         * Click handler
                         *
                         * @param view View
                         */
                        @Override
                        public void onClick(View view) {
                            explainRecordWeekly();
                        }
                    });
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // Choosing to record weekly while 20 or more profiles exist also
                                // forces save profile to No. So both selections end up as 1
                                // together with the alert.
                                if (TripProfiles.get().getProfiles().size() >= 20) {
                                    mSelectedRecordWeekly = 1;
                                    mSelectedSaveProfile = 1;
                                    showTooManyTripProfilesAlert();
                                }
                                else {
                                    mSelectedRecordWeekly = 2;
                                    // The explanation is shown each time Yes is accepted, not only
                                    // the first time.
                                    explainRecordWeekly();
                                }
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedRecordWeekly = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;
            }
        }

        /**
         * Bind view
         *
         * @param listItem int
         */
        private void bind(int listItem) {
            // The list item code doubles as the position stored in the view tag.
            super.bind(listItem);
            // Rebinding changes which switch branch updateLayout uses. The listeners attached in
            // the constructor still belong to the original code.
            mListItem = listItem;
        }

        /**
         * Update status
         */
        private void updateStatus() {
            // With nothing checked (selection 0) the status text stays empty.
            String strStatus = "";

            // display text
            if (mRadioButton1.isChecked()) {
                strStatus = getString(AppResources.string.global_button_label_yes);
            }
            else if (mRadioButton2.isChecked()) {
                strStatus = getString(AppResources.string.global_button_label_no);
            }
            mStatusTextView.setText(strStatus);

            // display radio buttons only when editable
            if (mCanEdit) {
                mRadioGroup.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            }
            else {
                mRadioGroup.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Update layout
         */
        private void updateLayout() {
            switch (mListItem) {
                // commuting
                case 14:
                    switch (mSelectedCommuting) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        // Selection 0 checks neither button and leaves the group as it is.
                        case 0:
                        default:
                            break;
                    }
                    // The info icon only makes sense while the answer can still be changed, so it
                    // is hidden in read-only mode.
                    if (mCanEdit) {
                        mImageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mImageView.setVisibility(View.GONE);
                    }
                    break;

                // round trip
                case 15:
                    switch (mSelectedRoundTrip) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;

                // save profile
                case 24:
                    switch (mSelectedSaveProfile) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;

                // record weekly
                case 22:
                    switch (mSelectedRecordWeekly) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    if (mCanEdit) {
                        mImageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mImageView.setVisibility(View.GONE);
                    }
                    break;
            }

            // update status
            updateStatus();
        }
    }

    /**
     * TitleRadioGroup3ViewHolder
     */
    private class TitleRadioGroup3ViewHolder extends RecordTripViewHolder {
        // layout
        private final ConstraintLayout mConstraintLayout;
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final RadioButton mRadioButton3;

        // data
        private int mListItem;

        /**
         * get ConstraintLayout
         *
         * @return ConstraintLayout
         */
        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param listItem int
         */
        private TitleRadioGroup3ViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_radiogroup3);

            // This must be set before updateLayout, which switches on it.
            mListItem = listItem;

            // layout
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            RadioGroup radioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mRadioButton3 = itemView.findViewById(AppResources.id.radio_button3);

            // clickable
            itemView.setClickable(false);
            radioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            mRadioButton3.setClickable(true);

            switch (listItem) {
                // modes
                case 4:
                    titleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_modes)));
                    configureTypeTitle(titleTextView);
                    // This restores the saved mode count before the listener exists, so restoring
                    // does not trigger the handler or updateMap.
                    updateLayout();
                    // The button labels are the stored values: button 1, 2 and 3 store 2, 3 and 4.
                    mRadioButton1.setText("2");
                    mRadioButton2.setText("3");
                    mRadioButton3.setText("4");
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                mSelectedModes = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedModes = 3;
                            }
                            else if (checkedId == mRadioButton3.getId()) {
                                mSelectedModes = 4;
                            }
                            else {
                                // Android reports checkedId -1 when the group is cleared, and this
                                // stores that as 0 (no selection).
                                mSelectedModes = 0;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();

                            // update map
                            updateMap();
                        }
                    });
                    break;
            }
        }

        /**
         * Bind view
         *
         * @param listItem int
         */
        private void bind(int listItem) {
            super.bind(listItem);
            mListItem = listItem;
        }

        /**
         * Update layout
         */
        private void updateLayout() {
            switch (mListItem) {
                // modes
                case 4:
                    // A value outside 2 to 4 checks no button.
                    switch (mSelectedModes) {
                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 3:
                            mRadioButton2.setChecked(true);
                            break;

                        case 4:
                            mRadioButton3.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Row listing up to 14 rideshare members, one fixed name button per slot. Members past the
     * 14th have no button.
     */
    private class RideshareMembersViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final ImageView mImageView;

        private final List<BaseTextViewButton> mNameTextViewButtons;

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private RideshareMembersViewHolder(LayoutInflater inflater, ViewGroup parent) {

            super(inflater, parent, AppResources.layout.list_item_rideshare_members);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);

            // List order matters. A button's position here is the slot index stored in its tag and
            // matched against mSelectedMembers.
            mNameTextViewButtons = new ArrayList<>();
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview1));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview2));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview3));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview4));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview5));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview6));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview7));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview8));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview9));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview10));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview11));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview12));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview13));
            mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview14));

            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            configureDetailsTitle(mTitleTextView);
            mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_members)));
            mTitleTextView.setClickable(false);

            mImageView = itemView.findViewById(AppResources.id.image_view);
            mImageView.setColorFilter(
                    ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
                    PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);

            mImageView.setVisibility(View.GONE);

            for (int index = 0; index < mNameTextViewButtons.size(); index++) {

                BaseTextViewButton button = mNameTextViewButtons.get(index);

                configureButtonPadding(button);

                button.setClickable(true);
                // The click listener reads the slot back from this tag instead of capturing the
                // loop variable.
                button.setTag(index);

                updateLayout();

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closeKeyboard();
                        clearFormFocus();

                        Object object = v.getTag();
                        // Tags that are not Integer are ignored.
                        if (object instanceof Integer == false) {
                            return;
                        }

                        int index = (Integer)object;
                        // A slot holding a member opens options when editable, or details
                        // otherwise. Any other slot starts member selection.
                        if (mSelectedMembers != null && mSelectedMembers.isEmpty() == false &&
                                index < mSelectedMembers.size()) {

                            mSelectedMember = mSelectedMembers.get(index);
                            if (mCanEdit) {
                                showMemberOptionsDialog();
                            }
                            else {
                                viewMemberDetails();
                            }
                        }
                        else {

                            // Records which slot was tapped before switching to the selection
                            // screen.
                            mSelectedMemberIndex = index;

                            SelectMemberFragment fragment = SelectMemberFragment.newInstance(false, true,
                                    0, mSelectedMembers);

                            BottomNavActivity activity = ((BottomNavActivity) getActivity());
                            if (activity != null) {
                                activity.changeFragment(fragment);
                            }
                        }
                    }
                });
            }

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainMembers();
                }
            });
        }

        private void bind(int position) {
            super.bind(position);
        }

        private void explainMembers() {

            String message = getString(AppResources.string.
                    record_trip_alert_message_explanation_members);

            showOKAlert(getString(AppResources.string.global_alert_title_members),
                    message);
        }

        private void updateLayout() {

            // The info icon is only shown for read-only trips of method 3.
            if (mCanEdit == false && mTrip != null && mTrip.getMethod() == 3) {
                mImageView.setVisibility(View.VISIBLE);
            }
            else {
                mImageView.setVisibility(View.GONE);
            }

            // A filled slot, or the first empty one when editable, shows only if its index is
            // below mSelectedTravelers. All others are hidden. For example, with 2 members, 4
            // travelers and editing allowed, slots 0 to 2 show and 3 to 13 hide. Read-only, only
            // slots 0 and 1 show.
            for (int index = 0; index < mNameTextViewButtons.size(); index++) {

                BaseTextViewButton textViewButton = mNameTextViewButtons.get(index);

                // Slots without a member get an empty name along with the enter-name hint.
                String name = "";

                if (mSelectedMembers != null) {

                    if (index < mSelectedMembers.size()) {
                        name = mSelectedMembers.get(index).getFullname();
                    }
                    if ((index >= mSelectedMembers.size()) && (index != mSelectedMembers.size() ||
                            mCanEdit == false)) {
                        textViewButton.setVisibility(View.GONE);
                    }
                    else {
                        if (index < mSelectedTravelers) {
                            textViewButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            textViewButton.setVisibility(View.GONE);
                        }
                    }
                }
                else if (index == 0) {
                    textViewButton.setVisibility(View.VISIBLE);
                }
                else {
                    textViewButton.setVisibility(View.GONE);
                }

                updateTextViewButton(textViewButton, name, getString(
                        AppResources.string.global_edittext_hint_enter_name));
            }
        }
    }

    /**
     * Renders the list of item ids. The order of ids in the list is the order of the rows.
     */
    private class RecordTripAdapter extends RecyclerView.Adapter<RecordTripViewHolder> {
        List<Integer> mListItems;

        private RecordTripAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Each view type maps to exactly one holder class. The cast in onBindViewHolder for the
         * same id must name that class, or binding throws ClassCastException.
         */
        @Override
        public RecordTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // view types are the list item ids plus 100
            switch (viewType) {
                case 101:
                    return new HeaderViewHolder(layoutInflater, parent, 1);
                case 102:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 2);
                case 103:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 3);
                case 104:
                    return new TitleRadioGroup3ViewHolder(layoutInflater, parent, 4);
                case 105:
                    return new HeaderViewHolder(layoutInflater, parent, 5);

                case 106:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 6);
                case 107:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 7);
                case 108:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 8);
                case 109:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 9);
                case 110:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 10);

                case 111:
                    return new MapViewHolder(layoutInflater, parent, 11);

                case 112:
                    return new MapFooterViewHolder(layoutInflater, parent);
                case 113:
                    return new HeaderViewHolder(layoutInflater, parent, 13);

                case 114:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 14);
                case 115:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 15);

                case 116:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 16);
                case 117:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 17);
                case 118:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 18);
                case 119:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 19);
                case 120:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 20);

                case 121:
                    return new RideshareMembersViewHolder(layoutInflater, parent);

                case 122:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 22);
                // Ids 23, 25 and 27 have no case here or in getItemViewType, so such an id ends up
                // as a footer row.
                case 124:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 24);

                case 126:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 26);
                case 128:
                    return new DaysHoursViewHolder(layoutInflater, parent);
                case 129:
                    return new TitleTextViewHolder(layoutInflater, parent, 29);
                case 130:
                    return new DaysDriversViewHolder(layoutInflater, parent);

                case 131:
                    return new TitleTextInputViewHolder(layoutInflater, parent, 31);

                case 132:
                    return new HeaderViewHolder(layoutInflater, parent, 32);

                case 133:
                    return new ButtonViewHolder(layoutInflater, parent, 33);
                case 134:
                    return new ButtonViewHolder(layoutInflater, parent, 34);
                case 135:
                    return new ButtonViewHolder(layoutInflater, parent, 35);

                case 136:
                    return new HeaderViewHolder(layoutInflater, parent, 36);

                case 137:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 37);
                case 138:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 38);
                case 139:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 39);
                case 140:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 40);
                case 141:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 41);
                case 142:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 42);
            }

            // Reached for view type 143, which getItemViewType returns for any unmapped id,
            // including 43.
            return new FooterViewHolder(layoutInflater, parent);
        }

        /**
         * Each case stores the holder in a fragment field so other code can reach that row.
         * Because holders are recycled, a field always points at the holder most recently bound
         * for that id, and that holder may since have scrolled off screen.
         */
        @Override
        public void onBindViewHolder(final RecordTripViewHolder viewHolder, int position) {
            // The id comes from the list item, not the view type. For example, id 16 has view type
            // 116 and is bound as mDepartDateView.
            int iResId = mListItems.get(position);

            switch (iResId) {
                case 1:
                    mHeaderTypeView = (HeaderViewHolder) viewHolder;
                    mHeaderTypeView.bind(iResId);
                    break;
                case 2:
                    mSavedProfilesView = (TitleSpinnerViewHolder) viewHolder;
                    mSavedProfilesView.bind(iResId);
                    break;
                case 3:
                    mModeView = (TitleSpinnerViewHolder) viewHolder;
                    mModeView.bind(iResId);
                    break;
                case 4:
                    mModesView = (TitleRadioGroup3ViewHolder) viewHolder;
                    mModesView.bind(iResId);
                    break;

                case 5:
                    mHeaderRouteView = (HeaderViewHolder) viewHolder;
                    mHeaderRouteView.bind(iResId);
                    break;

                case 6:
                    mAddress1View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress1View.bind(iResId);
                    break;
                case 7:
                    mAddress2View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress2View.bind(iResId);
                    break;
                case 8:
                    mAddress3View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress3View.bind(iResId);
                    break;
                case 9:
                    mAddress4View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress4View.bind(iResId);
                    break;
                case 10:
                    mAddress5View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress5View.bind(iResId);
                    break;

                case 11:
                    mMapViewHolder = (MapViewHolder) viewHolder;
                    mMapViewHolder.bind(iResId);
                    break;

                case 12:
                    mMapFooterView = (MapFooterViewHolder) viewHolder;
                    mMapFooterView.bind(iResId);
                    break;

                case 13:
                    mHeaderDetailsView = (HeaderViewHolder) viewHolder;
                    mHeaderDetailsView.bind(iResId);
                    break;

                case 14:
                    mCommutingView = (TitleRadioGroupViewHolder) viewHolder;
                    mCommutingView.bind(iResId);
                    break;
                case 15:
                    mRoundTripView = (TitleRadioGroupViewHolder) viewHolder;
                    mRoundTripView.bind(iResId);
                    break;

                case 16:
                    mDepartDateView = (TitleSpinnerViewHolder) viewHolder;
                    mDepartDateView.bind(iResId);
                    break;
                case 17:
                    mDepartTimeView = (TitleSpinnerViewHolder) viewHolder;
                    mDepartTimeView.bind(iResId);
                    break;
                case 18:
                    mReturnDateView = (TitleSpinnerViewHolder) viewHolder;
                    mReturnDateView.bind(iResId);
                    break;
                case 19:
                    mReturnTimeView = (TitleSpinnerViewHolder) viewHolder;
                    mReturnTimeView.bind(iResId);
                    break;
                case 20:
                    mTravelersView = (TitleSpinnerViewHolder) viewHolder;
                    mTravelersView.bind(iResId);
                    break;

                case 21:
                    mMembersView = (RideshareMembersViewHolder) viewHolder;
                    mMembersView.bind(iResId);
                    break;

                case 22:
                    mRecordWeeklyView = (TitleRadioGroupViewHolder) viewHolder;
                    mRecordWeeklyView.bind(iResId);
                    break;

                case 24:
                    mSaveProfileView = (TitleRadioGroupViewHolder) viewHolder;
                    mSaveProfileView.bind(iResId);
                    break;

                case 26:
                    mStartingDateView = (TitleSpinnerViewHolder) viewHolder;
                    mStartingDateView.bind(iResId);
                    break;

                case 28:
                    mDaysHoursView = (DaysHoursViewHolder) viewHolder;
                    mDaysHoursView.bind(iResId);
                    break;
                case 29:
                    mCompDayView = (TitleTextViewHolder)viewHolder;
                    mCompDayView.bind(iResId);
                    break;
                case 30:
                    mDaysDriversView = (DaysDriversViewHolder) viewHolder;
                    mDaysDriversView.bind(iResId);
                    break;
                case 31:
                    mTripNameView = (TitleTextInputViewHolder) viewHolder;
                    mTripNameView.bind(iResId);
                    break;

                case 32:
                    mHeaderRecordView = (HeaderViewHolder) viewHolder;
                    mHeaderRecordView.bind(iResId);
                    break;

                case 33:
                    mRecordButtonView = (ButtonViewHolder) viewHolder;
                    mRecordButtonView.bind(iResId);
                    break;
                case 34:
                    mEditButtonView = (ButtonViewHolder) viewHolder;
                    mEditButtonView.bind(iResId);
                    break;
                case 35:
                    mDeleteButtonView = (ButtonViewHolder) viewHolder;
                    mDeleteButtonView.bind(iResId);
                    break;

                case 36:
                    mHeaderBenefitsView = (HeaderViewHolder) viewHolder;
                    mHeaderBenefitsView.bind(iResId);
                    break;

                case 37:
                    mPointsView = (TitleTextButtonViewHolder) viewHolder;
                    mPointsView.bind(iResId);
                    break;
                case 38:
                    mMilesView = (TitleTextButtonViewHolder) viewHolder;
                    mMilesView.bind(iResId);
                    break;
                case 39:
                    mGasView = (TitleTextButtonViewHolder) viewHolder;
                    mGasView.bind(iResId);
                    break;
                case 40:
                    mSavingsView = (TitleTextButtonViewHolder) viewHolder;
                    mSavingsView.bind(iResId);
                    break;
                case 41:
                    mCaloriesView = (TitleTextButtonViewHolder) viewHolder;
                    mCaloriesView.bind(iResId);
                    break;
                case 42:
                    mEmissionsView = (TitleTextButtonViewHolder) viewHolder;
                    mEmissionsView.bind(iResId);
                    break;
                // Id 43 gets view type 143, so its holder is the FooterViewHolder built by the
                // default branch, and this cast holds.
                case 43:
                    mFooterView = (FooterViewHolder) viewHolder;
                    mFooterView.bind(iResId);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Must stay in step with onCreateViewHolder. An id listed here with no matching case there
         * gets a footer. The cast in onBindViewHolder then fails for that id.
         */
        @Override
        public int getItemViewType(int position) {
            switch (mListItems.get(position)) {
                case 1:
                    return 101;
                case 2:
                    return 102;
                case 3:
                    return 103;
                case 4:
                    return 104;
                case 5:
                    return 105;
                case 6:
                    return 106;
                case 7:
                    return 107;
                case 8:
                    return 108;
                case 9:
                    return 109;
                case 10:
                    return 110;
                case 11:
                    return 111;

                case 12:
                    return 112;
                case 13:
                    return 113;
                case 14:
                    return 114;
                case 15:
                    return 115;

                case 16:
                    return 116;
                case 17:
                    return 117;
                case 18:
                    return 118;
                case 19:
                    return 119;
                case 20:
                    return 120;

                case 21:
                    return 121;

                case 22:
                    return 122;
                case 24:
                    return 124;

                case 26:
                    return 126;
                case 28:
                    return 128;
                case 29:
                    return 129;
                case 30:
                    return 130;
                case 31:
                    return 131;

                case 32:
                    return 132;

                case 33:
                    return 133;
                case 34:
                    return 134;
                case 35:
                    return 135;

                case 36:
                    return 136;

                case 37:
                    return 137;
                case 38:
                    return 138;
                case 39:
                    return 139;
                case 40:
                    return 140;
                case 41:
                    return 141;
                case 42:
                    return 142;
            }

            // Shared default for every id not listed above. onCreateViewHolder turns it into a
            // footer.
            return 143;
        }

        /**
         * Only swaps the reference. Rows already on screen are not refreshed by this call.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Spinner over mModes that adds a leading prompt row until a mode is chosen.
     */
    private class ModesSpinnerAdapter extends BaseSpinnerAdapter {
        private ModesSpinnerAdapter() {
            super(RecordTripFragment.this.getActivity(),
                    RecordTripFragment.this.getString(R.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // For example, with 3 modes and none selected the spinner has 4 rows: the prompt and
            // then the 3 modes.
            return (mSelectedMode != null) ? mModes.size() :  mModes.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            if(view instanceof TextView) {
                ((TextView)view).setText(getItemSpannableString(position));
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);

            if(view instanceof TextView) {
                ((TextView)view).setText(getItemSpannableString(position));
            }

            return view;
        }

        /**
         * Once a mode is selected, positions index mModes directly. Before that, any value the
         * base adapter returns takes priority, then position 0 is the prompt.
         */
        @Override
        public Object getItem(int position) {
            if (mSelectedMode != null) {
                return mModes.get(position).getFullName();
            } else {
                Object obj = super.getItem(position);

                if(obj != null) {
                    return obj;
                } else if (position == 0) {
                    return getNoSelectionText();
                } else {
                    // The prompt takes position 0, so position 2 reads mModes.get(1).
                    return mModes.get(position - 1).getFullName();
                }
            }
        }

        /**
         * Mirrors getItem's position mapping, but returns the mode name with its icon for display
         * in both the closed spinner and the drop-down.
         */
        public SpannableString getItemSpannableString(int position) {
            if (mSelectedMode != null) {
                return mModes.get(position).nameWithIcon(null, null);
            } else {
                Object obj = super.getItem(position);

                if(obj != null) {
                    return null;
                } else if (position == 0) {
                    return new SpannableString(getNoSelectionText());
                } else {
                    return mModes.get(position - 1).nameWithIcon(null, null);
                }
            }
        }
    }

    /**
     * Hosts the fragment's single MapView. The map arrives asynchronously in onMapReady after
     * construction.
     */
    private class MapViewHolder extends RecordTripViewHolder implements OnMapReadyCallback {
        private GoogleMap mMap;
        private int mListItem;

        public GoogleMap getMap() {
            return mMap;
        }

        /**
         * The viewType argument here is the list item id (11), not a layout. The layout is always
         * list_item_map.
         */
        private MapViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, R.layout.list_item_map);
            itemView.setClickable(false);

            // The map is set up only for item 11. A holder built with any other value never
            // requests a map, so getMap stays null.
            if (viewType == 11) {
                mListItem = viewType;
                mMapView = itemView.findViewById(R.id.mapView);
                // The map stays hidden until later code makes it visible, so an unstyled default
                // map is not shown first.
                mMapView.setVisibility(View.INVISIBLE);
                // MapView.onCreate must run before getMapAsync. The saved state lets the map
                // restore its camera and state.
                mMapView.onCreate(mSavedInstanceState);
                mMapView.getMapAsync(this);
            }
        }

        /**
         * Records item 11 at bind time as well, so onMapReady can tell whether to draw the route.
         */
        private void bind(int iResId) {
            super.bind(iResId);

            if (iResId == 11) {
                mListItem = iResId;
            }
        }

        /**
         * Called once the map is ready, which may be before or after bind.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            // Tapping the map dismisses the keyboard and clears focus from the form rows around
            // it.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    closeKeyboard();
                    clearFormFocus();
                }
            });

            // The blue my-location dot is turned on only when location services report on.
            // Otherwise it stays off.
            if (LocateMe.get(getActivity()).locationServicesOn(getActivity())) {
                mMap.setMyLocationEnabled(true);
            }

            // Reads the map through the holder stored in mMapViewHolder during binding, not
            // through the googleMap argument.
            showDefaultMap(mMapViewHolder.getMap());

            // The route is drawn only when this holder is set up for item 11. The default map is
            // always shown first, and updateMap then draws on top of it.
            if (mListItem == 11) {
                updateMap();
            }
        }
    }

    private class MapFooterViewHolder extends RecordTripViewHolder {
        private final TextView mTextView;

        private MapFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_map_footer);
            itemView.setClickable(false);
            mTextView = itemView.findViewById(AppResources.id.text_view);
            // LinkMovementMethod is what lets the clickable span receive taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // The disclaimer only applies when a route is drawn; showRouteDisclaimer reveals it
            // later.
            if(mPolylines == null) {
                mTextView.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }

            String link = getString(AppResources.string.global_textview_label_route_shown_approximate_link);
            String target = getString(AppResources.string.global_textview_label_route_shown, link);
            SpannableString terms = new SpannableString(target);
            // The formatted label must contain the link text; otherwise indexOf returns -1 and
            // setSpan rejects the range.
            int linkIndex = target.indexOf(link);
            int endIndex = linkIndex + link.length();
            terms.setSpan(explainRouteClickableSpan(), linkIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(terms);
        }

        private void bind(int position) {
            super.bind(position);
        }

        private void showRouteDisclaimer() {
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    private class HeaderViewHolder extends RecordTripViewHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_header);
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            itemView.setClickable(false);
            textView.setClickable(false);

            // Each header type picks its title; 32 gets an empty title, and other types keep the
            // layout's own text.
            switch (viewType) {
                case 1:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_type));
                    break;
                case 5:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_route));
                    break;
                case 36:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_benefit));
                    break;
                case 13:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_details));
                    break;
                case 32:
                    textView.setText("");
                    break;
                default:
                    break;
            }
        }

        private void bind(int position) {
            super.bind(position);
        }
    }

    /**
     * Day-off picker with two grids, seven cells for one week and fourteen for two weeks, switched
     * by the radio buttons.
     */
    private class DaysHoursViewHolder extends RecordTripViewHolder {
        private List<Date> mDates;
        private final ConstraintLayout mConstraintLayout;
        public List<TextView> m440DateTextViews = new ArrayList<>();
        public List<ImageView> m440CheckImageViews = new ArrayList<>();
        public List<TextView> m980DateTextViews = new ArrayList<>();
        public List<ImageView> m980CheckImageViews = new ArrayList<>();
        public List<ConstraintLayout> m440SelectDateLayouts = new ArrayList<>();
        public List<ConstraintLayout> m980SelectDateLayouts = new ArrayList<>();
        private final ConstraintLayout mConstraintLayout440;
        private final ConstraintLayout mConstraintLayout980;
        private final TextView mStatusTextView;
        private final RadioGroup mRadioGroup;
        private final RadioButton mRadioButton1, mRadioButton2;
        private final int mPrimaryColor;
        private final boolean mIsTripProfile;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private DaysHoursViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_comp_days_hours);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mConstraintLayout440 = itemView.findViewById(AppResources.id.layout_440);
            mConstraintLayout980 = itemView.findViewById(AppResources.id.layout_980);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            titleTextView.setText(Format.label(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_label_days_hours)));
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);

            mRadioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton1.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_440));
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mRadioButton2.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_980));

            // Cells are added in the order of the sun to sat ids, matching the weekday index 0 to
            // 6 passed to the day labels below. The two-week list continues with the second week
            // at indexes 7 to 13.
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_440));

            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_980_2));

            TextView sun440TextView = itemView.findViewById(AppResources.id.sun_label_440);
            sun440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 0));
            TextView mon440TextView = itemView.findViewById(AppResources.id.mon_label_440);
            mon440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 1));
            TextView tue440TextView = itemView.findViewById(AppResources.id.tue_label_440);
            tue440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 2));
            TextView wed440TextView = itemView.findViewById(AppResources.id.wed_label_440);
            wed440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 3));
            TextView thu440TextView = itemView.findViewById(AppResources.id.thu_label_440);
            thu440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 4));
            TextView fri440TextView = itemView.findViewById(AppResources.id.fri_label_440);
            fri440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 5));
            TextView sat440TextView = itemView.findViewById(AppResources.id.sat_label_440);
            sat440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 6));

            TextView sun980TextView = itemView.findViewById(AppResources.id.sun_label_980);
            sun980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 0));
            TextView mon980TextView = itemView.findViewById(AppResources.id.mon_label_980);
            mon980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 1));
            TextView tue980TextView = itemView.findViewById(AppResources.id.tue_label_980);
            tue980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 2));
            TextView wed980TextView = itemView.findViewById(AppResources.id.wed_label_980);
            wed980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 3));
            TextView thu980TextView = itemView.findViewById(AppResources.id.thu_label_980);
            thu980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 4));
            TextView fri980TextView = itemView.findViewById(AppResources.id.fri_label_980);
            fri980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 5));
            TextView sat980TextView = itemView.findViewById(AppResources.id.sat_label_980);
            sat980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 6));

            itemView.setClickable(false);
            // The group itself takes no clicks; selection goes through the two buttons.
            mRadioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);

            BorderTextView borderTextView = itemView.findViewById(AppResources.id.title_440);
            borderTextView.setText(AppResources.string.record_trip_textview_your_day_off);
            borderTextView.strokeEdges(true, true, true, true);
            borderTextView = itemView.findViewById(AppResources.id.title_980);
            borderTextView.setText(AppResources.string.record_trip_textview_your_day_off);
            borderTextView.strokeEdges(true, true, true, true);

            borderTextView = itemView.findViewById(AppResources.id.week1_980);
            borderTextView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_week_number, "1"));
            borderTextView.strokeEdges(false, false, true, true);
            borderTextView = itemView.findViewById(AppResources.id.week2_980);
            borderTextView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_week_number, "2"));
            borderTextView.strokeEdges(false, false, true, true);

            mPrimaryColor = ResourcesCompat.getColor(getResources(), AppResources.color.colorLink, null);

            // a trip profile has no concrete dates, so only the checkmarks are shown
            mIsTripProfile = (mTripProfile != null || (mTrip == null && mDate == null));

            // Order matters here. mIsTripProfile and mPrimaryColor are read inside
            // addImageAndTextViews, and updateLayout below needs the lists it fills; if those
            // lists were empty, no dates or checks would show. The value passed is the checkmark's
            // start margin in pixels, wider for the seven-cell grid than for the fourteen-cell
            // one.
            int selectedColCount = (int) Device.scaledDimension(50f);
            addImageAndTextViews(m440SelectDateLayouts, m440CheckImageViews, m440DateTextViews, selectedColCount);
            selectedColCount = (int) Device.scaledDimension(12f);
            addImageAndTextViews(m980SelectDateLayouts, m980CheckImageViews, m980DateTextViews, selectedColCount);

            configureDetailsTitle(titleTextView);

            // This runs before the radio listener is attached, so the setChecked calls inside
            // updateLayout do not fire onCheckedChanged during construction.
            updateLayout();

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Editing state and any error callout are dismissed before the sections are
                    // rebuilt for the new choice.
                    closeKeyboard();
                    clearFormFocus();
                    mCalloutError.hide();

                    // 3 and 4 are the values updateLayout's switch understands for the one-week
                    // and two-week grids.
                    if (checkedId == mRadioButton1.getId()) {
                        mSelectedDaysHours = 3;
                    } else if (checkedId == mRadioButton2.getId()) {
                        mSelectedDaysHours = 4;
                    }

                    updateSectionsAndTitlesAndAnimate();
                }
            });
        }

        private void bind(int position) {
            super.bind(position);
        }

        /**
         * Rebuilds every cell with a checkmark and a date label, tagged with the cell index that
         * the click listener turns into mSelectedCompDay. removeAllViews makes a repeat run start
         * from an empty cell, and the size guards keep at most one entry per cell in each list.
         */
        private void addImageAndTextViews(List<ConstraintLayout> layoutList, List<ImageView> imageViewList, List<TextView> textViewList, int selectedColCount) {
            int imageWidth = (int) Device.scaledDimension(30f);
            int textMargin = (int) Device.scaledDimension(8f);
            for(int i = 0; i < layoutList.size(); i++) {
                ConstraintLayout constraintLayout = layoutList.get(i);
                constraintLayout.removeAllViews();
                constraintLayout.setTag(i);
                constraintLayout.setClickable(true);

                ImageView imageView = new ImageView(getActivity());
                imageView.setId(View.generateViewId());
                // Height 0 with top and bottom connections stretches the image to the cell height.
                // The text view's 0 by 0 size likewise fills the space its four connections leave.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(imageWidth, 0);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(AppResources.drawable.ic_checkmark);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_IN);
                imageView.setVisibility(View.VISIBLE);

                TextView textView = new TextView(getActivity());
                textView.setId(View.generateViewId());
                lp = new ConstraintLayout.LayoutParams(0, 0);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(mPrimaryColor);

                constraintLayout.addView(imageView);
                constraintLayout.addView(textView);

                // The set is cloned after addView so it knows the generated ids; constraints name
                // views by id, which is why View.generateViewId is used above.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);

                constraintSet.connect(imageView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(imageView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                // Trip profiles have no dates, so the checkmark is centred and the label is
                // dropped.
                if(mIsTripProfile) {
                    constraintSet.connect(imageView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, 0);
                    constraintSet.connect(imageView.getId(), ConstraintSet.END, constraintLayout.getId(), ConstraintSet.END, 0);
                    textView.setVisibility(View.GONE);
                } else {
                    constraintSet.connect(imageView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, selectedColCount);
                    constraintSet.connect(textView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(textView.getId(), ConstraintSet.START, imageView.getId(), ConstraintSet.END, textMargin);
                    constraintSet.connect(textView.getId(), ConstraintSet.END, constraintLayout.getId(), ConstraintSet.END, textMargin);
                }

                constraintSet.applyTo(constraintLayout);

                if(textViewList.size() < layoutList.size())
                    textViewList.add(textView);
                if(imageViewList.size() < layoutList.size())
                    imageViewList.add(imageView);

                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object o = v.getTag();
                        // The tag is the cell index set above. selectedDate follows only when
                        // mDates holds that index, which never happens for a trip profile because
                        // mDates stays null there.
                        if(o instanceof Integer) {
                            mSelectedCompDay = (int) o;

                            if(mDates != null && mSelectedCompDay < mDates.size()) {
                                mSelectedDepartDate = mDates.get(mSelectedCompDay);
                            }

                            // Only the tapped grid's checkmarks are updated; the other grid
                            // catches up through updateLayout.
                            updateCheck(mSelectedCompDay, imageViewList);
                        }
                    }
                });
            }
        }

        /**
         * Shows only the checkmark at position; a negative or out-of-range position hides them
         * all.
         */
        private void updateCheck(int position, List<ImageView> list) {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = list.get(i);
                if(i != position)
                    imageView.setVisibility(View.INVISIBLE);
                else
                    imageView.setVisibility(View.VISIBLE);
            }
        }

        public void updateLayout() {
            Date selectedDate;
            int selectedPosition;
            if ((!mIsTripProfile)) {
                // A tapped cell wins over the trip date and today. The stored cell index and its
                // own date are used together, so rebuilding gives the same list and the grid does
                // not shift after a tap, even when the tap was in the second week.
                if (mSelectedDepartDate != null && mSelectedCompDay >= 0) {
                    selectedDate = Calendar.get().dateWithDefaultTime(mSelectedDepartDate);
                    selectedPosition = mSelectedCompDay;
                } else if (mDate != null) {
                    selectedDate = Calendar.get().dateWithDefaultTime(mDate);
                    selectedPosition = Calendar.get().dayOfWeekForDate(selectedDate);
                } else {
                    selectedDate = Calendar.get().dateWithDefaultTime(mToday);
                    selectedPosition = Calendar.get().dayOfWeekForDate(selectedDate);
                }

                // dates around the selected day, one per day cell
                mDates = new ArrayList<>();
                // Each cell index i gets selectedDate shifted by i minus selectedPosition days,
                // across all fourteen cells of the two-week grid. With selectedPosition 3, index 0
                // is three days before, index 3 is the selected date and index 13 is ten days
                // after. The one-week grid reads the first seven entries, so this list must be at
                // least as long as m440DateTextViews.
                for (int i = 0; i < m980DateTextViews.size(); i++) {
                    if (i == selectedPosition) {
                        mDates.add(selectedDate);
                    } else {
                        if (i < selectedPosition) {
                            mDates.add(Calendar.get().dateDaysBefore(selectedPosition - i, selectedDate));
                        } else {
                            mDates.add(Calendar.get().dateDaysAfter(i - selectedPosition, selectedDate));
                        }
                    }
                }

                for (int i = 0; i < m440DateTextViews.size(); i++) {
                    m440DateTextViews.get(i).setText(Format.get().dateDDMM(mDates.get(i)));
                }

                for (int i = 0; i < m980DateTextViews.size(); i++) {
                    m980DateTextViews.get(i).setText(Format.get().dateDDMM(mDates.get(i)));
                }
            }

            // 3 shows the one-week grid and 4 the two-week grid; any other value hides both and
            // checks no button. mSelectedCompDay is shared, so an index of 7 or more from the
            // two-week grid leaves every checkmark hidden in the one-week grid.
            switch (mSelectedDaysHours) {
                case 3:
                    mConstraintLayout440.setVisibility(View.VISIBLE);
                    mConstraintLayout980.setVisibility(View.GONE);
                    mRadioButton1.setChecked(true);
                    updateCheck(mSelectedCompDay, m440CheckImageViews);
                    break;
                case 4:
                    mConstraintLayout440.setVisibility(View.GONE);
                    mConstraintLayout980.setVisibility(View.VISIBLE);
                    mRadioButton2.setChecked(true);
                    updateCheck(mSelectedCompDay, m980CheckImageViews);
                    break;
                default:
                    mConstraintLayout440.setVisibility(View.GONE);
                    mConstraintLayout980.setVisibility(View.GONE);
                    break;
            }

            // Read-only mode hides the radio group and both grids whatever the switch chose, and
            // shows the chosen option as text instead.
            if (mCanEdit) {
                mStatusTextView.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
            } else {
                mStatusTextView.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.GONE);
                mConstraintLayout440.setVisibility(View.GONE);
                mConstraintLayout980.setVisibility(View.GONE);
            }

            // This depends on the switch above having checked the matching radio button; with
            // neither checked, the status is empty.
            mStatusTextView.setText(mRadioButton1.isChecked() ? getString(AppResources.string.record_trip_textview_440) : mRadioButton2.isChecked() ? getString(AppResources.string.record_trip_textview_980) : "");
        }

        /**
         * Returns null when nothing is selected, for a trip profile (mDates null), or when the
         * index lies beyond the built dates.
         */
        private Date selectedDate() {
            if(mSelectedCompDay > -1 && mDates != null && mSelectedCompDay < mDates.size()) {
                return  mDates.get(mSelectedCompDay);
            }
            return null;
        }
    }

    private class DaysDriversViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final ConstraintLayout mSwitchesConstraintLayout;
        private final TextView mTitleTextView;
        private final TextView mStatusTextView;

        private final List<SwitchCompat> mDaySwitches;

        private TabStopSpan mTabStopSpan;

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        public ConstraintLayout getSwitchesConstraintLayout() {
            return mSwitchesConstraintLayout;
        }

        private DaysDriversViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super( inflater, parent, AppResources.layout.list_item_days_drivers );

            mConstraintLayout = (ConstraintLayout) itemView
                    .findViewById( AppResources.id.constraint_layout );

            mSwitchesConstraintLayout = (ConstraintLayout) itemView
                    .findViewById( AppResources.id.switches_layout );

            mTitleTextView = (TextView) itemView
                    .findViewById( AppResources.id.title_textview );

            mStatusTextView = (TextView) itemView
                    .findViewById( AppResources.id.status_textview );

            // Switches are added Sunday to Saturday, so list index, switch tag and mSelectedDays
            // index all name the same day.
            mDaySwitches = new ArrayList<>();

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.sun_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.mon_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.tue_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.wed_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.thu_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.fri_switch ) );

            mDaySwitches.add( (SwitchCompat) itemView
                    .findViewById( AppResources.id.sat_switch ) );

            // Day indices run from 0 (Sunday) to 6 (Saturday)
            TextView tv = itemView.findViewById( AppResources.id.sun_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 0 ) );

            tv = itemView.findViewById( AppResources.id.mon_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 1 ) );

            tv = itemView.findViewById( AppResources.id.tue_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 2 ) );

            tv = itemView.findViewById( AppResources.id.wed_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 3 ) );

            tv = itemView.findViewById( AppResources.id.thu_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 4 ) );

            tv = itemView.findViewById( AppResources.id.fri_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 5 ) );

            tv = itemView.findViewById( AppResources.id.sat_label );
            tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 6 ) );

            configureDetailsTitle( (TextView) mTitleTextView );

            // Runs before the listeners below are attached, so setting the initial checked states
            // here triggers no change callbacks.
            updateLayout();

            itemView.setClickable( false );

            mTitleTextView.setClickable( false );

            for( int i=0; i<mDaySwitches.size(); i++ ) {
                final SwitchCompat task = mDaySwitches.get( i );

                task.setText( "" );
                task.setClickable( true );
                // The tag is the day index the listener writes into mSelectedDays.
                task.setTag( i );
                task.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Dismiss the keyboard, focus and any error callout before the day change
                        // is shown.
                        closeKeyboard();
                        clearFormFocus();

                        mCalloutError.hide();

                        Object obj = buttonView.getTag();
                        if( obj instanceof Integer ) {
                            int day = (int) obj;
                            mSelectedDays.set( day, isChecked );
                            // setChecked only notifies when a switch's state actually changes, so
                            // redrawing all seven switches from here does not loop back into this
                            // listener.
                            updateLayout();
                        }
                    }
                } );
            }
        }

        private void bind(int listItem) {
            super.bind( listItem );
        }

        private void updateLayout() {
            boolean showDrivers = ridesharingInvolved();

            mTitleTextView.setText( Format.label( getString( AppResources.string.record_trip_textview_label_days ) ) );

            // mSelectedDays must hold at least seven entries, one per day, or this throws.
            for( int i=0; i<7; i++ ) {
                mDaySwitches.get( i ).setChecked( mSelectedDays.get( i ) );
            }

            if( mCanEdit ) {
                mSwitchesConstraintLayout.setVisibility( View.VISIBLE );
                mStatusTextView.setVisibility( View.GONE );
            } else {
                // With no profile or recurrence, the status text is left as it was but is still
                // made visible below.
                if( mTripProfile != null && mTripProfile.getRecurrence() != null ) {
                    StringBuilder sb = new StringBuilder();
                    boolean isEveryDay = false;

                    // An empty days list leaves the status text empty.
                    for( int i=0; i<mTripProfile.getRecurrence().getDays().size(); i++ ) {
                        int day = mTripProfile.getRecurrence().getDays().get( i );

                        // With ridesharing, each day gets its two-letter name. A line break
                        // follows every entry before the last driver index, so it depends on the
                        // drivers count, not the days count.
                        if( showDrivers ) {
                            sb.append( Calendar.get().dayOfWeek2Letter(getActivity(), day ) );

                            if( i<mTripProfile.getRecurrence().getDrivers().size() &&
                                    i<mTripProfile.getRecurrence().getDrivers().size()-1 ) {
                                sb.append( "\n" );
                            }
                        } else {
                            // The format depends on how many days recur. One day gives the full
                            // name. Two give three-letter names joined by the "and" word. Six give
                            // one-letter names joined by "-". Seven give the every-day label.
                            // Three to five give two-letter names joined by "-", for example three
                            // names with two hyphens for days {1, 3, 5}.
                            switch( mTripProfile.getRecurrence().getDays().size() ) {
                                case 1:
                                    sb.append( Calendar.get().dayOfWeek( day ) );
                                    break;
                                case 2:
                                    sb.append( Calendar.get().dayOfWeek3Letter(getActivity(), day ) );
                                    if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
                                        sb.append( " " );
                                        sb.append( getString( AppResources.string.global_textview_word_and ) );
                                        sb.append( " " );
                                    }
                                    break;
                                case 6:
                                    sb.append( Calendar.get().dayOfWeek1Letter(getActivity(), day ) );

                                    if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
                                        sb.append( "-" );
                                    }
                                    break;
                                case 7:
                                    sb.append( getString( AppResources.string.global_textview_label_every_day ) );
                                    isEveryDay = true;
                                    break;
                                default:
                                    sb.append( Calendar.get().dayOfWeek2Letter(getActivity(), day ) );

                                    if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
                                        sb.append( "-" );
                                    }
                                    break;
                            }
                        }

                        // Stops after the first day, so the every-day label appears only once.
                        if( isEveryDay ) {
                            break;
                        }
                    }

                    SpannableString ss = new SpannableString( sb.toString() );
                    // The span is created once per holder and reused on later redraws. Its stop is
                    // 25 passed through Device.scaledDimension.
                    if( mTabStopSpan == null ) {
                        mTabStopSpan = new TabStopSpan.Standard((int) Device.scaledDimension( 25.0f ) );
                    }
                    ss.setSpan( mTabStopSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                    mStatusTextView.setText( ss );
                }

                mSwitchesConstraintLayout.setVisibility( View.GONE );
                mStatusTextView.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Button row whose role comes from the list item id: 33 records or saves, 34 edits, 35
     * deletes.
     */
    private class ButtonViewHolder extends RecordTripViewHolder {
        private final Button mButton;

        private int mListItem;

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super( inflater, parent, AppResources.layout.list_item_button );

            mListItem = listItem;
            mButton = itemView.findViewById( AppResources.id.button );

            itemView.setClickable( false );

            mButton.setClickable( true );

            // Sets the label for 33. The other cases set their fixed labels in the switch below.
            updateLayout();

            // The click handler and colors are chosen once here. A later bind changes mListItem,
            // which only affects updateLayout.
            switch( mListItem ) {
                // Record or save button
                case 33:
                    // Colors are skipped when the fragment has no activity. The click handler is
                    // still attached.
                    if( getActivity() != null ) {
                        mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorSecondaryButtonFill ) );
                        mButton.setTextColor( getActivity().getColor( AppResources.color.colorSecondaryButtonText ) );
                    }

                    mButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKeyboard();
                            clearFormFocus();

                            checkToRecordOrSave();
                        }
                    } );
                    break;

                // Edit button
                case 34:
                    mButton.setText( getString( AppResources.string.global_button_label_edit ) );

                    if( getActivity() != null ) {
                        mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorWhite ) );
                        mButton.setTextColor( getActivity().getColor( AppResources.color.colorLink ) );
                    }

                    mButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKeyboard();
                            clearFormFocus();

                            // Method 3: the trip was recorded automatically
                            if( mTrip != null && mTrip.getMethod() == 3
                                    && getActivity() != null ) {
                                AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                                builder.setTitle( getString( AppResources.string.record_trip_alert_title_auto_recorded_trip ) );
                                builder.setMessage( getString( AppResources.string.record_trip_alert_message_edit_auto_record_trip ) );
                                builder.setNegativeButton( getString( AppResources.string.global_button_label_contact_us ), (dialog, which) -> showContactUs() );
                                builder.setPositiveButton( getString( AppResources.string.global_button_label_close ), null );
                                builder.show();
                            } else {
                                // Editing is switched on before any row redraws, because each row
                                // reads mCanEdit to choose between editable controls and read-only
                                // text.
                                mCanEdit = true;

                                // Each holder may be null if its row was never created, so only
                                // existing rows are redrawn.
                                if( mSavedProfilesView != null )			{ mSavedProfilesView.updateLayout(); }
                                if( mModeView != null )						{ mModeView.updateLayout(); }
                                if( mDepartDateView != null )				{ mDepartDateView.updateLayout(); }
                                if( mReturnDateView != null )				{ mReturnDateView.updateLayout(); }
                                if( mTravelersView != null )				{ mTravelersView.updateLayout(); }
                                if( mMembersView != null )					{ mMembersView.updateLayout(); }
                                if( mStartingDateView != null )				{ mStartingDateView.updateLayout(); }
                                if( mModesView != null )					{ mModesView.updateLayout(); }
                                if( mCommutingView != null )				{ mCommutingView.updateLayout(); }
                                if( mRoundTripView != null )				{ mRoundTripView.updateLayout(); }
                                if( mRecordWeeklyView != null )				{ mRecordWeeklyView.updateLayout(); }
                                if( mSaveProfileView != null )				{ mSaveProfileView.updateLayout(); }
                                if( mDaysHoursView != null )				{ mDaysHoursView.updateLayout(); }
                                if( mDaysDriversView != null )				{ mDaysDriversView.updateLayout(); }
                                if( mTripNameView != null )					{ mTripNameView.updateLayout(); }
                                if( mRecordButtonView != null )				{ mRecordButtonView.updateLayout(); }

                                // Runs after every row has switched to editable layout.
                                updateSectionsAndTitlesAndAnimate();
                            }
                        }
                    } );
                    break;

                // Delete button
                case 35:
                    mButton.setText( getString( AppResources.string.global_button_label_delete ) );

                    if( getActivity() != null ) {
                        mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorWhite ) );
                        mButton.setTextColor( getActivity().getColor( AppResources.color.colorDanger ) );
                    }

                    mButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeKeyboard();
                            clearFormFocus();

                            deleteTripOrProfile();
                        }
                    } );
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind( listItem );

            mListItem = listItem;
        }

        private void updateLayout() {
            switch( mListItem ) {
                // Record or save button
                case 33:
                    // With a date set, the button records a trip. Without one, it saves.
                    mButton.setText( getString( mDate != null ? AppResources.string.record_trip_button_label_record
                                                              : AppResources.string.global_button_label_save ) );
                    break;
            }
        }
    }
}
