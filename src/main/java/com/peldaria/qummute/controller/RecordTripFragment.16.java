package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.view.BorderTextView;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordTripFragment extends BaseFragment {
    private boolean mCanEdit;

    // view model
    private List<Polyline> mPolylines = null;

    // model
    private Date mDate;
    private Trip mTrip;
    private TripProfile mTripProfile;

    // selections
    private Date mToday;
    /**
     * Cell index in the visible grid, 0 to 6 for one week and 0 to 13 for two; the checks below
     * treat a negative value as no selection.
     */
    private int mSelectedCompDay;
    /**
     * 3 for the one-week grid, 4 for the two-week grid; other values hide both.
     */
    private int mSelectedDaysHours;
    /**
     * Date of the tapped cell, kept with mSelectedCompDay so the grid can be rebuilt around it.
     */
    private Date mSelectedDepartDate;

    private CalloutView mCalloutError;

    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));
            // Setting a click listener makes the item clickable, so subclasses that should not
            // react call setClickable(false) after this constructor.
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The adapter position is kept as the view's tag.
            itemView.setTag(position);
        }

        @Override
        public void onClick(View v) {
        }
    }

    private class MapFooterViewHolder extends RecordTripViewHolder {
        private final TextView mTextView;

        private MapFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_map_footer);
            itemView.setClickable(false);
            mTextView = (TextView) itemView.findViewById(AppResources.id.text_view);
            // LinkMovementMethod is what lets the clickable span receive taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // The disclaimer only applies when a route is drawn; showRouteDisclaimer reveals it
            // later.
            if(mPolylines == null) {
                mTextView.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }

            String link = getString(AppResources.string.global_textview_label_route_shown_approximate_link);
            String target = getString(AppResources.string.global_textview_label_route_shown, link);
            SpannableString terms = new SpannableString(target);
            // The formatted label must contain the link text; otherwise indexOf returns -1 and
            // setSpan rejects the range.
            int linkIndex = target.indexOf(link);
            int endIndex = linkIndex + link.length();
            terms.setSpan(explainRouteClickableSpan(), linkIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(terms);
        }

        private void bind(int position) {
            super.bind(position);
        }

        private void showRouteDisclaimer() {
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    private class HeaderViewHolder extends RecordTripViewHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_header);
            TextView textView = (TextView) itemView.findViewById(AppResources.id.list_header_textview);
            itemView.setClickable(false);
            textView.setClickable(false);

            // Each header type picks its title; 32 gets an empty title, and other types keep the
            // layout's own text.
            switch (viewType) {
                case 1:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_type));
                    break;
                case 5:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_route));
                    break;
                case 36:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_benefit));
                    break;
                case 13:
                    textView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_header_details));
                    break;
                case 32:
                    textView.setText("");
                    break;
                default:
                    break;
            }
        }

        private void bind(int position) {
            super.bind(position);
        }
    }

    private class FooterViewHolder extends RecordTripViewHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int position) {
            super.bind(position);
        }
    }

    /**
     * Day-off picker with two grids, seven cells for one week and fourteen for two weeks, switched
     * by the radio buttons.
     */
    private class DaysHoursViewHolder extends RecordTripViewHolder {
        private List<Date> mDates;
        private final ConstraintLayout mConstraintLayout;
        public List<TextView> m440DateTextViews = new ArrayList<>();
        public List<ImageView> m440CheckImageViews = new ArrayList<>();
        public List<TextView> m980DateTextViews = new ArrayList<>();
        public List<ImageView> m980CheckImageViews = new ArrayList<>();
        public List<ConstraintLayout> m440SelectDateLayouts = new ArrayList<>();
        public List<ConstraintLayout> m980SelectDateLayouts = new ArrayList<>();
        private final ConstraintLayout mConstraintLayout440;
        private final ConstraintLayout mConstraintLayout980;
        private final TextView mStatusTextView;
        private final RadioGroup mRadioGroup;
        private final RadioButton mRadioButton1, mRadioButton2;
        private final int mPrimaryColor;
        private final boolean mIsTripProfile;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private DaysHoursViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_comp_days_hours);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mConstraintLayout440 = itemView.findViewById(AppResources.id.layout_440);
            mConstraintLayout980 = itemView.findViewById(AppResources.id.layout_980);
            TextView titleTextView = (TextView) itemView.findViewById(AppResources.id.title_textview);
            titleTextView.setText(Format.label(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_label_days_hours)));
            mStatusTextView = (TextView) itemView.findViewById(AppResources.id.status_textview);

            mRadioGroup = (RadioGroup) itemView.findViewById(AppResources.id.radio_group);
            mRadioButton1 = (RadioButton) itemView.findViewById(AppResources.id.radio_button1);
            mRadioButton1.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_440));
            mRadioButton2 = (RadioButton) itemView.findViewById(AppResources.id.radio_button2);
            mRadioButton2.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_980));

            // Cells are added in the order of the sun to sat ids, matching the weekday index 0 to
            // 6 passed to the day labels below. The two-week list continues with the second week
            // at indexes 7 to 13.
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_440));
            m440SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_440));

            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_980_1));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sun_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.mon_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.tue_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.wed_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.thu_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.fri_layout_980_2));
            m980SelectDateLayouts.add((ConstraintLayout) itemView.findViewById(AppResources.id.sat_layout_980_2));

            TextView sun440TextView = (TextView) itemView.findViewById(AppResources.id.sun_label_440);
            sun440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 0));
            TextView mon440TextView = (TextView) itemView.findViewById(AppResources.id.mon_label_440);
            mon440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 1));
            TextView tue440TextView = (TextView) itemView.findViewById(AppResources.id.tue_label_440);
            tue440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 2));
            TextView wed440TextView = (TextView) itemView.findViewById(AppResources.id.wed_label_440);
            wed440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 3));
            TextView thu440TextView = (TextView) itemView.findViewById(AppResources.id.thu_label_440);
            thu440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 4));
            TextView fri440TextView = (TextView) itemView.findViewById(AppResources.id.fri_label_440);
            fri440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 5));
            TextView sat440TextView = (TextView) itemView.findViewById(AppResources.id.sat_label_440);
            sat440TextView.setText(Calendar.get().dayOfWeek3Letter(getActivity(), 6));

            TextView sun980TextView = (TextView) itemView.findViewById(AppResources.id.sun_label_980);
            sun980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 0));
            TextView mon980TextView = (TextView) itemView.findViewById(AppResources.id.mon_label_980);
            mon980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 1));
            TextView tue980TextView = (TextView) itemView.findViewById(AppResources.id.tue_label_980);
            tue980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 2));
            TextView wed980TextView = (TextView) itemView.findViewById(AppResources.id.wed_label_980);
            wed980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 3));
            TextView thu980TextView = (TextView) itemView.findViewById(AppResources.id.thu_label_980);
            thu980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 4));
            TextView fri980TextView = (TextView) itemView.findViewById(AppResources.id.fri_label_980);
            fri980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 5));
            TextView sat980TextView = (TextView) itemView.findViewById(AppResources.id.sat_label_980);
            sat980TextView.setText(Calendar.get().dayOfWeek2Letter(getActivity(), 6));

            itemView.setClickable(false);
            // The group itself takes no clicks; selection goes through the two buttons.
            mRadioGroup.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);

            BorderTextView borderTextView = (BorderTextView) itemView.findViewById(AppResources.id.title_440);
            borderTextView.setText(AppResources.string.record_trip_textview_your_day_off);
            borderTextView.strokeEdges(true, true, true, true);
            borderTextView = (BorderTextView) itemView.findViewById(AppResources.id.title_980);
            borderTextView.setText(AppResources.string.record_trip_textview_your_day_off);
            borderTextView.strokeEdges(true, true, true, true);

            borderTextView = (BorderTextView) itemView.findViewById(AppResources.id.week1_980);
            borderTextView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_week_number, "1"));
            borderTextView.strokeEdges(false, false, true, true);
            borderTextView = (BorderTextView) itemView.findViewById(AppResources.id.week2_980);
            borderTextView.setText(RecordTripFragment.this.getString(AppResources.string.record_trip_textview_week_number, "2"));
            borderTextView.strokeEdges(false, false, true, true);

            mPrimaryColor = ResourcesCompat.getColor(getResources(), AppResources.color.colorLink, null);

            // a trip profile has no concrete dates, so only the checkmarks are shown
            mIsTripProfile = (mTripProfile != null || (mTrip == null && mDate == null));

            // Order matters here. mIsTripProfile and mPrimaryColor are read inside
            // addImageAndTextViews, and updateLayout below needs the lists it fills; if those
            // lists were empty, no dates or checks would show. The value passed is the checkmark's
            // start margin in pixels, wider for the seven-cell grid than for the fourteen-cell
            // one.
            int selectedColCount = (int) Device.scaledDimension(50f);
            addImageAndTextViews(m440SelectDateLayouts, m440CheckImageViews, m440DateTextViews, selectedColCount);
            selectedColCount = (int) Device.scaledDimension(12f);
            addImageAndTextViews(m980SelectDateLayouts, m980CheckImageViews, m980DateTextViews, selectedColCount);

            configureDetailsTitle(titleTextView);

            // This runs before the radio listener is attached, so the setChecked calls inside
            // updateLayout do not fire onCheckedChanged during construction.
            updateLayout();

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Editing state and any error callout are dismissed before the sections are
                    // rebuilt for the new choice.
                    closeKeyboard();
                    clearFormFocus();
                    mCalloutError.hide();

                    // 3 and 4 are the values updateLayout's switch understands for the one-week
                    // and two-week grids.
                    if (checkedId == mRadioButton1.getId()) {
                        mSelectedDaysHours = 3;
                    } else if (checkedId == mRadioButton2.getId()) {
                        mSelectedDaysHours = 4;
                    }

                    updateSectionsAndTitlesAndAnimate();
                }
            });
        }

        private void bind(int position) {
            super.bind(position);
        }

        /**
         * Rebuilds every cell with a checkmark and a date label, tagged with the cell index that
         * the click listener turns into mSelectedCompDay. removeAllViews makes a repeat run start
         * from an empty cell, and the size guards keep at most one entry per cell in each list.
         */
        private void addImageAndTextViews(List<ConstraintLayout> layoutList, List<ImageView> imageViewList, List<TextView> textViewList, int selectedColCount) {
            int imageWidth = (int) Device.scaledDimension(30f);
            int textMargin = (int) Device.scaledDimension(8f);
            for(int i = 0; i < layoutList.size(); i++) {
                ConstraintLayout constraintLayout = layoutList.get(i);
                constraintLayout.removeAllViews();
                constraintLayout.setTag(i);
                constraintLayout.setClickable(true);

                ImageView imageView = new ImageView(getActivity());
                imageView.setId(View.generateViewId());
                // Height 0 with top and bottom connections stretches the image to the cell height.
                // The text view's 0 by 0 size likewise fills the space its four connections leave.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(imageWidth, 0);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(AppResources.drawable.ic_checkmark);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_IN);
                imageView.setVisibility(View.VISIBLE);

                TextView textView = new TextView(getActivity());
                textView.setId(View.generateViewId());
                lp = new ConstraintLayout.LayoutParams(0, 0);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(mPrimaryColor);

                constraintLayout.addView(imageView);
                constraintLayout.addView(textView);

                // The set is cloned after addView so it knows the generated ids; constraints name
                // views by id, which is why View.generateViewId is used above.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);

                constraintSet.connect(imageView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(imageView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                // Trip profiles have no dates, so the checkmark is centred and the label is
                // dropped.
                if(mIsTripProfile) {
                    constraintSet.connect(imageView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, 0);
                    constraintSet.connect(imageView.getId(), ConstraintSet.END, constraintLayout.getId(), ConstraintSet.END, 0);
                    textView.setVisibility(View.GONE);
                } else {
                    constraintSet.connect(imageView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, selectedColCount);
                    constraintSet.connect(textView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(textView.getId(), ConstraintSet.START, imageView.getId(), ConstraintSet.END, textMargin);
                    constraintSet.connect(textView.getId(), ConstraintSet.END, constraintLayout.getId(), ConstraintSet.END, textMargin);
                }

                constraintSet.applyTo(constraintLayout);

                if(textViewList.size() < layoutList.size())
                    textViewList.add(textView);
                if(imageViewList.size() < layoutList.size())
                    imageViewList.add(imageView);

                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object o = v.getTag();
                        // The tag is the cell index set above. selectedDate follows only when
                        // mDates holds that index, which never happens for a trip profile because
                        // mDates stays null there.
                        if(o instanceof Integer) {
                            mSelectedCompDay = (int) o;

                            if(mDates != null && mSelectedCompDay < mDates.size()) {
                                mSelectedDepartDate = mDates.get(mSelectedCompDay);
                            }

                            // Only the tapped grid's checkmarks are updated; the other grid
                            // catches up through updateLayout.
                            updateCheck(mSelectedCompDay, imageViewList);
                        }
                    }
                });
            }
        }

        /**
         * Shows only the checkmark at position; a negative or out-of-range position hides them
         * all.
         */
        private void updateCheck(int position, List<ImageView> list) {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = list.get(i);
                if(i != position)
                    imageView.setVisibility(View.INVISIBLE);
                else
                    imageView.setVisibility(View.VISIBLE);
            }
        }

        public void updateLayout() {
            Date selectedDate;
            int selectedPosition;
            if ((!mIsTripProfile)) {
                // A tapped cell wins over the trip date and today. The stored cell index and its
                // own date are used together, so rebuilding gives the same list and the grid does
                // not shift after a tap, even when the tap was in the second week.
                if (mSelectedDepartDate != null && mSelectedCompDay >= 0) {
                    selectedDate = Calendar.get().dateWithDefaultTime(mSelectedDepartDate);
                    selectedPosition = mSelectedCompDay;
                } else if (mDate != null) {
                    selectedDate = Calendar.get().dateWithDefaultTime(mDate);
                    selectedPosition = Calendar.get().dayOfWeekForDate(selectedDate);
                } else {
                    selectedDate = Calendar.get().dateWithDefaultTime(mToday);
                    selectedPosition = Calendar.get().dayOfWeekForDate(selectedDate);
                }

                // dates around the selected day, one per day cell
                mDates = new ArrayList<>();
                // Each cell index i gets selectedDate shifted by i minus selectedPosition days,
                // across all fourteen cells of the two-week grid. With selectedPosition 3, index 0
                // is three days before, index 3 is the selected date and index 13 is ten days
                // after. The one-week grid reads the first seven entries, so this list must be at
                // least as long as m440DateTextViews.
                for (int i = 0; i < m980DateTextViews.size(); i++) {
                    if (i == selectedPosition) {
                        mDates.add(selectedDate);
                    } else {
                        if (i < selectedPosition) {
                            mDates.add(Calendar.get().dateDaysBefore(selectedPosition - i, selectedDate));
                        } else {
                            mDates.add(Calendar.get().dateDaysAfter(i - selectedPosition, selectedDate));
                        }
                    }
                }

                for (int i = 0; i < m440DateTextViews.size(); i++) {
                    m440DateTextViews.get(i).setText(Format.get().dateDDMM(mDates.get(i)));
                }

                for (int i = 0; i < m980DateTextViews.size(); i++) {
                    m980DateTextViews.get(i).setText(Format.get().dateDDMM(mDates.get(i)));
                }
            }

            // 3 shows the one-week grid and 4 the two-week grid; any other value hides both and
            // checks no button. mSelectedCompDay is shared, so an index of 7 or more from the
            // two-week grid leaves every checkmark hidden in the one-week grid.
            switch (mSelectedDaysHours) {
                case 3:
                    mConstraintLayout440.setVisibility(View.VISIBLE);
                    mConstraintLayout980.setVisibility(View.GONE);
                    mRadioButton1.setChecked(true);
                    updateCheck(mSelectedCompDay, m440CheckImageViews);
                    break;
                case 4:
                    mConstraintLayout440.setVisibility(View.GONE);
                    mConstraintLayout980.setVisibility(View.VISIBLE);
                    mRadioButton2.setChecked(true);
                    updateCheck(mSelectedCompDay, m980CheckImageViews);
                    break;
                default:
                    mConstraintLayout440.setVisibility(View.GONE);
                    mConstraintLayout980.setVisibility(View.GONE);
                    break;
            }

            // Read-only mode hides the radio group and both grids whatever the switch chose, and
            // shows the chosen option as text instead.
            if (mCanEdit) {
                mStatusTextView.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
            } else {
                mStatusTextView.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.GONE);
                mConstraintLayout440.setVisibility(View.GONE);
                mConstraintLayout980.setVisibility(View.GONE);
            }

            // This depends on the switch above having checked the matching radio button; with
            // neither checked, the status is empty.
            mStatusTextView.setText(mRadioButton1.isChecked() ? getString(AppResources.string.record_trip_textview_440) : mRadioButton2.isChecked() ? getString(AppResources.string.record_trip_textview_980) : "");
        }

        /**
         * Returns null when nothing is selected, for a trip profile (mDates null), or when the
         * index lies beyond the built dates.
         */
        private Date selectedDate() {
            if(mSelectedCompDay > -1 && mDates != null && mSelectedCompDay < mDates.size()) {
                return  mDates.get(mSelectedCompDay);
            }
            return null;
        }
    }
}
