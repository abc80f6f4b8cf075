/*
 * Builds a flat list of Row objects from Matches' criteria and results plus this fragment's search
 * state, and shows it in one RecyclerView whose adapter picks a title, map, member or route view
 * by each row's type. A search goes through conductSearch: for a commute with missing ends it
 * fills them from the user's home and organization, marks mSearching, rebuilds to show the
 * in-progress state, and asks Matches for the selected mode. Changed criteria are refreshed first,
 * and transit also fetches routes. The callback then rebuilds on the UI thread. mMode, mSearching,
 * mSearchError, mEventDestination and mMapOptions are the state every rebuild reads, so buildRows
 * must follow any change to them. The single MapView's lifecycle calls are forwarded by hand and
 * the view is replaced whenever a new map holder is created.
 */
package com.peldaria.qummute.controller;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.EventDestination;
import com.peldaria.qummute.model.EventsDestinations;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.MapOptions;
import com.peldaria.qummute.model.Match;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.MatchesCriteria;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.SpecialLocations;
import com.peldaria.qummute.model.Step;
import com.peldaria.qummute.model.TripPost;
import com.peldaria.qummute.model.TripPosts;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.model.VolunteerProvider;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.LocationInfoWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Rides tab: members pick the trip (TripTypeFragment, RidesCriteriaFragment) and a mode
 * (carpool, vanpool, transit, bike, walk, volunteer drivers); the matches Matches fetches for that
 * mode are counted and listed below, with a map of them (MapOptionsFragment sets its options).
 * A commute is searched from the member's home to their organization's location unless From and
 * To (SelectLocationFragment) name other places. To an event or destination (trip type 3), To
 * picks one of the region's (EventsDestinationsFragment), which the search and a trip posted from
 * here name. Tapping a member or their marker opens MemberFragment. The member's trip posts are
 * listed in TripPostsFragment.
 */
public class TripPlannerFragment extends BaseFragment {

    /**
     * Returned by getTAG.
     */
    public static final String TAG = "QM_RidesFragment";

    /**
     * Argument keys, read once into the mGoTo flags in onCreate.
     */
    private static final String ARGUMENT_GOTO_SIGN_IN = "goto_sign_in";
    private static final String ARGUMENT_GOTO_JOIN = "goto_join";
    private static final String ARGUMENT_GOTO_CARPOOLERS = "goto_carpoolers";
    private static final String ARGUMENT_GOTO_VANPOOLS = "goto_vanpools";
    private static final String ARGUMENT_GOTO_TRANSIT = "goto_transit";
    private static final String ARGUMENT_GOTO_BIKE = "goto_bike";
    private static final String ARGUMENT_GOTO_WALK = "goto_walk";
    private static final String ARGUMENT_GOTO_VOLUNTEER_PROVIDERS = "goto_volunteer_providers";

    /**
     * Mode ids 0 to 5. buildRows loops from MODE_CARPOOL to MODE_VOLUNTEER, so these values set
     * the order of the mode rows and must stay consecutive.
     */
    private static final int MODE_CARPOOL = 0;
    private static final int MODE_VANPOOL = 1;
    private static final int MODE_TRANSIT = 2;
    private static final int MODE_BIKE = 3;
    private static final int MODE_WALK = 4;
    private static final int MODE_VOLUNTEER = 5;

    // RecyclerView view types
    private static final int RECYCLER_VIEW_TYPE_TITLE = 0;
    private static final int RECYCLER_VIEW_TYPE_MAP = 1;
    private static final int RECYCLER_VIEW_TYPE_MEMBER = 2;
    private static final int RECYCLER_VIEW_TYPE_ROUTE = 3;

    /**
     * Cleared by the first resume that acts on it, so sign-in opens only once.
     */
    private boolean mGoToSignIn;
    private boolean mGoToJoin;
    private boolean mGoToCarpoolers;
    private boolean mGoToVanpools;
    private boolean mGoToTransit;
    private boolean mGoToBike;
    private boolean mGoToWalk;
    private boolean mGoToVolunteerProviders;

    /**
     * Carpool until a requested mode, a mode row, a trip post or updateVolunteerProviders changes
     * it.
     */
    private int mMode = MODE_CARPOOL;
    // Which end of the trip SelectLocationFragment is choosing: true the origin, false the destination.
    private boolean mChangingOrigin;
    // The event or destination picked for trip type 3; null when none (or Someplace else).
    private EventDestination mEventDestination;
    /**
     * True from the start of a fetch until its callback, for the same mode, runs. While true,
     * onResume does not start another search, and no result rows or message are built.
     */
    private boolean mSearching;
    /**
     * The error from the last finished search, or null. When set, the error message replaces the
     * map and result rows.
     */
    private Exception mSearchError;
    /**
     * Position of the row whose details are open (the card); -1 when none.
     */
    private int mCardPosition = -1;
    /**
     * Null until updateMapOptions; mapOptions() then falls back to the options Matches holds.
     */
    private MapOptions mMapOptions;

    /**
     * Rebuilt whole by buildRows; the adapter reads it by position.
     */
    private final List<Row> mRows = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TripPlannerAdapter mAdapter;
    /**
     * The one live map, set by MapViewHolder; the fragment's resume, pause and view destruction
     * are forwarded to it.
     */
    private MapView mMapView;

