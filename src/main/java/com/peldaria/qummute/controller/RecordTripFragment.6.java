package com.peldaria.qummute.controller;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Coordinates;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.TripValidations;
import com.peldaria.qummute.model.Trips;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form for recording a trip or saving a trip profile. Delete results arrive as EventBus messages
 * delivered on the main thread, so the handlers can touch views and dialogs directly.
 */
public class RecordTripFragment extends BaseFragment {

    private TripMode mSelectedMode;
    private List<Location> mSelectedLocations;
    private int mSelectedModes;
    private int mSelectedRecordWeekly;
    private List<Boolean> mSelectedDays;
    private Date mSelectedDepartDate;
    private TripTime mSelectedDepartTime;
    private Date mSelectedReturnDate;
    private TripTime mSelectedReturnTime;
    private String mSelectedTripProfileName;

    /**
     * Summed trip length in meters. A value of 0 means "not yet measured", and checkToRecordOrSave
     * only measures while it is 0, so a nonzero value from an earlier pass is kept as is.
     */
    private double mTripDistance = 0;

    private TitleTextInputViewHolder mTripNameView;
    private TitleTextButtonViewHolder mAddress1View;
    private TitleTextButtonViewHolder mAddress2View;
    private TitleTextButtonViewHolder mAddress3View;
    private TitleTextButtonViewHolder mAddress4View;
    private TitleTextButtonViewHolder mAddress5View;

    private RecyclerView mRecyclerView;

    private SystemActivityDialog mSystemActivityDialog;
    private AlertDialog mErrorDeletingTripDialog;
    private AlertDialog mErrorDeletingTripProfileDialog;

    private Directions mHomeOrgDirections;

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

}
