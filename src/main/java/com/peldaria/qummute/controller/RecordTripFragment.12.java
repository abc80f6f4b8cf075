package com.peldaria.qummute.controller;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfileListing;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.Format;
import java.util.Date;
import java.util.List;

public class RecordTripFragment extends BaseFragment {

    private List<String> mTravelers;
    private List<Date> mAllowableTripDates;
    private List<TripTime> mTripTimes;
    private Trip mTrip;
    private boolean mCanEdit;

    private Date mSelectedStartingDate;
    private Date mSelectedDepartDate;
    private Date mSelectedReturnDate;
    private TripTime mSelectedDepartTime;
    private TripTime mSelectedReturnTime;
    private TripMode mSelectedMode;
    private int mSelectedRoundTrip;
    private int mSelectedTravelers;
    private TripProfile mSelectedSavedProfile;

    private static abstract class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
         */
        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
            super(inflater.inflate(resource, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // Stores the adapter position as the view's tag so click handling can read which row
            // was tapped.
            itemView.setTag(position);
        }

        /**
         * Does nothing unless a holder overrides it; every row view is still wired to this
         * listener.
         */
        @Override
        public void onClick(View v) {
        }
    }

    private class TitleSpinnerViewHolder extends RecordTripViewHolder {

        private final TextView mTitleTextView;
        private final ImageView mImageView;
        private final BaseSpinner mSpinner;
        private final TextView mStatusTextView;
        private int mListItem;
        private ModesSpinnerAdapter mModesSpinnerAdapter;

        private void updateLayout() {
            // Each case handles one row type. Any other mListItem value changes nothing.
            switch (mListItem) {
                // Saved profile
                case 2:
                    if (mSelectedSavedProfile != null) {
                        for (int i = 0; i < TripProfiles.get().getProfiles().size(); i++) {
                            // Matches by profile id, not by object, so a fresh copy of the same
                            // profile still selects its row. Each profile list entry must be a
                            // TripProfileListing, and spinner position i must be profile index i.
                            // If no id matches, the selection is left unchanged.
                            if (((TripProfileListing) TripProfiles.get().getProfiles().get(i)).getTripProfileId() == mSelectedSavedProfile.getTripProfileId()) {
                                getSpinner().setSelection(i);
                                break;
                            }
                        }
                    } else {
                        getSpinner().setSelection(0);
                    }

                    updateStatus(null, null);
                    break;

                // Mode
                case 3:
                    // The icon shows only for a read-only trip whose mode is 16 and whose method
                    // is 3.
                    if (!mCanEdit && mTrip != null && mTrip.getMode() == 16 && mTrip.getMethod() == 3) {
                        mImageView.setVisibility(View.VISIBLE);
                    } else {
                        mImageView.setVisibility(View.GONE);
                    }

                    if (mSelectedMode != null) {
                        for (int i = 0; i < getSpinner().getCount(); i++) {
                            // Finds the mode by comparing its full name with the spinner items.
                            // The adapter is notified after selecting so the changed selection is
                            // redrawn.
                            if (mSelectedMode.getFullName().equals(getSpinner().getItemAtPosition(i))) {
                                getSpinner().setSelection(i);
                                mModesSpinnerAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        getSpinner().setSelection(0);
                    }

                    updateStatus(null, null);
                    break;

                // Starting date
                case 26:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedStartingDate);
                    updateStatus(null, null);
                    break;

                // Depart date
                case 16:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedDepartDate);

                    // Expects mSelectedMode to be set by the time this row binds; this branch has
                    // no null check, unlike the mode row.
                    switch (mSelectedMode.getMode()) {
                        case 8:
                            // Fall through...
                        case 15:
                            // Modes 8 and 15 share the plain date label. Mode 12 gets the week-of
                            // label. Other modes show the depart label only when
                            // mSelectedRoundTrip is 2.
                            mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_date)));
                            break;

