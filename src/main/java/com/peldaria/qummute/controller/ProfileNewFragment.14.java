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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.MatchPreferenceCarpool;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;

/**
 * The mode flags hold the user's current yes/no answers. They are read by ModesViewHolder.bind and
 * written by its group listeners.
 */
public class ProfileNewFragment extends BaseFragment {

    private boolean mCarpool;
    private boolean mVanpool;
    private boolean mBike;
    private boolean mWalk;
    private boolean mTransit;
    private CalloutView mCalloutError;
    private int mCommuteType;

    /**
     * This is the base row holder. It inflates the row without attaching it to the parent, and
     * registers itself as the row's click listener, which has no effect here.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ProfileViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutId) {
            super(layoutInflater.inflate(layoutId, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * The adapter position is stored as a boxed Integer tag on the row view. Readers of the
         * tag must cast it back to Integer.
         */
        private void bind(int position) {
            itemView.setTag(Integer.valueOf(position));
        }

        @Override
        public void onClick(View view) {}
    }

    /**
     * This is the single row holding yes/no questions for the five commute modes. It mirrors and
     * updates the fragment's mCarpool, mVanpool, mBike, mWalk and mTransit flags, and opens an
     * info dialog when a mode icon is tapped.
     */
    private class ModesViewHolder extends ProfileViewHolder {
        private final RadioButton mCarpoolYesButton;
        private final RadioButton mCarpoolNoButton;
        private final RadioButton mVanpoolYesButton;
        private final RadioButton mVanpoolNoButton;
        private final RadioButton mBikeYesButton;
        private final RadioButton mBikeNoButton;
        private final RadioButton mWalkYesButton;
        private final RadioButton mWalkNoButton;
        private final RadioButton mTransitYesButton;
        private final RadioButton mTransitNoButton;
        /**
         * This is true only inside bind. It tells the group listeners the check change is
         * programmatic.
         */
        private boolean mSettingInitialState;

        private ModesViewHolder(final LayoutInflater layoutInflater, final ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_profile_modes_new);

            TextView carpoolLabelTextView = (TextView)itemView.findViewById(AppResources.id.carpool_textView);
            TextView vanpoolLabelTextView = (TextView)itemView.findViewById(AppResources.id.vanpool_textView);
            TextView bikeLabelTextView = (TextView)itemView.findViewById(AppResources.id.bike_textView);
            TextView walkLabelTextView = (TextView)itemView.findViewById(AppResources.id.walk_textView);
            TextView transitLabelTextView = (TextView)itemView.findViewById(AppResources.id.transit_textView);

            RadioGroup carpoolButtonGroup = (RadioGroup)itemView.findViewById(AppResources.id.carpool_radio_group);
            RadioGroup vanpoolButtonGroup = (RadioGroup)itemView.findViewById(AppResources.id.vanpool_radio_group);
            RadioGroup bikeButtonGroup = (RadioGroup)itemView.findViewById(AppResources.id.bike_radio_group);
            RadioGroup walkButtonGroup = (RadioGroup)itemView.findViewById(AppResources.id.walk_radio_group);
            RadioGroup transitButtonGroup = (RadioGroup)itemView.findViewById(AppResources.id.transit_radio_group);

            mCarpoolYesButton = (RadioButton)itemView.findViewById(AppResources.id.carpool_yes_button);
            mCarpoolNoButton = (RadioButton)itemView.findViewById(AppResources.id.carpool_no_button);
            mVanpoolYesButton = (RadioButton)itemView.findViewById(AppResources.id.vanpool_yes_button);
            mVanpoolNoButton = (RadioButton)itemView.findViewById(AppResources.id.vanpool_no_button);
            mBikeYesButton = (RadioButton)itemView.findViewById(AppResources.id.bike_yes_button);
            mBikeNoButton = (RadioButton)itemView.findViewById(AppResources.id.bike_no_button);
            mWalkYesButton = (RadioButton)itemView.findViewById(AppResources.id.walk_yes_button);
            mWalkNoButton = (RadioButton)itemView.findViewById(AppResources.id.walk_no_button);
            mTransitYesButton = (RadioButton)itemView.findViewById(AppResources.id.transit_yes_button);
            mTransitNoButton = (RadioButton)itemView.findViewById(AppResources.id.transit_no_button);

            ImageView carpoolImageView = (ImageView)itemView.findViewById(AppResources.id.carpool_image_view);
            ImageView vanpoolImageView = (ImageView)itemView.findViewById(AppResources.id.vanpool_image_view);
            ImageView bikeImageView = (ImageView)itemView.findViewById(AppResources.id.bike_image_view);
            ImageView walkImageView = (ImageView)itemView.findViewById(AppResources.id.walk_image_view);
            ImageView transitImageView = (ImageView)itemView.findViewById(AppResources.id.transit_image_view);

            if (Device.usingSpanish()) {

                // Spanish labels are longer, so widen the "yes" buttons.
                int newWidth = (int) Device.scaledDimension(70.0f);

                ViewGroup.LayoutParams layoutParams = mCarpoolYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                // The same mutated params object is set again so the view requests a new layout
                // with the wider width. Only the "yes" buttons are widened; the "no" buttons keep
                // their layout width.
                mCarpoolYesButton.setLayoutParams(layoutParams);

                layoutParams = mVanpoolYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mVanpoolYesButton.setLayoutParams(layoutParams);

                layoutParams = mBikeYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mBikeYesButton.setLayoutParams(layoutParams);

                layoutParams = mWalkYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mWalkYesButton.setLayoutParams(layoutParams);

                layoutParams = mTransitYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mTransitYesButton.setLayoutParams(layoutParams);
            }

            // setOnClickListener in the base constructor makes itemView clickable. Turning it off
            // here leaves the empty base onClick unreachable for this row, so touches go to the
            // radio buttons and icons only.
            itemView.setClickable(false);

            // Labels are kept non-clickable so tapping a title neither answers the question nor
            // swallows the touch as a row click.
            carpoolLabelTextView.setClickable(false);
            vanpoolLabelTextView.setClickable(false);
            bikeLabelTextView.setClickable(false);
            walkLabelTextView.setClickable(false);
            transitLabelTextView.setClickable(false);

            mCarpoolYesButton.setClickable(true);
            mCarpoolNoButton.setClickable(true);
            mVanpoolYesButton.setClickable(true);
            mVanpoolNoButton.setClickable(true);
            mBikeYesButton.setClickable(true);
            mBikeNoButton.setClickable(true);
            mWalkYesButton.setClickable(true);
            mWalkNoButton.setClickable(true);
            mTransitYesButton.setClickable(true);
            mTransitNoButton.setClickable(true);

            carpoolLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_carpool)));
            configureGeneralTitle(carpoolLabelTextView);
            vanpoolLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_vanpool)));
            configureGeneralTitle(vanpoolLabelTextView);
            bikeLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_bike_buddy)));
            configureGeneralTitle(bikeLabelTextView);
            walkLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_walk_buddy)));
            configureGeneralTitle(walkLabelTextView);
            transitLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_transit_buddy)));
            configureGeneralTitle(transitLabelTextView);

            // SRC_IN repaints every opaque pixel of the icon in the light gray and keeps its
            // transparency, so each icon keeps its shape in a single tint.
            carpoolImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            vanpoolImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            bikeImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            walkImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            transitImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            // RadioGroup only reports a change when the checked id actually changes. Each of the
            // five listeners records a yes/no flag on the fragment, and refreshes only when the
            // change came from the user.
            carpoolButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    // Any change to any mode dismisses the error callout, including the changes
                    // made while bind restores the saved state.
                    mCalloutError.hide();

                    if (buttonId == mCarpoolYesButton.getId()) {

                        // getFragment() returns ProfileNewFragment.this, so this writes the same
                        // mCarpool field as the plain assignment in the "no" branch. The other
                        // four groups follow the same pattern.
                        getFragment().mCarpool = true;
                    }
                    else if (buttonId == mCarpoolNoButton.getId()) {

                        mCarpool = false;
                    }

                    // During bind the flag is still stored and the callout still hidden, but the
                    // refresh is skipped. Without this check, restoring five groups would run
                    // updateSectionsAndTitle and updateUI once per programmatic setChecked.
                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            vanpoolButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mVanpoolYesButton.getId()) {

                        getFragment().mVanpool = true;
                    }
                    else if (buttonId == mVanpoolNoButton.getId()) {

                        mVanpool = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
               }
            });

            bikeButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mBikeYesButton.getId()) {

                        getFragment().mBike = true;
                    }
                    else if (buttonId == mBikeNoButton.getId()) {

                        mBike = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            walkButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mWalkYesButton.getId()) {

                        getFragment().mWalk = true;
                    }
                    else if (buttonId == mWalkNoButton.getId()) {

                        mWalk = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            transitButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mTransitYesButton.getId()) {

                        getFragment().mTransit = true;
                    }
                    else if (buttonId == mTransitNoButton.getId()) {

                        mTransit = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            carpoolImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each info dialog is built once per fragment and reused on later taps. Only
                    // its message is changed on each tap.
                    if (mCarpoolInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_carpool));

                        // A null listener still lets the OK button dismiss the dialog, which
                        // AlertDialog does by default.
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mCarpoolInfoDialog = alertDialogBuilder.create();
                    }

                    // The message is chosen at every tap, not at build time, so it follows the
                    // current mCommuteType. Values 2 and 5 pick the work text, 3 the school text,
                    // and every other value, including 0, the place text. The other four icons use
                    // the same mapping.
                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_school));
                        }
                        else {

                            mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_place));
                        }
                    }

                    // This records the dialog being shown, so only the most recent of the five is
                    // referenced here.
                    mCurrentAlertDialog = mCarpoolInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            vanpoolImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mVanpoolInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_vanpool));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mVanpoolInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_school));
                        }
                        else {

                            mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_place));
                        }
                    }

                    mCurrentAlertDialog = mVanpoolInfoDialog;
                    mCurrentAlertDialog.show();
                }
             });

            bikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mBikeBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_bike_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mBikeBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_school));
                        }
                        else {

                            mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mBikeBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            walkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mWalkBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_walk_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mWalkBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_school));
                        }
                        else {

                            mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mWalkBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            transitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mTransitBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_transit_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mTransitBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_school));
                        }
                        else {

                            mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mTransitBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });
        }

        /**
         * This declares its own method rather than overriding, because ProfileViewHolder.bind is
         * private. super.bind still runs so the position tag stays set.
         */
        private void bind(int modesPosition) {
            super.bind(modesPosition);

            // Keep the change listeners from refreshing the UI while the saved choices are restored.
            mSettingInitialState = true;

            // Exactly one button per group is checked on every bind, so a group never shows
            // neither answer. A false flag always shows "no".
            if (mCarpool) {

                mCarpoolYesButton.setChecked(true);
            }
            else {

                mCarpoolNoButton.setChecked(true);
            }

            if (mVanpool) {

                mVanpoolYesButton.setChecked(true);
            }
            else {

                mVanpoolNoButton.setChecked(true);
            }

            if (mBike) {

                mBikeYesButton.setChecked(true);
            }
            else {

                mBikeNoButton.setChecked(true);
            }

            if (mWalk) {

                mWalkYesButton.setChecked(true);
            }
            else {

                mWalkNoButton.setChecked(true);
            }

            if (mTransit) {

                mTransitYesButton.setChecked(true);
            }
            else {

                mTransitNoButton.setChecked(true);
            }

            // This must be cleared after the last setChecked. If it stays true, later user taps
            // would never refresh sections, title or UI.
            mSettingInitialState = false;
        }

        /**
         * This gives the listeners an explicit handle on the enclosing fragment. It is the same
         * object that the unqualified outer fields refer to.
         */
        final ProfileNewFragment getFragment() {

            return ProfileNewFragment.this;
        }
    }

    /**
     * The adapter reads mMatchPreferenceCarpool on every call, so that field must be set before
     * the spinner asks for its count or items.
     */
    private class MatchPreferenceCarpoolSpinnerAdapter extends BaseSpinnerAdapter {

        private MatchPreferenceCarpoolSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // The spinner has one entry per gender and smoking-option pair. For example, 3 genders
            // and 2 smoking options give 6 positions, 0 to 5. titleForPosition must accept every
            // index below this product.
            return mMatchPreferenceCarpool.getGenders().size() * mMatchPreferenceCarpool.getSmokingOptions().size();
        }

        @Override
        public Object getItem(int position) {
            return mMatchPreferenceCarpool.titleForPosition(position);
        }
    }

    private MatchPreferenceCarpool mMatchPreferenceCarpool;

    /**
     * These are created lazily by the icon click handlers and then kept. Each one keeps the title
     * it was built with for the life of the fragment.
     */
    private AlertDialog mCarpoolInfoDialog;
    private AlertDialog mVanpoolInfoDialog;
    private AlertDialog mBikeBuddyInfoDialog;
    private AlertDialog mWalkBuddyInfoDialog;
    private AlertDialog mTransitBuddyInfoDialog;
    /**
     * This always points at one of the five info dialogs above, or stays null until an icon is
     * tapped.
     */
    private AlertDialog mCurrentAlertDialog;
}
