package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.BikingLevel;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.List;

public class ProfileNewFragment extends BaseFragment {

// UI Objects

    /**  The spinner to pick the user's leave time. */
    private TitleSpinnerImageViewHolder mLeaveTimeView;

    /**  The spinner to pick the user's return time. */
    private TitleSpinnerImageViewHolder mReturnTimeView;

    /**  Spinner for updating the user's gender. */
    private TitleSpinnerImageViewHolder mGenderView;

    /**  Carpooling role spinner. */
    private TitleSpinnerImageViewHolder mCarpoolingRoleView;

    /**  Biking level spinner view. */
    private TitleSpinnerImageViewHolder mBikingLevelView;

    /**  Dialog explaining the vehicle question. */
    private AlertDialog mVehicleInfoDialog;

    /**  Dialog explaining the smoke-in-car question. */
    private AlertDialog mSmokeInCarInfoDialog;

    /**  The dialog to explain the user's return time. */
    private AlertDialog mReturnTimeInfoDialog;

    /**  A reference to the currently shown dialog. */
    private AlertDialog mCurrentAlertDialog;

    /**  The error message. */
    private CalloutView mCalloutError;


// Data Objects

    /**  List of valid commute times. */
    private List<CommuteTime> mCommuteTimes;

    /**  List of valid genders. */
    private List<Gender> mGenders;

    /**  List of carpooling roles. */
    private List<CarpoolingRole> mCarpoolingRoles;

    /**  List of biking levels to display. */
    private List<BikingLevel> mBikingLevels;


// Working Profile Data

    /**  The currently selected commute type. */
    private int mCommuteType;

    /**  The currently selected leave time. */
    private CommuteTime mLeaveTime;

    /**  The currently selected return time. */
    private CommuteTime mReturnTime;

    /**  Flag whether the user will carpool. */
    private boolean mCarpool;

    /**  Current selection for the user's capacity to carpool. */
    private boolean mCarpoolingVehicle;

    /**  The currently selected carpooling role. */
    private CarpoolingRole mCarpoolingRole;

    /**  The currently selected bike level. */
    private int mBikingLevel;

    /**  Flag whether the user will vanpool. */
    private boolean mVanpool;

    /**  Flag whether the user will bike. */
    private boolean mBike;

    /**  Flag whether the user will walk. */
    private boolean mWalk;

    /**  Flag whether the user will use transit. */
    private boolean mTransit;

    /**  Whether the user smokes in the car: 3 for yes, 2 for no. */
    private int mSmokes;

    /**  Gender data field. */
    private int mGender;

    private class TitleSpinnerImageViewHolder extends ProfileViewHolder {
        private final TextView mTextView = itemView.findViewById(R.id.title_textview);