                        case 12:
                            mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_week_of)));
                            break;

                        default:
                            if (mSelectedRoundTrip == 2) {
                                mTitleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_depart_date)));
                            } else {
                                mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_date)));
                            }
                            break;
                    }

                    updateStatus(mSelectedDepartDate, null);
                    break;

                // Depart time
                case 17:
                    selectSpinnerViewTime(mTripTimes, mSelectedDepartTime);
                    updateStatus(null, mSelectedDepartTime);
                    break;

                // Return date
                case 18:
                    selectSpinnerViewDate(mAllowableTripDates, mSelectedReturnDate);
                    updateStatus(mSelectedReturnDate, null);
                    break;

                // Return time
                case 19:
                    selectSpinnerViewTime(mTripTimes, mSelectedReturnTime);
                    updateStatus(null, mSelectedReturnTime);
                    break;

                // Travelers
                case 20:
                    // Traveler count i maps to spinner position i - 1; for example, 3 travelers
                    // selects position 2. A count outside 1..mTravelers.size() leaves the
                    // selection unchanged.
                    for (int i = 1; i <= mTravelers.size(); i++) {
                        if (mSelectedTravelers == i) {
                            getSpinner().setSelection(i - 1);
                            break;
                        }
                    }

                    updateStatus(null, null);
                    break;
            }
        }

        private void updateStatus(Date date, TripTime tripTime) {
            if (mListItem == 3) {
                if (mSelectedMode != null) {
                    SpannableString spannableString = mSelectedMode.nameWithIcon(null, null);

                    // Only read-only trips get an origin label. Method 3 passes the auto-record
                    // label as the first argument. Method 2 passes a source label as the second
                    // argument. Any other method or source keeps the plain name.
                    if (mTrip != null && !mCanEdit) {
                        if (mTrip.getMethod() == 3) {
                            spannableString = mSelectedMode.nameWithIcon(getString(AppResources.string.record_trip_textview_auto_record), null);
                        } else if (mTrip.getMethod() == 2) {
                            switch (mTrip.getSource()) {
                                case 2:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_strava));
                                    break;

                                case 4:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_uber));
                                    break;

                                case 5:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_lyft));
                                    break;

                                case 6:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_hytch));
                                    break;

                                case 7:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_scoop));
                                    break;

                                case 8:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_love_to_ride));
                                    break;

                                case 3:
                                    if (mTrip.getSourceDescription() != null && !mTrip.getSourceDescription().isEmpty()) {
                                        // Lower-cased so the substring checks ignore case. Checks
                                        // run in this order and the first hit wins. With no hit,
                                        // or with an empty description, the plain mode name is
                                        // kept.
                                        String sourceDescription = mTrip.getSourceDescription().toLowerCase();

                                        if (sourceDescription.contains("mywalk")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_walk));
                                        } else if (sourceDescription.contains("myride")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_ride));
                                        } else if (sourceDescription.contains("myhike")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_hike));
                                        } else if (sourceDescription.contains("myrun")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_run));
                                        } else if (sourceDescription.contains("myfitness")) {
                                            spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_map_my_fitness));
                                        }
                                    }

                                    break;

                                case 9:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_garmin));
                                    break;

                                case 10:
                                    spannableString = mSelectedMode.nameWithIcon(null, getString(AppResources.string.global_textview_label_fitbit));
                                    break;
                            }
                        }
                    }

                    mStatusTextView.setText(spannableString);
                } else {
                    // With no mode chosen, the status text repeats the spinner's current item.
                    mStatusTextView.setText(mModesSpinnerAdapter.getItemSpannableString(getSpinner().getSelectedItemPosition()));
                }
            } else if (date != null) {
                mStatusTextView.setText(Format.get().dateDDMM(date));
            } else if (tripTime != null) {
                mStatusTextView.setText(tripTime.getName());
            } else {
                // This assumes the spinner items for these rows are Strings; any other item type
                // throws ClassCastException here.
                mStatusTextView.setText((String)getSpinner().getSelectedItem());
            }

            // Exactly one of the spinner and the status text is visible. Editable screens show the
            // spinner and read-only screens show the text.
            if (mCanEdit) {
                mSpinner.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            } else {
                mSpinner.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Matches on the same calendar day rather than the exact instant. A null date, or a date
         * not in the list, leaves the current selection as it is.
         */
        private void selectSpinnerViewDate(List<Date> list, Date updatedDate) {
            if (updatedDate != null) {
                for (int i = 0; i < list.size(); i++) {
                    Date item = list.get(i);

                    if (com.peldaria.qummute.model.Calendar.get().dateSameAsDate(item, updatedDate)) {
                        getSpinner().setSelection(i);
                        break;
                    }
                }
            }
        }

        /**
         * A null time, or a time not in the list, leaves the current selection as it is.
         */
        private void selectSpinnerViewTime(List<TripTime> list, TripTime updatedTime) {
            if (updatedTime != null) {
                for (int i = 0; i < list.size(); i++) {
                    TripTime item = list.get(i);

                    if (item.getTime() == updatedTime.getTime()) {
                        getSpinner().setSelection(i);
                        break;
                    }
                }
            }
        }
    }

}
