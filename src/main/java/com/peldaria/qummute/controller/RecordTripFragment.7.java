package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CompressedWorkWeek;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripRecurrence;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordTripFragment extends BaseFragment {

    private TripMode mSelectedMode;
    private List<TripMode> mSelectedMultimodeModes;
    private List<Location> mSelectedLocations;
    private Date mSelectedDepartDate;
    private Date mSelectedReturnDate;
    private Date mSelectedStartingDate;
    private List<Boolean> mSelectedDays;
    private List<Integer> mListItems;

    private List<Member> mSelectedMembers;

    private TripTime mSelectedDepartTime;
    private TripTime mSelectedReturnTime;
    private int mSelectedRoundTrip;
    private int mSelectedCommuting;
    private int mSelectedModes;
    private int mSelectedDaysHours;
    private int mSelectedCompDay;
    private int mSelectedRecordWeekly;
    private int mSelectedTravelers;
    private String mSelectedTripProfileName;


    private Date mDate;


    private Trip mTrip;
    private TripProfile mTripProfile;
    private TripProfile mTripSave;

    private SystemActivityDialog mSystemActivityDialog;
    private CalloutView mCalloutError;

    private TitleSpinnerViewHolder mDepartTimeView;
    private TitleSpinnerViewHolder mReturnTimeView;

    private DaysHoursViewHolder mDaysHoursView;

    private AlertDialog mLongTripWarningDialog;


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

}