    /**
     * The first two flags open sign-in or join; the others preselect a mode.
     */
    public static TripPlannerFragment newInstance(boolean goToSignIn, boolean goToJoin,
                                                  boolean goToCarpoolers, boolean goToVanpools,
                                                  boolean goToTransit, boolean goToBike,
                                                  boolean goToWalk, boolean goToVolunteerProviders) {
        // Every flag is stored, false ones included, so onCreate reads the value that was passed.
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_SIGN_IN, goToSignIn);
        args.putBoolean(ARGUMENT_GOTO_JOIN, goToJoin);
        args.putBoolean(ARGUMENT_GOTO_CARPOOLERS, goToCarpoolers);
        args.putBoolean(ARGUMENT_GOTO_VANPOOLS, goToVanpools);
        args.putBoolean(ARGUMENT_GOTO_TRANSIT, goToTransit);
        args.putBoolean(ARGUMENT_GOTO_BIKE, goToBike);
        args.putBoolean(ARGUMENT_GOTO_WALK, goToWalk);
        args.putBoolean(ARGUMENT_GOTO_VOLUNTEER_PROVIDERS, goToVolunteerProviders);
        TripPlannerFragment fragment = new TripPlannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments every flag stays false: no sign-in, no join, no requested mode.
        if (args != null) {
            mGoToSignIn = args.getBoolean(ARGUMENT_GOTO_SIGN_IN);
            mGoToJoin = args.getBoolean(ARGUMENT_GOTO_JOIN);
            mGoToCarpoolers = args.getBoolean(ARGUMENT_GOTO_CARPOOLERS);
            mGoToVanpools = args.getBoolean(ARGUMENT_GOTO_VANPOOLS);
            mGoToTransit = args.getBoolean(ARGUMENT_GOTO_TRANSIT);
            mGoToBike = args.getBoolean(ARGUMENT_GOTO_BIKE);
            mGoToWalk = args.getBoolean(ARGUMENT_GOTO_WALK);
            mGoToVolunteerProviders = args.getBoolean(ARGUMENT_GOTO_VOLUNTEER_PROVIDERS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_trip_planner, container, false);
        matchActivityBackgroundColor(view);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attached at once so the notifyDataSetChanged in every buildRows reaches it.
        mAdapter = new TripPlannerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Added at RESUMED, so the options appear only while resumed, and onCreateMenu inflates
        // them only when updateRidesFragment holds.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                if (updateRidesFragment()) {
                    menuInflater.inflate(AppResources.menu.rides_options, menu);
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == AppResources.id.map_item) {
                    // MapOptionsFragment opens with the options now in use, this fragment's own or
                    // Matches'.
                    open(MapOptionsFragment.newInstance(mapOptions()));
                    return true;
                } else if (menuItem.getItemId() == AppResources.id.refine_item) {
                    open(RidesCriteriaFragment.newInstance());
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map row may already exist, so its MapView is resumed before the checks below.
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (updateRidesFragment() && getActivity() != null) {
            showActionBar();
            getActivity().setTitle("");
            // Sign-in and join are consumed and end this resume without a search; the Me tab takes
            // over.
            if (mGoToSignIn) {
                mGoToSignIn = false;
                showSignIn();
                return;
            } else if (mGoToJoin) {
                mGoToJoin = false;
                showJoin();
                return;
            }
            // A mode asked for by a link or another screen is searched once.
            int mode = requestedMode();
            // requestedMode returns the first set flag in mode order, or -1. For example, with
            // vanpools and bike both set, vanpools is searched and both flags are cleared.
            if (mode >= 0) {
                // Cleared so the next resume does not search the same mode again.
                clearRequestedModes();
                mMode = mode;
                dismissCard();
                conductSearch();
            } else if (!mSearching && (Matches.get().getCriteria().isCriteriaChanged()
                    || (mMode != MODE_VOLUNTEER && modeUpdatedDate(mMode) == null))) {
                // Shown for the first time or with new criteria: the selected mode is searched.
                conductSearch();
            } else {
                // Otherwise the rows are rebuilt from what Matches already holds, without a fetch.
                // Volunteer mode lands here unless the criteria changed, because its updated date
                // is not checked.
                buildRows();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the mMapView.onResume in onResume.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super and nulled, so onResume and onPause skip it until a new map
        // holder sets one.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();

        // Balances the register in onCreateView; registering again without this would make
        // EventBus throw.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEventsDestinationsMessage(EventsDestinations.GotEventsDestinationsMessage message) {
        // Arrives after the To row of an event trip asked EventsDestinations to fetch. An empty
        // list only alerts; otherwise the picker opens.
        if (EventsDestinations.get().getEventsDestinations().isEmpty()) {
            showOKAlert(getString(AppResources.string.trip_planner_alert_title_events_and_destinations),
                    getString(AppResources.string.trip_planner_alert_message_no_events_or_destinations));
        } else {
            open(EventsDestinationsFragment.newInstance());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEventsDestinationsMessage(EventsDestinations.FailedToGetEventsDestinationsMessage message) {
        showOKAlert(getString(AppResources.string.trip_planner_alert_title_events_and_destinations),
                getString(AppResources.string.trip_planner_alert_message_error_downloading_events_destinations));
    }

    private boolean updateRidesFragment() {
        // False whenever the activity is not a BottomNavActivity, which keeps the menu and resume
        // work off.
        return getActivity() instanceof BottomNavActivity && ((BottomNavActivity) getActivity()).updateRidesFragment();
    }

    /**
     * Checked in mode order, so the first set flag wins; -1 when none is set.
     */
    private int requestedMode() {
        if (mGoToCarpoolers) return MODE_CARPOOL;
        if (mGoToVanpools) return MODE_VANPOOL;
        if (mGoToTransit) return MODE_TRANSIT;
        if (mGoToBike) return MODE_BIKE;
        if (mGoToWalk) return MODE_WALK;
        if (mGoToVolunteerProviders) return MODE_VOLUNTEER;
        return -1;
    }

    private void clearRequestedModes() {
        // A chained assignment clears all six flags at once.
        mGoToCarpoolers = mGoToVanpools = mGoToTransit = mGoToBike = mGoToWalk = mGoToVolunteerProviders = false;
    }

    /**
     * These setters take effect at the next resume, which searches the mode and clears the flags.
     */
    public void setGoToCarpoolers(boolean goToCarpoolers) { mGoToCarpoolers = goToCarpoolers; }

    public void setGoToVanpools(boolean goToVanpools) { mGoToVanpools = goToVanpools; }

    public void setGoToTransit(boolean goToTransit) { mGoToTransit = goToTransit; }

    public void setGoToBike(boolean goToBike) { mGoToBike = goToBike; }

    public void setGoToWalk(boolean goToWalk) { mGoToWalk = goToWalk; }

    public void setGoToVolunteerProviders(boolean goToVolunteerProviders) { mGoToVolunteerProviders = goToVolunteerProviders; }

    /**
     * Searches the selected mode with Matches' criteria; the rows are rebuilt when it is done. A
     * commute without places goes from the member's home to their organization's location; with
     * no places at all nothing is searched.
     */
    public void conductSearch() {
        // Detached: no criteria can be filled and no results shown.
        if (getActivity() == null) {
            return;
        }
        MatchesCriteria criteria = Matches.get().getCriteria();
        User user = User.get(getActivity());
        // Trip type 1 is a commute. When either end is missing, both are replaced by the user's
        // home and organization location, and only if both of those are valid.
        if (criteria.getTripType() == 1 && !criteria.haveOriginAndDestination()
                && user.validHomeLocation() && user.validOrgLocation()) {
            criteria.setOrigin(new Location(user.getHome()));
            criteria.setDestination(new Location(user.getOrganization().getSelectedLocation()));
        }
        // Cleared first, so the in-progress rebuild shows no stale error.
        mSearchError = null;
        // Without both ends nothing is searched; buildRows then shows the commute's missing-places
        // message, or no message for other trip types.
        mSearching = criteria.haveOriginAndDestination();
        // Shows the in-progress state: an empty result message, so no message row, and no result
        // rows.
        buildRows();
        if (!mSearching) {
            return;
        }
        // The mode is captured so a late result for a mode the member has left is dropped. For
        // example, a carpool search (0) is running when the member taps Bike (3): the carpool
        // callback sees 0 != 3 and returns, and mSearching stays true until the bike callback
        // arrives.
        final int mode = mMode;
        final Matches.MatchesCallbackInterface done = new Matches.MatchesCallbackInterface() {
            @Override
            public void doneFetchingMatches(Exception e) {
                // The callback may run off the main thread, so the state change and rebuild are
                // posted to it. When detached, nothing runs and mSearching keeps its value.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (mode != mMode) {
                            return;
                        }
                        mSearching = false;
                        mSearchError = e;
                        buildRows();
                    });
                }
            }
        };
        // Transit also lists the providers serving the trip; a failure there leaves the buddies shown.
        final Matches.MatchesCallbackInterface callback = (mode != MODE_TRANSIT) ? done : e -> {
            if (e != null || getActivity() == null) {
                done.doneFetchingMatches(e);
            } else {
                // The routes' own error is passed over: done gets null, so the buddies stay shown
                // even when routes fail.
                Matches.get().fetchUsersTransitRoutes(getActivity(), routesError -> done.doneFetchingMatches(null));
            }
        };
        // Matches answers a mode from its last results until refreshMatches drops them, so changed
        // criteria refresh first.
        if (criteria.isCriteriaChanged() && modeUpdatedDate(mode) != null) {
            Matches.get().refreshMatches(getActivity(), e -> {
                if (e != null || getActivity() == null) {
                    done.doneFetchingMatches(e);
                } else {
                    // After a successful refresh the mode is fetched with the same callback, so
                    // transit still chains its routes.
                    fetchMode(mode, callback);
                }
            });
        } else {
            fetchMode(mode, callback);
        }
    }

