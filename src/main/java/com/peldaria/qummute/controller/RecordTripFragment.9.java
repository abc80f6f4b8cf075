package com.peldaria.qummute.controller;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripModes;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.List;

public class RecordTripFragment extends BaseFragment {

    private Trip mTrip;
    private RecyclerView mRecyclerView;
    private CalloutView mCalloutError;
    /**
     * Address being edited, 0 to 4. Address rows write it before opening a picker.
     */
    private int mSelectedAddressIndex;
    private boolean mCanEdit;
    /**
     * One mode per address, indexed by mSelectedAddressIndex.
     */
    private List<TripMode> mSelectedMultimodeModes;
    private TripMode mSelectedMode;
    /**
     * Created on first use and reused afterwards.
     */
    private AlertDialog mSelectMultiModeForAddressDialog;

    /**
     * Base holder for the record-trip list. It inflates the given layout and listens for taps on
     * the whole row. Its onClick does nothing, so subclasses override it or attach their own
     * listeners.
     */
    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutID) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            super(inflater.inflate(layoutID, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Tags the item view with its list item.
         *
         * @param itemID Item ID
         */
        private void bind(int itemID) {
            // The ID is boxed into an Integer tag so code holding only the view can tell which
            // list item it shows.
            itemView.setTag(itemID);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Row with a title and a tappable value, used for the five address rows and the six trip
     * result rows. Listeners are wired once in the constructor for the list item the holder was
     * built with.
     */
    private class TitleTextButtonViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseTextViewButton mTitleTextView;
        private final BaseTextViewButton mTextViewButton;
        private int mListItem;

        private TitleTextButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_titlebutton_textbutton);

            // Must be assigned before the switch, because updateAddress() reads mListItem to pick
            // which address button to refresh.
            this.mListItem = listItem;

            this.mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            this.mTitleTextView = itemView.findViewById(R.id.title_textview);
            this.mTextViewButton = itemView.findViewById(R.id.text_textview);

            // Registering the click listener in the base constructor made the whole row clickable.
            // This turns row taps off so only the title and the value button respond.
            itemView.setClickable(false);
            this.mTitleTextView.setClickable(false);
            this.mTextViewButton.setClickable(true);

            // Rows 6 to 10 are address rows mapped to address indices 0 to 4, so item 8 is index
            // 2. Rows 37 to 42 are trip result rows. Any other list item gets only the
            // clickability settings above.
            switch (listItem) {
                case 6: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    // setOnClickListener makes a view clickable again, so address-row titles
                    // become tappable here. Result-row titles get no listener and stay inert.
                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            // Set before the call because the mode dialog and the location picker
                            // read mSelectedAddressIndex to know which address they edit. The
                            // index is fixed when the holder is built, and bind() changes
                            // mListItem but not the index these listeners write.
                            mSelectedAddressIndex = 0;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 0;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 7: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 1;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 1;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 8: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 2;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 2;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 9: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 3;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 3;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 10: {
                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    updateAddress();

                    this.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 4;

                            selectAddressMode();
                        }
                    });

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            mCalloutError.hide();

                            mSelectedAddressIndex = 4;

                            selectionLocation();
                        }
                    });
                    break;
                }

                case 37: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_points)));

                    // The link colour needs the activity. When the fragment has none, the button
                    // keeps its layout colour.
                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    // Result values are shown only for a completed trip. A null or unfinished trip
                    // shows the pending label instead.
                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().points(mTrip.getPoints()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    // Unlike address rows, result rows leave the error callout as it is. A tap
                    // only explains the figure.
                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainPoints();
                        }
                    });
                    break;
                }

                case 38: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_miles)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().miles(getActivity(), mTrip.getDistance(), false));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainMiles();
                        }
                    });
                    break;
                }

                case 39: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_gas)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().gas(getActivity(), mTrip.getGas(), true));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainGas();
                        }
                    });
                    break;
                }

                case 40: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_savings)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().moneyDollarsCents(mTrip.getSavings()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainSavings();
                        }
                    });

                    break;
                }

                case 41: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_calories)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().calories(mTrip.getCalories()));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainCalories();
                        }
                    });
                    break;
                }

                case 42: {
                    this.mTitleTextView.setText(Format.label(getString(R.string.record_trip_textview_label_emissions)));

                    if (getActivity() != null)
                        this.mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));

                    if (mTrip != null && mTrip.isCompleted())
                        this.mTextViewButton.setText(Format.get().emissions(getActivity(), mTrip.getEmissions(), true));
                    else
                        this.mTextViewButton.setText(getString(R.string.global_textview_label_pending));

                    configureRouteTitle(this.mTitleTextView);
                    configureButtonPadding(this.mTextViewButton);

                    this.mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeKeyboard();
                            clearFormFocus();
                            explainEmissions();
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Updates only the stored list item and the view tag. Titles, text and listeners set in
         * the constructor are not rebuilt here.
         */
        private void bind(int listItem) {
            super.bind(listItem);
            this.mListItem = listItem;
        }

        /**
         * Refreshes the address button for address rows 6 to 10, indices 0 to 4. Other list items
         * are left untouched.
         */
        private void updateAddress() {
            switch (this.mListItem) {
                case 6: {
                    updateAddressButton(0);
                    break;
                }

                case 7: {
                    updateAddressButton(1);
                    break;
                }

                case 8: {
                    updateAddressButton(2);
                    break;
                }

                case 9: {
                    updateAddressButton(3);
                    break;
                }

                case 10: {
                    updateAddressButton(4);
                    break;
                }
            }
        }

        /**
         * Opens the mode picker for the address at mSelectedAddressIndex. It does nothing unless
         * the condition below holds.
         */
        private void selectAddressMode() {
            // Mode 14 is the multimode trip; only then can each address get its own mode
            if (mSelectedMode.getMode() == 14 && mCanEdit) {
                // Built only once and kept in a fragment field, so every address row shares one
                // dialog. Its click listener reads mSelectedAddressIndex when tapped instead of
                // capturing it, which lets the shared dialog edit whichever row opened it. Labels
                // and branding visibility are fixed when the dialog is first built.
                if (mSelectMultiModeForAddressDialog == null && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mode_selection, mRecyclerView, false);

                    TextView walkTextView = view.findViewById(R.id.walk_text_view);
                    TextView bikeTextView = view.findViewById(R.id.bike_text_view);
                    TextView publicTransitTextView = view.findViewById(R.id.transit_text_view);
                    TextView rideshareTextView = view.findViewById(R.id.rideshare_text_view);
                    TextView scooterTextView = view.findViewById(R.id.scooter_text_view);
                    TextView driveTextView = view.findViewById(R.id.drive_alone_text_view);

                    ImageView walkImageView = view.findViewById(R.id.walk_image_view);
                    ImageView bikeImageView = view.findViewById(R.id.bike_image_view);
                    ImageView publicTransitImageView = view.findViewById(R.id.transit_image_view);
                    ImageView rideshareImageView = view.findViewById(R.id.rideshare_image_view);
                    ImageView scooterImageView = view.findViewById(R.id.scooter_image_view);
                    ImageView driveImageView = view.findViewById(R.id.drive_alone_image_view);

                    walkTextView.setText(TripModes.get().getWalk(getActivity()).getShortName());
                    bikeTextView.setText(TripModes.get().getBike(getActivity()).getShortName());
                    publicTransitTextView.setText(TripModes.get().getTransit(getActivity()).getShortName());
                    rideshareTextView.setText(TripModes.get().getRideshare(getActivity()).getShortName());
                    scooterTextView.setText(TripModes.get().getScooter(getActivity()).getShortName());
                    driveTextView.setText(TripModes.get().getDriveAlone(getActivity()).getShortName());

                    walkTextView.setTag(TripModes.get().getWalk(getActivity()));
                    bikeTextView.setTag(TripModes.get().getBike(getActivity()));
                    publicTransitTextView.setTag(TripModes.get().getTransit(getActivity()));
                    rideshareTextView.setTag(TripModes.get().getRideshare(getActivity()));
                    scooterTextView.setTag(TripModes.get().getScooter(getActivity()));
                    driveTextView.setTag(TripModes.get().getDriveAlone(getActivity()));

                    walkImageView.setTag(TripModes.get().getWalk(getActivity()));
                    bikeImageView.setTag(TripModes.get().getBike(getActivity()));
                    publicTransitImageView.setTag(TripModes.get().getTransit(getActivity()));
                    rideshareImageView.setTag(TripModes.get().getRideshare(getActivity()));
                    scooterImageView.setTag(TripModes.get().getScooter(getActivity()));
                    driveImageView.setTag(TripModes.get().getDriveAlone(getActivity()));

                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each text and image view carries its TripMode as a tag, so one
                            // listener serves all twelve views. A tap on a view without a TripMode
                            // tag just closes the dialog.
                            Object tag = view.getTag();

                            if (tag instanceof TripMode) {
                                TripMode tripMode = (TripMode) tag;

                                // An index past the end of the mode list leaves the list
                                // unchanged.
                                if (mSelectedAddressIndex < mSelectedMultimodeModes.size())
                                    mSelectedMultimodeModes.set(mSelectedAddressIndex, tripMode);

                                updateMap();
                            }

                            // hide() rather than dismiss() keeps the cached dialog alive so the
                            // next show() reuses it.
                            mSelectMultiModeForAddressDialog.hide();

                            // Runs whether or not a mode was picked, so the list always redraws
                            // after the dialog closes.
                            updateSectionsAndTitlesAndAnimate();
                        }
                    };

                    walkTextView.setOnClickListener(onClickListener);
                    bikeTextView.setOnClickListener(onClickListener);
                    publicTransitTextView.setOnClickListener(onClickListener);
                    rideshareTextView.setOnClickListener(onClickListener);
                    scooterTextView.setOnClickListener(onClickListener);
                    driveTextView.setOnClickListener(onClickListener);

                    walkImageView.setOnClickListener(onClickListener);
                    bikeImageView.setOnClickListener(onClickListener);
                    publicTransitImageView.setOnClickListener(onClickListener);
                    rideshareImageView.setOnClickListener(onClickListener);
                    scooterImageView.setOnClickListener(onClickListener);
                    driveImageView.setOnClickListener(onClickListener);

                    // Scooter and drive-alone are offered only when the branding enables them.
                    // Walk, bike, transit and rideshare always appear.
                    if (!Branding.get(getActivity()).isScooter()) {
                        scooterTextView.setVisibility(View.GONE);
                        scooterImageView.setVisibility(View.GONE);
                    }

                    if (!Branding.get(getActivity()).isDriveAlone()) {
                        driveTextView.setVisibility(View.GONE);
                        driveImageView.setVisibility(View.GONE);
                    }

                    builder.setTitle(getString(R.string.record_trip_alert_title_select_mode));
                    builder.setView(view);
                    // The cancel label sits on the positive button with no listener, so tapping it
                    // only closes the dialog and leaves the mode list as it was.
                    builder.setPositiveButton(android.R.string.cancel, null);

                    mSelectMultiModeForAddressDialog = builder.create();
                }

                mSelectMultiModeForAddressDialog.show();
            }
        }
    }

}