        // Sets the title and message of the return time dialog from the commute type and modes.
        private void updateReturnTimeInfo() {
            // Nothing to update until the dialog has been created.
            if (mReturnTimeInfoDialog == null) return;
            // Commute types 2 and 5 share the work wording, 3 uses school, and every other type
            // falls back to the generic place wording.
            if (mCommuteType == 2 || mCommuteType == 5) {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_work));
                // Any non-vanpool mode selects the members message, with the vanpool variant added
                // when vanpool is also on. With no mode at all, only the title changes and the
                // previous message stays.
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_work_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_work_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_work_time_vanpool));
                }
            } else if (mCommuteType == 3) {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_school));
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_school_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_school_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_school_time_vanpool));
                }
            } else {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_place));
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_place_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_place_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_place_time_vanpool));
                }
            }
        }

        /**
         * Restores each spinner to the stored working value by searching its list for a matching
         * value; when nothing matches, the spinner's selection is left unchanged.
         */
        private void bind(int viewType) {
            super.bind(viewType);
            int i;
            
            switch (viewType) {
                // This loop has no break, so if several roles share the stored value, the last
                // matching index is the one selected.
                case 23:
                    if (mCarpoolingRole != null && mCarpoolingRoleView != null)
                        for (i = 0; i < mCarpoolingRoles.size(); i++)
                            if (mCarpoolingRoles.get(i).getValue() == mCarpoolingRole.getValue()) {
                                mCarpoolingRoleView.getSpinner().setSelection(i);
                            }
                    break;
                case 26:
                    // Biking level and gender are stored as plain ints and matched against each
                    // entry's getValue(); the first match wins.
                    if (mBikingLevels != null && mBikingLevelView != null)
                        for (i = 0; i < mBikingLevels.size(); i++)
                            if (mBikingLevels.get(i).getValue() == mBikingLevel) {
                                mBikingLevelView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 27:
                    if (mGenders != null && mGenderView != null)
                        for (i = 0; i < mGenders.size(); i++)
                            if (mGenders.get(i).getValue() == mGender) {
                                mGenderView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 20:
                    // Leave and return times are matched by getTime(), not by object identity, so
                    // a stored time equal to a list entry's time still selects it.
                    if (mLeaveTime != null && mLeaveTimeView != null)
                        for (i = 0; i < mCommuteTimes.size(); i++)
                            if (mCommuteTimes.get(i).getTime() == mLeaveTime.getTime()) {
                                mLeaveTimeView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 21:
                    // Same commute type grouping as the return time dialog: 2 and 5 use work
                    // wording, 3 uses school wording, and any other type uses the generic go-home
                    // wording.
                    if (mCommuteType == 2 || mCommuteType == 5) {
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_work)));
                    } else if (mCommuteType == 3) {
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_school)));
                    } else
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_to_go_home)));
                    if (mReturnTime != null && mReturnTimeView != null)
                        for (i = 0; i < mCommuteTimes.size(); i++)
                            if (mCommuteTimes.get(i).getTime() == mReturnTime.getTime()) {
                                mReturnTimeView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
            }
        }

        final ProfileNewFragment getFragment() {
            return ProfileNewFragment.this;
        }
    }

    /**
     * Row with a title, two yes/no radio buttons and an info icon that opens an explanation
     * dialog. The row's content and stored field are chosen by the view type.
     */
    private class TitleRadioGroupViewHolder extends ProfileViewHolder {
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final ConstraintLayout mConstraintLayout;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleRadioGroupViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, R.layout.list_item_title_radiogroup_image);
            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            TextView title = itemView.findViewById(R.id.title_textview);
            RadioGroup group = itemView.findViewById(R.id.radio_group);
            mRadioButton1 = itemView.findViewById(R.id.radio_button1);
            mRadioButton2 = itemView.findViewById(R.id.radio_button2);
            final ImageView image = itemView.findViewById(R.id.image_view);
            // SRC_IN replaces the icon's colour with light gray while keeping its shape.
            image.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight,
                    null), PorterDuff.Mode.SRC_IN);

            // The Spanish labels need a wider first button; 70 is converted through
            // Device.scaledDimension before being used as a pixel width.
            if (Device.usingSpanish()) {
                ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
                layoutParams.width = (int) Device.scaledDimension(70.0F);
                mRadioButton1.setLayoutParams(layoutParams);
            }

            // Must come after the super constructor, whose setOnClickListener makes the item view
            // clickable. Turning the row and group off leaves only the radio buttons and the info
            // image responding to taps.
            itemView.setClickable(false);
            group.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            image.setClickable(true);

            switch (viewType) {
                case 24:
                    title.setText(Format.label(getString(R.string
                            .profile_textview_label_have_vehicle)));
                    configureGeneralTitle(title);
                    mRadioButton1.setText(getString(R.string.global_button_label_yes));
                    mRadioButton2.setText(getString(R.string.global_button_label_no));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The explanation dialog is built on first tap and reused afterwards.
                            // mCurrentAlertDialog records whichever dialog is being shown.
                            if (mVehicleInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder
                                        (getActivity());
                                builder.setTitle(getString(R.string
                                        .profile_alert_title_vehicle_explanation));
                                builder.setMessage(getString(R.string
                                        .profile_alert_message_have_vehicle));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mVehicleInfoDialog = builder.create();
                            }
                            mCurrentAlertDialog = mVehicleInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    // The initial check is set before the change listener is attached, so
                    // restoring the stored value does not hide the error callout or write back to
                    // the field.
                    if (mCarpoolingVehicle) mRadioButton1.setChecked(true);
                    else mRadioButton2.setChecked(true);
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Any change of answer clears a shown error.
                            mCalloutError.hide();
                            // getFragment().mCarpoolingVehicle and mCarpoolingVehicle are the same
                            // outer field.
                            if (checkedId == mRadioButton1.getId())
                                getFragment().mCarpoolingVehicle = true;
                            else if (checkedId == mRadioButton2.getId())
                                mCarpoolingVehicle = false;
                        }
                    });
                    break;
                case 25:
                    title.setText(Format.label(getString(R.string
                            .profile_textview_label_i_smoke_in_car)));
                    configureGeneralTitle(title);
                    mRadioButton1.setText(getString(R.string.global_button_label_yes));
                    mRadioButton2.setText(getString(R.string.global_button_label_no));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSmokeInCarInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder
                                        (getActivity());
                                builder.setTitle(getString(R.string
                                        .profile_alert_title_smoke_in_the_car));
                                builder.setMessage(getString(R.string
                                        .profile_alert_message_smoke_in_car));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mSmokeInCarInfoDialog = builder.create();
                            }
                            mCurrentAlertDialog = mSmokeInCarInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    // Only 2 and 3 map to a button; any other stored value leaves both buttons
                    // unchecked until the user picks one.
                    switch (mSmokes) {
                        case 2:
                            mRadioButton2.setChecked(true);
                            break;
                        case 3:
                            mRadioButton1.setChecked(true);
                            break;
                    }
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            mCalloutError.hide();
                            // Yes is stored as 3 and no as 2, matching the values restored above.
                            if (checkedId == mRadioButton1.getId())
                                getFragment().mSmokes = 3;
                            else if (checkedId == mRadioButton2.getId())
                                mSmokes = 2;
                        }
                    });
                    break;
            }
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }

        final ProfileNewFragment getFragment() {
            return ProfileNewFragment.this;
        }
    }

    /**
     * Base holder that inflates the given layout without attaching it, leaving attachment to the
     * RecyclerView. It makes the row its own click listener, which does nothing here.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
            super(inflater.inflate(resource, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }

        private void bind(int viewType) {
            // The view type is kept as the tag so the row can be identified from the view alone.
            itemView.setTag(viewType);
        }
    }

    /**
     * Lists every valid commute time by name. The count and items come straight from
     * mCommuteTimes, so that list must be set before the spinner uses this adapter.
     */
    private class ReturnTimeSpinnerAdapter extends BaseSpinnerAdapter {
        private ReturnTimeSpinnerAdapter() {
            super(getActivity(), getString(R.string.global_button_label_no_preference), 0);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int i) {
            return mCommuteTimes.get(i).getName();
        }
    }

}
