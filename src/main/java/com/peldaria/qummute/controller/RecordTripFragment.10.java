package com.peldaria.qummute.controller;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.Format;
import java.util.List;

public class RecordTripFragment extends BaseFragment {
    private List<Location> mSelectedLocations;
    private TripMode mSelectedMode;
    private int mSelectedModes;
    private List<TripMode> mSelectedMultimodeModes;

    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecordTripViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layout){
            // attachToRoot must be false because RecyclerView adds the item view itself.
            super(layoutInflater.inflate(layout, parent, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int index) {
            // The row index is kept as the tag so a click handler can tell which row was pressed.
            itemView.setTag(index);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class TitleTextButtonViewHolder extends RecordTripViewHolder {
        private void updateAddressButton(int listItem){
            // Rows beyond the location list are left untouched. The activity check guards
            // getString and getColor, which need the fragment to be attached.
            if (listItem < mSelectedLocations.size() && getActivity() != null) {
                Location selectedAddress = mSelectedLocations.get(listItem);

                updateTextViewButton(getTextViewButton(),
                                     (selectedAddress != null) ? mSelectedLocations.get(listItem).formattedDescription() : null,
                                     getString(R.string.global_edittext_hint_enter_address));

                final String multimodeLabel = getString(R.string.record_trip_textview_label_route_then);
                final String clockTime = getString(R.string.record_trip_textview_label_route_stop) + "  @:";
                boolean boldTitle = false;

                // In mode 14, rows 0 to 3 can read mSelectedMultimodeModes at the row index, so
                // that list needs an entry for every such row that shows an icon. Row 2 or 3 shows
                // the stop time instead when it equals mSelectedModes, and row 4 always does.
                switch (mSelectedMode.getMode()) {
                    case 14:
                        if (listItem == 0) {
                            getTitleTextView().setText(addressModeLabel(getString(R.string.record_trip_textview_label_route_start),
                                                       mSelectedMultimodeModes.get(listItem).getIcon()),
                                                       TextView.BufferType.SPANNABLE);
                            boldTitle = true;
                        } else if (listItem == 1) {
                            getTitleTextView().setText(addressModeLabel(multimodeLabel, mSelectedMultimodeModes.get(listItem).getIcon()), TextView.BufferType.SPANNABLE);
                            boldTitle = true;
                        } else if (listItem == 2 || listItem == 3) {
                            if (mSelectedModes == listItem) {
                                getTitleTextView().setText(clockTime);
                            } else {
                                getTitleTextView().setText(addressModeLabel(multimodeLabel, mSelectedMultimodeModes.get(listItem).getIcon()), TextView.BufferType.SPANNABLE);
                                boldTitle = true;
                            }
                        } else if (listItem == 4) {
                            getTitleTextView().setText(clockTime);
                        } else {
                            // Rows past 4 keep their existing text but are still shown in link
                            // colour and made clickable.
                            boldTitle = true;
                        }
                        break;
                    default:
                        // Only rows 0 and 1 get titles here. boldTitle stays false, so every row
                        // is black and not clickable.
                        if (listItem == 0) {
                            getTitleTextView().setText(Format.label(getString(R.string.global_textview_label_origin)));
                        } else if (listItem == 1) {
                            getTitleTextView().setText(Format.label(getString(R.string.global_textview_label_destination)));
                        }

                        break;
                }

                // Despite its name, boldTitle only picks link colour and clickability. The
                // typeface is not changed.
                getTitleTextView().setTextColor(getActivity().getColor(boldTitle ? R.color.colorLink : R.color.colorBlack));
                getTitleTextView().setClickable(boldTitle);
            }
        }

        private SpannableStringBuilder addressModeLabel(String label, Drawable modeImage){
            // Five spaces of padding follow the label, and the icon span covers the third one. For
            // a label of length 4, the span is 6..7, which leaves two spaces on each side before
            // "@:".
            final String addressText =  label + "     @:";
            final int index = label.length();
            final int transportationModeSize = (int)Device.scaledDimension(20);

            // ImageSpan takes its size from the drawable's bounds, so without them the icon would
            // have no size. setBounds changes the passed drawable itself.
            modeImage.setBounds(0, 0, transportationModeSize, transportationModeSize);

            SpannableStringBuilder spannable = new SpannableStringBuilder(addressText);

            // Draws the mode icon inside the padding after the label.
            spannable.setSpan(new ImageSpan(modeImage, DynamicDrawableSpan.ALIGN_BOTTOM),
                              index + 2,
                              index + 3,
                              (Spannable.SPAN_INCLUSIVE_INCLUSIVE));

            return spannable;
        }
    }

    private class TitleSpinnerViewHolder extends RecordTripViewHolder {
        private int mListItem;
        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final TextView mStatusTextView;
        private final BaseSpinner mSpinner;
        private final ImageView mImageView;
        private ModesSpinnerAdapter mModesSpinnerAdapter;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }
    }
}
