/*
 * Lists the member's vehicles from the shared Vehicles store and lets the member change them. Each
 * onResume or swipe asks Vehicles to fetch, and the result comes back as EventBus messages on the
 * main thread, whose handlers stop the progress indicators and rebuild the rows through updateUI.
 * The rows live in two parallel lists, mRowTypes and mRowVehicles, which the adapter reads by
 * position, so every row must be added to both. Tapping a vehicle opens an options dialog whose
 * actions start set-primary or delete requests on Vehicles, with SystemActivityDialog showing
 * until the matching success or failure message arrives.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Vehicle;
import com.peldaria.qummute.model.Vehicles;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's vehicles, the primary one marked. Tapping a vehicle offers making it primary,
 * viewing its EPA page and deleting it; the button adds one through VehicleAddFragment.
 */
public class VehiclesFragment extends BaseFragment {

    private static final String TAG = "QM_VehiclesFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * The vehicle's EPA id is appended directly to this prefix in showOptions, so the prefix has
     * to end with the id parameter.
     */
    private static final String EPA_VEHICLE_URL = "https://www.fueleconomy.gov/m/m.do?action=vehicles&id=";

    /**
     * Row view types. The adapter returns them from getItemViewType and switches on them in
     * onCreateViewHolder, where any value other than the first three gets the footer layout.
     */
    private static final int RECYCLER_VIEW_TYPE_TEXT = 0;
    private static final int RECYCLER_VIEW_TYPE_VEHICLE = 1;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Parallel lists indexed by adapter position: mRowTypes holds each row's view type and
     * mRowVehicles its vehicle, which is null for the text, button and footer rows. addRow keeps
     * the two lists the same size.
     */
    private final List<Integer> mRowTypes = new ArrayList<>();
    private final List<Vehicle> mRowVehicles = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SystemActivityDialog mSystemActivityDialog;

