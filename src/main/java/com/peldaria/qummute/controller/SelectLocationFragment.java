/*
 * Builds one list from four sources: search results, the current device position, the locations
 * passed as arguments and, when asked for, the member's saved locations. It then returns the
 * tapped location to whichever screen requested it. newInstance packs the arguments into a Bundle
 * and onCreate reads them back. onResume refreshes the saved locations, whose result arrives as an
 * EventBus message that calls updateUI, and reads the last known position. A search runs the
 * platform Geocoder on a background thread and posts the found addresses back to the main thread,
 * where mSearchResults is replaced and updateUI redraws. A tap goes through selectedLocation, an
 * optional naming dialog and then handBack, which passes the location to the first matching
 * receiver and closes this screen.
 */
package com.peldaria.qummute.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.Locations;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a location and hands it back to the screen in the overlay container that opened this
 * one: changedLocation(Location) of RecordTripFragment, VerifiedTripProfileFragment and
 * VolunteerProfileFragment, or ProfileNewFragment's changedHomeLocation/changedOrgLocation as it
 * is choosing. The choices are the given locations, the member's saved locations and the current
 * location (when asked for), and, unless the given locations are locked, addresses found by
 * searching. A found address can first be named (saveNewLocation).
 */
public class SelectLocationFragment extends BaseFragment {
    private static final String TAG = "QM_SelectLocationFragment";

    /**
     * Bundle keys written in newInstance and read in onCreate.
     */
    private static final String ARGUMENT_SHOW_MEMBER_LOCATIONS = "show_member_locations";
    private static final String ARGUMENT_SHOW_CURRENT_LOCATION = "show_current_location";
    private static final String ARGUMENT_NAME_NEW_LOCATION = "name_new_location";
    private static final String ARGUMENT_LOCATIONS_LOCKED = "locations_locked";
    private static final String ARGUMENT_SELECTED_LOCATION = "selected_location";
    private static final String ARGUMENT_LOCATIONS = "locations";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    // Most addresses a search lists.
    private static final int MAX_SEARCH_RESULTS = 5;

    private boolean mShowMemberLocations;
    private boolean mShowCurrentLocation;
    private boolean mNameNewLocation;
    private boolean mLocationsLocked;
    /**
     * Only its location id is used, to pin the matching row. An id of 0 or less pins nothing.
     */
    private Location mSelectedLocation;
    /**
     * Locations passed in by the caller, listed after the current location. It is null when none
     * were given.
     */
    private List<Location> mLocations;

    // Addresses found by the last search; they are named "new" until chosen.
    private final List<Location> mSearchResults = new ArrayList<>();
    /**
     * Rebuilt by each updateUI in display order, and the adapter reads it by position.
     */
    private final List<Location> mListItems = new ArrayList<>();
    /**
     * Set in onResume only when the current location was asked for. bind compares rows with it by
     * reference to leave its subtitle blank.
     */
    private Location mCurrentLocation;
    /**
     * True from the start of a search until its result is posted back. While true it shows the
     * progress bar and refuses a second search.
     */
    private boolean mSearching;

    private EditText mSearchEditText;
    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private ProgressBar mProgressBar;
    private LocationsAdapter mAdapter;

