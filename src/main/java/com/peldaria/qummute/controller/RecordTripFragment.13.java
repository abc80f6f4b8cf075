package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripProfileListing;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.TripTime;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.List;

/**
 * Fragment which records trips
 */

public class RecordTripFragment extends BaseFragment {
    // trip times
    private List<TripTime> mTripTimes;

    // form
    private CalloutView mCalloutError;

    // selections
    private int mSelectedCommuting;
    /**
     * The yes/no selections below use 0 for nothing chosen, 1 for No and 2 for Yes. mSelectedModes
     * holds the chosen count itself (2, 3 or 4), or 0 when nothing is chosen.
     */
    private int mSelectedRoundTrip;
    private int mSelectedModes;
    private int mSelectedSaveProfile;
    private int mSelectedRecordWeekly;

    // editing
    private boolean mCanEdit;

    // alert dialogs
    private AlertDialog mCommutingInfoDialog;

    /**
     * TitleRadioGroupViewHolder, TitleRadioGroup3ViewHolder
     */
    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param id int
         */
        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int id) {
            // The view is inflated without attaching it to parent, because RecyclerView adds the
            // item view itself.
            super(inflater.inflate(id, parent, false));
            // Every item view routes clicks to onClick, but subclasses turn itemView clicks off.
            // Only the radio buttons and the info icon react to taps.
            itemView.setOnClickListener(this);
        }

        /**
         * Click handler
         *
         * @param v View
         */
        @Override
        public void onClick(View v) {

        }

        /**
         * Bind view
         *
         * @param position int
         */
        private void bind(int position) {
            // The tag is the only place the base class keeps the position; subclasses pass their
            // listItem code here.
            itemView.setTag(position);
        }
    }

    /**
     * TitleRadioGroupViewHolder
     */
    private class TitleRadioGroupViewHolder extends RecordTripViewHolder {
        // layout
        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final RadioGroup mRadioGroup;
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final ImageView mImageView;

        // data
        private int mListItem;

        /**
         * get ConstraintLayout
         *
         * @return ConstraintLayout
         */
        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param listItem int
         */
        private TitleRadioGroupViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_radiogroup_status);

            // This must be set before updateLayout runs below, because updateLayout switches on
            // mListItem.
            mListItem = listItem;

            // layout
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mRadioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mImageView = itemView.findViewById(AppResources.id.image_view);
            ImageView imageView = mImageView;
            // SRC_IN keeps the icon's shape and paints it in the light gray color.
            int color = ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null);
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // widen first radio button in Spanish
            if (Device.usingSpanish()) {
                ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
                // 70 is passed through Device.scaledDimension, so the widened button keeps the
                // same size across screen densities.
                layoutParams.width = (int)Device.scaledDimension(70.0f);
                mRadioButton1.setLayoutParams(layoutParams);
            }

            // clickable
            itemView.setClickable(false);
            mRadioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            mImageView.setClickable(true);

            // A listItem code not listed here leaves the title blank and attaches no listeners, so
            // taps on its radio buttons change no selection.
            switch (listItem) {
                // commuting
                case 14:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_commuting));
                    configureDetailsTitle(titleTextView);
                    // This restores the saved selection before the checked listener is attached.
                    // The setChecked calls therefore do not fire the handler, which would close
                    // the keyboard, hide the error and re-animate.
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        /**
                         * Click handler
                         *
                         * @param v View
                         */
                        @Override
                        public void onClick(View v) {
                            // show info
                            if (getActivity() != null) {
                                // The dialog is built once on first tap and reused on later taps.
                                // The getActivity check keeps a detached fragment from building
                                // one.
                                if (mCommutingInfoDialog == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(AppResources.string.global_textview_label_commuting));
                                    builder.setMessage(getString(AppResources.string.record_trip_alert_message_commuting));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    mCommutingInfoDialog = builder.create();
                                }
                                mCommutingInfoDialog.show();
                            }
                        }
                    });
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // The first button is Yes (stored as 2) and the second is No
                                // (stored as 1). updateLayout relies on the same mapping.
                                mSelectedCommuting = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedCommuting = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // round trip
                case 15:
                    titleTextView.setText(getString(AppResources.string.global_textview_label_round_trip));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    // This icon stays hidden for the life of the holder, since updateLayout only
                    // toggles the icon for commuting and record weekly.
                    mImageView.setVisibility(View.GONE);
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                mSelectedRoundTrip = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedRoundTrip = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // save profile
                case 24:
                    titleTextView.setText(getString(AppResources.string.record_trip_textview_label_save_profile));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setVisibility(View.GONE);
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // At 20 or more saved profiles, Yes is refused. The selection is
                                // stored as No (1) and an alert is shown. With 19 profiles Yes is
                                // accepted.
                                if (TripProfiles.get().getProfiles().size() >= 20) {
                                    mSelectedSaveProfile = 1;
                                    showTooManyTripProfilesAlert();
                                }
                                else {
                                    mSelectedSaveProfile = 2;
                                }
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedSaveProfile = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;

                // record weekly
                case 22:
                    titleTextView.setText(getString(AppResources.string.record_trip_textview_label_every_week));
                    configureDetailsTitle(titleTextView);
                    updateLayout();
                    mRadioButton1.setText(getString(AppResources.string.global_button_label_yes));
                    mRadioButton2.setText(getString(AppResources.string.global_button_label_no));
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        /**
                         * Click handler
                         *
                         * @param view View
                         */
                        @Override
                        public void onClick(View view) {
                            explainRecordWeekly();
                        }
                    });
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                // Choosing to record weekly while 20 or more profiles exist also
                                // forces save profile to No. So both selections end up as 1
                                // together with the alert.
                                if (TripProfiles.get().getProfiles().size() >= 20) {
                                    mSelectedRecordWeekly = 1;
                                    mSelectedSaveProfile = 1;
                                    showTooManyTripProfilesAlert();
                                }
                                else {
                                    mSelectedRecordWeekly = 2;
                                    // The explanation is shown each time Yes is accepted, not only
                                    // the first time.
                                    explainRecordWeekly();
                                }
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedRecordWeekly = 1;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();
                        }
                    });
                    break;
            }
        }

        /**
         * Bind view
         *
         * @param listItem int
         */
        private void bind(int listItem) {
            // The list item code doubles as the position stored in the view tag.
            super.bind(listItem);
            // Rebinding changes which switch branch updateLayout uses. The listeners attached in
            // the constructor still belong to the original code.
            mListItem = listItem;
        }

        /**
         * Update status
         */
        private void updateStatus() {
            // With nothing checked (selection 0) the status text stays empty.
            String strStatus = "";

            // display text
            if (mRadioButton1.isChecked()) {
                strStatus = getString(AppResources.string.global_button_label_yes);
            }
            else if (mRadioButton2.isChecked()) {
                strStatus = getString(AppResources.string.global_button_label_no);
            }
            mStatusTextView.setText(strStatus);

            // display radio buttons only when editable
            if (mCanEdit) {
                mRadioGroup.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            }
            else {
                mRadioGroup.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Update layout
         */
        private void updateLayout() {
            switch (mListItem) {
                // commuting
                case 14:
                    switch (mSelectedCommuting) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        // Selection 0 checks neither button and leaves the group as it is.
                        case 0:
                        default:
                            break;
                    }
                    // The info icon only makes sense while the answer can still be changed, so it
                    // is hidden in read-only mode.
                    if (mCanEdit) {
                        mImageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mImageView.setVisibility(View.GONE);
                    }
                    break;

                // round trip
                case 15:
                    switch (mSelectedRoundTrip) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;

                // save profile
                case 24:
                    switch (mSelectedSaveProfile) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;

                // record weekly
                case 22:
                    switch (mSelectedRecordWeekly) {
                        case 1:
                            mRadioButton2.setChecked(true);
                            break;

                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    if (mCanEdit) {
                        mImageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mImageView.setVisibility(View.GONE);
                    }
                    break;
            }

            // update status
            updateStatus();
        }
    }

    /**
     * TitleRadioGroup3ViewHolder
     */
    private class TitleRadioGroup3ViewHolder extends RecordTripViewHolder {
        // layout
        private final ConstraintLayout mConstraintLayout;
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final RadioButton mRadioButton3;

        // data
        private int mListItem;

        /**
         * get ConstraintLayout
         *
         * @return ConstraintLayout
         */
        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Constructor
         *
         * @param inflater LayoutInflater
         * @param parent ViewGroup
         * @param listItem int
         */
        private TitleRadioGroup3ViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_radiogroup3);

            // This must be set before updateLayout, which switches on it.
            mListItem = listItem;

            // layout
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            RadioGroup radioGroup = itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            mRadioButton3 = itemView.findViewById(AppResources.id.radio_button3);

            // clickable
            itemView.setClickable(false);
            radioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            mRadioButton3.setClickable(true);

            switch (listItem) {
                // modes
                case 4:
                    titleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_modes)));
                    configureTypeTitle(titleTextView);
                    // This restores the saved mode count before the listener exists, so restoring
                    // does not trigger the handler or updateMap.
                    updateLayout();
                    // The button labels are the stored values: button 1, 2 and 3 store 2, 3 and 4.
                    mRadioButton1.setText("2");
                    mRadioButton2.setText("3");
                    mRadioButton3.setText("4");
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        /**
                         * Checked handler
                         *
                         * @param group RadioGroup
                         * @param checkedId int
                         */
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // hide keyboard
                            closeKeyboard();
                            clearFormFocus();

                            // hide errors
                            mCalloutError.hide();

                            // set
                            if (checkedId == mRadioButton1.getId()) {
                                mSelectedModes = 2;
                            }
                            else if (checkedId == mRadioButton2.getId()) {
                                mSelectedModes = 3;
                            }
                            else if (checkedId == mRadioButton3.getId()) {
                                mSelectedModes = 4;
                            }
                            else {
                                // Android reports checkedId -1 when the group is cleared, and this
                                // stores that as 0 (no selection).
                                mSelectedModes = 0;
                            }

                            // update title and status
                            updateSectionsAndTitlesAndAnimate();

                            // update map
                            updateMap();
                        }
                    });
                    break;
            }
        }

        /**
         * Bind view
         *
         * @param listItem int
         */
        private void bind(int listItem) {
            super.bind(listItem);
            mListItem = listItem;
        }

        /**
         * Update layout
         */
        private void updateLayout() {
            switch (mListItem) {
                // modes
                case 4:
                    // A value outside 2 to 4 checks no button.
                    switch (mSelectedModes) {
                        case 2:
                            mRadioButton1.setChecked(true);
                            break;

                        case 3:
                            mRadioButton2.setChecked(true);
                            break;

                        case 4:
                            mRadioButton3.setChecked(true);
                            break;

                        case 0:
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * TimeSpinnerAdapter
     */
    private class TimeSpinnerAdapter extends BaseSpinnerAdapter {
        /**
         * Constructor
         */
        private TimeSpinnerAdapter() {
            // There is no no-selection label, so every position maps directly to a trip time.
            super(RecordTripFragment.this.getActivity(), null, 0);
        }

        /**
         * Get item count
         *
         * @return int
         */
        @Override
        public int getCount() {
            // mTripTimes must be set before the spinner asks for its count, or this call fails.
            return mTripTimes.size();
        }

        /**
         * Get item
         *
         * @param position int
         *
         * @return Object
         */
        @Override
        public Object getItem(int position) {
            return mTripTimes.get(position).getName();
        }
    }

    /**
     * SavedProfilesSpinnerAdapter
     */
    private class SavedProfilesSpinnerAdapter extends BaseSpinnerAdapter {
        /**
         * Constructor
         */
        private SavedProfilesSpinnerAdapter() {
            // The "new trip" label becomes the no-selection entry at position 0.
            super(RecordTripFragment.this.getActivity(),
                    RecordTripFragment.this.getString(AppResources.string.record_trip_spinner_label_new_trip), 0);
        }

        /**
         * Get item count
         *
         * @return int
         */
        @Override
        public int getCount() {
            // The extra entry is the leading "new trip" row. For example, 3 saved profiles give a
            // count of 4.
            return TripProfiles.get().getProfiles().size() + 1;
        }

        /**
         * Get item
         *
         * @param position int
         *
         * @return Object
         */
        @Override
        public Object getItem(int position) {
            // A non-null value from the base adapter is returned before the profile lookup below.
            Object obj = super.getItem(position);

            if (obj != null) {
                return obj;
            }

            if (position == 0) {
                return getNoSelectionText();
            }

            // Positions are shifted by one for the leading row. For example, position 1 returns
            // profile 0 and position 3 returns profile 2.
            return ((TripProfileListing) TripProfiles.get().getProfiles().get(position - 1)).getName();
        }
    }
}