    private void fetchMode(int mode, Matches.MatchesCallbackInterface callback) {
        // MODE_CARPOOL and any unlisted value fetch carpoolers.
        switch (mode) {
            case MODE_VANPOOL: Matches.get().fetchVanpools(getActivity(), callback); break;
            case MODE_TRANSIT: Matches.get().fetchTransitBuddies(getActivity(), callback); break;
            case MODE_BIKE: Matches.get().fetchBikeBuddies(getActivity(), callback); break;
            case MODE_WALK: Matches.get().fetchWalkBuddies(getActivity(), callback); break;
            case MODE_VOLUNTEER: Matches.get().fetchVolunteerProviders(getActivity(), callback); break;
            default: Matches.get().fetchCarpoolers(getActivity(), callback); break;
        }
    }

    private Date modeUpdatedDate(int mode) {
        // Null means the mode has not been fetched yet; onResume then searches it. Volunteer
        // always answers null.
        switch (mode) {
            case MODE_VANPOOL: return Matches.get().getVanpoolsUpdatedDate();
            case MODE_TRANSIT: return Matches.get().getTransitBuddiesUpdatedDate();
            case MODE_BIKE: return Matches.get().getBikeBuddiesUpdatedDate();
            case MODE_WALK: return Matches.get().getWalkBuddiesUpdatedDate();
            case MODE_VOLUNTEER: return null;
            default: return Matches.get().getCarpoolersUpdatedDate();
        }
    }