    public static SelectLocationFragment newInstance(boolean showMemberLocations, boolean showCurrentLocation, boolean nameNewLocation,
                                                     boolean locationsLocked, Location selectedLocation, List<Location> locations) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_SHOW_MEMBER_LOCATIONS, showMemberLocations);
        args.putBoolean(ARGUMENT_SHOW_CURRENT_LOCATION, showCurrentLocation);
        args.putBoolean(ARGUMENT_NAME_NEW_LOCATION, nameNewLocation);
        args.putBoolean(ARGUMENT_LOCATIONS_LOCKED, locationsLocked);
        // A null selection or list is left out of the bundle, so onCreate reads it back as null.
        if (selectedLocation != null) {
            args.putSerializable(ARGUMENT_SELECTED_LOCATION, selectedLocation);
        }
        if (locations != null) {
            // Copied into an ArrayList, which is Serializable, whatever List type the caller
            // passed.
            args.putSerializable(ARGUMENT_LOCATIONS, new ArrayList<>(locations));
        }

        SelectLocationFragment fragment = new SelectLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, every flag stays false and both locations stay null.
        if (args != null) {
            mShowMemberLocations = args.getBoolean(ARGUMENT_SHOW_MEMBER_LOCATIONS);
            mShowCurrentLocation = args.getBoolean(ARGUMENT_SHOW_CURRENT_LOCATION);
            mNameNewLocation = args.getBoolean(ARGUMENT_NAME_NEW_LOCATION);
            mLocationsLocked = args.getBoolean(ARGUMENT_LOCATIONS_LOCKED);
            mSelectedLocation = (Location) args.getSerializable(ARGUMENT_SELECTED_LOCATION);
            mLocations = (List<Location>) args.getSerializable(ARGUMENT_LOCATIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_locations, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mProgressBar = view.findViewById(R.id.progress_bar);

        mSearchEditText = view.findViewById(R.id.search_edit_text);
        ImageView searchIcon = view.findViewById(R.id.search_icon);
        // The search field and icon are hidden, so search never runs.
        if (mLocationsLocked) {
            // Only the given locations may be chosen.
            mSearchEditText.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        } else {
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Both the search key and the done key start a search with the trimmed text,
                    // so text made only of spaces does nothing.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        search(v.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });
        }

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.select_location_title));
        }

        if (mShowMemberLocations) {
            // The saved list is read in the updateUI call below, and read again when
            // GotLocationsMessage arrives.
            Locations.get().refreshLocations(getActivity());
        }
        if (mShowCurrentLocation) {
            // Read again on every resume, so the position can change after returning to this
            // screen.
            mCurrentLocation = currentLocation();
        }

        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the keyboard when the screen is left with the search field still focused.
        closeKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotLocationsMessage(Locations.GotLocationsMessage message) {
        // Redraws with the refreshed saved locations.
        updateUI();
    }

    /**
     * The last position the device knows, when location services are on and allowed; null
     * otherwise.
     */
    private Location currentLocation() {
        Context context = getActivity();
        // Returns null unless location services are on and either fine or coarse location is
        // granted, since one permission is enough.
        if (context == null || !LocateMe.get(context).locationServicesOn(context)) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        android.location.Location lastKnown = null;
        // Among the enabled providers, the fix with the newest timestamp wins. For example, fixes
        // stamped 1000 and 2000 give the one stamped 2000.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location candidate = locationManager.getLastKnownLocation(provider);
            if (candidate != null && (lastKnown == null || candidate.getTime() > lastKnown.getTime())) {
                lastKnown = candidate;
            }
        }
        if (lastKnown == null) {
            return null;
        }

        // Only the name and coordinates are set, and the row shows no subtitle for this location.
        Location location = new Location();
        location.setName(getString(R.string.select_location_textview_current_location));
        location.setLatitude(lastKnown.getLatitude());
        location.setLongitude(lastKnown.getLongitude());
        return location;
    }

    /**
     * Looks the text up with the platform geocoder off the main thread and lists what it finds.
     */
    private void search(final String text) {
        // Does nothing for empty text, while a search is running, or when the fragment is
        // detached.
        if (text.isEmpty() || mSearching || getActivity() == null) {
            return;
        }
        closeKeyboard();

        // With no geocoder backend the search cannot run, so the error shows at once.
        if (!Geocoder.isPresent()) {
            showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.select_location_alert_message_error_google_places));
            return;
        }

        // Set before the thread starts, so the progress bar shows and further searches are
        // refused.
        mSearching = true;
        updateUI();

        final Geocoder geocoder = new Geocoder(getActivity().getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Location> found = new ArrayList<>();
                Exception error = null;
                try {
                    // This is a blocking lookup, which is why it runs off the main thread.
                    List<android.location.Address> addresses = geocoder.getFromLocationName(text, MAX_SEARCH_RESULTS);
                    if (addresses != null) {
                        for (android.location.Address address : addresses) {
                            // Addresses without coordinates are dropped, so a search can list
                            // fewer than five results.
                            if (address.hasLatitude() && address.hasLongitude()) {
                                found.add(locationFromAddress(address));
                            }
                        }
                    }
                } catch (Exception exception) {
                    // A failure still posts back, so the searching flag is cleared and the error
                    // alert shows, together with any results collected before the failure.
                    error = exception;
                }

                final Exception searchError = error;
                final Activity activity = getActivity();
                // A detached fragment has no activity, so the result is dropped.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSearching = false;
                            // The results replace those of the previous search, so an empty or
                            // failed search clears the old ones.
                            mSearchResults.clear();
                            mSearchResults.addAll(found);
                            updateUI();
                            // isAdded is checked again because the fragment may have been removed
                            // between posting and running.
                            if (searchError != null && isAdded()) {
                                showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.select_location_alert_message_error_google_places));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static Location locationFromAddress(android.location.Address address) {
        StringBuilder text = new StringBuilder();
        // Address lines are joined with ", "; for example, lines "A" and "B" give "A, B". An
        // address with no lines has a maximum index of -1, so nothing is added.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }

        Location location = new Location();
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        location.getAddress().saveAddressFromAddressString(text.toString());
        // Uses the feature name, or an empty name when it is missing, in which case bind shows the
        // add-new label.
        location.setName(address.getFeatureName() != null ? address.getFeatureName() : "");
        return location;
    }

    private void updateUI() {
        // Needs an attached fragment whose views have been created.
        if (!isAdded() || mRecyclerView == null) {
            return;
        }

        // Search results first, then the current location, the given and the saved locations.
        mListItems.clear();
        mListItems.addAll(mSearchResults);
        if (mCurrentLocation != null) {
            mListItems.add(mCurrentLocation);
        }
        if (mLocations != null) {
            mListItems.addAll(mLocations);
        }
        if (mShowMemberLocations) {
            // The saved list is read fresh on each redraw, so it reflects the latest refresh.
            mListItems.addAll(Locations.get().getLocations());
        }

        // GONE rather than INVISIBLE, so the bar takes no room while idle.
        mProgressBar.setVisibility(mSearching ? View.VISIBLE : View.GONE);
        if (mSearching) {
            mEmptyListTextView.setText("");
        } else if (mListItems.isEmpty()) {
            // With nothing listed, the message depends on the search field. Any text gives the
            // no-matching message, and an empty field gives the no-location message.
            mEmptyListTextView.setText(getString(mSearchEditText.getText().length() > 0
                    ? R.string.select_location_textview_no_matching_locations
                    : R.string.select_location_textview_no_location));
        } else {
            mEmptyListTextView.setText("");
        }

        // The adapter is created once and attached on the first call. Later calls only notify it,
        // because mListItems is changed in place.
        if (mAdapter == null) {
            mAdapter = new LocationsAdapter();
        }
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void selectedLocation(Location location) {
        // A found address gets its name from the member first when asked for.
        if (mNameNewLocation && mSearchResults.contains(location)) {
            askForName(location);
            return;
        }

        handBack(location);
    }

    private void askForName(final Location location) {
        final EditText nameEditText = new EditText(getActivity());
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Prefilled with the geocoder's feature name, which may be empty.
        nameEditText.setText(location.getName());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_location_textview_name_location));
        builder.setView(nameEditText);
        // Cancel keeps this screen open and hands nothing back.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = nameEditText.getText().toString().trim();
                // A blank name shows an error and keeps this screen open, so the member can tap
                // the row again.
                if (name.isEmpty()) {
                    showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.select_location_alert_message_error_saving_location_missing_info));
                    return;
                }
                location.setName(name);
                handBack(location);
            }
        });
        builder.show();
    }

    private void handBack(Location location) {
        if (getActivity() == null) {
            return;
        }

        // The screen that opened this one sits in the first overlay container.
        Location chosen = new Location(location);
        // The checks run in order, and the first match receives the location while the later
        // branches are skipped.
        Fragment foundFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
        if (foundFragment instanceof RecordTripFragment) {
            ((RecordTripFragment) foundFragment).changedLocation(chosen);
        } else if (foundFragment instanceof VerifiedTripProfileFragment) {
            ((VerifiedTripProfileFragment) foundFragment).changedLocation(chosen);
        } else if (foundFragment instanceof VolunteerProfileFragment) {
            ((VolunteerProfileFragment) foundFragment).changedLocation(chosen);
        } else if (foundFragment instanceof ProfileNewFragment) {
            ProfileNewFragment profileNewFragment = (ProfileNewFragment) foundFragment;
            // If the profile screen is changing neither location, nothing is handed back, but this
            // screen still closes.
            if (profileNewFragment.isChangingHomeLocation()) {
                profileNewFragment.changedHomeLocation(chosen);
            } else if (profileNewFragment.isChangingOrgLocation()) {
                profileNewFragment.changedOrgLocation(chosen);
            }
        } else if (getActivity() instanceof BottomNavActivity && ((BottomNavActivity) getActivity()).ridesTabSelected()
                && ((BottomNavActivity) getActivity()).currentRidesFragment() instanceof TripPlannerFragment) {
            // The Rides tab's planner asked for its From or To place.
            ((TripPlannerFragment) ((BottomNavActivity) getActivity()).currentRidesFragment()).changedLocation(chosen);
        } else if (getActivity().getSupportFragmentManager().findFragmentById(R.id.me_fragment_container) instanceof LocationsFragment) {
            // The locations list sits in the Me tab, beneath the overlay this screen opened in.
            ((LocationsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.me_fragment_container)).changedLocation(chosen);
        }

        // Closes this screen whether or not any receiver matched.
        dismissFragment();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    private class LocationsAdapter extends RecyclerView.Adapter<LocationViewHolder> {

        @NonNull
        @Override
        public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Every location uses the same row layout, so there is only one view type.
            return new LocationViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_title_subtitle_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
            holder.bind(mListItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }
    }

    private class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        private final ImageView mImageView;
        private Location mLocation;

        private LocationViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSubtitleTextView = itemView.findViewById(R.id.subtitle_textview);
            mImageView = itemView.findViewById(R.id.image_imageview);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            itemView.setOnClickListener(this);
        }

        private void bind(Location location) {
            mLocation = location;

            String name = location.getName();
            // A search result with no name reads as the add-new label until it is named.
            if (mSearchResults.contains(location) && (name == null || name.isEmpty())) {
                name = getString(R.string.select_location_textview_add_new_location);
            }
            mTitleTextView.setText(name);
            // The current location has no address, so its subtitle is blank. It is matched by
            // reference to the object built in currentLocation.
            mSubtitleTextView.setText(location == mCurrentLocation ? "" : location.formattedDescription());

            // The pin marks the location chosen before.
            boolean selected = mSelectedLocation != null && mSelectedLocation.getLocationId() > 0 &&
                    mSelectedLocation.getLocationId() == location.getLocationId();
            // Rows match the earlier selection by id only when that id is above 0; for example, a
            // selected id of 7 pins the row with id 7.
            mImageView.setImageResource(R.drawable.ic_pin_filled);
            // INVISIBLE keeps the image's space, so text lines up across pinned and unpinned rows.
            mImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // mLocation is null only before the first bind.
            if (mLocation != null) {
                selectedLocation(mLocation);
            }
        }
    }
}