    public static VehiclesFragment newInstance() {
        return new VehiclesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped by the got or failed handler, not here.
                Vehicles.get().fetchVehicles(getActivity());
            }
        });

        mProgressBar = view.findViewById(AppResources.id.progress_bar);
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.me_textview_label_vehicles));
        }
        // Hidden again by whichever of the got or failed messages arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        // Also picks up a vehicle just added in VehicleAddFragment.
        Vehicles.get().fetchVehicles(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause keeps the activity dialog from staying up while the screen is away.
        // onDestroyView dismisses it for good.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSystemActivityDialog.dismiss();
        // After this, fetch results are no longer delivered to handlers whose views have been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotVehiclesMessage(Vehicles.GotVehiclesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetVehiclesMessage(Vehicles.FailedToGetVehiclesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        // The list is still rebuilt on failure, so whatever Vehicles holds, or the no-vehicles
        // text, shows under the alert.
        updateUI();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.vehicles_alert_message_error_downloading));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPrimaryVehicleMessage(Vehicles.SetPrimaryVehicleMessage message) {
        // The success handlers rebuild the rows to move the checkmark or drop the deleted vehicle.
        // The failure handlers only hide the dialog and alert, so the rows stay as they were.
        mSystemActivityDialog.hide();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToSetPrimaryVehicleMessage(Vehicles.FailedToSetPrimaryVehicleMessage message) {
        mSystemActivityDialog.hide();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.vehicles_alert_message_error_changing_primary));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedVehicleMessage(Vehicles.DeletedVehicleMessage message) {
        mSystemActivityDialog.hide();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteVehicleMessage(Vehicles.FailedToDeleteVehicleMessage message) {
        mSystemActivityDialog.hide();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.vehicles_alert_message_error_deleting_vehicle));
    }

    /**
     * Rebuilds both row lists from scratch and installs a fresh adapter rather than notifying the
     * old one. Example: two vehicles A and B give types [1, 1, 2, 4] with vehicles [A, B, null,
     * null], while an empty or null list gives [0, 2, 4]. The add button and footer rows are
     * appended in every case.
     */
    private void updateUI() {
        mRowTypes.clear();
        mRowVehicles.clear();
        List<Vehicle> vehicles = Vehicles.get().getVehicles();
        if (vehicles == null || vehicles.isEmpty()) {
            addRow(RECYCLER_VIEW_TYPE_TEXT, null);
        } else {
            for (Vehicle vehicle : vehicles) {
                addRow(RECYCLER_VIEW_TYPE_VEHICLE, vehicle);
            }
        }
        addRow(RECYCLER_VIEW_TYPE_BUTTON, null);
        addRow(RECYCLER_VIEW_TYPE_FOOTER, null);
        mRecyclerView.setAdapter(new VehicleAdapter());
    }

    private void addRow(int type, Vehicle vehicle) {
        mRowTypes.add(type);
        mRowVehicles.add(vehicle);
    }

    /**
     * Prefers the member's own name. A null or empty name falls back to the default description
     * string filled with the year as text, then the make and model.
     */
    private String vehicleDescription(Vehicle vehicle) {
        if (vehicle.getName() != null && !vehicle.getName().isEmpty()) {
            return vehicle.getName();
        }
        return getString(AppResources.string.vehicles_default_description, String.valueOf(vehicle.getYear()),
                vehicle.getMake(), vehicle.getModel());
    }

    /**
     * The dialog items are built conditionally, so an item index does not map to a fixed action.
     * Options holds one code per shown item (1 make primary, 2 view EPA page, 3 delete), looked up
     * by which. Example: a primary vehicle with an EPA id shows two items with options [2, 3], so
     * tapping index 0 opens the EPA page.
     */
    private void showOptions(final Vehicle vehicle) {
        // The dialog builders need an attached activity.
        if (getActivity() == null) {
            return;
        }
        final List<Integer> options = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (!vehicle.isPrimary()) {
            options.add(1);
            labels.add(getString(AppResources.string.vehicles_textview_make_primary));
        }
        // Only a positive EPA id gets the view option.
        if (vehicle.getEpaId() > 0) {
            options.add(2);
            labels.add(getString(AppResources.string.vehicles_textview_view_epa));
        }
        options.add(3);
        labels.add(getString(AppResources.string.global_button_label_delete));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(vehicleDescription(vehicle));
        builder.setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (options.get(which)) {
                    case 1:
                        // The updating dialog stays up until onSetPrimaryVehicleMessage or its
                        // failure message hides it.
                        mSystemActivityDialog.showUpdating(true);
                        Vehicles.get().setPrimaryVehicle(getActivity(), vehicle);
                        break;
                    case 2:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EPA_VEHICLE_URL + vehicle.getEpaId())));
                        break;
                    // Code 3, delete, which is always the last item offered.
                    default:
                        confirmDelete(vehicle);
                        break;
                }
            }
        });
        // A null listener makes Cancel just close the dialog.
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.show();
    }

    /**
     * Only the positive button starts the deletion. Its deleting dialog is hidden by the deleted
     * or failed-to-delete message.
     */
    private void confirmDelete(final Vehicle vehicle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.vehicles_alert_title_delete_vehicle));
        builder.setMessage(getString(AppResources.string.vehicles_alert_message_delete_vehicle, vehicleDescription(vehicle)));
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSystemActivityDialog.showDeleting(true);
                Vehicles.get().deleteVehicle(getActivity(), vehicle);
            }
        });
        builder.show();
    }

    private void addVehicle() {
        // Requires the host activity to be a BottomNavActivity. The new vehicle appears when
        // onResume fetches again on return.
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(VehicleAddFragment.newInstance());
        }
    }

    /**
     * One holder class serves all four row types. Views that the inflated layout lacks are left
     * null, and bind touches only the views of its own type.
     */
    private class VehicleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final int mType;
        private final TextView mTitleTextView;
        private final ImageView mCheckImageView;
        private final Button mButton;
        private Vehicle mVehicle;

        private VehicleHolder(View view, int type) {
            super(view);
            mType = type;
            // The no-vehicles text row uses the header layout, whose text view has a different id.
            mTitleTextView = itemView.findViewById(type == RECYCLER_VIEW_TYPE_TEXT
                    ? AppResources.id.list_header_textview : AppResources.id.title_textview);
            // The primary vehicle carries a checkmark.
            mCheckImageView = itemView.findViewById(AppResources.id.image_imageview);
            if (mCheckImageView != null) {
                mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);
            }
            mButton = itemView.findViewById(AppResources.id.button);
            if (mButton != null) {
                mButton.setOnClickListener(this);
            }
            // Only vehicle rows are clickable as a whole. The button row responds through its
            // button alone.
            if (type == RECYCLER_VIEW_TYPE_VEHICLE) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Footer rows have nothing to bind, and mVehicle is null for every row except vehicle
         * rows.
         */
        private void bind(Vehicle vehicle) {
            mVehicle = vehicle;
            switch (mType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    mTitleTextView.setText(getString(AppResources.string.vehicles_textview_no_vehicles));
                    break;
                case RECYCLER_VIEW_TYPE_VEHICLE:
                    mTitleTextView.setText(vehicleDescription(vehicle));
                    // INVISIBLE keeps the checkmark's space, so titles line up whether or not the
                    // vehicle is primary.
                    mCheckImageView.setVisibility(vehicle.isPrimary() ? View.VISIBLE : View.INVISIBLE);
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    mButton.setText(getString(AppResources.string.vehicles_button_label_add_vehicle));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (mType == RECYCLER_VIEW_TYPE_VEHICLE) {
                showOptions(mVehicle);
            } else if (mType == RECYCLER_VIEW_TYPE_BUTTON) {
                addVehicle();
            }
        }
    }

    private class VehicleAdapter extends RecyclerView.Adapter<VehicleHolder> {

        @Override
        public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int layout;
            // The view type picks the layout, with the footer as the fallback for any other value.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    layout = AppResources.layout.list_item_header_text;
                    break;
                case RECYCLER_VIEW_TYPE_VEHICLE:
                    layout = AppResources.layout.list_item_title_image;
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    layout = AppResources.layout.list_item_button;
                    break;
                default:
                    layout = AppResources.layout.list_item_footer;
                    break;
            }
            return new VehicleHolder(inflater.inflate(layout, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(VehicleHolder holder, int position) {
            // Non-vehicle rows receive null here.
            holder.bind(mRowVehicles.get(position));
        }

        @Override
        public int getItemCount() {
            return mRowTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The stored type comes back to onCreateViewHolder as viewType.
            return mRowTypes.get(position);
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