    /**
     * The matches Matches holds for the selected mode (none for volunteer drivers, which are
     * providers).
     */
    private List<Match> modeMatches() {
        switch (mMode) {
            case MODE_VANPOOL: return Matches.get().getVanpools();
            case MODE_TRANSIT: return Matches.get().getTransitBuddies();
            case MODE_BIKE: return Matches.get().getBikeBuddies();
            case MODE_WALK: return Matches.get().getWalkBuddies();
            case MODE_VOLUNTEER: return new ArrayList<>();
            default: return Matches.get().getCarpoolers();
        }
    }

    /**
     * Closes the open match details, if any.
     */
    public void dismissCard() {
        // Rebuilds only when a card was open, so calling this with none open costs nothing.
        if (mCardPosition >= 0) {
            mCardPosition = -1;
            buildRows();
        }
    }

    public void updateMapOptions(MapOptions mapOptions) {
        // Stored here; buildRows' notify rebinds the map row, which redraws with these options.
        mMapOptions = mapOptions;
        buildRows();
    }

    private MapOptions mapOptions() {
        // Options set through updateMapOptions win over Matches' own.
        return (mMapOptions != null) ? mMapOptions : Matches.get().getMapOptions();
    }

    /**
     * Members of a closed organization always search within it.
     */
    public void updateMatchesCriteriaForClosedOrg() {
        // Only sets the criteria; no search starts here.
        if (getActivity() != null && User.get(getActivity()).getOrganization() != null &&
                User.get(getActivity()).getOrganization().closedOrg()) {
            Matches.get().getCriteria().setOrg(true);
        }
    }

    /**
     * Sets the trip type (1 commute, 2 one-time trip, 3 event or destination) and, when given,
     * its ends and the event or destination searched to (the server takes its place as the
     * destination), then searches again.
     */
    public void updateTripType(int tripType, Location origin, Location destination, EventDestination eventDestination) {
        // The trip type is always set; each end is set only when given, so a null end keeps its
        // place.
        Matches.get().getCriteria().setTripType(tripType);
        if (origin != null) {
            Matches.get().getCriteria().setOrigin(origin);
        }
        if (destination != null) {
            Matches.get().getCriteria().setDestination(destination);
        }
        // The event stays until another one, a To place (Someplace else) or another trip type replaces it.
        if (eventDestination != null || destination != null || tripType != 3) {
            mEventDestination = eventDestination;
            // 0 stands for no event or destination in the criteria.
            Matches.get().getCriteria().setEventDestinationId((eventDestination != null) ? eventDestination.getEventDestinationId() : 0);
        }
        dismissCard();
        conductSearch();
    }

    /**
     * The place SelectLocationFragment hands back for the From or To row; the trip is searched again.
     */
    public void changedLocation(Location location) {
        // Only the end being changed is passed. Changing To hands a destination, which drops any
        // event; changing From on trip type 3 keeps the event.
        updateTripType(Matches.get().getCriteria().getTripType(), mChangingOrigin ? location : null,
                mChangingOrigin ? null : location, null);
    }

    /**
     * Opens SelectLocationFragment for the From (true) or To row; EventsDestinationsFragment's
     * Someplace else opens it for To.
     */
    public void selectPlace(boolean origin) {
        // Remembered so changedLocation knows which end the returned place belongs to.
        mChangingOrigin = origin;
        MatchesCriteria criteria = Matches.get().getCriteria();
        // The picker opens on the end's current place, which may be null.
        open(SelectLocationFragment.newInstance(User.get(getActivity()).isLoggedIn(), true, false, false,
                origin ? criteria.getOrigin() : criteria.getDestination(), null));
    }

    /**
     * A chosen place by its name (its address when unnamed), or the row's hint.
     */
    private String placeText(Location place, int hint) {
        if (place == null) {
            return getString(hint);
        }
        // A null or empty name falls back to the address text.
        return (place.getName() != null && !place.getName().isEmpty()) ? place.getName() : place.formattedDescription();
    }

    /**
     * A walk-ride-walk plan: when it leaves and arrives, then each step (walk, or the line ridden).
     */
    private String routeText(Route route) {
        // Times use the default locale's short style.
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        StringBuilder text = new StringBuilder();
        // The time span is shown only when both times are present; otherwise the text starts with
        // the steps.
        if (route.getDepartTime() != null && route.getArriveTime() != null) {
            text.append(time.format(route.getDepartTime())).append(" - ").append(time.format(route.getArriveTime())).append(": ");
        }
        for (int i = 0; i < route.getSteps().size(); i++) {
            Step step = route.getSteps().get(i);
            // Step mode 2 shows the walk label; any other step shows the short and long line
            // names, trimmed so an empty short name leaves no leading space. The result reads like
            // "depart - arrive: Walk, line, Walk".
            text.append(i > 0 ? ", " : "").append(step.getMode() == 2 ? getString(AppResources.string.global_textview_label_mode_walk)
                    : (step.getTransitLineShortName() + " " + step.getTransitLineName()).trim());
        }
        return text.toString();
    }

