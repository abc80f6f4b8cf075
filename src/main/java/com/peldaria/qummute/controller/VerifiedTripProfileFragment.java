/*
 * Runs a form for creating, viewing and editing one verified trip profile, laid out as a
 * RecyclerView whose rows are picked from integer item ids kept in mListItems. On resume the
 * fragment chains event-bus replies: minimum trip distances, then the user's record-trip info,
 * then transit feeds, after which the passed profile (if any) is copied into the mSelected* fields
 * and updateSectionsAndAnimate rebuilds the row list from them. The inner view holders read and
 * write those same fields, and each bound holder is cached in a fragment field so map, callout and
 * error code can reach its row directly. The public changed* methods take a picked location,
 * member or agency list and update the same fields, with mDontRefresh stopping the next resume
 * from reloading the profile over those edits. Saving runs checkToSave, checkMinTripDistance,
 * warnIfLongTrip, fetchSolvaRenUserToken and saveVerifiedTripProfile in that order, each step
 * going on only when the one before passes.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.icu.text.ListFormatter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.GTFSFeed;
import com.peldaria.qummute.model.GTFSFeeds;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.RoutePolyline;
import com.peldaria.qummute.model.TrackMe;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.TripValidations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.model.VerifiedTripProfile;
import com.peldaria.qummute.model.VerifiedTripProfiles;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseTextViewButton;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment hosted by BottomNavActivity (the navigation helpers cast getActivity() to it) whose
 * whole UI is one RecyclerView. Which rows appear, and in what order, is decided solely by
 * updateSectionsAndAnimate from the selection fields; the adapter only maps each row id to a view
 * holder type and binds it, and the holders write user choices back into the fragment's fields
 * before asking for a rebuild.
 */
public class VerifiedTripProfileFragment extends BaseFragment {
    private static final String TAG = "QM_VerTripProfFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Bundle keys written by newInstance and read back in onCreate. The profile key is left out
     * when no profile is passed, so mProfile stays null and the form starts as a new profile.
     */
    private static final String ARGUMENT_VERIFIED_TRIP_PROFILE = "verified_trip_profile";
    private static final String ARGUMENT_CAN_EDIT = "can_edit";

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder. Each LIST_ITEM
     * id below has exactly one type here, and the footer type doubles as the fallback for any id
     * the adapter does not know, so a new kind of row needs an entry in both adapter switches and
     * in onBindViewHolder or it renders as an empty footer.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_MODE = 102;
    private static final int RECYCLER_VIEW_TYPE_MODE = 103;
    private static final int RECYCLER_VIEW_TYPE_TRANSIT_AGENCY = 104;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ROUTE = 105;
    private static final int RECYCLER_VIEW_TYPE_ORIGIN = 106;
    private static final int RECYCLER_VIEW_TYPE_DESTINATION = 107;
    private static final int RECYCLER_VIEW_TYPE_MAP = 108;
    private static final int RECYCLER_VIEW_TYPE_MAP_FOOTER = 109;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MEMBERS = 110;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MEMBERS_INSTRUCTIONS = 111;
    private static final int RECYCLER_VIEW_TYPE_MEMBERS = 112;
    private static final int RECYCLER_VIEW_TYPE_HEADER_DETAILS = 113;
    private static final int RECYCLER_VIEW_TYPE_COMMUTING = 114;
    private static final int RECYCLER_VIEW_TYPE_ROUND_TRIP = 115;
    private static final int RECYCLER_VIEW_TYPE_NAME = 116;
    private static final int RECYCLER_VIEW_TYPE_FOOTER_DETAILS = 117;
    private static final int RECYCLER_VIEW_TYPE_BUTTON_SAVE = 118;
    private static final int RECYCLER_VIEW_TYPE_BUTTON_EDIT = 119;
    private static final int RECYCLER_VIEW_TYPE_BUTTON_DELETE = 120;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 121;

    /**
     * Row ids stored in mListItems. Their numeric values do not set display order; order comes
     * from the sequence in which updateSectionsAndAnimate appends them. positionForListItem looks
     * a row up by id, and the base view holder stores the id as its itemView tag.
     */
    private static final int LIST_ITEM_HEADER_MODE = 2;
    private static final int LIST_ITEM_MODE = 3;
    private static final int LIST_ITEM_TRANSIT_AGENCY = 4;
    private static final int LIST_ITEM_HEADER_ROUTE = 5;
    private static final int LIST_ITEM_ORIGIN = 6;
    private static final int LIST_ITEM_DESTINATION = 7;
    private static final int LIST_ITEM_MAP = 8;
    private static final int LIST_ITEM_MAP_FOOTER = 9;
    private static final int LIST_ITEM_HEADER_MEMBERS = 10;
    private static final int LIST_ITEM_HEADER_MEMBERS_INSTRUCTIONS = 11;
    private static final int LIST_ITEM_MEMBERS = 12;
    private static final int LIST_ITEM_HEADER_DETAILS = 13;
    private static final int LIST_ITEM_COMMUTING = 14;
    private static final int LIST_ITEM_ROUND_TRIP = 15;
    private static final int LIST_ITEM_NAME = 16;
    private static final int LIST_ITEM_FOOTER_DETAILS = 17;
    private static final int LIST_ITEM_BUTTON_SAVE = 18;
    private static final int LIST_ITEM_BUTTON_EDIT = 19;
    private static final int LIST_ITEM_BUTTON_DELETE = 20;
    private static final int LIST_ITEM_FOOTER = 21;

    /**
     * Tri-state answer for the commuting and round-trip radio rows. RADIO_UNSELECTED means no
     * answer yet, which hides every later row in updateSectionsAndAnimate and fails checkToSave;
     * the other two become the profile's boolean commute and round-trip flags on save.
     */
    private static final int RADIO_UNSELECTED = 0;
    private static final int RADIO_SELECTED_NO = 1;
    private static final int RADIO_SELECTED_YES = 2;

    /**
     * Tags stored on mCalloutError by the show*Error methods. Each method compares the visible
     * callout's tag with its own and does nothing when that same error is already showing, so
     * repeated save taps do not rebuild or move the callout.
     */
    private static final int ERROR_ORIGIN = 11;
    private static final int ERROR_DESTINATION = 12;
    private static final int ERROR_COMMUTING = 13;
    private static final int ERROR_ROUND_TRIP = 14;
    private static final int ERROR_NAME = 15;
    private static final int ERROR_MEMBERS = 16;

    /**
     * Builds the fragment with its arguments. A null profile leaves the profile key out of the
     * bundle so the form starts empty; canEdit false opens an existing profile read-only until the
     * Edit button sets mCanEdit to true.
     */
    public static VerifiedTripProfileFragment newInstance(VerifiedTripProfile verifiedTripProfile, boolean canEdit) {
        Bundle args = new Bundle();

        if(verifiedTripProfile != null) {
            args.putSerializable(ARGUMENT_VERIFIED_TRIP_PROFILE, verifiedTripProfile);
        }

        args.putBoolean(ARGUMENT_CAN_EDIT, canEdit);

        VerifiedTripProfileFragment fragment = new VerifiedTripProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    /**
     * Kept invisible with no text; clearFormFocus briefly makes it visible so it can take focus
     * away from the name field.
     */
    private TextView mEmptyListTextView;
    /**
     * Created lazily by updateAdapter once there are rows and no enter animation is running. While
     * it is null, updateSectionsAndAnimate stores the new rows without sending any change
     * notifications.
     */
    private VerifiedTripProfileAdapter mAdapter;

    /**
     * Single callout shared by all inline validation errors, so only one error shows at a time and
     * it is moved to whichever row failed. Most input handlers hide it as soon as the user touches
     * a control.
     */
    private CalloutView mCalloutError;
    /**
     * Current row ids in display order. The adapter is handed this same list object, so it is
     * rewritten in place (clear then addAll) and both always see the same rows; the adapter still
     * has to be notified after each rewrite.
     */
    private List<Integer> mListItems;
    private Menu mOptionsMenu;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * True while a fragment transition animation runs. updateAdapter then sets mRefreshAdapter
     * instead of creating the adapter, and the animation's end callback calls updateAdapter again
     * to do the postponed work.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;
    /**
     * Set just before pushing a picker or detail screen. The next onResume clears it and returns
     * before the account check and the network fetch chain, whose last step would otherwise copy
     * mProfile back over the user's unsaved edits.
     */
    private boolean mDontRefresh = false;

    //savedInstanceState from onCreateView(), passed to MapView.onCreate() when the map list item is created
    private Bundle mSavedInstanceState;
    /**
     * Assigned by the map view holder when the map row is created, which also calls onCreate on
     * it. The fragment's lifecycle overrides forward to it only after that, hence the null checks
     * there.
     */
    private MapView mMapView;
    /**
     * Directions result for the current origin, destination and mode. It is reset to null as soon
     * as updateRoute runs and filled again when the matching reply arrives; while null, the
     * minimum-distance check fails and the map footer hides its disclaimer.
     */
    private Route mRoute;
    private List<Polyline> mPolylines;
    /**
     * Counter bumped by each updateRoute call. A directions callback compares its captured value
     * against it and drops the result when a newer request has started since.
     */
    private int mRouteRequest;
    /**
     * Created once, on first use, with a placeholder position and icon, then moved and re-iconed
     * by updateOrigin or updateDestination on every map refresh.
     */
    private Marker mOriginMarker;
    private Marker mDestinationMarker;

    /**
     * Profile passed in the arguments, or null for a new one. It is only read: saving builds a
     * fresh VerifiedTripProfile and copies this one's id and tracking flag into it.
     */
    private VerifiedTripProfile mProfile;
    private Location mSelectedOrigin;
    private Location mSelectedDestination;
    /**
     * Set by changedLocation only when an existing profile is being edited. checkToSave uses it to
     * send an existing transit profile through agency selection when its route moved and no
     * agencies are picked yet.
     */
    private boolean mChangedOriginOrDestination;
    /**
     * Name slot the user tapped in the members row. changedMembers writes its result at this
     * index, or appends when the index points past the end of mSelectedMembers.
     */
    private int mSelectedMemberIndex;
    private List<Member> mSelectedMembers;
    private int mSelectedCommuting;
    /**
     * Modes offered in the spinner, in the fixed order set in onCreate: rideshare, transit, bike,
     * walk. Spinner positions index this list directly once a mode is chosen, and are shifted by
     * one while the placeholder item is shown.
     */
    private List<TripMode> mModes;
    private TripMode mSelectedMode;
    private int mSelectedRoundTrip;
    /**
     * Agencies picked for a transit profile. It starts empty and is not loaded from mProfile;
     * saveVerifiedTripProfile sends feed ids only when it has entries.
     */
    private List<GTFSFeed> mSelectedTransitAgencies;
    /**
     * Trip name as typed, rewritten on every keystroke by the name row's TextWatcher and trimmed
     * by checkToSave before validation.
     */
    private String mName;
    /**
     * False shows the profile read-only with Edit and Delete buttons. The Edit button flips it to
     * true, which swaps those for Save and shows the editing controls on the next bind.
     */
    private boolean mCanEdit;
    /**
     * Member whose slot was last tapped; read by the options sheet and by the member detail screen
     * launcher.
     */
    private Member mSelectedMember;
    /**
     * Location row that opened the location picker. changedLocation compares it by identity with
     * mOriginViewHolder and mDestinationViewHolder to decide which end of the trip the picked
     * location sets.
     */
    private VerifiedTripProfileTitleTextImageViewHolder mSelectedAddressViewHolder;

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Reads the arguments and seeds the selection state. Nothing here touches views, so this state
     * outlives view recreation and is what every later bind reads.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if(arguments != null) {
            if(arguments.containsKey(ARGUMENT_VERIFIED_TRIP_PROFILE)) {
                mProfile = (VerifiedTripProfile)arguments.getSerializable(ARGUMENT_VERIFIED_TRIP_PROFILE);
            }

            mCanEdit = arguments.getBoolean(ARGUMENT_CAN_EDIT);
        }

        mListItems = new ArrayList<>();
        // The order added here fixes spinner positions; ModesSpinnerAdapter and the spinner
        // listener both assume it.
        mModes = new ArrayList<>();
        mModes.add(TripModes.get().getRideshare(getActivity()));
        mModes.add(TripModes.get().getTransit(getActivity()));
        mModes.add(TripModes.get().getBike(getActivity()));
        mModes.add(TripModes.get().getWalk(getActivity()));
        mSelectedTransitAgencies = new ArrayList<>();
        mSelectedCommuting = RADIO_UNSELECTED;
        mSelectedRoundTrip = RADIO_UNSELECTED;
        mSelectedMembers = new ArrayList<>();
    }

