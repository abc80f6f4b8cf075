package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.gms.maps.MapView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for recording a new trip or editing a trip or trip profile. Form state is filled in
 * from EventBus messages that arrive on the main thread.
 */
public class RecordTripFragment extends BaseFragment {
    private Date mDate;
    private Trip mTrip;
    private TripProfile mTripProfile;
    private boolean mCanEdit;
    private TripTime mSelectedDepartTime;

    private HeaderViewHolder mHeaderTypeView;
    private AlertDialog mErrorFetchingSavedProfileDialog;

    private TitleSpinnerViewHolder mSavedProfilesView;
    private TitleSpinnerViewHolder mModeView;
    private TitleRadioGroup3ViewHolder mModesView;

    private Date mSelectedDepartDate;
    private TripTime mSelectedReturnTime;

    private Date mSelectedReturnDate;
    private TitleTextViewHolder mCompDayView;

    private TitleTextButtonViewHolder mAddress1View;
    private TitleTextButtonViewHolder mAddress2View;
    private TitleTextButtonViewHolder mAddress3View;
    private TitleTextButtonViewHolder mAddress4View;
    private TitleTextButtonViewHolder mAddress5View;
    private TitleTextButtonViewHolder mCaloriesView;
    private TitleRadioGroupViewHolder mCommutingView;
    private DaysDriversViewHolder mDaysDriversView;
    private DaysHoursViewHolder mDaysHoursView;
    private ButtonViewHolder mDeleteButtonView;
    private TitleSpinnerViewHolder mDepartDateView;
    private TitleSpinnerViewHolder mDepartTimeView;
    private ButtonViewHolder mEditButtonView;
    private TitleTextButtonViewHolder mEmissionsView;
    private FooterViewHolder mFooterView;
    private TitleTextButtonViewHolder mGasView;
    private HeaderViewHolder mHeaderBenefitsView;
    private HeaderViewHolder mHeaderDetailsView;
    private HeaderViewHolder mHeaderRecordView;
    private HeaderViewHolder mHeaderRouteView;
    private MapFooterViewHolder mMapFooterView;
    private MapView mMapView;
    private MapViewHolder mMapViewHolder;
    private RideshareMembersViewHolder mMembersView;
    private TitleTextButtonViewHolder mMilesView;
    private TitleTextButtonViewHolder mPointsView;
    private ButtonViewHolder mRecordButtonView;
    private TitleRadioGroupViewHolder mRecordWeeklyView;
    private TitleSpinnerViewHolder mReturnDateView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleRadioGroupViewHolder mRoundTripView;
    private TitleRadioGroupViewHolder mSaveProfileView;
    private TitleTextButtonViewHolder mSavingsView;
    private int mSelectedCommuting;
    private int mSelectedCompDay;
    private List<Boolean> mSelectedDays;
    private int mSelectedDaysHours;
    private List<Integer> mSelectedDrivers;
    private List<Location> mSelectedLocations;
    private List<Member> mSelectedMembers;
    private TripMode mSelectedMode;
    private int mSelectedModes;
    private List<TripMode> mSelectedMultimodeModes;
    private int mSelectedRecordWeekly;
    private int mSelectedRoundTrip;
    private int mSelectedSaveProfile;
    private TripProfile mSelectedSavedProfile;
    private Date mSelectedStartingDate;
    private int mSelectedTravelers;
    private String mSelectedTripProfileName;
    private TitleSpinnerViewHolder mStartingDateView;
    private SystemActivityDialog mSystemActivityDialog;
    private Date mToday;
    private TitleSpinnerViewHolder mTravelersView;
    private TitleTextInputViewHolder mTripNameView;
    private List<TripTime> mTripTimes;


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
            mSelectedDepartDate = Calendar.get().dateWithTimeZoneOffset(mSelectedDepartDate, User.get(getActivity()).getTimeZoneId());
            mSelectedReturnDate = Calendar.get().dateWithTimeZoneOffset(mSelectedReturnDate, User.get(getActivity()).getTimeZoneId());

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
}
