/*
 * Shows the member's saved locations as markers on a MapView and as list rows beneath it, followed
 * by an add button and a footer. Every fragment lifecycle call is forwarded to the MapView, and
 * onMapReady stores the map, applies the MapOptions and draws the markers. onResume asks the
 * Locations singleton to refresh, and its results arrive as EventBus messages on the main thread.
 * A GotLocationsMessage copies the list into mLocations, rebuilds the adapter and markers and
 * jumps once to a preselected location; failure messages hide the activity dialog and alert. Row
 * taps open a view, rename or delete dialog, whose requests go to Locations while the activity
 * dialog shows.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.MapOptions;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's saved locations on a map and in a list beneath it. A location can be shown on the
 * map, renamed or deleted (home and organization can't be deleted); the button adds one through
 * SelectLocationFragment, which hands it back through changedLocation. The menu opens
 * MapOptionsFragment, which hands its options back through setMapOptions.
 */
public class LocationsFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = "QM_LocationsFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * Argument keys; newInstance leaves out any entry whose value is null.
     */
    private static final String ARGUMENT_PRESELECTED_LOCATION = "preselected_location";
    private static final String ARGUMENT_MAP_OPTIONS = "map_options";

    // Location types the server gives the home and organization locations.
    private static final int LOCATION_TYPE_HOME = 1;
    private static final int LOCATION_TYPE_ORGANIZATION = 2;

    /**
     * View types; the footer type falls to the default branch of onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_LOCATION = 1;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Longest name the rename field accepts.
     */
    private static final int NAME_MAX_LENGTH = 50;
    /**
     * Zoom used for a single marker and for showOnMap.
     */
    private static final float MAP_ZOOM = 15.0f;

    /**
     * Taken from the arguments and shown once, after the first list update. It is then cleared so
     * later refreshes don't move the camera back to it.
     */
    private Location mPreselectedLocation;
    /**
     * Non-null after onCreate: a missing argument is replaced by a default, and setMapOptions
     * ignores null.
     */
    private MapOptions mMapOptions;

    private MapView mMapView;
    /**
     * Null until onMapReady; the map methods do nothing before then.
     */
    private GoogleMap mMap;
    private RecyclerView mRecyclerView;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Kept from onCreateMenu so updateOptionsMenu can rebuild the items on resume.
     */
    private Menu mOptionsMenu;
    private MenuItem mMapOptionsMenuItem;

    /**
     * Copy of the store's list, refilled by updateUI; the adapter and the markers read only this.
     */
    private final List<Location> mLocations = new ArrayList<>();

    public static LocationsFragment newInstance(Location preselectedLocation, MapOptions mapOptions) {
        Bundle args = new Bundle();
        if (preselectedLocation != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_LOCATION, preselectedLocation);
        }
        if (mapOptions != null) {
            args.putSerializable(ARGUMENT_MAP_OPTIONS, mapOptions);
        }
        LocationsFragment fragment = new LocationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPreselectedLocation = (Location) args.getSerializable(ARGUMENT_PRESELECTED_LOCATION);
            mMapOptions = (MapOptions) args.getSerializable(ARGUMENT_MAP_OPTIONS);
        }
        if (mMapOptions == null) {
            mMapOptions = new MapOptions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_locations, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // fragment_locations also serves SelectLocationFragment: this screen shows its map, not its search.
        view.findViewById(AppResources.id.search_icon).setVisibility(View.GONE);
        view.findViewById(AppResources.id.search_edit_text).setVisibility(View.GONE);
        mMapView = view.findViewById(AppResources.id.map_view);
        mMapView.setVisibility(View.VISIBLE);
        // MapView needs its own onCreate, with the saved state, before the map is requested;
        // getMapAsync later calls onMapReady on the main thread.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        // Shown while an add, rename or delete is pending; hidden by the result messages and on
        // pause.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared by identity with the item found in the latest rebuild of the menu.
                if (menuItem == mMapOptionsMenuItem) {
                    BottomNavActivity activity = (BottomNavActivity) getActivity();
                    if (activity != null) {
                        activity.changeFragment(MapOptionsFragment.newInstance(mMapOptions));
                    }
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            // The single-option menu is inflated fresh each time, and its first item is retitled
            // as the map options entry.
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mMapOptionsMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mMapOptionsMenuItem != null) {
                mMapOptionsMenuItem.setTitle(getString(AppResources.string.map_options_title));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView needs each lifecycle call forwarded to it; onStart through onLowMemory pair with
        // the onCreate in onCreateView.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.locations_title));
        }
        // Refreshes on every resume; the list and markers update when the result message arrives.
        Locations.get().refreshLocations(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // A pending activity dialog is hidden when the screen leaves the foreground.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view, so it is destroyed with the view and not with the
        // fragment.
        mMapView.onDestroy();
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // Toolbar, rotation and tilt are turned off, leaving pan and zoom.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        // Options set through setMapOptions before the map was ready were only stored; they are
        // applied here.
        applyMapOptions();
        // mLocations may still be empty if the list hasn't come back yet; updateUI redraws the
        // markers when it does.
        updateMap();
    }

    /**
     * Called by MapOptionsFragment when its options are saved.
     */
    public void setMapOptions(MapOptions mapOptions) {
        // A null argument is ignored and the current options are kept.
        if (mapOptions != null) {
            mMapOptions = mapOptions;
            applyMapOptions();
        }
    }

    private void applyMapOptions() {
        if (mMap != null && mMapOptions != null) {
            mMap.setMapType(mMapOptions.getMapType());
            mMap.setTrafficEnabled(mMapOptions.isTraffic());
        }
    }

    /**
     * Called by SelectLocationFragment with the location to add.
     */
    public void changedLocation(Location location) {
        // A location without coordinates is ignored, with no message.
        if (location != null && location.haveLatitudeAndLongitude()) {
            // The dialog stays up until a Locations message hides it.
            mSystemActivityDialog.showAdding(true);
            Locations.get().addLocation(getActivity(), location);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotLocationsMessage(Locations.GotLocationsMessage message) {
        mSystemActivityDialog.hide();
        // Whatever triggered the refresh, the new list rebuilds both the rows and the markers.
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetLocationsMessage(Locations.FailedToGetLocationsMessage message) {
        mSystemActivityDialog.hide();
        // The list is still rebuilt from whatever the store holds; a null list shows as no
        // locations.
        updateUI();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.locations_alert_message_error_downloading));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToAddLocationMessage(Locations.FailedToAddLocationMessage message) {
        mSystemActivityDialog.hide();
        // Add, rename and delete failures only alert; the list is left as it is.
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.locations_alert_message_error_adding));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToRenameLocationMessage(Locations.FailedToRenameLocationMessage message) {
        mSystemActivityDialog.hide();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.locations_alert_message_error_renaming));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteLocationMessage(Locations.FailedToDeleteLocationMessage message) {
        mSystemActivityDialog.hide();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.locations_alert_message_error_deleting));
    }

    private void updateUI() {
        // The store's list is copied, so the adapter keeps reading the same entries until the next
        // update.
        mLocations.clear();
        if (Locations.get().getLocations() != null) {
            mLocations.addAll(Locations.get().getLocations());
        }
        // A fresh adapter each time, sized from mLocations.
        mRecyclerView.setAdapter(new LocationAdapter());
        updateMap();
        // Runs after updateMap, so the zoom to the preselected location replaces the camera fit
        // over all markers.
        if (mPreselectedLocation != null) {
            showOnMap(mPreselectedLocation);
            mPreselectedLocation = null;
        }
    }

    private void updateMap() {
        if (mMap == null) {
            return;
        }
        // Markers are redrawn from the list each time.
        mMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (Location location : mLocations) {
            if (location.haveLatitudeAndLongitude()) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.addMarker(new MarkerOptions().position(latLng).title(location.getName()));
                builder.include(latLng);
                count++;
            }
        }
        // LatLngBounds.Builder.build throws when nothing was included, so count guards it. With
        // zero markers the camera stays put. With one, the bounds collapse to that point, so the
        // northeast corner is the point itself and it is zoomed to MAP_ZOOM. With more, the camera
        // fits all markers with 40 units of padding scaled by Device.
        if (count == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(builder.build().northeast, MAP_ZOOM));
        } else if (count > 1) {
            GraphicUtilities.moveCamera(mMap, CameraUpdateFactory.newLatLngBounds(builder.build(), (int) Device.scaledDimension(40.0f)));
        }
    }

    private void showOnMap(Location location) {
        if (mMap != null && location.haveLatitudeAndLongitude()) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), MAP_ZOOM));
        }
    }

    private void showOptions(final Location location) {
        if (getActivity() == null) {
            return;
        }
        // The order of the labels sets which value reaches onClick: 0 for view, 1 for rename, 2
        // for delete.
        String[] labels = {getString(AppResources.string.global_button_label_view),
                getString(AppResources.string.locations_textview_label_rename_address),
                getString(AppResources.string.global_button_label_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(location.getName());
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Viewing only moves the camera; the list is unchanged.
                    showOnMap(location);
                } else if (which == 1) {
                    renameLocation(location);
                } else {
                    deleteLocation(location);
                }
            }
        });
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.show();
    }

    private void renameLocation(final Location location) {
        final EditText editText = new EditText(getActivity());
        // Each word starts with a capital.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setText(location.getName());
        // Input is capped at NAME_MAX_LENGTH, 50 characters.
        editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(NAME_MAX_LENGTH)});
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.locations_textview_label_rename_address));
        builder.setMessage(getString(AppResources.string.locations_alert_message_rename_location));
        builder.setView(editText);
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                // The name is trimmed; an empty or unchanged name sends no request and shows no
                // dialog.
                if (!name.isEmpty() && !name.equals(location.getName())) {
                    mSystemActivityDialog.showSaving(true);
                    Locations.get().renameLocation(getActivity(), location, name);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // showKeyboard from BaseFragment is applied to the dialog before it is shown.
        showKeyboard(dialog);
        dialog.show();
    }

    private void deleteLocation(final Location location) {
        // Home and organization locations, identified by type, get an alert saying why they can't
        // be deleted, and no request is made; any other type goes to the confirmation.
        if (location.getLocationType() == LOCATION_TYPE_HOME || location.getLocationType() == LOCATION_TYPE_ORGANIZATION) {
            showOKAlert(getString(AppResources.string.locations_alert_title_cant_delete),
                    getString(location.getLocationType() == LOCATION_TYPE_HOME
                            ? AppResources.string.locations_alert_message_cant_delete_home
                            : AppResources.string.locations_alert_message_cant_delete_org));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_alert_title_delete));
        builder.setMessage(location.getName());
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSystemActivityDialog.showDeleting(true);
                // The deleting dialog stays up until a Locations message hides it.
                Locations.get().deleteLocation(getActivity(), location);
            }
        });
        builder.show();
    }

    private void addLocation() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(SelectLocationFragment.newInstance(false, true, false, false, null, null));
        }
    }

    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final int mType;
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        /**
         * Present only in the button layout; null in the others.
         */
        private final Button mButton;
        /**
         * Null for the button and footer rows.
         */
        private Location mLocation;

        private LocationHolder(View view, int type) {
            super(view);
            mType = type;
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mDetailTextView = itemView.findViewById(AppResources.id.detail_textview);
            mButton = itemView.findViewById(AppResources.id.button);
            if (mButton != null) {
                mButton.setOnClickListener(this);
            }
            // Only location rows respond to a tap on the whole row; the button row responds
            // through its button.
            if (type == RECYCLER_VIEW_TYPE_LOCATION) {
                itemView.setOnClickListener(this);
            }
        }

        private void bind(Location location) {
            mLocation = location;
            if (mType == RECYCLER_VIEW_TYPE_LOCATION) {
                mTitleTextView.setText(location.getName());
                // A location without an address shows no detail line.
                mDetailTextView.setText(location.getAddress() != null ? location.getAddress().stackedAddress() : null);
            } else if (mType == RECYCLER_VIEW_TYPE_BUTTON) {
                mButton.setText(getString(AppResources.string.locations_button_label_add_location));
            }
        }

        @Override
        public void onClick(View v) {
            if (mType == RECYCLER_VIEW_TYPE_LOCATION) {
                showOptions(mLocation);
            } else if (mType == RECYCLER_VIEW_TYPE_BUTTON) {
                addLocation();
            }
        }
    }

    private class LocationAdapter extends RecyclerView.Adapter<LocationHolder> {

        @Override
        public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int layout;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_LOCATION:
                    layout = AppResources.layout.list_item_title_detail;
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    layout = AppResources.layout.list_item_button;
                    break;
                default:
                    layout = AppResources.layout.list_item_footer;
                    break;
            }
            return new LocationHolder(inflater.inflate(layout, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(LocationHolder holder, int position) {
            // Positions past the locations bind null: the button row sets its label, and the
            // footer binds nothing.
            if (position < mLocations.size()) {
                holder.bind(mLocations.get(position));
            } else {
                holder.bind(null);
            }
        }

        /**
         * With three locations the count is 5: positions 0 to 2 are locations, 3 is the add button
         * and 4 is the footer.
         */
        @Override
        public int getItemCount() {
            // locations, add button, footer
            return mLocations.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mLocations.size()) {
                return RECYCLER_VIEW_TYPE_LOCATION;
            }
            return position == mLocations.size() ? RECYCLER_VIEW_TYPE_BUTTON : RECYCLER_VIEW_TYPE_FOOTER;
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
}