    /**
     * Inflates the shared recycler layout and turns off the parts this screen does not use. The
     * event bus registration here pairs with the unregister in onDestroyView, so the fetch-chain
     * handlers only fire while a view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        //saved so it can be passed to MapView.onCreate() later
        mSavedInstanceState = savedInstanceState;

        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, the notifyItemChanged, notifyItemInserted and notifyItemRemoved
        // calls in updateSectionsAndAnimate update rows without change animations.
        mRecyclerView.setItemAnimator(null);

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
        // The swipe container from the shared layout is disabled, so pulling down the list does
        // not trigger a refresh.
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = v.findViewById(AppResources.id.empty_text_view);
        mEmptyListTextView.setText("");
        mEmptyListTextView.setVisibility(View.INVISIBLE);

        ProgressBar progressBar = v.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        mCalloutError = new CalloutView(getActivity(), 1);

        // The provider stores the menu and clears it, so this screen shows no options items, and
        // onMenuItemSelected handles nothing. Registering it with the view lifecycle owner removes
        // it together with the view.
        MenuProvider mMenuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        };
        requireActivity().addMenuProvider(mMenuProvider, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    private void updateOptionsMenu() {
        if(getActivity() == null || mOptionsMenu == null) {
            return;
        }

        mOptionsMenu.clear();
    }

    /**
     * For a resource animation, wraps it with a listener that tracks mFragmentAnimating and, when
     * it ends, runs the adapter creation that updateAdapter postponed. A nextAnim of 0 means no
     * animation and falls through to the default.
     */
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    if(mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //
                }
            });

            return anim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Re-applies the action bar, menu and title and rebinds any existing rows first, then decides
     * whether to reload. Returning from a picker (mDontRefresh set) stops there so local edits
     * survive; otherwise an incomplete account gets a blocking alert, and a complete one starts
     * the fetch chain that ends in updateVerifiedTripProfile.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Cleared so that updateAdapter, reached just below through updateUI, creates the adapter
        // now instead of postponing it.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();

        if(mMapView != null) {
            mMapView.onResume();
        }

        setTitle();

        updateUI();

        if(mDontRefresh) {
            mDontRefresh = false;
            return;
        }

        if(!User.get(getActivity()).isAccountSetup() && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_your_profile));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_complete_profile));
            builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_profile), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProfile();
                }
            });

            // Not cancelable: the only way out is the button that opens the profile screen, and
            // the fetch chain is not started on this path.
            builder.setCancelable(false);

            builder.show();

            return;
        }

        fetchMinTripDistances();
    }

    /**
     * Pauses the map and hides the activity dialog and the error callout before another screen
     * takes over.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mMapView != null) {
            mMapView.onPause();
        }

        mSystemActivityDialog.hide();
        mSystemActivityDialog.dismiss();

        mCalloutError.hide();
    }

    /**
     * MapView needs its host's lifecycle calls forwarded; this and the following overrides pass
     * start, stop, saved state, low memory and destroy through once the map row has created
     * mMapView.
     */
    @Override
    public void onStart() {
        super.onStart();

        if(mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mMapView != null){
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if(mMapView != null){
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mMapView != null) {
            //a NullPointerException from MapView.onDestroy() is logged and ignored
            try {
                mMapView.onDestroy();
            } catch(NullPointerException e) {
                Log.e(TAG, "Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
        }
    }

    /**
     * Drops every cached view holder, so code that runs later (network callbacks, callouts,
     * updateMap) finds null and skips view work instead of touching the destroyed hierarchy. The
     * holders are captured again as rows are bound in the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHeaderModeViewHolder = null;
        mModeViewHolder = null;
        mTransitAgencyViewHolder = null;
        mHeaderRouteViewHolder = null;
        mOriginViewHolder = null;
        mDestinationViewHolder = null;
        mMapViewHolder = null;
        mMapFooterViewHolder = null;
        mHeaderDetailsViewHolder = null;
        mCommutingViewHolder = null;
        mRoundTripViewHolder = null;
        mNameViewHolder = null;
        mMembersViewHolder = null;
        mMembersHeaderInstructionsViewHolder = null;
        mMembersHeaderViewHolder = null;
        mFooterDetailsViewHolder = null;
        mButtonSaveViewHolder = null;
        mButtonEditViewHolder = null;
        mButtonDeleteViewHolder = null;
        mFooterViewHolder = null;

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * First step of the load chain. The loading dialog shown here stays up until onGotFeedsMessage
     * or the distance-failure handler hides it.
     */
    private void fetchMinTripDistances() {
        if(getActivity() != null) {
            mSystemActivityDialog.showLoading(true);
            VerifiedTripProfiles.get().fetchMinimumTripDistances(getActivity(), null);
        }
    }

    /**
     * Each success handler below starts the next fetch: distances, then record-trip info, then
     * GTFS feeds. EventBus delivers them on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotVerifiedTripMinDistanceMessage(VerifiedTripProfiles.GotVerifiedTripMinDistanceMessage event) {
        fetchUserRecordTripInfo();
    }

    /**
     * A failed distance fetch is the only failure that stops the chain; its alert's OK button
     * leaves the screen through dismissFragment. The other two failure handlers carry on as if
     * they had succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetVerifiedTripMinDistanceMessage(VerifiedTripProfiles.FailedToGetVerifiedTripMinDistanceMessage event) {
        mSystemActivityDialog.hide();

        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.global_alert_message_download_error));
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dismissFragment());
            builder.show();
        }
    }

    private void fetchUserRecordTripInfo() {
        if(getActivity() != null) {
            User.get(getActivity()).fetchRecordTripInfo(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserRecordTripInfoMessage(User.GotUserRecordTripInfoMessage event) {
        if(getActivity() != null) {
            GTFSFeeds.get().fetchFeeds(getActivity());
        }
    }

    /**
     * Treated as success: the feeds are fetched anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserRecordTripInfoMessage(User.FailedToGetUserRecordTripInfoMessage event) {
        onGotUserRecordTripInfoMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotFeedsMessage(GTFSFeeds.GotFeedsMessage event) {
        mSystemActivityDialog.hide();
        updateVerifiedTripProfile();
    }

    /**
     * Feed failure also continues, so the form opens with whatever feeds GTFSFeeds holds; the mode
     * spinner then refuses transit when that list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetFeedsMessage(GTFSFeeds.FailedToGetFeedsMessage event) {
        onGotFeedsMessage(null);
    }

    /**
     * Copies the passed profile into the selection fields and builds rows without animation. It
     * runs after each full reload, so any unsaved edits to these fields are replaced by the
     * profile's stored values.
     */
    private void updateVerifiedTripProfile() {
        if(mProfile != null) {
            mSelectedMode = TripModes.get().tripModeForMode(getActivity(), mProfile.getMode());
            mSelectedOrigin = mProfile.getOrigin();
            mSelectedDestination = mProfile.getDestination();
            mSelectedCommuting = mProfile.isCommute() ? RADIO_SELECTED_YES : RADIO_SELECTED_NO;
            mSelectedRoundTrip = mProfile.isRoundTrip() ? RADIO_SELECTED_YES : RADIO_SELECTED_NO;
            mName = mProfile.getName();
            mSelectedMembers = mProfile.getTravelers();
        }

        // Commute-only branding forces the commuting answer to yes, and updateSectionsAndAnimate
        // also leaves the commuting row out in that case, so the user never sees or changes it.
        if(Branding.get(getActivity()).isCommuteOnly()) {
            mSelectedCommuting = RADIO_SELECTED_YES;
        }

        updateSectionsAndAnimate(false);
    }

    /**
     * Derives the row list from the selection state, then applies it to the adapter. Rows unfold
     * in stages: mode first, then route rows, then members for rideshare, then details and
     * buttons, each stage waiting for the one before to be complete. With animate true the old and
     * new lists are compared index by index and the adapter gets per-position notifications;
     * otherwise the whole list is rebound.
     */
    private void updateSectionsAndAnimate(boolean animate) {
        List<Integer> newItems = new ArrayList<>();
        newItems.add(LIST_ITEM_HEADER_MODE);
        newItems.add(LIST_ITEM_MODE);

        // Example: with no mode chosen the list is just the mode header, the mode spinner and the
        // footer.
        if(mSelectedMode == null) {
            //do not show any other list items
        } else {
            //do show other list items
            boolean isRideshare = mSelectedMode.getMode() == 5;
            boolean isTransit = mSelectedMode.getMode() == 13;

            // Transit while editing inserts the agency row. Route rows for a new transit profile
            // wait until at least one agency is picked; viewing, editing an existing profile, or
            // any other mode shows them at once.
            if (isTransit && mCanEdit) {
                newItems.add(LIST_ITEM_TRANSIT_AGENCY);
            }

            if(!isTransit || !mCanEdit || mProfile != null || !mSelectedTransitAgencies.isEmpty()) {
                newItems.add(LIST_ITEM_HEADER_ROUTE);

                newItems.add(LIST_ITEM_ORIGIN);
                newItems.add(LIST_ITEM_DESTINATION);
                newItems.add(LIST_ITEM_MAP);
                newItems.add(LIST_ITEM_MAP_FOOTER);

                // Trace: a new editable rideshare with both ends located and no members yields
                // mode header, mode, route header, origin, destination, map, map footer, member
                // instructions, members, footer; the details rows appear only after a first member
                // is added.
                if (mSelectedOrigin == null || mSelectedDestination == null
                        || !mSelectedOrigin.haveLatitudeAndLongitude()
                        || !mSelectedDestination.haveLatitudeAndLongitude()) {
                    //do not show any other list items
                } else {
                    // Rideshare shows members when editing, or when viewing a profile that has
                    // travelers; the editable form uses the instructions header in place of the
                    // plain members header.
                    if (isRideshare && (mCanEdit || !mSelectedMembers.isEmpty())) {
                        if (mCanEdit) {
                            newItems.add(LIST_ITEM_HEADER_MEMBERS_INSTRUCTIONS);
                        } else {
                            newItems.add(LIST_ITEM_HEADER_MEMBERS);
                        }

                        newItems.add(LIST_ITEM_MEMBERS);
                    }

                    if (isRideshare && mCanEdit && mSelectedMembers.isEmpty()) {
                        //do not show any other list items
                    } else {
                        newItems.add(LIST_ITEM_HEADER_DETAILS);

                        if(!Branding.get(getActivity()).isCommuteOnly()) {
                            newItems.add(LIST_ITEM_COMMUTING);
                        }

                        // Round trip waits for a commuting answer, and the name, footer and
                        // buttons wait for a round-trip answer; editable forms end in Save,
                        // read-only ones in Edit and Delete.
                        if (mSelectedCommuting != RADIO_UNSELECTED) {
                            newItems.add(LIST_ITEM_ROUND_TRIP);

                            if (mSelectedRoundTrip != RADIO_UNSELECTED) {
                                newItems.add(LIST_ITEM_NAME);
                                newItems.add(LIST_ITEM_FOOTER_DETAILS);

                                if (mCanEdit) {
                                    newItems.add(LIST_ITEM_BUTTON_SAVE);
                                } else {
                                    newItems.add(LIST_ITEM_BUTTON_EDIT);
                                    newItems.add(LIST_ITEM_BUTTON_DELETE);
                                }
                            }
                        }
                    }
                }

                //end Details
            }

            //end route
        }

        //end mode
        newItems.add(LIST_ITEM_FOOTER);

        // Before the adapter exists, or while the RecyclerView has none, there is nothing to
        // notify, so the rows are stored and updateUI creates or reattaches the adapter.
        if(mRecyclerView.getAdapter() == null || mAdapter == null) {
            mListItems.clear();
            mListItems.addAll(newItems);
            updateUI();
            return;
        }

        if(animate) {
            List<Integer> changedIndices = new ArrayList<>();
            List<Integer> addedIndices = new ArrayList<>();
            List<Integer> removedIndices = new ArrayList<>();
            // Iterates over the longer of the two lists so that every position present in either
            // one is compared; -1 marks a position missing from one side.
            List<Integer> items = new ArrayList<>(newItems.size() > mListItems.size() ? newItems : mListItems);
            int firstAddedIndex = -1;

            for (int index = 0; index < items.size(); index++) {
                int oldItem = -1;
                int newItem = -1;

                if (index < mListItems.size()) {
                    oldItem = mListItems.get(index);
                }

                if (index < newItems.size()) {
                    newItem = newItems.get(index);
                }

                // The comparison is by position only, not a real diff. Example: old [2, 3, 21] to
                // new [2, 3, 4, 21] reports position 2 changed (21 became 4) and position 3 added,
                // with 3 as the first added index.
                if (newItem > -1) {
                    if (oldItem > -1) {
                        if (newItem != oldItem) {
                            changedIndices.add(index);
                        }
                    } else {
                        //add
                        addedIndices.add(index);

                        if(firstAddedIndex == -1) {
                            firstAddedIndex = index;
                        }
                    }
                } else if (oldItem > -1) {
                    //remove
                    removedIndices.add(index);
                }
            }

            mListItems.clear();
            mListItems.addAll(newItems);

            // The adapter already holds this list object; the call keeps its reference in step
            // before the notifications below.
            mAdapter.setListItems(mListItems);

            if(!changedIndices.isEmpty()) {
                for (Integer index : changedIndices) {
                    mAdapter.notifyItemChanged(index);
                }
            }

            if(!removedIndices.isEmpty()) {
                // Removals are notified from the highest position down, so each notification
                // refers to a position that earlier removals have not shifted.
                for (int i = removedIndices.size() - 1; i >= 0; i--) {
                    mAdapter.notifyItemRemoved(removedIndices.get(i));
                }
            }

            if (!addedIndices.isEmpty()) {
                for (Integer index : addedIndices) {
                    mAdapter.notifyItemInserted(index);
                }

                // Scrolls so newly revealed rows come into view; an insert at position 0 is not
                // scrolled to.
                if(firstAddedIndex > 0) {
                    mRecyclerView.smoothScrollToPosition(firstAddedIndex);
                }
            }
        } else {
            // Non-animated path: rows are rebound together through updateAdapter, which skips the
            // refresh while the list is laying out or scrolling.
            mListItems.clear();
            mListItems.addAll(newItems);
            updateUI();
        }
    }

    /**
     * Applies a member result to the slot at mSelectedMemberIndex: replaces it, removes it when
     * member is null, or appends when the slot is past the end (a null there is ignored). Example:
     * with two members and slot 2 tapped, a non-null member becomes the third. Then refreshes the
     * names and rebuilds rows animated, which can reveal the details rows after the first member.
     */
    public void changedMembers(Member member) {
        if(mSelectedMemberIndex < mSelectedMembers.size()) {
            if(member != null) {
                mSelectedMembers.set(mSelectedMemberIndex, member);
            } else {
                mSelectedMembers.remove(mSelectedMemberIndex);
            }

        } else if(member != null) {
            mSelectedMembers.add(member);
        }

        if(mMembersViewHolder != null) {
            mMembersViewHolder.updateLayout();
        }

        updateSectionsAndAnimate(true);
    }

    /**
     * Sets the origin or destination from a picked location. A location without coordinates, or no
     * pending location row, only shows an alert. The target end is whichever row opened the
     * picker, and updateMap moves markers, camera and route before the rows are rebuilt.
     */
    public void changedLocation(Location location) {
        if(location == null || !location.haveLatitudeAndLongitude() || mSelectedAddressViewHolder == null) {
            showOKAlert(getString(AppResources.string.verified_trip_profile_alert_title_invalid_location), getString(AppResources.string.verified_trip_profile_alert_message_invalid_location));
            return;
        }

        if(mSelectedAddressViewHolder == mOriginViewHolder) {
            mSelectedOrigin = location;
            updateMap();
            updateSectionsAndAnimate(false);
        } else if(mSelectedAddressViewHolder == mDestinationViewHolder) {
            mSelectedDestination = location;
            updateMap();
            updateSectionsAndAnimate(false);
        }

        // Any accepted location while editing an existing profile counts as a route change for the
        // transit check in checkToSave.
        if(mProfile != null) {
            mChangedOriginOrDestination = true;
        }
    }

    /**
     * Replaces the chosen agencies and rebuilds rows, which for a new transit profile reveals the
     * route rows. For an existing transit profile, checkToSave is posted to run 200 ms later,
     * resuming the save that checkToSave interrupts when it sends such a profile to agency
     * selection.
     */
    public void changedTransitAgencies(List<GTFSFeed> feeds) {
        mSelectedTransitAgencies = feeds;
        updateSectionsAndAnimate(true);

        if(mProfile != null && mProfile.getMode() == 13) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkToSave();
                }
            }, 200);
        }
    }

    /**
     * Shows the origin text, and once the origin has coordinates and the map row exists, creates
     * the marker the first time, then moves it to the origin and sets its icon for the current
     * mode.
     */
    private void updateOrigin() {
        if(mOriginViewHolder != null) {
            mOriginViewHolder.updateLocation(mSelectedOrigin);
        }

        if(mSelectedOrigin == null || !mSelectedOrigin.haveLatitudeAndLongitude()) {
            //
        } else {
            if (mOriginMarker == null) {
                if (mMapViewHolder != null && getActivity() != null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.draggable(false);
                    markerOptions.title("");
                    markerOptions.snippet("");
                    // Position and icon here are placeholders; the block below sets the real
                    // position and the mode's icon straight after.
                    markerOptions.position(new LatLng(0, 0));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_carpool)));
                    mOriginMarker = mMapViewHolder.getMap().addMarker(markerOptions);
                }
            }

            if (mOriginMarker != null) {
                if (getActivity() != null) {
                    mOriginMarker.setPosition(mSelectedOrigin.getLatLng());
                    updateMarkerIcon(mOriginMarker);
                }
            }
        }
    }

    /**
     * Same steps as updateOrigin, applied to the destination row and marker.
     */
    private void updateDestination() {
        if(mDestinationViewHolder != null) {
            mDestinationViewHolder.updateLocation(mSelectedDestination);
        }

        if(mSelectedDestination == null || !mSelectedDestination.haveLatitudeAndLongitude()) {
            //
        } else {
            if (mDestinationMarker == null) {
                if (mMapViewHolder != null && getActivity() != null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.draggable(false);
                    markerOptions.title("");
                    markerOptions.snippet("");
                    markerOptions.position(new LatLng(0, 0));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_carpool)));
                    mDestinationMarker = mMapViewHolder.getMap().addMarker(markerOptions);
                }
            }

            if (mDestinationMarker != null) {
                if (getActivity() != null) {
                    mDestinationMarker.setPosition(mSelectedDestination.getLatLng());
                    updateMarkerIcon(mDestinationMarker);
                }
            }
        }
    }

    /**
     * Picks the marker bitmap from the selected mode; rideshare and any mode not listed fall to
     * the carpool icon. Does nothing until a mode is chosen.
     */
    private void updateMarkerIcon(Marker marker) {
        if(mSelectedMode == null || getActivity() == null) {
            return;
        }

        switch(mSelectedMode.getMode()) {
            case 6: //bike
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_bike)));
                break;

            case 7: //walk
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_walk)));
                break;

            case 13: //transit
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_transit)));
                break;

            default:
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_carpool)));
                break;
        }
    }

    /**
     * Refreshes both markers, frames the camera on whichever ends have coordinates, then requests
     * a new route. Before the map is ready it stops after the markers; onMapReady calls this again
     * once the map exists.
     */
    private void updateMap() {
        updateOrigin();
        updateDestination();

        if(mMapViewHolder == null || mMapViewHolder.getMap() == null) {
            return;
        }

        List<Location> locations = new ArrayList<>();

        if(mSelectedOrigin != null && mSelectedOrigin.haveLatitudeAndLongitude()) {
            locations.add(mSelectedOrigin);
        }

        if(mSelectedDestination != null && mSelectedDestination.haveLatitudeAndLongitude()) {
            locations.add(mSelectedDestination);
        }

        // One located end is centred at zoom 16.5; two are fitted with a bounds update with no
        // padding; none falls back to the branding's default centre and zoom. Only the bounds case
        // goes through GraphicUtilities.moveCamera.
        if(locations.size() == 1) {
            //center on the only location
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(locations.get(0).getLatLng(), 16.5f);
            mMapViewHolder.getMap().moveCamera(cameraUpdate);
            mMapView.setVisibility(View.VISIBLE);
        } else if(locations.size() == 2) {
            //show origin and destination
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Location location : locations) {
                if(location.haveLatitudeAndLongitude()) {
                    builder.include(location.getLatLng());
                }
            }

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            GraphicUtilities.moveCamera(mMapViewHolder.getMap(), cameraUpdate);
            mMapView.setVisibility(View.VISIBLE);
        } else {
            //show app default
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Branding.get(getActivity()).getMapCenterLat(),
                    Branding.get(getActivity()).getMapCenterLng()), Branding.get(getActivity()).getMapCenterZoom());
            mMapViewHolder.getMap().moveCamera(cameraUpdate);
        }

        if(mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
        }

        // Every map refresh reroutes, so any change of mode, origin or destination that reaches
        // updateMap also drops the old route line.
        updateRoute();
    }

    /**
     * Clears the current route and its lines, then asks for directions when a mode and both
     * located ends are set. The captured request number guards against out-of-order replies: if
     * the mode changes twice quickly, requests 4 and 5 are in flight, and a late reply to 4 sees
     * mRouteRequest at 5 and is dropped.
     */
    private void updateRoute() {
        mRoute = null;
        final int request = ++mRouteRequest;

        if(mPolylines != null && !mPolylines.isEmpty()) {
            for(Polyline polyline : mPolylines) {
                polyline.remove();
            }
        }

        if(getActivity() == null || mSelectedMode == null || mSelectedOrigin == null || !mSelectedOrigin.haveLatitudeAndLongitude()
                || mSelectedDestination == null || !mSelectedDestination.haveLatitudeAndLongitude()) {
            return;
        }

        VerifiedTripProfile.directions(getActivity(), mSelectedOrigin, mSelectedDestination, mSelectedMode.getMode(), new VerifiedTripProfile.VerifiedTripProfileDirectionsCallbackInterface() {
            @Override
            public void doneFetchingDirections(Route route, Exception e) {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stale reply: a newer updateRoute has already run.
                            if(request != mRouteRequest) {
                                return;
                            }

                            if(e == null && route != null) {
                                mRoute = route;

                                if(mMapViewHolder != null && mMapViewHolder.getMap() != null) {
                                    mPolylines = new ArrayList<>();

                                    // Each route polyline is drawn twice, a stroke line and a fill
                                    // line, and both are kept in mPolylines so the next
                                    // updateRoute removes them together.
                                    for(RoutePolyline polyline : route.getRoutePolylines()) {
                                        polyline.setUserRoute(true);
                                        polyline.setMatchRoute(false);
                                        mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userStrokePolylineOptions(getActivity())));
                                        mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userFillPolylineOptions(getActivity())));
                                    }
                                }

                                // The route disclaimer in the map footer shows only once a route
                                // exists.
                                if(mMapFooterViewHolder != null) {
                                    mMapFooterViewHolder.showHideDisclaimer();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Leaves this screen for the trip profiles tab after clearing the back stack; reached from the
     * save-error alert for a similar existing trip profile.
     */
    private void showTripProfiles() {
        BottomNavActivity activity = (BottomNavActivity)getActivity();
        clearBackStack();
        TripsFragment userTripProfilesFragment = TripsFragment.newInstance(false, false, false, false,
                false, false, false, false,
                false, true, false, false,
                false, false, -1, -1,
                null, null, null, null, -1);

        if(activity != null) {
            activity.changeBottomNavFragment(userTripProfilesFragment);
        }
    }

    /**
     * Same pattern for the account profile tab, reached from the incomplete-account alert in
     * onResume.
     */
    private void showProfile() {
        BottomNavActivity activity = (BottomNavActivity)getActivity();
        clearBackStack();
        MeFragment meFragment = MeFragment.newInstance(null, 0, 0, false,
                false, false, false, false,
                false, false, false, false,
                false, true, false, false,
                false, false, false, false,
                false, false, false, false,
                false, false, false, false,
                false, false, false, false,
                false, false, false, false,
                false, false, false, false,
                false, false);

        if(activity != null) {
            activity.changeBottomNavFragment(meFragment);
        }
    }

    /**
     * Opens agency selection with the current choices. mDontRefresh keeps the return from
     * reloading the profile over the edits; the new list arrives through changedTransitAgencies.
     */
    private void selectTransitAgencies() {
        if(!mCanEdit) {
            return;
        }

        mCalloutError.hide();

        mDontRefresh = true;
        VerifiedTripProfileTransitAgenciesFragment transitAgenciesFragment = VerifiedTripProfileTransitAgenciesFragment.newInstance(mSelectedTransitAgencies);
        BottomNavActivity activity = (BottomNavActivity)getActivity();

        if(activity != null) {
            activity.changeFragment(transitAgenciesFragment);
        }
    }

    /**
     * Opens the member detail screen for mSelectedMember with the current mode; needs both a
     * member and a mode.
     */
    private void viewMemberDetails() {
        if(mSelectedMember == null || mSelectedMode == null) {
            return;
        }

        mDontRefresh = true;
        MemberFragment memberFragment = MemberFragment.newInstance(mSelectedMember, true,
            mSelectedMode.getMode(), 0, false, false, false, false);
        BottomNavActivity activity = (BottomNavActivity)getActivity();

        if(activity != null) {
            activity.changeFragment(memberFragment);
        }
    }

    /**
     * Opens member selection with the current members; the result is applied by changedMembers at
     * mSelectedMemberIndex.
     */
    private void selectMember() {
        mDontRefresh = true;
        SelectMemberFragment selectMemberFragment = SelectMemberFragment.newInstance(false, true, 0, mSelectedMembers);
        BottomNavActivity activity = (BottomNavActivity)getActivity();

        if(activity != null) {
            activity.changeFragment(selectMemberFragment);
        }
    }

    /**
     * Bottom sheet built on first use and reused; only its title changes per member.
     */
    private BottomSheetDialog mMemberOptionsDialog;
    private TextView mMemberOptionsTitleTextView;

    /**
     * Shows View and Remove options for mSelectedMember; the third option row of the shared sheet
     * layout is hidden. Remove deletes the first entry whose member id matches and rebuilds the
     * rows, which can collapse the details section when the last member goes.
     */
    private void showMemberOptionsDialog() {
        if(mSelectedMember == null) {
            return;
        }

        if(mMemberOptionsDialog == null) {
            View view = getLayoutInflater().inflate(AppResources.layout.dialog_bottom_sheet, mRecyclerView, false);

            LinearLayout option1Layout = view.findViewById(AppResources.id.option1_layout);
            LinearLayout option2Layout = view.findViewById(AppResources.id.option2_layout);
            LinearLayout option3Layout = view.findViewById(AppResources.id.option3_layout);

            option3Layout.setVisibility(View.GONE);

            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMemberOptionsDialog.hide();
                    viewMemberDetails();
                }
            });

            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMemberOptionsDialog.hide();

                    if(mSelectedMember != null) {
                        for (Member member : mSelectedMembers) {
                            if (member.getMemberId() == mSelectedMember.getMemberId()) {
                                mSelectedMembers.remove(member);

                                if(mMembersViewHolder != null) {
                                    mMembersViewHolder.updateLayout();
                                }

                                updateSectionsAndAnimate(true);
                                // Stopping right after the removal avoids continuing a for-each
                                // over a list that was just modified, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                }
            });

            mMemberOptionsTitleTextView = view.findViewById(AppResources.id.header_textview);
            TextView option1TextView = view.findViewById(AppResources.id.option1_textview);
            TextView option2TextView = view.findViewById(AppResources.id.option2_textview);
            ImageView option1ImageView = view.findViewById(AppResources.id.option1_imageview);
            ImageView option2ImageView = view.findViewById(AppResources.id.option2_imageview);
            option1TextView.setText(getString(AppResources.string.global_button_label_view));
            option2TextView.setText(getString(AppResources.string.record_trip_textview_label_remove_from_trip));

            int colorIcon = ResourcesCompat.getColor(getResources(), AppResources.color.colorBlack, null);
            option1ImageView.setImageResource(AppResources.drawable.ic_view);
            option1ImageView.setColorFilter(colorIcon, PorterDuff.Mode.SRC_IN);
            option2ImageView.setImageResource(AppResources.drawable.ic_action_delete);
            option2ImageView.setColorFilter(colorIcon, PorterDuff.Mode.SRC_IN);

            if(getActivity() != null) {
                mMemberOptionsDialog = new BottomSheetDialog(getActivity());
                mMemberOptionsDialog.setContentView(view);
                //open the bottom sheet fully expanded
                FrameLayout bottomSheet = mMemberOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                if(bottomSheet != null) {
                    BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from(bottomSheet);
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }

        mMemberOptionsTitleTextView.setText(mSelectedMember.getFullname());
        mMemberOptionsDialog.show();
    }

    private void setTitle() {
        if(getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.verified_trip_profile_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Creates, reattaches or refreshes the adapter from mListItems. Nothing happens before the
     * fragment is attached or while the list is empty, and a first creation during a transition
     * animation is deferred through mRefreshAdapter.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (mListItems == null || mListItems.isEmpty()) {
                //empty list - do not have data yet
            } else {
                if (mAdapter == null) {
                    //create list for first time
                    if(!mFragmentAnimating) {
                        mAdapter = new VerifiedTripProfileAdapter(mListItems);
                        mAdapter.setHasStableIds(true);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        //postpone creating list
                        mRefreshAdapter = true;
                    }
                } else {
                    // Reattaches the existing adapter when the RecyclerView has lost it. Otherwise
                    // refreshes all rows, but only while the RecyclerView is neither computing
                    // layout nor scrolling, since notifying during layout throws; in either of
                    // those states this refresh is skipped, not queued.
                    if (mRecyclerView.getAdapter() == null) {
                        mAdapter.setListItems(mListItems);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        //list was previously created
                        if(!mRecyclerView.isComputingLayout() && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            mAdapter.setListItems(mListItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed title widths in scaled units so the value columns line up: list rows use 95 for
     * English and 115 otherwise, detail rows 105 and 150; the wider values apply whenever the
     * device language is not English.
     */
    private void configureListItemTitle(TextView titleTextView) {
        configureTitle((int) Device.scaledDimension(Device.usingEnglish() ? 95 : 115), titleTextView);
    }

    private void configureDetailsTitle(TextView titleTextView) {
        configureTitle((int) Device.scaledDimension(Device.usingEnglish() ? 105 : 150), titleTextView);
    }

    private void configureTitle(int width, TextView titleTextView) {
        ViewGroup.LayoutParams layoutParams = titleTextView.getLayoutParams();
        layoutParams.width = width;
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * Left padding of 6 scaled units, used for radio status texts and member name buttons.
     */
    private void configureTextViewPadding(TextView textView) {
        textView.setPadding((int)Device.scaledDimension(6), 0, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {
        clearFormFocus();
    }

    /**
     * Moves focus off the name field by handing it to the hidden empty-list view. The view is made
     * visible first because an invisible view cannot take focus, then hidden again in the same
     * pass.
     */
    private void clearFormFocus() {
        mEmptyListTextView.setVisibility(View.VISIBLE);
        mEmptyListTextView.requestFocus();
        mEmptyListTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Validates the form in row order and stops at the first failure, scrolling to that row and
     * showing its callout. Checks run: origin, destination, commuting, round trip, name, rideshare
     * travelers, then two transit cases that divert to agency selection. Passing all of them leads
     * to the distance check.
     */
    private void checkToSave() {
        closeKeyboard();

        if(mSelectedOrigin == null || !mSelectedOrigin.haveLatitudeAndLongitude()) {
            showError(LIST_ITEM_ORIGIN, new Runnable() {
                @Override
                public void run() {
                    showOriginError();
                }
            });

            return;
        }

        if(mSelectedDestination == null || !mSelectedDestination.haveLatitudeAndLongitude()) {
            showError(LIST_ITEM_DESTINATION, new Runnable() {
                @Override
                public void run() {
                    showDestinationError();
                }
            });

            return;
        }

        if(mSelectedCommuting == RADIO_UNSELECTED) {
            showError(LIST_ITEM_COMMUTING, new Runnable() {
                @Override
                public void run() {
                    showCommutingNotSelected();
                }
            });

            return;
        }

        if(mSelectedRoundTrip == RADIO_UNSELECTED) {
            showError(LIST_ITEM_ROUND_TRIP, new Runnable() {
                @Override
                public void run() {
                    showRoundTripNotSelected();
                }
            });

            return;
        }

        // The trimmed name is written back to the field so the user sees what will be saved; for
        // example "  Work  " becomes "Work". The 32-character limit matches the edit text's max
        // length.
        if(mName != null) {
            mName = mName.trim();
        }

        if(mNameViewHolder != null) {
            mNameViewHolder.updateEditText(mName);
        }

        if(mName == null || mName.isEmpty() || mName.length() > 32) {
            showError(LIST_ITEM_NAME, new Runnable() {
                @Override
                public void run() {
                    showNameError();
                }
            });

            return;
        }

        // Rideshare requires at least one traveler before saving.
        if(mSelectedMode != null && mSelectedMode.getMode() == 5 && (mSelectedMembers == null || mSelectedMembers.isEmpty())) {
            showError(LIST_ITEM_MEMBERS, new Runnable() {
                @Override
                public void run() {
                    if(mMembersViewHolder != null) {
                        mMembersViewHolder.explainMembers();
                        showMembersError();
                    }
                }
            });

            return;
        }

        // An existing transit profile whose origin or destination changed with no agencies picked,
        // or an existing profile switched to transit with none picked, goes to agency selection
        // instead of saving. changedTransitAgencies calls checkToSave again only for profiles
        // stored as transit.
        if(mProfile != null && mProfile.getMode() == 13 && mChangedOriginOrDestination && mSelectedTransitAgencies.isEmpty()) {
            selectTransitAgencies();
            return;
        }

        if(mProfile != null && mProfile.getMode() != 13 && mSelectedMode != null && mSelectedMode.getMode() == 13
                && mSelectedTransitAgencies.isEmpty()) {
            selectTransitAgencies();
            return;
        }

        checkMinTripDistance();
    }

    /**
     * Compares the route length with the mode's minimum from VerifiedTripProfiles, in miles. Walk,
     * bike and transit each have their own minimum, and every other mode uses the rideshare one.
     * With no route yet the check fails and the error path runs.
     */
    private void checkMinTripDistance() {
        double minTripDistanceInMiles = 0.0;
        boolean tripDistanceOK = false;

        // Route distance is in meters, so the minimum is converted: 0.5 miles / 0.000621371 is
        // about 804.7 meters, and a 700 meter route fails.
        if(mRoute != null && mSelectedMode != null) {
            switch (mSelectedMode.getMode()) {
                case 7: //walk
                    minTripDistanceInMiles = VerifiedTripProfiles.get().getWalkMinDistance();
                    break;

                case 6: //bike
                    minTripDistanceInMiles = VerifiedTripProfiles.get().getBikeMinDistance();
                    break;

                case 13: //transit
                    minTripDistanceInMiles = VerifiedTripProfiles.get().getTransitMinDistance();
                    break;

                default:
                    minTripDistanceInMiles = VerifiedTripProfiles.get().getRideshareMinDistance();
                    break;
            }

            //route distance is in meters, 0.000621371 miles per meter
            tripDistanceOK = mRoute.getDistance() >= minTripDistanceInMiles / 0.000621371;
        }

        // Failure scrolls to the origin row and then shows an alert naming the minimum to two
        // significant digits; case 4 shares the rideshare message.
        if(!tripDistanceOK) {
            final double finalMinTripDistanceInMiles = minTripDistanceInMiles;
            showError(LIST_ITEM_ORIGIN, new Runnable() {
                @Override
                public void run() {
                    String minTripDistanceString = Format.get().numberWithSignificantDigits(finalMinTripDistanceInMiles, 2);
                    String errorMessage = "";

                    if(mRoute != null && mSelectedMode != null) {
                        switch (mSelectedMode.getMode()) {
                            case 4:
                            case 5: //rideshare
                                errorMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_rideshare, minTripDistanceString);
                                break;

                            case 7: //walk
                                errorMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_walk, minTripDistanceString);
                                break;

                            case 6: //bike
                                errorMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_bike, minTripDistanceString);
                                break;

                            case 13: //transit
                                errorMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_transit, minTripDistanceString);
                                break;

                            default:
                                errorMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short, minTripDistanceString);
                                break;
                        }
                    }

                    showOKAlert(getString(AppResources.string.global_alert_title_error), errorMessage);
                }
            });

            return;
        }

        warnIfLongTrip();
    }

    /**
     * Asks for confirmation when the route is longer than TripValidations' warning distance for
     * the mode; Yes continues to saving, No stops without saving. Example: a 20,000 meter route is
     * 20000 × 0.000621371, about 12.4 miles, and raises the alert when the mode's limit is 10
     * miles.
     */
    private void warnIfLongTrip() {
        boolean displayAlert = false;

        if (mRoute != null && mSelectedMode != null && getActivity() != null) {
            double warnDistanceInMiles = TripValidations.get().warnDistanceInMilesForMode(mSelectedMode.getMode());
            double routeDistanceInMiles = mRoute.getDistance() * 0.000621371;
            String alertMessage;

            if (routeDistanceInMiles > warnDistanceInMiles) {
                displayAlert = true;

                switch (mSelectedMode.getMode()) {
                    case 5: //rideshare
                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_warning_long_rideshare_trip, Format.get().miles(getActivity(), routeDistanceInMiles, false));
                        break;

                    case 6: //bike
                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_warning_long_bike_trip, Format.get().miles(getActivity(), routeDistanceInMiles, false));
                        break;

                    case 7: //walk
                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_warning_long_walk_trip, Format.get().miles(getActivity(), routeDistanceInMiles, false));
                        break;

                    case 13: //transit
                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_warning_long_transit_trip, Format.get().miles(getActivity(), routeDistanceInMiles, false));
                        break;

                    default:
                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_warning_long_trip, Format.get().miles(getActivity(), routeDistanceInMiles, false));
                        break;
                }
            } else {
                alertMessage = "";
            }

            if(displayAlert) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(AppResources.string.global_alert_title_warning));
                builder.setMessage(alertMessage);
                builder.setNegativeButton(getString(AppResources.string.global_button_label_no), null);
                builder.setPositiveButton(getString(AppResources.string.global_button_label_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchSolvaRenUserToken();
                    }
                });
                builder.show();

                return;
            }
        }

        // Reached when no warning applies, including when there is no route, mode or activity.
        fetchSolvaRenUserToken();
    }

    /**
     * Fetches a user token through TrackMe before saving; the saving dialog stays up across both
     * steps. Failure hides it and shows the generic saving error.
     */
    private void fetchSolvaRenUserToken() {
        mSystemActivityDialog.showSaving(true);

        TrackMe.get().fetchSolvaRenUserToken(getActivity(), new TrackMe.TrackMeCallbackInterface() {
            @Override
            public void done(Exception e) {
                if(getActivity() == null) {
                    return;
                }

                // The reply is handled on the UI thread because it touches dialogs and views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            saveVerifiedTripProfile();
                        } else {
                            mSystemActivityDialog.hide();
                            showOKAlert(getString(AppResources.string.global_alert_title_error),
                                getString(AppResources.string.verified_trip_profile_alert_message_error_saving));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new VerifiedTripProfile from the selection fields and saves it. An edit keeps the
     * existing id and tracking flag; a new profile gets id -1 and tracking on only when TrackMe
     * reports all required permissions. Success dismisses the screen; failure maps the profile's
     * save error code to a callout or an alert.
     */
    private void saveVerifiedTripProfile() {
        if(getActivity() == null) {
            return;
        }

        VerifiedTripProfile profile = new VerifiedTripProfile();

        if(mProfile != null) {
            profile.setVerifiedTripProfileId(mProfile.getVerifiedTripProfileId());
            profile.setTracking(mProfile.isTracking());
        } else {
            profile.setVerifiedTripProfileId(-1);

            if(!TrackMe.get().hasAllRequiredPermissions(getActivity())) {
                profile.setTracking(false);
            } else {
                profile.setTracking(true);
            }
        }

        if(mSelectedMode != null) {
            profile.setMode(mSelectedMode.getMode());
        }

        profile.setOrigin(mSelectedOrigin);
        profile.setDestination(mSelectedDestination);
        profile.setCommute(mSelectedCommuting == RADIO_SELECTED_YES);
        profile.setRoundTrip(mSelectedRoundTrip == RADIO_SELECTED_YES);
        profile.setTravelers(mSelectedMembers);

        // Feed ids are attached only when agencies were picked on this screen; an empty list sends
        // none.
        if(!mSelectedTransitAgencies.isEmpty()) {
            List<Integer> feedIds = new ArrayList<>();

            for(GTFSFeed feed : mSelectedTransitAgencies) {
                feedIds.add(feed.getFeedId());
            }

            profile.setGTFSFeedIds(feedIds);
        }

        profile.setName(mName);

        profile.saveProfile(getActivity(), new VerifiedTripProfiles.VerifiedTripProfilesCallbackInterface() {
            @Override
            public void done(Exception e) {
                if(getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(e == null) {
                            dismissFragment();
                        } else {
                            mSystemActivityDialog.hide();
                            String button = getString(android.R.string.ok);
                            boolean showTripProfilesOption = false;
                            String alertMessage = null;

                            // Codes 501 and 506 point at a row with a callout and leave
                            // alertMessage null, so no alert follows; the other codes fill
                            // alertMessage for one error alert. 511 adds a button to the trip
                            // profiles tab and relabels the dismiss button; unknown codes get the
                            // generic saving message.
                            switch (profile.getSaveProfileErrorCode()) {
                                case 501: //invalid name
                                    showError(LIST_ITEM_NAME, new Runnable() {
                                        @Override
                                        public void run() {
                                            showNameError();
                                        }
                                    });
                                    break;

                                case 502:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_mode);
                                    break;

                                case 503:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_origin);
                                    break;

                                case 504:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_destination);
                                    break;

                                // Rebuilds the too-short message from the saved mode's minimum,
                                // formatted to two significant digits; a mode not listed shows the
                                // generic message with distance "0".
                                case 505: //trip too short
                                    int mode = profile.getMode();
                                    String distance = "0";

                                    switch (mode) {
                                        case 7: //walk
                                            distance = Format.get().numberWithSignificantDigits(VerifiedTripProfiles.get().getWalkMinDistance(), 2);
                                            alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_walk, distance);
                                            break;

                                        case 6: //bike
                                            distance = Format.get().numberWithSignificantDigits(VerifiedTripProfiles.get().getBikeMinDistance(), 2);
                                            alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_bike, distance);
                                            break;

                                        case 5: //rideshare
                                            distance = Format.get().numberWithSignificantDigits(VerifiedTripProfiles.get().getRideshareMinDistance(), 2);
                                            alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_rideshare, distance);
                                            break;

                                        case 13: //transit
                                            distance = Format.get().numberWithSignificantDigits(VerifiedTripProfiles.get().getTransitMinDistance(), 2);
                                            alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short_transit, distance);
                                            break;

                                        default:
                                            alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trip_too_short, distance);
                                            break;
                                    }

                                    break;

                                case 506: //invalid travelers
                                    showError(LIST_ITEM_MEMBERS, new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mMembersViewHolder != null) {
                                                mMembersViewHolder.explainMembers();
                                            }

                                            showMembersError();
                                        }
                                    });

                                    break;

                                // Uses the error's own localized message when it has one,
                                // otherwise the member error text.
                                case 507:
                                    if(e.getLocalizedMessage() == null || e.getLocalizedMessage().isEmpty()) {
                                        alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_member);
                                    } else {
                                        alertMessage = e.getLocalizedMessage();
                                    }
                                    break;

                                case 508:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_device_id);
                                    break;

                                case 509:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_trackers);
                                    break;

                                case 511:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_similar_recurr_trip_profile);
                                    showTripProfilesOption = true;
                                    button = getString(AppResources.string.global_button_label_close);
                                    break;

                                case 512:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_similar_auto_record_trip);
                                    break;

                                default:
                                    alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_error_saving);
                                    break;
                            }

                            if(alertMessage != null && getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.global_alert_title_error));
                                builder.setMessage(alertMessage);
                                builder.setNegativeButton(button, null);

                                if(showTripProfilesOption) {
                                    builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_trip_profiles), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showTripProfiles();
                                        }
                                    });
                                }

                                builder.show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Scrolls to the row holding item and runs runnable once that row is fully on screen. If it
     * already is, runnable runs at once; otherwise a one-shot scroll listener waits for scrolling
     * to settle with the row fully visible, then removes itself and runs it.
     */
    private void showError(int item, Runnable runnable) {
        int positionToShowError = positionForListItem(item);

        if(positionCompletelyVisible(positionToShowError)) {
            runnable.run();
        } else {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if(positionToShowError >= 0) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(positionToShowError)) {
                                mRecyclerView.removeOnScrollListener(this);
                                runnable.run();
                            }
                        }
                    }
                }
            });

            // Example: a name row at position 12 below the fold is scrolled to, and when scrolling
            // settles with 12 fully visible the name callout appears.
            mRecyclerView.smoothScrollToPosition(positionToShowError);
        }
    }

    /**
     * Returns the first position whose id equals item, or 0 when the row is not in the list, which
     * scrolls to the top.
     */
    private int positionForListItem(int item) {
        for(int position=0; position<mListItems.size(); position++) {
            if(mListItems.get(position) == item) {
                return position;
            }
        }

        return 0;
    }

    /**
     * True only when the position lies between the first and last completely visible rows. Those
     * methods return -1 when no row is fully visible, which no real position matches.
     */
    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();

        return (linearLayoutManager != null && position >= linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            && position <= linearLayoutManager.findLastCompletelyVisibleItemPosition());
    }

    /**
     * Shows the invalid-address callout on the origin row unless that exact callout is already up.
     * The notch points 10 scaled units in from the text's left padding, halfway down the text, and
     * the callout is constrained to the text's start and the row's top.
     */
    private void showOriginError() {
        if(mOriginViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_ORIGIN) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_address));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mOriginViewHolder.getTextView().getLayoutParams();
            mCalloutError.pointNotchTo(mOriginViewHolder.getTextView().getPaddingLeft() + (int)Device.scaledDimension(10), layoutParams.topMargin + (int)(mOriginViewHolder.getTextView().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_ORIGIN);
            mCalloutError.constrainView(mOriginViewHolder.getTextView(), ConstraintSet.START, mOriginViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mOriginViewHolder.getConstraintLayout());
        }
    }

    /**
     * Same layout as showOriginError, anchored on the destination row.
     */
    private void showDestinationError() {
        if(mDestinationViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_DESTINATION) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_address));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDestinationViewHolder.getTextView().getLayoutParams();
            mCalloutError.pointNotchTo(mDestinationViewHolder.getTextView().getPaddingLeft() + (int)Device.scaledDimension(10), layoutParams.topMargin + (int)(mDestinationViewHolder.getTextView().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_DESTINATION);
            mCalloutError.constrainView(mDestinationViewHolder.getTextView(), ConstraintSet.START, mDestinationViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mDestinationViewHolder.getConstraintLayout());
        }
    }

    /**
     * Points the callout at the commuting radio group, 30 scaled units in from its padding and
     * halfway down the row.
     */
    private void showCommutingNotSelected() {
        if(mCommutingViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_COMMUTING) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_select_option));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            mCalloutError.pointNotchTo(mCommutingViewHolder.getRadioGroup().getPaddingLeft() + (int)Device.scaledDimension(30), (int) (mCommutingViewHolder.getConstraintLayout().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_COMMUTING);
            mCalloutError.constrainView(mCommutingViewHolder.getRadioGroup(), ConstraintSet.START, mCommutingViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mCommutingViewHolder.getConstraintLayout());
        }
    }

    /**
     * Same as showCommutingNotSelected for the round-trip row.
     */
    private void showRoundTripNotSelected() {
        if(mRoundTripViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_ROUND_TRIP) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_select_option));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            mCalloutError.pointNotchTo(mRoundTripViewHolder.getRadioGroup().getPaddingLeft() + (int)Device.scaledDimension(30), (int) (mRoundTripViewHolder.getConstraintLayout().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_ROUND_TRIP);
            mCalloutError.constrainView(mRoundTripViewHolder.getRadioGroup(), ConstraintSet.START, mRoundTripViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mRoundTripViewHolder.getConstraintLayout());
        }
    }

    /**
     * Points the callout into the name field, 10 scaled units in and halfway down the row.
     */
    private void showNameError() {
        if(mNameViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_NAME) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_name));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            mCalloutError.pointNotchTo(mNameViewHolder.getEditText().getPaddingLeft() + (int)Device.scaledDimension(10), (int) (mNameViewHolder.getConstraintLayout().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_NAME);
            mCalloutError.constrainView(mNameViewHolder.getEditText(), ConstraintSet.START, mNameViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mNameViewHolder.getConstraintLayout());
        }
    }

    /**
     * Anchors the callout on the first member name slot, 10 scaled units in and halfway down the
     * row.
     */
    private void showMembersError() {
        if(mMembersViewHolder == null) {
            return;
        }

        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_MEMBERS) {
            //
        } else {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_name));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            mCalloutError.pointNotchTo(mMembersViewHolder.getFirstNameTextViewButton().getPaddingLeft() + (int)Device.scaledDimension(10), (int) (mMembersViewHolder.getConstraintLayout().getHeight() / 2d));
            mCalloutError.setCalloutTag(ERROR_MEMBERS);
            mCalloutError.constrainView(mMembersViewHolder.getFirstNameTextViewButton(), ConstraintSet.START, mMembersViewHolder.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMembersViewHolder.getConstraintLayout());
        }
    }

    /**
     * The most recently bound holder for each row kind, set in onBindViewHolder and nulled in
     * onDestroyView. They let fragment methods update a row in place; each is null when that row
     * has not been bound in the current view.
     */
    private VerifiedTripProfileMembersViewHolder mMembersViewHolder;
    private VerifiedTripProfileMembersInstructionsViewHolder mMembersHeaderInstructionsViewHolder;
    private VerifiedTripProfileHeaderViewHolder mMembersHeaderViewHolder;
    private VerifiedTripProfileFooterViewHolder mFooterDetailsViewHolder;
    private VerifiedTripProfileTitleRadioGroupViewHolder mCommutingViewHolder;
    private VerifiedTripProfileTitleRadioGroupViewHolder mRoundTripViewHolder;
    private VerifiedTripProfileTitleEditTextViewHolder mNameViewHolder;
    private VerifiedTripProfileTitleSpinnerImageViewHolder mModeViewHolder;
    private VerifiedTripProfileTitleTextImageViewHolder mTransitAgencyViewHolder;
    private VerifiedTripProfileTitleTextImageViewHolder mOriginViewHolder;
    private VerifiedTripProfileTitleTextImageViewHolder mDestinationViewHolder;
    private VerifiedTripProfileMapViewHolder mMapViewHolder;
    private VerifiedTripProfileMapFooterViewHolder mMapFooterViewHolder;
    private VerifiedTripProfileHeaderViewHolder mHeaderModeViewHolder;
    private VerifiedTripProfileHeaderViewHolder mHeaderRouteViewHolder;
    private VerifiedTripProfileHeaderViewHolder mHeaderDetailsViewHolder;
    private VerifiedTripProfileButtonViewHolder mButtonSaveViewHolder;
    private VerifiedTripProfileButtonViewHolder mButtonEditViewHolder;
    private VerifiedTripProfileButtonViewHolder mButtonDeleteViewHolder;
    private VerifiedTripProfileFooterViewHolder mFooterViewHolder;

    /**
     * Base for every row: inflates the given layout into the parent without attaching it, and
     * registers a no-op click handler on the whole row; every subclass then turns row-level
     * clicking off and wires its own controls. bind stores the row id as the itemView tag.
     */
    private abstract static class VerifiedTripProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private VerifiedTripProfileViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutId) {
            super(layoutInflater.inflate(layoutId, parent, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int item) {
            itemView.setTag(item);
        }

        @Override
        public void onClick(View v) {
            //
        }
    }

    /**
     * Rideshare travelers row: a fixed set of name buttons, each filled from mSelectedMembers by
     * index. Tapping a filled slot opens member options (or details when read-only); tapping an
     * empty slot opens member selection for that index.
     */
    private class VerifiedTripProfileMembersViewHolder extends VerifiedTripProfileViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final List<BaseTextViewButton> mNameTextViewButtons;
        private final BaseTextViewButton mFirstNameTextViewButton;
        private final ImageView mImageView;

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        public BaseTextViewButton getFirstNameTextViewButton() {
            return mFirstNameTextViewButton;
        }

        private VerifiedTripProfileMembersViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_rideshare_members);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);

            mNameTextViewButtons = new ArrayList<>();
            List<BaseTextViewButton> textViewList = new ArrayList<>();
            mFirstNameTextViewButton = itemView.findViewById(AppResources.id.name_textview1);
            textViewList.add(mFirstNameTextViewButton);
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview2));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview3));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview4));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview5));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview6));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview7));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview8));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview9));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview10));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview11));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview12));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview13));
            textViewList.add((BaseTextViewButton) itemView.findViewById(AppResources.id.name_textview14));
            // Keeps a button while its 1-based position is below the branding maximum and hides
            // the rest. Example: a maximum of 5 keeps the first four buttons and hides buttons
            // five to fourteen.
            int index = 0;

            for (BaseTextViewButton textViewButton : textViewList) {
                index++;

                if(index < Branding.get(getActivity()).getMaxRideshareTravelers()) {
                    mNameTextViewButtons.add(textViewButton);
                } else {
                    textViewButton.setVisibility(View.GONE);
                }
            }

            configureDetailsTitle(mTitleTextView);
            mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_members)));

            mImageView = itemView.findViewById(AppResources.id.image_view);
            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);

            // Each kept button is tagged with its 0-based slot index, which the click handler uses
            // to tell a filled slot from an empty one.
            for(index = 0; index<mNameTextViewButtons.size(); index++) {
                BaseTextViewButton textViewButton = mNameTextViewButtons.get(index);
                configureTextViewPadding(textViewButton);
                textViewButton.setClickable(true);
                textViewButton.setTag(index);

                textViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeKeyboard();
                        clearFormFocus();
                        mCalloutError.hide();
                        Object objTag = v.getTag();

                        if(objTag instanceof Integer) {
                            int index = (Integer)objTag;

                            // A slot at or past the end of the list, or an empty list, means add:
                            // the index is remembered for changedMembers before the picker opens.
                            if(mSelectedMembers == null || mSelectedMembers.isEmpty() || index < 0 || index >= mSelectedMembers.size()) {
                                //select new member not current item in list
                                mSelectedMemberIndex = index;
                                selectMember();
                            } else {
                                mSelectedMember = mSelectedMembers.get(index);

                                if (mCanEdit) {
                                    showMemberOptionsDialog();
                                } else {
                                    viewMemberDetails();
                                }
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

        private void bind(int listItem) {
            super.bind(listItem);

            updateLayout();
        }

        private void explainMembers() {
            String alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_members, Branding.get(getActivity()).getAppName(), Branding.get(getActivity()).getAppName());
            showOKAlert(getString(AppResources.string.global_alert_title_members), alertMessage);
        }

        /**
         * Writes names into slots by index and sets visibility. An editable form shows one extra
         * empty slot to add with: with two members, slots 0 and 1 show names, slot 2 shows the
         * hint and the rest are hidden. Read-only shows exactly the members.
         */
        private void updateLayout() {
            if(getActivity() == null) {
                return;
            }

            if(mCanEdit) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }

            for(int index = 0; index < mNameTextViewButtons.size(); index++) {
                BaseTextViewButton textViewButton = mNameTextViewButtons.get(index);
                String fullname = "";

                if (index < mSelectedMembers.size()) {
                    fullname = mSelectedMembers.get(index).getFullname();
                }

                // A missing or empty full name shows the hint text in light gray; a real name uses
                // the link color.
                if (fullname == null || fullname.isEmpty()) {
                    textViewButton.setText(getString(AppResources.string.global_edittext_hint_enter_name));
                    textViewButton.setTextColor(getActivity().getColor(AppResources.color.colorGrayLight));
                } else {
                    textViewButton.setText(fullname);
                    textViewButton.setTextColor(getActivity().getColor(AppResources.color.colorLink));
                }

                if(mCanEdit) {
                    if(index <= mSelectedMembers.size()) {
                        textViewButton.setVisibility(View.VISIBLE);
                    } else {
                        textViewButton.setVisibility(View.GONE);
                    }
                } else {
                    if(index < mSelectedMembers.size()) {
                        textViewButton.setVisibility(View.VISIBLE);
                    } else {
                        textViewButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Instruction header for editable rideshare forms: a bold, underlined title followed by a
     * blank line and the rideshare footer text with the app name filled in.
     */
    private class VerifiedTripProfileMembersInstructionsViewHolder extends VerifiedTripProfileViewHolder {

        private VerifiedTripProfileMembersInstructionsViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_header_text);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);
            headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            String title = getString(AppResources.string.verified_trip_profile_textview_very_important);
            String alertInstructions = title + "\n\n" +
                    getString(AppResources.string.verified_trip_profile_textview_footer_rideshare, Branding.get(getActivity()).getAppName(), Branding.get(getActivity()).getAppName()) + "\n";
            // The text starts with the title, so the span runs from its start for exactly the
            // title's length.
            int startIndex = alertInstructions.indexOf(title);
            int endIndex = startIndex + title.length();
            SpannableString spannableString = new SpannableString(alertInstructions);

            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            headerTextView.setText(spannableString);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Plain section header whose text is chosen once at creation from the row id; ids not listed
     * leave the layout's own text.
     */
    private class VerifiedTripProfileHeaderViewHolder extends VerifiedTripProfileViewHolder {
        private VerifiedTripProfileHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int listItem) {
            super(layoutInflater, parent, AppResources.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch(listItem) {
                case LIST_ITEM_HEADER_MODE:
                    headerTextView.setText(getString(AppResources.string.verified_trip_profile_textview_header_type));
                    break;

                case LIST_ITEM_HEADER_ROUTE:
                    headerTextView.setText(getString(AppResources.string.verified_trip_profile_textview_header_route));
                    break;

                case LIST_ITEM_HEADER_MEMBERS:
                    headerTextView.setText(getString(AppResources.string.verified_trip_profile_textview_header_members));
                    break;

                case LIST_ITEM_HEADER_DETAILS:
                    headerTextView.setText(getString(AppResources.string.verified_trip_profile_textview_header_details));
                    break;

                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Map row. Creating it also creates the fragment's MapView with the state saved in
     * onCreateView and starts async loading; the map stays invisible until updateMap positions the
     * camera.
     */
    private class VerifiedTripProfileMapViewHolder extends VerifiedTripProfileViewHolder implements OnMapReadyCallback {
        private GoogleMap mMap;

        public GoogleMap getMap() {
            return mMap;
        }

        private VerifiedTripProfileMapViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_map);

            itemView.setClickable(false);
            mMapView = itemView.findViewById(AppResources.id.mapView);
            mMapView.setVisibility(View.INVISIBLE);

            // MapView.onCreate has to run before getMapAsync; passing the saved bundle restores
            // the map's own state.
            mMapView.onCreate(mSavedInstanceState);
            mMapView.getMapAsync(this);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Stores the map, turns off toolbar, indoor picker, my-location button, compass, tilt and
         * rotate, and shows the device location layer only when location services are on. Ends
         * with updateMap, which places markers and route for any state set before the map existed.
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
                public void onMapClick(@NonNull LatLng latLng) {
                    closeKeyboard();
                    clearFormFocus();
                }
            });

            if(LocateMe.get(getActivity()).locationServicesOn(getActivity())) {
                mMap.setMyLocationEnabled(true);
            }

            updateMap();
        }
    }

    /**
     * Map footer with an approximate-route link; tapping the link opens a disclaimer dialog built
     * on first tap and reused afterwards.
     */
    private class VerifiedTripProfileMapFooterViewHolder extends VerifiedTripProfileViewHolder {
        private AlertDialog mRouteDisclaimerDialog;
        private final TextView mTextView;

        private VerifiedTripProfileMapFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_map_footer);

            itemView.setClickable(false);
            mTextView = itemView.findViewById(AppResources.id.text_view);
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());

            String fullText = getString(AppResources.string.global_textview_label_route_shown,
                    getString(AppResources.string.global_textview_label_route_shown_approximate_link));
            String clickableText = getString(AppResources.string.global_textview_label_route_shown_approximate_link);
            SpannableString ss = new SpannableString(fullText);

            // make the link text clickable
            int index = fullText.indexOf(clickableText);
            // The link phrase is inserted into the full text as a format argument, so indexOf
            // finds where it landed whatever the language.
            ss.setSpan(explainRouteClickableSpan(), index, index + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(ss);
        }

        private void bind(int listItem) {
            super.bind(listItem);

            showHideDisclaimer();
        }

        /**
         * INVISIBLE rather than GONE keeps the row's space while there is no route.
         */
        public void showHideDisclaimer() {
            if(mTextView != null) {
                if(mRoute == null) {
                    mTextView.setVisibility(View.INVISIBLE);
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        private BaseClickableSpan explainRouteClickableSpan() {
            return new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);

                    if(mRouteDisclaimerDialog == null && getActivity() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(AppResources.string.record_trip_textview_header_route));
                        builder.setMessage(getString(AppResources.string.verified_trip_profile_alert_message_route));
                        builder.setPositiveButton(android.R.string.ok, null);
                        mRouteDisclaimerDialog = builder.create();
                    }

                    mRouteDisclaimerDialog.show();
                }
            };
        }
    }

    /**
     * Travel mode row. Editable forms show a spinner over mModes plus a help icon; read-only forms
     * show a status text with the selected mode's name and icon. The spinner starts on the entry
     * matching mSelectedMode, or on the placeholder when none is chosen.
     */
    private class VerifiedTripProfileTitleSpinnerImageViewHolder extends VerifiedTripProfileViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final BaseSpinner mSpinner;
        private final ImageView mImageView;
        private final ModesSpinnerAdapter mModesSpinnerAdapter;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private VerifiedTripProfileTitleSpinnerImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_spinner_image);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);
            mImageView = itemView.findViewById(AppResources.id.image_view);

            configureListItemTitle(titleTextView);

            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mSpinner.setClickable(true);
            mImageView.setClickable(true);

            // Returning false lets the spinner handle the touch normally; the listener only adds a
            // click and hides the callout.
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode)));
            mModesSpinnerAdapter = new ModesSpinnerAdapter();
            mSpinner.setAdapter(mModesSpinnerAdapter);

            if (mSelectedMode == null) {
                mSpinner.setSelection(0);
            } else {
                for(int index=0; index<mModes.size(); index++) {
                    if(mModes.get(index).getMode() == mSelectedMode.getMode()) {
                        mSpinner.setSelection(index);
                        break;
                    }
                }
            }

            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    closeKeyboard();
                    clearFormFocus();

                    // Selections made by code, including the initial setSelection above, are
                    // ignored; only user picks change the mode.
                    if (!mSpinner.userMadeSelection()) {
                        return;
                    }

                    TripMode newMode;

                    // First pick: the placeholder sits at position 0, so the mode is at position -
                    // 1. Example: picking position 2 selects mModes[1], transit. Transit is
                    // refused with an alert when no GTFS feeds are loaded.
                    if(mSelectedMode == null && position > 0 && (position - 1) < mModes.size()) {
                        //first mode selected by user and must adjust position for No Selection item
                        mSelectedMode = mModes.get(position - 1);

                        // Putting mSelectedMode back to null keeps the adapter in its placeholder
                        // layout, so the next pick is read with the same shift.
                        if(mSelectedMode.getMode() == 13 && GTFSFeeds.get().getFeeds().isEmpty()) {
                            mSelectedMode = null;
                            showOKAlert(getString(AppResources.string.verified_trip_profile_alert_title_no_transit_agencies),
                                    getString(AppResources.string.verified_trip_profile_alert_message_no_transit_agencies));

                            return;
                        }

                        // The list is rebuilt here: the next pass through this listener comes from
                        // this code-made selection, which userMadeSelection() turns away above.
                        mSpinner.setSelection(position - 1);
                        updateSectionsAndAnimate(false);
                        return;
                    }

                    // Later picks: the placeholder is gone, so the position indexes mModes
                    // directly.
                    if(mSelectedMode == null || position < 0 || position >= mModes.size()) {
                        return;
                    }

                    //mode already previously selected - 'position' is in mModes offset
                    newMode = mModes.get(position);

                    // A real change re-icons markers and reroutes through updateMap; rows are
                    // rebuilt either way, which shows or hides the agency and member rows for the
                    // new mode.
                    if(!(newMode.getMode() == mSelectedMode.getMode())) {
                        mSelectedMode = newMode;
                        updateMap();
                    }

                    updateSectionsAndAnimate(false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //
                }
            });

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOKAlert(getString(AppResources.string.verified_trip_profile_alert_title_travel_mode),
                            getString(AppResources.string.verified_trip_profile_alert_message_travel_mode));
                }
            });
        }

        /**
         * Read-only shows getItemSpannableString(-1), which, with a mode selected, is out of range
         * for mModes and so returns the selected mode's name and icon.
         */
        private void bind(int listItem) {
            super.bind(listItem);

            if(mCanEdit) {
                mSpinner.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mSpinner.setVisibility(View.GONE);

                SpannableString spannableString = null;

                if(mModesSpinnerAdapter != null) {
                    spannableString = mModesSpinnerAdapter.getItemSpannableString(-1);
                }

                if(spannableString != null) {
                    mStatusTextView.setText(spannableString);
                }

                mStatusTextView.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Spinner adapter for mModes. While no mode is selected it has one extra leading item, the
     * select placeholder, so every mode shifts down one position; once a mode is selected, the
     * count and positions match mModes exactly.
     */
    private class ModesSpinnerAdapter extends BaseSpinnerAdapter {
        private ModesSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        /**
         * Example: four modes give 5 items before the first pick and 4 after.
         */
        @Override
        public int getCount() {
            return mSelectedMode == null ? mModes.size() + 1 : mModes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            if (view instanceof TextView) {
                ((TextView) view).setText(getItemSpannableString(position));
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);

            if (view instanceof TextView) {
                ((TextView) view).setText(getItemSpannableString(position));
            }

            return view;
        }

        /**
         * With a mode selected, positions map straight to mode names. Otherwise the base adapter's
         * item is preferred, then position 0 is the placeholder and later positions are modes
         * shifted by one.
         */
        @Override
        public Object getItem(int position) {
            if(mSelectedMode != null && position < mModes.size()) {
                return mModes.get(position).getFullName();
            }

            Object item = super.getItem(position);

            if (item != null) {
                return item;
            }

            if (position == 0) {
                return getNoSelectionText();
            }

            if ((position - 1) < mModes.size()) {
                return mModes.get(position - 1).getFullName();
            }

            return null;
        }

        /**
         * Display text with icon. With a mode selected, an in-range position gives that mode and
         * anything else gives the selected mode. Without one, positions are read with the
         * placeholder shift, but only when the base adapter has no item there.
         */
        public SpannableString getItemSpannableString(int position) {
            if(mSelectedMode != null) {
                if(position >= 0 && position < mModes.size()) {
                    return mModes.get(position).nameWithIcon(null, null);
                }

                return mSelectedMode.nameWithIcon(null, null);
            }

            Object item = super.getItem(position);

            if (item == null) {
                if (position == 0) {
                    return new SpannableString(getNoSelectionText());
                }

                if (position > 0 && (position - 1) < mModes.size()) {
                    return mModes.get(position - 1).nameWithIcon(null, null);
                }
            }

            return null;
        }
    }

    /**
     * Title, value text and help icon row shared by the agency, origin and destination rows. The
     * row id fixes the title, click handlers and help text at creation, and bind fills the value
     * text. Taps on the value do nothing unless the form is editable.
     */
    private class VerifiedTripProfileTitleTextImageViewHolder extends VerifiedTripProfileViewHolder {
        private final TextView mTextView;
        private final ImageView mImageView;
        private final ConstraintLayout mConstraintLayout;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        public TextView getTextView() {
            return mTextView;
        }

        private VerifiedTripProfileTitleTextImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int listItem) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_text_image);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.offer_text_view);
            mTextView = itemView.findViewById(AppResources.id.text_text_view);
            mImageView = itemView.findViewById(AppResources.id.image_view);

            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            configureListItemTitle(titleTextView);

            itemView.setClickable(false);
            mTextView.setClickable(false);
            mImageView.setClickable(true);

            switch(listItem) {
                case LIST_ITEM_TRANSIT_AGENCY:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_agency)));

                    if(getActivity() != null) {
                        mTextView.setTextColor(getActivity().getColor(AppResources.color.colorLink));
                    }

                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mCanEdit) {
                                mCalloutError.hide();
                                selectTransitAgencies();
                            }
                        }
                    });

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOKAlert(getString(AppResources.string.global_alert_title_transit_agencies),
                                getString(AppResources.string.verified_trip_profile_alert_message_transit_agencies));
                        }
                    });

                    break;

                case LIST_ITEM_ORIGIN:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_origin)));

                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mCanEdit) {
                                mCalloutError.hide();
                                selectLocation();
                            }
                        }
                    });

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOKAlert(getString(AppResources.string.verified_trip_profile_alert_title_origin),
                                getString(AppResources.string.verified_trip_profile_alert_message_origin));
                        }
                    });

                    break;

                case LIST_ITEM_DESTINATION:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_destination)));

                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mCanEdit) {
                                mCalloutError.hide();
                                selectLocation();
                            }
                        }
                    });

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOKAlert(getString(AppResources.string.verified_trip_profile_alert_title_destination),
                                getString(AppResources.string.verified_trip_profile_alert_message_destination));
                        }
                    });

                    break;

                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);

            switch(listItem) {
                case LIST_ITEM_TRANSIT_AGENCY:
                    String noSelectionText = getString(AppResources.string.global_button_label_select);
                    List<String> nameList = new ArrayList<>();

                    // Agency names, with empty ones dropped, are joined by ICU's ListFormatter for
                    // the locale, e.g. "A, B, and C" in English; with none left, the row shows the
                    // select label.
                    for(GTFSFeed feed : mSelectedTransitAgencies) {
                        if(!feed.getAgencyName().isEmpty()) {
                            nameList.add(feed.getAgencyName());
                        }
                    }

                    String text = noSelectionText;//default

                    if(!nameList.isEmpty()) {
                        text = ListFormatter.getInstance().format(nameList);
                    }

                    mTextView.setText(text);
                    break;

                case LIST_ITEM_ORIGIN:
                    updateLocation(mSelectedOrigin);
                    break;

                case LIST_ITEM_DESTINATION:
                    updateLocation(mSelectedDestination);
                    break;

                default:
                    break;
            }

            if(mCanEdit) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the location's display name, or the address hint in gray when there is none;
         * editable forms color a real name in the link color, read-only ones in gray.
         */
        private void updateLocation(Location location) {
            if(getActivity() == null) {
                return;
            }

            if(location == null || location.displayName() == null || location.displayName().isEmpty()) {
                mTextView.setText(getString(AppResources.string.global_edittext_hint_enter_address));
                mTextView.setTextColor(getActivity().getColor(AppResources.color.colorGray));
            } else {
                mTextView.setText(location.displayName());

                if(mCanEdit) {
                    mTextView.setTextColor(getActivity().getColor(AppResources.color.colorLink));
                } else {
                    mTextView.setTextColor(getActivity().getColor(AppResources.color.colorGray));
                }
            }
        }

        /**
         * Opens the location picker and records this row as the target, so changedLocation knows
         * whether the result is the origin or the destination; mDontRefresh keeps the return from
         * reloading the profile.
         */
        private void selectLocation() {
            if(!mCanEdit) {
                return;
            }

            mCalloutError.hide();
            mSelectedAddressViewHolder = this;
            mDontRefresh = true;
            SelectLocationFragment selectFragment = SelectLocationFragment.newInstance(true, true, false,
                false, null, null);
            BottomNavActivity activity = (BottomNavActivity) getActivity();

            if (activity != null) {
                activity.changeFragment(selectFragment);
            }
        }
    }

    /**
     * Yes/No radio row used for both commuting and round trip; the row id picks labels, help text
     * and which field a choice writes. Editable forms show the radio group, read-only ones a
     * Yes/No status text.
     */
    private class VerifiedTripProfileTitleRadioGroupViewHolder extends VerifiedTripProfileViewHolder {
        private int mListItem;
        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final RadioGroup mRadioGroup;
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final ImageView mImageView;

        public RadioGroup getRadioGroup() {
            return mRadioGroup;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private VerifiedTripProfileTitleRadioGroupViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int listItem) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_radiogroup_status);
            mListItem = listItem;
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mRadioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mImageView = itemView.findViewById(AppResources.id.image_view);

            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            // Spanish labels get a wider first radio button of 70 scaled units.
            if(Device.usingSpanish()) {
                ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
                layoutParams.width = (int) Device.scaledDimension(70);
                mRadioButton1.setLayoutParams(layoutParams);
            }

            itemView.setClickable(false);
            mRadioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            mImageView.setClickable(true);

            configureTextViewPadding(mStatusTextView);

            switch(mListItem) {
                case LIST_ITEM_COMMUTING:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_commuting));
                    configureDetailsTitle(titleTextView);
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showOKAlert(getString(AppResources.string.global_textview_label_commuting),
                                getString(AppResources.string.verified_trip_profile_alert_message_commuting));
                        }
                    });

                    // Checking an option records it and rebuilds rows animated, which reveals the
                    // next detail row the first time an answer is given.
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();
                            int yesId = mRadioButton1.getId();
                            int noId = mRadioButton2.getId();

                            if (checkedId == yesId) {
                                mSelectedCommuting = RADIO_SELECTED_YES;
                            } else if (checkedId == noId) {
                                mSelectedCommuting = RADIO_SELECTED_NO;
                            }

                            updateSectionsAndAnimate(true);
                        }
                    });

                    break;

                case LIST_ITEM_ROUND_TRIP:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_round_trip));
                    configureDetailsTitle(titleTextView);
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showOKAlert(getString(AppResources.string.global_textview_label_round_trip),
                                getString(AppResources.string.verified_trip_profile_alert_message_round_trip));
                        }
                    });

                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();
                            int yesId = mRadioButton1.getId();
                            int noId = mRadioButton2.getId();

                            if (checkedId == yesId) {
                                mSelectedRoundTrip = RADIO_SELECTED_YES;
                            } else if (checkedId == noId) {
                                mSelectedRoundTrip = RADIO_SELECTED_NO;
                            }

                            updateSectionsAndAnimate(true);
                        }
                    });

                    break;

                default:
                    break;
            }
        }

        /**
         * Checks the button matching the stored answer; an unanswered field leaves the buttons as
         * they are. The status text is then read back from the buttons' checked state.
         */
        private void bind(int listItem) {
            super.bind(listItem);

            mListItem = listItem;

            switch(mListItem) {
                case LIST_ITEM_COMMUTING:
                    switch (mSelectedCommuting) {
                        case RADIO_SELECTED_NO:
                            mRadioButton2.setChecked(true);
                            break;

                        case RADIO_SELECTED_YES:
                            mRadioButton1.setChecked(true);
                            break;

                        default:
                            break;
                    }

                    break;

                case LIST_ITEM_ROUND_TRIP:
                    switch (mSelectedRoundTrip) {
                        case RADIO_SELECTED_NO:
                            mRadioButton2.setChecked(true);
                            break;

                        case RADIO_SELECTED_YES:
                            mRadioButton1.setChecked(true);
                            break;

                        default:
                            break;
                    }

                    break;

                default:
                    break;
            }

            String statusText;

            if(mRadioButton1.isChecked()) {
                statusText = getString(AppResources.string.global_button_label_yes);
            } else if(mRadioButton2.isChecked()) {
                statusText = getString(AppResources.string.global_button_label_no);
            } else {
                statusText = "";
            }

            mStatusTextView.setText(statusText);

            if(mCanEdit) {
                mImageView.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Trip name row. Typing rewrites mName on every change and hides the error callout; the
     * keyboard Done action runs checkToSave, and losing focus closes the keyboard.
     */
    private class VerifiedTripProfileTitleEditTextViewHolder extends VerifiedTripProfileViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        /**
         * Set by updateEditText so the text change it causes does not hide the callout; that same
         * change clears it again.
         */
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        public BaseEditText getEditText() {
            return mEditText;
        }

        private VerifiedTripProfileTitleEditTextViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            configureDetailsTitle(titleTextView);
            itemView.setClickable(false);
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_trip_name)));
            mEditText.setHint(getString(AppResources.string.global_edittext_hint_enter_name));

            if(mName != null && !mName.isEmpty()) {
                mEditText.setText(mName);
            }

            // Capitalizes sentences and caps input at 32 characters, the same limit checkToSave
            // enforces.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mEditText.setMaxLength(32);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mName = editable.toString();

                    if(!mForceChangeText) {mCalloutError.hide();
                    } else {
                        mForceChangeText = false;
                    }
                }
            });

            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        closeKeyboard();
                        clearFormFocus();
                        checkToSave();
                    }

                    // Every editor action is consumed, not just Done.
                    return true;
                }
            });

            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus) {
                        closeKeyboard();
                        clearFormFocus();
                    }
                }
            });
        }

        /**
         * Sets the field from code, such as the trimmed name from checkToSave; the resulting
         * afterTextChanged writes the value back into mName as well.
         */
        void updateEditText(String name) {
            mForceChangeText = true;
            mEditText.setText(name);
        }

        /**
         * Read-only forms disable the field rather than hiding it, so the saved name stays
         * visible.
         */
        private void bind(int listItem) {
            super.bind(listItem);
            mEditText.setEnabled(mCanEdit);
        }
    }

    /**
     * Spacer row with no content or clicks, used after the details and at the end of the list.
     */
    private class VerifiedTripProfileFooterViewHolder extends VerifiedTripProfileViewHolder {
        private VerifiedTripProfileFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Full-width button row; the row id picks its label, colors and action at creation. Save runs
     * checkToSave, Edit makes the form editable and rebuilds the rows, Delete asks for
     * confirmation first.
     */
    private class VerifiedTripProfileButtonViewHolder extends VerifiedTripProfileViewHolder {
        private VerifiedTripProfileButtonViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int listItem) {
            super(layoutInflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);

            itemView.setClickable(false);
            button.setClickable(true);

            switch(listItem) {
                case LIST_ITEM_BUTTON_SAVE:
                    button.setText(getString(AppResources.string.global_button_label_save));

                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            checkToSave();
                        }
                    });

                    break;

                case LIST_ITEM_BUTTON_EDIT:
                    button.setText(getString(AppResources.string.global_button_label_edit));

                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorWhite));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorLink));
                    }

                    // Turning on editing swaps Edit and Delete for Save and, through the rebound
                    // rows, shows spinner, radio groups, help icons and the transit agency row in
                    // place of status texts.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCanEdit = true;
                            updateSectionsAndAnimate(false);
                        }
                    });

                    break;

                case LIST_ITEM_BUTTON_DELETE:
                    button.setText(getString(AppResources.string.global_button_label_delete));

                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorWhite));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorDanger));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmVerifiedTripProfileDeletion();
                        }
                    });

                    break;

                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Confirms deletion, naming the profile. Cancel rebinds the rows; Delete starts
         * deleteVerifiedTripProfile. Does nothing for a new, unsaved profile.
         */
        private void confirmVerifiedTripProfileDeletion() {
            if(mProfile == null) {
                return;
            }

            String alertMessage = getString(AppResources.string.verified_trip_profile_alert_message_delete, mProfile.getName());
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_delete));
            builder.setMessage(alertMessage);
            builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), (dialog, which) -> updateUI());
            builder.setPositiveButton(getString(AppResources.string.global_button_label_delete), (dialog, which) -> deleteVerifiedTripProfile());
            builder.show();
        }

        /**
         * Deletes mProfile through VerifiedTripProfiles with the deleting dialog up; the reply is
         * handled on the UI thread, leaving the screen on success and showing an error alert
         * otherwise.
         */
        public void deleteVerifiedTripProfile() {
            if(mProfile == null || getActivity() == null) {
                return;
            }

            mSystemActivityDialog.showDeleting(true);
            VerifiedTripProfiles.get().deleteProfile(
                    getActivity(), mProfile, new VerifiedTripProfiles.VerifiedTripProfilesCallbackInterface() {
                @Override
                public void done(Exception e) {
                    if(getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSystemActivityDialog.hide();

                            if (e == null) {
                                dismissFragment();
                            } else {
                                showOKAlert(getString(AppResources.string.global_alert_title_error),
                                    getString(AppResources.string.verified_trip_profile_alert_message_error_deleting));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Maps row ids to view types and holders. It reads the list object it is given, shared with
     * the fragment's mListItems, so its count and types follow the fragment's rewrites once
     * notified.
     */
    private class VerifiedTripProfileAdapter extends RecyclerView.Adapter<VerifiedTripProfileViewHolder> {
        List<Integer> mListItems;

        private VerifiedTripProfileAdapter(List<Integer> listItems) {
            this.mListItems = listItems;
        }

        /**
         * One holder class per view type; types that share a class pass the row id so the
         * constructor sets the right title and handlers.
         */
        @Override
        public VerifiedTripProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_MODE:
                    return new VerifiedTripProfileHeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_MODE);

                case RECYCLER_VIEW_TYPE_MODE:
                    return new VerifiedTripProfileTitleSpinnerImageViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_TRANSIT_AGENCY:
                    return new VerifiedTripProfileTitleTextImageViewHolder(layoutInflater, parent, LIST_ITEM_TRANSIT_AGENCY);

                case RECYCLER_VIEW_TYPE_HEADER_ROUTE:
                    return new VerifiedTripProfileHeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_ROUTE);

                case RECYCLER_VIEW_TYPE_ORIGIN:
                    return new VerifiedTripProfileTitleTextImageViewHolder(layoutInflater, parent, LIST_ITEM_ORIGIN);

                case RECYCLER_VIEW_TYPE_DESTINATION:
                    return new VerifiedTripProfileTitleTextImageViewHolder(layoutInflater, parent, LIST_ITEM_DESTINATION);

                case RECYCLER_VIEW_TYPE_MAP:
                    return new VerifiedTripProfileMapViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_MAP_FOOTER:
                    return new VerifiedTripProfileMapFooterViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_HEADER_MEMBERS:
                    return new VerifiedTripProfileHeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_MEMBERS);

                case RECYCLER_VIEW_TYPE_HEADER_MEMBERS_INSTRUCTIONS:
                    return new VerifiedTripProfileMembersInstructionsViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_MEMBERS:
                    return new VerifiedTripProfileMembersViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_HEADER_DETAILS:
                    return new VerifiedTripProfileHeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_DETAILS);

                case RECYCLER_VIEW_TYPE_COMMUTING:
                    return new VerifiedTripProfileTitleRadioGroupViewHolder(layoutInflater, parent, LIST_ITEM_COMMUTING);

                case RECYCLER_VIEW_TYPE_ROUND_TRIP:
                    return new VerifiedTripProfileTitleRadioGroupViewHolder(layoutInflater, parent, LIST_ITEM_ROUND_TRIP);

                case RECYCLER_VIEW_TYPE_NAME:
                    return new VerifiedTripProfileTitleEditTextViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_FOOTER_DETAILS:
                    return new VerifiedTripProfileFooterViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_BUTTON_SAVE:
                    return new VerifiedTripProfileButtonViewHolder(layoutInflater, parent, LIST_ITEM_BUTTON_SAVE);

                case RECYCLER_VIEW_TYPE_BUTTON_EDIT:
                    return new VerifiedTripProfileButtonViewHolder(layoutInflater, parent, LIST_ITEM_BUTTON_EDIT);

                case RECYCLER_VIEW_TYPE_BUTTON_DELETE:
                    return new VerifiedTripProfileButtonViewHolder(layoutInflater, parent, LIST_ITEM_BUTTON_DELETE);

                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new VerifiedTripProfileFooterViewHolder(layoutInflater, parent);
            }
        }

        /**
         * Binds by row id and caches the holder in the matching fragment field, which later code
         * uses to update that row directly. Each cast relies on getItemViewType having produced
         * the matching holder class for the same id.
         */
        @Override
        public void onBindViewHolder(@NonNull VerifiedTripProfileViewHolder holder, int position) {
            if(position >= 0 && position < mListItems.size()) {
                int listItem = mListItems.get(position);

                switch(listItem) {
                    case LIST_ITEM_HEADER_MODE:
                        mHeaderModeViewHolder = (VerifiedTripProfileHeaderViewHolder) holder;
                        mHeaderModeViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_MODE:
                        mModeViewHolder = (VerifiedTripProfileTitleSpinnerImageViewHolder) holder;
                        mModeViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_TRANSIT_AGENCY:
                        mTransitAgencyViewHolder = (VerifiedTripProfileTitleTextImageViewHolder) holder;
                        mTransitAgencyViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_HEADER_ROUTE:
                        mHeaderRouteViewHolder = (VerifiedTripProfileHeaderViewHolder) holder;
                        mHeaderRouteViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_ORIGIN:
                        mOriginViewHolder = (VerifiedTripProfileTitleTextImageViewHolder) holder;
                        mOriginViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_DESTINATION:
                        mDestinationViewHolder = (VerifiedTripProfileTitleTextImageViewHolder) holder;
                        mDestinationViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_MAP:
                        // Capturing the map holder here is what lets updateMap, updateRoute and
                        // the marker code reach the GoogleMap.
                        mMapViewHolder = (VerifiedTripProfileMapViewHolder) holder;
                        mMapViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_MAP_FOOTER:
                        mMapFooterViewHolder = (VerifiedTripProfileMapFooterViewHolder) holder;
                        mMapFooterViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_HEADER_MEMBERS:
                        mMembersHeaderViewHolder = (VerifiedTripProfileHeaderViewHolder) holder;
                        mMembersHeaderViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_HEADER_MEMBERS_INSTRUCTIONS:
                        mMembersHeaderInstructionsViewHolder = (VerifiedTripProfileMembersInstructionsViewHolder) holder;
                        mMembersHeaderInstructionsViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_MEMBERS:
                        mMembersViewHolder = (VerifiedTripProfileMembersViewHolder) holder;
                        mMembersViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_HEADER_DETAILS:
                        mHeaderDetailsViewHolder = (VerifiedTripProfileHeaderViewHolder) holder;
                        mHeaderDetailsViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_COMMUTING:
                        mCommutingViewHolder = (VerifiedTripProfileTitleRadioGroupViewHolder) holder;
                        mCommutingViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_ROUND_TRIP:
                        mRoundTripViewHolder = (VerifiedTripProfileTitleRadioGroupViewHolder) holder;
                        mRoundTripViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_NAME:
                        mNameViewHolder = (VerifiedTripProfileTitleEditTextViewHolder) holder;
                        mNameViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_FOOTER_DETAILS:
                        mFooterDetailsViewHolder = (VerifiedTripProfileFooterViewHolder) holder;
                        mFooterDetailsViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_BUTTON_SAVE:
                        mButtonSaveViewHolder = (VerifiedTripProfileButtonViewHolder) holder;
                        mButtonSaveViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_BUTTON_EDIT:
                        mButtonEditViewHolder = (VerifiedTripProfileButtonViewHolder) holder;
                        mButtonEditViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_BUTTON_DELETE:
                        mButtonDeleteViewHolder = (VerifiedTripProfileButtonViewHolder) holder;
                        mButtonDeleteViewHolder.bind(listItem);
                        break;

                    case LIST_ITEM_FOOTER:
                        mFooterViewHolder = (VerifiedTripProfileFooterViewHolder) holder;
                        mFooterViewHolder.bind(listItem);
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Inverse of the mapping in onCreateViewHolder; out-of-range positions and unknown ids
         * fall back to the footer type.
         */
        @Override
        public int getItemViewType(int position) {
            if(position >= 0 && position < mListItems.size()) {
                switch (mListItems.get(position)) {
                    case LIST_ITEM_HEADER_MODE:
                        return RECYCLER_VIEW_TYPE_HEADER_MODE;

                    case LIST_ITEM_MODE:
                        return RECYCLER_VIEW_TYPE_MODE;

                    case LIST_ITEM_TRANSIT_AGENCY:
                        return RECYCLER_VIEW_TYPE_TRANSIT_AGENCY;

                    case LIST_ITEM_HEADER_ROUTE:
                        return RECYCLER_VIEW_TYPE_HEADER_ROUTE;

                    case LIST_ITEM_ORIGIN:
                        return RECYCLER_VIEW_TYPE_ORIGIN;

                    case LIST_ITEM_DESTINATION:
                        return RECYCLER_VIEW_TYPE_DESTINATION;

                    case LIST_ITEM_MAP:
                        return RECYCLER_VIEW_TYPE_MAP;

                    case LIST_ITEM_MAP_FOOTER:
                        return RECYCLER_VIEW_TYPE_MAP_FOOTER;

                    case LIST_ITEM_HEADER_MEMBERS:
                        return RECYCLER_VIEW_TYPE_HEADER_MEMBERS;

                    case LIST_ITEM_HEADER_MEMBERS_INSTRUCTIONS:
                        return RECYCLER_VIEW_TYPE_HEADER_MEMBERS_INSTRUCTIONS;

                    case LIST_ITEM_MEMBERS:
                        return RECYCLER_VIEW_TYPE_MEMBERS;

                    case LIST_ITEM_HEADER_DETAILS:
                        return RECYCLER_VIEW_TYPE_HEADER_DETAILS;

                    case LIST_ITEM_COMMUTING:
                        return RECYCLER_VIEW_TYPE_COMMUTING;

                    case LIST_ITEM_ROUND_TRIP:
                        return RECYCLER_VIEW_TYPE_ROUND_TRIP;

                    case LIST_ITEM_NAME:
                        return RECYCLER_VIEW_TYPE_NAME;

                    case LIST_ITEM_FOOTER_DETAILS:
                        return RECYCLER_VIEW_TYPE_FOOTER_DETAILS;

                    case LIST_ITEM_BUTTON_SAVE:
                        return RECYCLER_VIEW_TYPE_BUTTON_SAVE;

                    case LIST_ITEM_BUTTON_EDIT:
                        return RECYCLER_VIEW_TYPE_BUTTON_EDIT;

                    case LIST_ITEM_BUTTON_DELETE:
                        return RECYCLER_VIEW_TYPE_BUTTON_DELETE;

                    case LIST_ITEM_FOOTER:
                    default:
                        break;
                }
            }

            return RECYCLER_VIEW_TYPE_FOOTER;
        }

        public void setListItems(List<Integer> listItems) {
            this.mListItems = listItems;
        }
    }
}
