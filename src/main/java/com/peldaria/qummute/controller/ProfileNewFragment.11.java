package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaselineCommute;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.BikingLevel;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.List;

/**
 * A form of spinners for commute times, carpooling role, biking level, gender and baseline
 * commute. Each row has an info icon that opens an explanatory dialog, and the user's choices are
 * held in the fields below.
 */
public class ProfileNewFragment extends BaseFragment {
    private CalloutView mCalloutError;

    /**
     * mCommuteTimes backs both the leave and the return spinner, so a given position indexes the
     * same list in each.
     */
    private List<CommuteTime> mCommuteTimes;
    private List<CarpoolingRole> mCarpoolingRoles;
    private List<Gender> mGenders;
    private List<BikingLevel> mBikingLevels;

    private int mCommuteType;
    private CommuteTime mLeaveTime;
    private CommuteTime mReturnTime;
    private CarpoolingRole mCarpoolingRole;
    /**
     * mGender and mBikingLevel hold the getValue() codes of the chosen entries. They fall back to
     * 1 and 0 respectively, which the spinner listeners treat as the shifted-index state.
     */
    private int mGender;
    private int mBikingLevel;

    private BaselineCommute mBaselineCommute;
    private BaselineCommuteMode mBaselineCommuteMode;
    private BaselineCommuteDays mBaselineCommuteDays;

    private AlertDialog mCurrentAlertDialog;

    /**
     * Each info dialog is created on the first tap of its icon and kept for reuse.
     * mCurrentAlertDialog always points at whichever dialog was shown last.
     */
    private AlertDialog mBaselineInfoDialog;
    private AlertDialog mDepartTimeInfoDialog;
    private AlertDialog mReturnTimeInfoDialog;
    private AlertDialog mCarpoolInfoDialog;
    private AlertDialog mGenderInfoDialog;
    private AlertDialog mBikingInfoDialog;

    private boolean mTransit;
    private boolean mBike;
    private boolean mWalk;
    private boolean mVanpool;
    private boolean mCarpool;

