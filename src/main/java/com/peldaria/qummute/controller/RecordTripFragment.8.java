package com.peldaria.qummute.controller;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.Date;
import java.util.List;

public class RecordTripFragment extends BaseFragment {

    private static final String TAG = "QM_RecordTripFragment";
    private static final int VIEW_TYPE_TRIP_RECORDING_TITLE_TEXT = 29;
    private static final int VIEW_TYPE_TRIP_RECORDING_TITLE_EDIT_TEXT = 31;

    @Override
    public String getTAG() { return TAG; }
    @Override
    public int getFragmentContainerType() {
        return 2;
    }
    private RecyclerView mRecyclerView;
    private boolean mCanEdit;
    private String mSelectedTripProfileName;
    private Date mSelectedDepartDate;
    private TripProfile mTripProfile;
    private List<Integer> mListItems;
    private List<String> mTravelers;

    private CalloutView mCalloutError;
    private DaysDriversViewHolder mDaysDriversView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleTextInputViewHolder mTripNameView;

    private void showDepartReturnTimeError() {

        clearFormFocus();
        closeKeyboard();
        // Focus and keyboard are still cleared when this callout is already showing. The return
        // only skips rebuilding and re-showing the same callout.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 8) { return; }
        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_after_depart_time));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams textLayout = (ConstraintLayout.LayoutParams) mReturnTimeView.getTitleTextView().getLayoutParams();
        mCalloutError.pointNotchTo(0, textLayout.topMargin + ((int) Device.scaledDimension(22.0f)));
        mCalloutError.setCalloutTag(8);
        mCalloutError.constrainView(null, ConstraintSet.START, mReturnTimeView.getConstraintLayout(), ConstraintSet.TOP, mReturnTimeView.getTitleTextView(), ConstraintSet.END, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mReturnTimeView.getConstraintLayout());
    }

    private void showNoRecurringDaysError() {

        ConstraintLayout switchesConstraintLayout = mDaysDriversView.getSwitchesConstraintLayout();
        clearFormFocus();
        closeKeyboard();
        // Tag 9 marks this callout, so repeated validation while it is visible does nothing more.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 9) { return; }
        mCalloutError.setText(getString(AppResources.string.record_trip_callout_message_select_a_day));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) switchesConstraintLayout.getLayoutParams();
        mCalloutError.pointNotchTo(0, layout.topMargin + ((int) Device.scaledDimension(90.0f)));
        mCalloutError.setCalloutTag(9);
        mCalloutError.constrainView(null, ConstraintSet.START, mDaysDriversView.getConstraintLayout(), ConstraintSet.TOP, switchesConstraintLayout, ConstraintSet.START, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mDaysDriversView.getConstraintLayout());
    }

    private void showTripProfileNameBlankError() {

        BaseEditText editText = mTripNameView.getEditText();
        if(!editText.hasFocus()) { mTripNameView.focusOnEditText(); }
        // Unlike the other errors, this one moves focus into the field instead of clearing it, so
        // the user can type the missing name at once.
        if(mCalloutError.isVisible() && mCalloutError.getCalloutTag() == 10) { return; }
        mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_name));
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        mCalloutError.pointNotchTo(editText.getPaddingLeft() + ((int) Device.scaledDimension(4.0f)) , layout.topMargin + ((int) Device.scaledDimension(15f)));
        mCalloutError.setCalloutTag(10);
        mCalloutError.constrainView(editText, ConstraintSet.START, mTripNameView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
        mCalloutError.show(mTripNameView.getConstraintLayout());
    }

    private int positionForListItem(int listItem) {
        for(int i = 0; i < mListItems.size(); i++) {
            // Elements are unboxed for this comparison, so a null entry in the list would throw.
            if (mListItems.get(i) == listItem) { return i; }
        }
        // An item that is not in the list maps to position 0, the same position as the first row.
        return 0;
    }

    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutManager == null) { return false; }
        // When no row is completely visible, both finders return -1, so no non-negative position
        // passes.
        return position >= layoutManager.findFirstCompletelyVisibleItemPosition() && position <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    private class TravelersSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Reads mTravelers live, so the list must be non-null whenever the spinner queries the
         * adapter. Changes to the list show up on the next query.
         */
        @Override
        public int getCount() { return mTravelers.size(); }

        @Override
        public Object getItem(int i) { return mTravelers.get(i); }

        private TravelersSpinnerAdapter() {
            super(getActivity(), null, 0);
        }
    }

    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }

        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int layout) {
            super(inflater.inflate(layout, viewGroup, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int listItem) {
            // The list-item type is stored as the view tag, so handlers can tell which row a view
            // belongs to.
            itemView.setTag(listItem);
        }
    }

    private class TitleTextViewHolder extends RecordTripViewHolder {

        private void bind(int listItem) {
            super.bind(listItem);
        }

        private TitleTextViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_text);

            TextView titleTextView = itemView.findViewById(AppResources.id.offer_text_view);
            TextView textTextView = itemView.findViewById(AppResources.id.text_text_view);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            textTextView.setClickable(false);

            if(listItem == VIEW_TYPE_TRIP_RECORDING_TITLE_TEXT) {
                titleTextView.setText(Format.label(getString(AppResources.string.record_trip_textview_label_day_off)));

                StringBuilder dateBuilder = new StringBuilder();
                // A compressed-work-week day takes priority over the depart date. Values above 6
                // count as the second week and are shifted back by 7, so day 9 gives the
                // second-week label for dayOfWeek(2). If neither value is set, the text is left
                // empty.
                if (mTripProfile != null && mTripProfile.getCompressedWorkWeek() != null) {
                    int day = mTripProfile.getCompressedWorkWeek().getDay();
                    if (day > 6) {
                        dateBuilder.append(getString(AppResources.string.record_trip_textview_label_day_off_second, Calendar.get().dayOfWeek(day-7)));
                    }
                    else {
                        dateBuilder.append(getString(AppResources.string.record_trip_textview_label_day_off_first, Calendar.get().dayOfWeek(day)));
                    }
                }
                else if(mSelectedDepartDate != null) {
                    dateBuilder.append(Format.get().dateDDMM(mSelectedDepartDate));
                }
                textTextView.setText(dateBuilder.toString());

                configureDetailsTitle(titleTextView);
            }
        }
    }

    private class TitleTextInputViewHolder extends RecordTripViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mStatusTextView;
        private final BaseEditText mEditText;
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() { return mConstraintLayout; }
        BaseEditText getEditText() { return mEditText; }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        private void updateLayout() {
            // A null name and an empty name both show blank text.
            if(mSelectedTripProfileName == null || mSelectedTripProfileName.isEmpty()) {
                mEditText.setText("");
                mStatusTextView.setText("");
            }
            else {
                mEditText.setText(mSelectedTripProfileName);
                mStatusTextView.setText(mSelectedTripProfileName);
            }
            // Editable forms show the input field, and read-only forms show the same name as plain
            // status text.
            if(mCanEdit) {
                mEditText.setVisibility(View.VISIBLE);
                mStatusTextView.setVisibility(View.GONE);
            }
            else {
                mEditText.setVisibility(View.GONE);
                mStatusTextView.setVisibility(View.VISIBLE);
            }
        }

        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_edit_text_status);

            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mStatusTextView = itemView.findViewById(AppResources.id.status_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mStatusTextView.setClickable(false);
            mEditText.setClickable(true);
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false lets the EditText go on handling the touch normally, for
                    // cursor placement and focus. Any touch in the field dismisses the error
                    // callout.
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });
            // The edit listeners are only installed for this row type. Any other type gets a bare,
            // unwired field.
            if(listItem == VIEW_TYPE_TRIP_RECORDING_TITLE_EDIT_TEXT){
                titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_trip_name)));
                configureDetailsTitle(titleTextView);

                mEditText.setHint(getString(AppResources.string.global_edittext_hint_enter_name));
                mEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                // Names are capped at 32 characters.
                mEditText.setMaxLength(32);
                // Filled before the TextWatcher is attached, so this initial text neither rewrites
                // the stored name through the watcher nor hides a visible callout.
                updateLayout();
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mSelectedTripProfileName = s.toString();
                        // A programmatic update from updateEditText sets this flag, and the flag
                        // is consumed by the next change. That change still stores the name but
                        // keeps the callout visible. Any change typed by the user hides the
                        // callout.
                        if (mForceChangeText) {
                            mForceChangeText = false;
                        }
                        else {
                            getFragment().mCalloutError.hide();
                        }
                    }
                });
                mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Done closes the keyboard and clears focus before checkToRecordOrSave
                        // runs, so any callout that check shows is not hidden again by the focus
                        // loss.
                        if(actionId == EditorInfo.IME_ACTION_DONE) {
                            closeKeyboard();
                            clearFormFocus();
                            checkToRecordOrSave();
                        }
                        // Every editor action is consumed, not only Done.
                        return true;
                    }
                });
                mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus in any way also closes the keyboard and clears the form's
                        // focus.
                        if(!hasFocus) {
                            closeKeyboard();
                            clearFormFocus();
                        }
                    }
                });
            }
        }

        void updateEditText(String text) {
            // The flag must be set before setText, because the watcher reads it synchronously
            // during that call.
            mForceChangeText = true;
            mEditText.setText(text);
        }

        void focusOnEditText() {
            // Requesting focus and showing the keyboard only happen when the field is not already
            // focused, so repeated calls do not reopen the keyboard.
            if(!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

        final RecordTripFragment getFragment() {
            return RecordTripFragment.this;
        }
    }

    private class TitleTextButtonViewHolder extends RecordTripViewHolder {

        private int mListItem;
        private final ConstraintLayout mConstraintLayout;
        private final BaseTextViewButton mTextViewButton;
        private final BaseTextViewButton mTitleTextView;

        public BaseTextViewButton getTitleTextView() { return mTitleTextView; }
        public BaseTextViewButton getTextViewButton() { return mTextViewButton; }
        public ConstraintLayout getConstraintLayout() { return mConstraintLayout; }
    }

}