    /**
     * Searches rides for a posted trip: its ends and its first mode.
     */
    public void findRidesFromTripPost(TripPost tripPost) {
        if (tripPost == null) {
            return;
        }
        // Carpool covers both drive and ride posts. The first matching kind picks the mode, and a
        // post of none of these kinds leaves mMode as it was.
        if (tripPost.isCarpoolDrive() || tripPost.isCarpoolRide()) {
            mMode = MODE_CARPOOL;
        } else if (tripPost.isTransit()) {
            mMode = MODE_TRANSIT;
        } else if (tripPost.isBike()) {
            mMode = MODE_BIKE;
        } else if (tripPost.isWalk()) {
            mMode = MODE_WALK;
        }
        // A post to an event searches to that event.
        updateTripType((tripPost.getEventDestination() != null) ? 3 : Matches.get().getCriteria().getTripType(),
                tripPost.getOrigin(), tripPost.getDestination(), tripPost.getEventDestination());
    }

    /**
     * The volunteer providers were filtered again; the counts follow.
     */
    public void updateVolunteerProviders() {
        // No fetch: the rows are rebuilt from Matches' filtered providers, and the count row
        // follows their number.
        mMode = MODE_VOLUNTEER;
        buildRows();
    }

    public void showSignIn() {
        showMe(true, false, false);
    }

    public void showJoin() {
        showMe(false, true, false);
    }

    public void showProfile() {
        showMe(false, false, true);
    }

