package com.peldaria.qummute.controller;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfileListing;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import java.util.Date;
import java.util.List;

public class RecordTripFragment extends BaseFragment {

    private Trip mTrip;
    private boolean mCanEdit;
    private int mSelectedTravelers;
    private TripTime mSelectedDepartTime;
    private TripTime mSelectedReturnTime;
    private TripMode mSelectedMode;
    private TripProfile mSelectedSavedProfile;
    private Date mSelectedStartingDate;
    private Date mSelectedDepartDate;
    private Date mSelectedReturnDate;
    private int mSelectedCompDay;
    private List<TripMode> mModes;
    private List<TripTime> mTripTimes;
    private List<Date> mAllowableTripDates;
    private SystemActivityDialog mSystemActivityDialog;
    private CalloutView mCalloutError;
    private TitleSpinnerViewHolder mModeView;
    private TitleSpinnerViewHolder mSavedProfilesView;
    private TitleSpinnerViewHolder mStartingDateView;
    private TitleSpinnerViewHolder mDepartDateView;
    private TitleSpinnerViewHolder mReturnDateView;
    private RideshareMembersViewHolder mMembersView;
    private DaysHoursViewHolder mDaysHoursView;

    private static abstract class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Every row inflates its own layout, which is not attached to the parent, and registers
         * itself as the row's click handler.
         */
        private RecordTripViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layout) {
            super(layoutInflater.inflate(layout, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * The section is stored as the row's tag so it can be read back from the view.
         */
        private void bind(int section) {
            itemView.setTag(section);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class TitleSpinnerViewHolder extends RecordTripViewHolder {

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

            mConstraintLayout = (ConstraintLayout) itemView.findViewById(AppResources.id.constraint_layout);
            mTitleTextView = (TextView) itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = (TextView) itemView.findViewById(AppResources.id.status_textview);
            mSpinner = (BaseSpinner) itemView.findViewById(AppResources.id.spinner);
            mImageView = (ImageView) itemView.findViewById(AppResources.id.image_view);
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
    }

    private class TimeSpinnerAdapter extends BaseSpinnerAdapter {

        private TimeSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        /**
         * The count follows the live mTripTimes list, so changes to that list show up once the
         * adapter is notified.
         */
        @Override
        public int getCount() {
            return mTripTimes.size();
        }

        @Override
        public Object getItem(int i) {
            return mTripTimes.get(i).getName();
        }
    }

    private class DateSpinnerAdapter extends BaseSpinnerAdapter {

        private DateSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return mAllowableTripDates.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are display strings for the dates in mAllowableTripDates, in the same order. A
            // spinner position is therefore also an index into that list.
            Date date = mAllowableTripDates.get(i);
            return Format.get().dateDDMM(date);
        }
    }

    private class TravelersSpinnerAdapter extends BaseSpinnerAdapter {

        private TravelersSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return mTravelers.size();
        }

        @Override
        public Object getItem(int i) {
            return mTravelers.get(i);
        }
    }

    private class SavedProfilesSpinnerAdapter extends BaseSpinnerAdapter {

        private SavedProfilesSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.record_trip_spinner_label_new_trip), 0);
        }

        /**
         * One more than the profile count, to make room for the "new trip" row passed to the base
         * adapter.
         */
        @Override
        public int getCount() {
            //noinspection ConstantConditions
            return TripProfiles.get().getProfiles().size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The base adapter's item wins when it is not null. Otherwise position 0 gives the
            // no-selection text and later positions give the profile name at position minus one.
            Object object = super.getItem(i);
            if (object != null) {
                return object;
            } else if (i == 0) {
                return getNoSelectionText();
            } else {
                //noinspection ConstantConditions
                return TripProfiles.get().getProfiles().get(i - 1).getName();
            }
        }
    }
}
