package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.TripTimes;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This screen records a new trip, or shows a stored trip or trip profile. It is built as one
 * RecyclerView list whose rows are the LIST_ITEM codes held in mListItems.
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
    private AlertDialog mSelectMultiModeForAddressDialog;
    private AlertDialog mTooManyTripProfilesDialog;
    private BottomSheetDialog mMemberOptionsDialog;
    private TextView mMemberOptionsTitleTextView;

    private List<TripMode> mModes;
    private TripMode mSelectedMode;
    private int mSelectedModes;
    private List<TripMode> mSelectedMultimodeModes;

    private List<Location> mSelectedLocations;
    private int mSelectedAddressIndex;

    private List<TripTime> mTripTimes;
    private TripTime mSelectedDepartTime;
    private TripTime mSelectedReturnTime;

    private List<String> mTravelers;
    private int mSelectedTravelers;
    private List<Member> mSelectedMembers;
    private Member mSelectedMember;
    private int mSelectedMemberIndex;

    private TripProfile mSelectedSavedProfile;

    private List<Date> mAllowableTripDates;
    private Date mToday;
    private Date mMinRecordTripDate;
    private Date mSelectedStartingDate;
    private Date mSelectedDepartDate;
    private Date mSelectedReturnDate;

    private int mSelectedCommuting;
    private int mSelectedRoundTrip;
    private int mSelectedRecordWeekly;
    private int mSelectedSaveProfile;

    private List<Boolean> mSelectedDays;
    private List<Integer> mSelectedDrivers;
    private int mSelectedDaysHours;
    private int mSelectedCompDay;
    private TripProfile mTripSave;
    private String mSelectedTripProfileName;

    /**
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
        mRecyclerView = (RecyclerView) view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, changed rows are swapped at once rather than cross-faded.
        mRecyclerView.setItemAnimator(null);
        ((SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_container)).setEnabled(false);
        mEmptyListTextView = (TextView) view.findViewById(AppResources.id.empty_text_view);
        mRecyclerProgressBar = (ProgressBar) view.findViewById(AppResources.id.progress_bar);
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
}