    /**
     * Each adapter counts and names entries straight from its backing list at call time, so the
     * list must be set before the spinner asks for items.
     */
    private class CarpoolingRoleSpinnerAdapter extends BaseSpinnerAdapter {
        private CarpoolingRoleSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            return mCarpoolingRoles.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarpoolingRoles.get(position).getName();
        }
    }

    private class LeaveTimeSpinnerAdapter extends BaseSpinnerAdapter {
        private LeaveTimeSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_button_label_no_preference), 0);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommuteTimes.get(position).getName();
        }
    }

    private class ReturnTimeSpinnerAdapter extends BaseSpinnerAdapter {
        private ReturnTimeSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_button_label_no_preference), 0);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommuteTimes.get(position).getName();
        }
    }

    /**
     * This base holder inflates the given layout without attaching it to the parent and registers
     * itself as the row's click listener. Its onClick does nothing unless a subclass overrides it.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The bound adapter position is kept on the row view itself and replaced on each
            // rebind.
            itemView.setTag(position);
        }
        @Override
        public void onClick(View v) {}
    }

    private class TitleSpinnerImageViewHolder extends ProfileViewHolder {
        /**
         * These initializers run after the super constructor has inflated itemView, so the lookups
         * search the inflated layout.
         */
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
        private final TextView mTextView = itemView.findViewById(AppResources.id.title_textview);
        private final BaseSpinner mSpinner = itemView.findViewById(AppResources.id.spinner);

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSpinnerImageViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_title_spinner_image);

            ImageView imageView = itemView.findViewById(AppResources.id.image_view);

            // SRC_IN replaces the icon's colors with the light gray tint while keeping its shape.
            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
                    PorterDuff.Mode.SRC_IN);

            // ProfileViewHolder's setOnClickListener made the row clickable. Turning that off here
            // leaves the spinner and the info icon as the only tap targets in this row.
            this.itemView.setClickable(false);
            mTextView.setClickable(false);
            mSpinner.setClickable(true);
            imageView.setClickable(true);

            // This runs on every touch event, not only the final tap, so the error callout hides
            // as soon as the spinner is touched. performClick keeps the click visible to
            // accessibility services. Returning false lets the spinner still handle the touch
            // itself and open its dropdown.
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            // viewType selects the row: 20 leave time, 21 return time, 23 carpooling role, 26
            // biking level and 27 gender. Any other type leaves the spinner without an adapter or
            // listener.
            switch (viewType) {
                case 20:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_i_leave_home)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new LeaveTimeSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Spinner also calls onItemSelected on its initial layout and on
                            // programmatic selection. Only selections that userMadeSelection
                            // accepts are stored in mLeaveTime.
                            if (mSpinner.userMadeSelection()) {
                                mLeaveTime = mCommuteTimes.get(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built once and reused. Its message is recomputed on
                            // every tap because the mode flags may have changed since the last
                            // one.
                            if (mDepartTimeInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_alert_title_leave_home));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mDepartTimeInfoDialog = builder.create();
                            }

                            updateDepartTimeInfo();

                            mCurrentAlertDialog = mDepartTimeInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;

                case 21:
                    // No title text is set for the return-time row; only the general title
                    // configuration is applied.
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new ReturnTimeSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                mReturnTime = mCommuteTimes.get(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This builds the dialog with only an OK button; no title or message
                            // is set here.
                            if (mReturnTimeInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setPositiveButton(android.R.string.ok, null);
                                mReturnTimeInfoDialog = builder.create();
                            }

                            updateReturnTimeInfo();

                            mCurrentAlertDialog = mReturnTimeInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;
                case 23:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_carpooling)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new CarpoolingRoleSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                mCarpoolingRole = mCarpoolingRoles.get(position);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCarpoolInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_textview_label_carpooling));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_carpool_drive_or_ride));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mCarpoolInfoDialog = builder.create();
                            }

                            updateReturnTimeInfo();

                            mCurrentAlertDialog = mCarpoolInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;

                case 26:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_my_biking_level)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new BikingLevelSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                BikingLevel bikingLevel = null;
                                // When mBikingLevel is 0, position 0 is treated as a row that is
                                // not in mBikingLevels, so every position is shifted down by one.
                                // Once a level is set, positions index the list directly. For
                                // example, with mBikingLevel 0, position 3 reads
                                // mBikingLevels.get(2), while position 0 reads nothing.
                                if (mBikingLevel == 0) {
                                    if (position > 0 && position - 1 < mBikingLevels.size()) {
                                        bikingLevel = mBikingLevels.get(position - 1);
                                    }
                                }
                                else {
                                    if (position < mBikingLevels.size()) {
                                        bikingLevel = mBikingLevels.get(position);
                                    }
                                }

                                // A position that resolves to no level (the leading row, or one
                                // past the end of the list) resets mBikingLevel to 0. That turns
                                // the shifted indexing above back on for the next selection.
                                if (bikingLevel != null) {
                                    getFragment().mBikingLevel = bikingLevel.getValue();
                                }
                                else {
                                    getFragment().mBikingLevel = 0;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mBikingInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_alert_title_biking_level));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_biking_level));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mBikingInfoDialog = builder.create();
                            }

                            mCurrentAlertDialog = mBikingInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;

                case 27:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_my_gender)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new GenderSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                Gender gender = null;
                                // This uses the same shift as the biking level, but the reset
                                // value here is 1 rather than 0. For example, with mGender 1,
                                // position 2 reads mGenders.get(1).
                                if (mGender == 1) {
                                    if (position > 0 && position - 1 < mGenders.size()) {
                                        gender = mGenders.get(position - 1);
                                    }
                                }
                                else {
                                    if (position < mGenders.size()) {
                                        gender = mGenders.get(position);
                                    }
                                }

                                // A position with no matching gender puts mGender back to 1, which
                                // restores the shifted indexing.
                                if (gender != null) {
                                    getFragment().mGender = gender.getValue();
                                }
                                else {
                                    getFragment().mGender = 1;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mGenderInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.global_textview_label_gender));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_gender));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mGenderInfoDialog = builder.create();
                            }

                            mCurrentAlertDialog = mGenderInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;

                default:
                    break;
            }
        }

        private void updateDepartTimeInfo() {
            if (mDepartTimeInfoDialog != null) {
                // Any of carpool, bike, walk or transit selects a members message, using the
                // vanpool variant when vanpool is also on. Vanpool alone gets its own message.
                // With none of the five flags set, the message is left as it was, which on a fresh
                // dialog means no message.
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool) {
                        mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_members_and_vanpool));
                    }
                    else {
                        mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_members));
                    }
                }
                else if (mVanpool) {
                    mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_vanpool));
                }
            }
        }
    }

    private class TitleSpinnerSpinnerViewHolder extends ProfileViewHolder {
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
        private final BaseSpinner mSpinner = itemView.findViewById(AppResources.id.spinner);
        private final BaseSpinner mSpinner2 = itemView.findViewById(AppResources.id.spinner2);

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public BaseSpinner getSpinner2() {
            return mSpinner2;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSpinnerSpinnerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_profile_baseline_new);

            ImageView imageView = itemView.findViewById(AppResources.id.image_view);

            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
                    PorterDuff.Mode.SRC_IN);

            // As in the other holder, this undoes the row clickability set by the base
            // constructor, so only the two spinners and the icon take taps.
            this.itemView.setClickable(false);
            mSpinner.setClickable(true);
            mSpinner2.setClickable(true);
            imageView.setClickable(true);

            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            mSpinner2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner2.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            // Only view type 15 wires up the baseline mode and days spinners. Any other type
            // leaves both spinners without adapters or listeners.
            switch (viewType) {
                case 15:
                    mSpinner.setAdapter(new BaselineModesSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                // Until a mode is chosen, positions are shifted down by one and
                                // clamped at zero. Both position 0 and position 1 therefore map to
                                // getModes().get(0), and position 3 maps to index 2. After a mode
                                // is set, positions index getModes() directly.
                                if (mBaselineCommuteMode == null) {
                                    --position;
                                    if (position < 0) position = 0;
                                }
                                mBaselineCommuteMode = (BaselineCommuteMode) mBaselineCommute.getModes().get(position);
                                // Sections and title are recomputed before updateUI, so the
                                // refresh works from the new choice.
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) { }
                    });

                    mSpinner2.setAdapter(new BaselineDaysSpinnerAdapter());

                    mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner2.userMadeSelection()) {
                                // This uses the same shift and clamp as the mode spinner, applied
                                // to getDays(). Positions 0 and 1 both select the first entry
                                // while mBaselineCommuteDays is null.
                                if (mBaselineCommuteDays == null) {
                                    --position;
                                    if (position < 0) position = 0;
                                }
                                mBaselineCommuteDays = (BaselineCommuteDays) mBaselineCommute.getDays().get(position);
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBaselineInfoDialog();
                        }
                    });
                    break;

                default:
                    break;
            }
        }

        /**
         * This private method hides, rather than overrides, the base bind, so it runs only when
         * called through a TitleSpinnerSpinnerViewHolder reference. It re-evaluates mode spinner
         * visibility on every bind, so a recycled holder reflects the current mCommuteType.
         */
        private void bind(int position) {
            super.bind(position);
            updateBaselineMenus();
        }

        public void updateBaselineMenus() {
            // Commute type 5 is working from home.
            if (mCommuteType == 5) {
                // Only the mode spinner is hidden for working from home; the days spinner stays
                // visible.
                mSpinner.setVisibility(View.GONE);
            }
            else {
                mSpinner.setVisibility(View.VISIBLE);
            }
        }

        private void showBaselineInfoDialog() {
            if (mBaselineInfoDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, null);
                mBaselineInfoDialog = builder.create();
            }

            // One dialog serves both the working-from-home case and every other commute type. Its
            // title and message are therefore reset on each show rather than fixed at creation.
            if (mCommuteType == 5) {
                mBaselineInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_baseline_wfh));
                mBaselineInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_baseline_wfh));
            }
            else {
                mBaselineInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_baseline));
                mBaselineInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_baseline));
            }

            mCurrentAlertDialog = mBaselineInfoDialog;
            mCurrentAlertDialog.show();
        }

    }

}