    /**
     * Switches to the Me tab on sign-in, join or the profile (MeFragment flags as BottomNavActivity
     * passes them).
     */
    private void showMe(boolean signIn, boolean join, boolean profile) {
        // Outside a BottomNavActivity nothing happens.
        if (getActivity() instanceof BottomNavActivity) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            // True for sign-in and join, false for the profile.
            User.get(getActivity()).setJoinOrSignInFromTripPlanner(signIn || join);
            // The back stack is cleared before the tab changes.
            clearBackStack();
            // Only the join, profile and signIn positions vary; every other flag is passed fixed.
            activity.changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
                    false, false, false, false, false, false, join, false, false, false,
                    profile, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, signIn, false, false, false, false, false, false, false));
        }
    }

    private void open(BaseFragment fragment) {
        // Fragments reporting container type 2 or higher open through the activity's
        // changeFragment, and nothing opens outside a BottomNavActivity; lower types open through
        // showFragment.
        if (fragment.getFragmentContainerType() >= 2) {
            if (getActivity() instanceof BottomNavActivity) {
                ((BottomNavActivity) getActivity()).changeFragment(fragment);
            }
        } else {
            showFragment(fragment, false);
        }
    }

    /**
     * The same labels name the mode rows and follow the vanpool and volunteer counts.
     */
    private String modeLabel(int mode) {
        switch (mode) {
            case MODE_VANPOOL: return getString(AppResources.string.trip_planner_button_vanpools);
            case MODE_TRANSIT: return getString(AppResources.string.trip_planner_button_transit_routes);
            case MODE_BIKE: return getString(AppResources.string.trip_planner_button_bike_buddies);
            case MODE_WALK: return getString(AppResources.string.trip_planner_button_walk_buddies);
            case MODE_VOLUNTEER: return getString(AppResources.string.trip_planner_button_assisted_rides);
            default: return getString(AppResources.string.trip_planner_button_carpoolers);
        }
    }

    private String resultMessage() {
        // Empty while searching, so buildRows adds no message row.
        if (mSearching) {
            return "";
        }
        if (mSearchError != null) {
            return getString(AppResources.string.trip_planner_alert_message_error_downloading_matches);
        }
        Matches matches = Matches.get();
        // Missing ends: a commute explains that home and organization are needed; other trip types
        // show nothing.
        if (!matches.getCriteria().haveOriginAndDestination()) {
            return (matches.getCriteria().getTripType() == 1)
                    ? getString(AppResources.string.trip_planner_alert_message_missing_home_and_org) : "";
        }
        switch (mMode) {
            case MODE_VANPOOL:
                // Vanpools have no singular text; one vanpool reads as "1 " followed by the label.
                return (matches.getTotalVanpools() == 0) ? getString(AppResources.string.trip_planner_textview_message_no_vanpools)
                        : matches.getTotalVanpools() + " " + modeLabel(MODE_VANPOOL);
            case MODE_TRANSIT:
                return countMessage(matches.getTotalTransitBuddies(), AppResources.string.trip_planner_textview_message_no_transit_buddies,
                        AppResources.string.trip_planner_textview_message_you_have_1_transit_buddy,
                        AppResources.string.trip_planner_textview_message_you_have_x_transit_buddies);
            case MODE_BIKE:
                return countMessage(matches.getTotalBikeBuddies(), AppResources.string.trip_planner_textview_message_no_bike_buddies,
                        AppResources.string.trip_planner_textview_message_you_have_1_bike_buddy,
                        AppResources.string.trip_planner_textview_message_you_have_x_bike_buddies);
            case MODE_WALK:
                return countMessage(matches.getTotalWalkBuddies(), AppResources.string.trip_planner_textview_message_no_walk_buddies,
                        AppResources.string.trip_planner_textview_message_you_have_1_walk_buddy,
                        AppResources.string.trip_planner_textview_message_you_have_x_walk_buddies);
            case MODE_VOLUNTEER:
                // The volunteer count is taken from the filtered providers, the same list the
                // provider rows show.
                int providers = matches.getVolunteerProvidersFiltered().size();
                return (providers == 0) ? getString(AppResources.string.trip_planner_textview_message_no_assisted_rides)
                        : providers + " " + modeLabel(MODE_VOLUNTEER);
            default:
                return countMessage(matches.getTotalCarpoolers(), AppResources.string.trip_planner_textview_message_no_carpoolers,
                        AppResources.string.trip_planner_textview_message_you_have_1_carpool_match,
                        AppResources.string.trip_planner_textview_message_you_have_x_carpool_matches);
        }
    }

    /**
     * 0 picks none, 1 picks one, and any other count formats many with it; for example, 5 fills
     * the plural string with 5.
     */
    private String countMessage(int count, int none, int one, int many) {
        if (count == 0) return getString(none);
        if (count == 1) return getString(one);
        return getString(many, count);
    }

    private void buildRows() {
        // Rows need string resources and an attached fragment.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        mRows.clear();
        int tripType = Matches.get().getCriteria().getTripType();
        // Type 2 is a single trip and 3 an event or destination; any other value is labeled as a
        // commute.
        int tripTypeLabel = (tripType == 2) ? AppResources.string.trip_planner_textview_label_find_rides_for_single_trip
                : (tripType == 3) ? AppResources.string.trip_planner_textview_label_find_rides_to_event_destination
                : AppResources.string.trip_planner_textview_label_find_rides_for_commute;
        // The first four rows are fixed (trip type, From, To, refine), followed by the six mode
        // rows, the message, the results and the post row.
        mRows.add(new Row(getString(tripTypeLabel), () -> open(TripTypeFragment.newInstance())));
        mRows.add(new Row(placeText(Matches.get().getCriteria().getOrigin(), AppResources.string.trip_planner_textview_hint_starting_from),
                () -> selectPlace(true)));
        // To an event or destination, To shows the one picked while it is searched and picks another
        // from the region's list.
        MatchesCriteria criteria = Matches.get().getCriteria();
        // The event's name shows only while the criteria still name that event's id; once the id
        // differs, the destination place or its hint shows.
        mRows.add(new Row((mEventDestination != null && tripType == 3
                && criteria.getEventDestinationId() == mEventDestination.getEventDestinationId()) ? mEventDestination.getName()
                : placeText(criteria.getDestination(), AppResources.string.trip_planner_textview_hint_ending_at),
                () -> {
                    // tripType is captured when the rows are built, so a tap follows the type in
                    // effect at that rebuild.
                    if (tripType == 3) {
                        EventsDestinations.get().fetchEventsDestinations(getActivity());
                    } else {
                        selectPlace(false);
                    }
                }));
        mRows.add(new Row(getString(AppResources.string.trip_planner_textview_link_refine_your_matches),
                () -> open(RidesCriteriaFragment.newInstance())));
        for (int mode = MODE_CARPOOL; mode <= MODE_VOLUNTEER; mode++) {
            final int rowMode = mode;
            // The selected mode is marked with a check mark.
            String label = (mode == mMode) ? "\u2713 " + modeLabel(mode) : modeLabel(mode);
            mRows.add(new Row(label, () -> {
                // Tapping the already selected volunteer row opens its filters. Any other tap,
                // including the selected row of another mode, switches to that mode and searches
                // again.
                if (rowMode == MODE_VOLUNTEER && mMode == MODE_VOLUNTEER) {
                    open(VolunteerProvidersCriteriaFragment.newInstance());
                } else {
                    mMode = rowMode;
                    dismissCard();
                    conductSearch();
                }
            }));
        }
        String message = resultMessage();
        // An empty message adds no row.
        if (!message.isEmpty()) {
            mRows.add(new Row(message, null));
        }
        // Results appear only after a finished search without error and with both ends set.
        if (!mSearching && mSearchError == null && Matches.get().getCriteria().haveOriginAndDestination()) {
            if (mMode != MODE_VOLUNTEER) {
                // Volunteer drivers have no map row.
                mRows.add(new Row(RECYCLER_VIEW_TYPE_MAP, null, null, null));
            }
            for (Match match : modeMatches()) {
                // A member match gets a member row and a vanpool match a title row; a match with
                // neither adds nothing.
                if (match.getMember() != null) {
                    mRows.add(new Row(RECYCLER_VIEW_TYPE_MEMBER, null, null, match.getMember()));
                } else if (match.getVanpool() != null) {
                    mRows.add(new Row(match.getVanpool().getName(), null));
                }
            }
            if (mMode == MODE_TRANSIT) {
                // The walk-ride-walk plans, counted, then the providers serving the trip.
                List<Row> plans = new ArrayList<>();
                // One routes list is split in two: routes without a provider become plan rows, and
                // routes with one become provider rows after the plans.
                for (Route route : Matches.get().getUsersTransitRoutes()) {
                    if (route.getTransitProvider() == null) {
                        plans.add(new Row(RECYCLER_VIEW_TYPE_ROUTE, routeText(route), null, null));
                    }
                }
                if (!plans.isEmpty()) {
                    // The header counts the plans, using the singular string for one; for example,
                    // 3 plans give "3 " followed by the plural label.
                    mRows.add(new Row(plans.size() + " " + getString((plans.size() == 1) ? AppResources.string.trip_planner_button_route
                            : AppResources.string.trip_planner_button_routes), null));
                    mRows.addAll(plans);
                }
                for (Route route : Matches.get().getUsersTransitRoutes()) {
                    if (route.getTransitProvider() != null) {
                        mRows.add(new Row(route.getTransitProvider().getName(), null));
                    }
                }
            } else if (mMode == MODE_VOLUNTEER) {
                for (VolunteerProvider provider : Matches.get().getVolunteerProvidersFiltered()) {
                    mRows.add(new Row(provider.getName(), null));
                }
            }
        }
        // The member's trip posts (the list posts new ones; to an event or destination the post
        // form opens with it); "Trip posted" once there are some.
        mRows.add(new Row(getString(TripPosts.get().getPosts().isEmpty() ? AppResources.string.trip_planner_textview_link_post_your_trip
                : AppResources.string.trip_planner_textview_link_trip_posted), () -> {
            if (User.get(getActivity()).isLoggedIn() && tripType == 3) {
                postToEventDestination();
            } else if (User.get(getActivity()).isLoggedIn()) {
                open(TripPostsFragment.newInstance());
            } else {
                showOKAlert(null, getString(AppResources.string.trip_planner_alert_message_join_or_sign_in_to_post_trip));
            }
        }));
        if (mAdapter != null) {
            // The whole list is redrawn, since its length and order can change with any rebuild.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A trip to an event or destination is posted with the event picked, from the starting place.
     */
    private void postToEventDestination() {
        Location origin = Matches.get().getCriteria().getOrigin();
        // The post needs a start with coordinates and a picked event; the alert names what is
        // missing, both when neither is set.
        boolean haveOrigin = origin != null && origin.haveLatitudeAndLongitude();
        if (mEventDestination == null) {
            showOKAlert(null, getString(haveOrigin ? AppResources.string.trip_planner_alert_message_to_post_select_event_dest
                    : AppResources.string.trip_planner_alert_message_to_post_enter_starting_select_event_dest));
        } else if (!haveOrigin) {
            showOKAlert(null, getString(AppResources.string.trip_planner_alert_message_to_post_enter_starting));
        } else {
            open(TripPostFragment.newInstance(null, mEventDestination));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * One list entry: its view type, the text for title and route rows, an optional tap action,
     * and the member for member rows.
     */
    private static class Row {
        final int mViewType;
        final String mTitle;
        final Runnable mAction;
        final Member mMember;

        Row(String title, Runnable action) {
            // The two-argument form makes a plain title row.
            this(RECYCLER_VIEW_TYPE_TITLE, title, action, null);
        }

        Row(int viewType, String title, Runnable action, Member member) {
            mViewType = viewType;
            mTitle = title;
            mAction = action;
            mMember = member;
        }
    }

    /**
     * Opens a match's details with the search they came from, as ContactMemberFragment passes them on.
     */
    private void showMember(Member member) {
        // The mode booleans tell MemberFragment which search the match came from; vanpool and
        // volunteer pass all four as false.
        open(MemberFragment.newInstance(member, false, Matches.get().getCriteria().getTripType(),
                Matches.get().getSearchId(), mMode == MODE_CARPOOL, mMode == MODE_TRANSIT,
                mMode == MODE_BIKE, mMode == MODE_WALK));
    }

    /**
     * One marker per match of the selected mode (members at home, vanpools at their start; a
     * member's marker holds the member) and per special location of each layer switched on, on
     * the map type and traffic the map options ask for.
     */
    private void showMatchesOnMap(GoogleMap map, LocationInfoWindow icons) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        MapOptions options = mapOptions();
        // Cleared first, so each bind redraws every marker with the current mode and options.
        map.clear();
        map.setMapType(options.getMapType());
        map.setTrafficEnabled(options.isTraffic());
        // Volunteer and carpool both use the carpool marker.
        int icon = (mMode == MODE_VANPOOL) ? AppResources.drawable.map_marker_vanpool
                : (mMode == MODE_TRANSIT) ? AppResources.drawable.map_marker_transit
                : (mMode == MODE_BIKE) ? AppResources.drawable.map_marker_bike
                : (mMode == MODE_WALK) ? AppResources.drawable.map_marker_walk
                : AppResources.drawable.map_marker_carpool;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int markers = 0;
        for (Match match : modeMatches()) {
            // Members are placed at home and vanpools at their origin; places without coordinates
            // get no marker.
            Location place = (match.getMember() != null) ? match.getMember().getHome()
                    : (match.getVanpool() != null) ? match.getVanpool().getOrigin() : null;
            if (place != null && place.haveLatitudeAndLongitude()) {
                String title = (match.getMember() != null) ? match.getMember().getFullname() : match.getVanpool().getName();
                map.addMarker(new MarkerOptions().position(place.getLatLng()).title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), icon))))
                        .setTag(match.getMember());
                // Only match markers enter the bounds; special locations do not move the camera.
                bounds.include(place.getLatLng());
                markers++;
            }
        }
        // The places of the layers switched on (MapOptionsFragment fetched them).
        for (Location place : SpecialLocations.get().getSpecialLocations()) {
            Bitmap layerIcon = specialLocationIcon(options, icons, place.getLocationType());
            // A null icon means that layer is switched off, so the place is skipped.
            if (layerIcon != null && place.haveLatitudeAndLongitude()) {
                map.addMarker(new MarkerOptions().position(place.getLatLng()).title(place.getName())
                        .icon(BitmapDescriptorFactory.fromBitmap(layerIcon)));
            }
        }
        if (markers > 0) {
            // Fits every match marker with padding of 40 scaled units.
            GraphicUtilities.moveCamera(map, CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) Device.scaledDimension(40)));
        } else {
            // With no match marker the camera goes to the brand's map center and zoom.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Branding.get(getActivity()).getMapCenterLat(),
                    Branding.get(getActivity()).getMapCenterLng()), Branding.get(getActivity()).getMapCenterZoom()));
        }
    }

    /**
     * The marker icon of a special location's layer (1001 park & ride ... 1006 bike racks), or
     * null when the map options have that layer off.
     */
    private static Bitmap specialLocationIcon(MapOptions options, LocationInfoWindow icons, int type) {
        switch (type) {
            case 1001: return options.isParkRideLots() ? icons.getParkRideMarkerIcon() : null;
            case 1002: return options.isBikeShareLocations() ? icons.getBikeShareMarkerIcon() : null;
            case 1003: return options.isCarShareLocations() ? icons.getCarShareMarkerIcon() : null;
            case 1004: return options.isEVChargingLocations() ? icons.getEVMarkerIcon() : null;
            case 1005: return options.isHitchingPosts() ? icons.getHitchingPostMarkerIcon() : null;
            case 1006: return options.isBikeRacks() ? icons.getBikeRackMarkerIcon() : null;
            default: return null;
        }
    }

    private class MapViewHolder extends RecyclerView.ViewHolder {
        private GoogleMap mMap;
        private final LocationInfoWindow mLocationInfoWindow;

        MapViewHolder(View view) {
            super(view);
            // Holds the special locations' marker icons.
            mLocationInfoWindow = new LocationInfoWindow(requireActivity(), (RelativeLayout) view);
            // Only one MapView is kept; a previous one is destroyed before this one replaces it.
            if (mMapView != null) {
                mMapView.onDestroy();
            }
            mMapView = view.findViewById(AppResources.id.mapView);
            // Created with no saved state.
            mMapView.onCreate(null);
            // The fragment's onResume has already run when the holder is made while resumed, so
            // the map is resumed here.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                mMapView.onResume();
            }
            // The map arrives asynchronously; until then bind() has nothing to draw, and markers
            // are drawn once it is ready.
            mMapView.getMapAsync(googleMap -> {
                mMap = googleMap;
                mMap.getUiSettings().setMapToolbarEnabled(false);
                // A member's marker opens the member, as the member's row does.
                mMap.setOnMarkerClickListener(marker -> {
                    if (marker.getTag() instanceof Member) {
                        showMember((Member) marker.getTag());
                        return true;
                    }
                    return false;
                });
                showMatchesOnMap(mMap, mLocationInfoWindow);
            });
        }

        void bind() {
            // Before the map is ready there is nothing to redraw; the ready callback draws
            // instead.
            if (mMap != null) {
                showMatchesOnMap(mMap, mLocationInfoWindow);
            }
        }
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView mPhotoImageView;
        private final ProgressBar mProgressBar;
        private final TextView mNameTextView;
        private final TextView mSubtitleTextView;

        MemberViewHolder(View view) {
            super(view);
            mPhotoImageView = view.findViewById(AppResources.id.photo_imageview);
            mProgressBar = view.findViewById(AppResources.id.progress_bar);
            mNameTextView = view.findViewById(AppResources.id.name_textview);
            mSubtitleTextView = view.findViewById(AppResources.id.subtitle_textview);
        }

        void bind(final Member member) {
            mNameTextView.setText(member.getFullname());
            mSubtitleTextView.setText(member.getUsername());
            // Tapping the row opens the member with this search's details, as the map marker does.
            itemView.setOnClickListener(v -> showMember(member));
            if (member.hasPhoto()) {
                // The spinner shows until the photo is ready or has failed.
                mProgressBar.setVisibility(View.VISIBLE);
                Glide.with(TripPlannerFragment.this)
                        .load(member.photoURLString())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                showPlaceholder(member);
                                // Returning true tells Glide the failure is handled, so it sets
                                // nothing and the placeholder stays.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                // Returning false lets Glide put the photo into the view.
                                return false;
                            }
                        })
                        .into(mPhotoImageView);
            } else {
                // Clearing cancels any load still running for a recycled holder, so an earlier
                // member's photo cannot land here.
                Glide.with(TripPlannerFragment.this).clear(mPhotoImageView);
                showPlaceholder(member);
            }
        }

        private void showPlaceholder(Member member) {
            // Gender 2 and 3 have their own placeholders; any other value gets the generic one.
            switch (member.getGender()) {
                case 2: mPhotoImageView.setImageResource(AppResources.drawable.no_photo_male); break;
                case 3: mPhotoImageView.setImageResource(AppResources.drawable.no_photo_female); break;
                default: mPhotoImageView.setImageResource(AppResources.drawable.no_photo); break;
            }
            if (getActivity() != null) {
                // The grey stroke is skipped when detached, since the color needs the activity.
                mPhotoImageView.setStrokeColor(ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorGrayLight)));
            }
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private class TripPlannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the row, so the adapter creates the matching holder.
            return mRows.get(position).mViewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == RECYCLER_VIEW_TYPE_MAP) {
                return new MapViewHolder(inflater.inflate(AppResources.layout.list_item_map, parent, false));
            } else if (viewType == RECYCLER_VIEW_TYPE_MEMBER) {
                return new MemberViewHolder(inflater.inflate(AppResources.layout.list_item_member, parent, false));
            }
            // Route rows and title rows use different layouts but are bound the same way, through
            // the title text view id.
            View view = inflater.inflate((viewType == RECYCLER_VIEW_TYPE_ROUTE) ? AppResources.layout.list_item_trip_planner_transit_route
                    : AppResources.layout.list_item_title, parent, false);
            // A plain holder; binding finds the text view by id each time.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Row row = mRows.get(position);
            if (holder instanceof MapViewHolder) {
                ((MapViewHolder) holder).bind();
                return;
            } else if (holder instanceof MemberViewHolder) {
                ((MemberViewHolder) holder).bind(row.mMember);
                return;
            }
            TextView textView = holder.itemView.findViewById(AppResources.id.list_item_title_textview);
            // A layout without that id is left without text.
            if (textView != null) {
                textView.setText(row.mTitle);
            }
            // A null action also clears any listener left on a recycled view.
            holder.itemView.setOnClickListener((row.mAction != null) ? v -> row.mAction.run() : null);
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
