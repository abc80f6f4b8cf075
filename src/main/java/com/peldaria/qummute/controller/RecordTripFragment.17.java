package com.peldaria.qummute.controller;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TabStopSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordTripFragment extends BaseFragment {

	private TitleTextInputViewHolder mTripNameView;
	private TitleSpinnerViewHolder mSavedProfilesView;
	private TitleSpinnerViewHolder mModeView;
	private TitleSpinnerViewHolder mDepartDateView;
	private TitleSpinnerViewHolder mReturnDateView;
	private TitleSpinnerViewHolder mStartingDateView;
	private TitleSpinnerViewHolder mTravelersView;
	private RideshareMembersViewHolder mMembersView;
	private TitleRadioGroupViewHolder mRoundTripView;
	private TitleRadioGroupViewHolder mRecordWeeklyView;
	private TitleRadioGroupViewHolder mSaveProfileView;
	private TitleRadioGroupViewHolder mCommutingView;
	private TitleRadioGroup3ViewHolder mModesView;
	private DaysHoursViewHolder mDaysHoursView;
	private DaysDriversViewHolder mDaysDriversView;
	private ButtonViewHolder mRecordButtonView;
	private CalloutView mCalloutError;

	private List<Date> mAllowableTripDates;

	private TripProfile mTripProfile;
	private Trip mTrip;

	private boolean mCanEdit;
	private Date mDate;

	private List<Boolean> mSelectedDays;


	/**
	 * Base for the form rows. bind stores the row's list item id in the item view's tag, and the
	 * empty onClick means a row tap does nothing unless a subclass overrides it.
	 */
	private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
			super( inflater.inflate( layout, parent, false ) );

			itemView.setOnClickListener( this );
		}

		private void bind(int listItem) {
			itemView.setTag( listItem );
		}

		@Override
		public void onClick(View v) {

		}
	}

	private class DaysDriversViewHolder extends RecordTripViewHolder {

		private final ConstraintLayout mConstraintLayout;
		private final ConstraintLayout mSwitchesConstraintLayout;
		private final TextView mTitleTextView;
		private final TextView mStatusTextView;

		private final List<SwitchCompat> mDaySwitches;

		private TabStopSpan mTabStopSpan;

		public TextView getTitleTextView() {
			return mTitleTextView;
		}

		public ConstraintLayout getConstraintLayout() {
			return mConstraintLayout;
		}

		public ConstraintLayout getSwitchesConstraintLayout() {
			return mSwitchesConstraintLayout;
		}

		private DaysDriversViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super( inflater, parent, AppResources.layout.list_item_days_drivers );

			mConstraintLayout = (ConstraintLayout) itemView
					.findViewById( AppResources.id.constraint_layout );

			mSwitchesConstraintLayout = (ConstraintLayout) itemView
					.findViewById( AppResources.id.switches_layout );

			mTitleTextView = (TextView) itemView
					.findViewById( AppResources.id.title_textview );

			mStatusTextView = (TextView) itemView
					.findViewById( AppResources.id.status_textview );

			// Switches are added Sunday to Saturday, so list index, switch tag and mSelectedDays
			// index all name the same day.
			mDaySwitches = new ArrayList<>();

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.sun_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.mon_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.tue_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.wed_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.thu_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.fri_switch ) );

			mDaySwitches.add( (SwitchCompat) itemView
					.findViewById( AppResources.id.sat_switch ) );

			// Day indices run from 0 (Sunday) to 6 (Saturday)
			TextView tv = (TextView) itemView.findViewById( AppResources.id.sun_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 0 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.mon_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 1 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.tue_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 2 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.wed_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 3 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.thu_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 4 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.fri_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 5 ) );

			tv = (TextView) itemView.findViewById( AppResources.id.sat_label );
			tv.setText( Calendar.get().dayOfWeek2Letter( getActivity(), 6 ) );

			configureDetailsTitle( (TextView) mTitleTextView );

			// Runs before the listeners below are attached, so setting the initial checked states
			// here triggers no change callbacks.
			updateLayout();

			itemView.setClickable( false );

			mTitleTextView.setClickable( false );

			for( int i=0; i<mDaySwitches.size(); i++ ) {
				final SwitchCompat task = mDaySwitches.get( i );

				task.setText( "" );
				task.setClickable( true );
				// The tag is the day index the listener writes into mSelectedDays.
				task.setTag( i );
				task.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// Dismiss the keyboard, focus and any error callout before the day change
						// is shown.
						closeKeyboard();
						clearFormFocus();

						mCalloutError.hide();

						Object obj = buttonView.getTag();
						if( obj instanceof Integer ) {
							int day = (int) obj;
							mSelectedDays.set( day, isChecked );
							// setChecked only notifies when a switch's state actually changes, so
							// redrawing all seven switches from here does not loop back into this
							// listener.
							updateLayout();
						}
					}
				} );
			}
		}

		private void bind(int listItem) {
			super.bind( listItem );
		}

		private void updateLayout() {
			boolean showDrivers = ridesharingInvolved();

			mTitleTextView.setText( Format.label( getString( AppResources.string.record_trip_textview_label_days ) ) );

			// mSelectedDays must hold at least seven entries, one per day, or this throws.
			for( int i=0; i<7; i++ ) {
				mDaySwitches.get( i ).setChecked( mSelectedDays.get( i ) );
			}

			if( mCanEdit ) {
				mSwitchesConstraintLayout.setVisibility( View.VISIBLE );
				mStatusTextView.setVisibility( View.GONE );
			} else {
				// With no profile or recurrence, the status text is left as it was but is still
				// made visible below.
				if( mTripProfile != null && mTripProfile.getRecurrence() != null ) {
					StringBuilder sb = new StringBuilder();
					boolean isEveryDay = false;

					// An empty days list leaves the status text empty.
					for( int i=0; i<mTripProfile.getRecurrence().getDays().size(); i++ ) {
						int day = mTripProfile.getRecurrence().getDays().get( i );

						// With ridesharing, each day gets its two-letter name. A line break
						// follows every entry before the last driver index, so it depends on the
						// drivers count, not the days count.
						if( showDrivers ) {
							sb.append( Calendar.get().dayOfWeek2Letter(getActivity(), day ) );

							if( i<mTripProfile.getRecurrence().getDrivers().size() &&
									i<mTripProfile.getRecurrence().getDrivers().size()-1 ) {
								sb.append( "\n" );
							}
						} else {
							// The format depends on how many days recur. One day gives the full
							// name. Two give three-letter names joined by the "and" word. Six give
							// one-letter names joined by "-". Seven give the every-day label.
							// Three to five give two-letter names joined by "-", for example three
							// names with two hyphens for days {1, 3, 5}.
							switch( mTripProfile.getRecurrence().getDays().size() ) {
								case 1:
									sb.append( Calendar.get().dayOfWeek( day ) );
									break;
								case 2:
									sb.append( Calendar.get().dayOfWeek3Letter(getActivity(), day ) );
									if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
										sb.append( " " );
										sb.append( getString( AppResources.string.global_textview_word_and ) );
										sb.append( " " );
									}
									break;
								case 6:
									sb.append( Calendar.get().dayOfWeek1Letter(getActivity(), day ) );

									if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
										sb.append( "-" );
									}
									break;
								case 7:
									sb.append( getString( AppResources.string.global_textview_label_every_day ) );
									isEveryDay = true;
									break;
								default:
									sb.append( Calendar.get().dayOfWeek2Letter(getActivity(), day ) );

									if( i<mTripProfile.getRecurrence().getDays().size()-1 ) {
										sb.append( "-" );
									}
									break;
							}
						}

						// Stops after the first day, so the every-day label appears only once.
						if( isEveryDay ) {
							break;
						}
					}

					SpannableString ss = new SpannableString( sb.toString() );
					// The span is created once per holder and reused on later redraws. Its stop is
					// 25 passed through Device.scaledDimension.
					if( mTabStopSpan == null ) {
						mTabStopSpan = new TabStopSpan.Standard((int) Device.scaledDimension( 25.0f ) );
					}
					ss.setSpan( mTabStopSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

					mStatusTextView.setText( ss );
				}

				mSwitchesConstraintLayout.setVisibility( View.GONE );
				mStatusTextView.setVisibility( View.VISIBLE );
			}
		}
	}

	/**
	 * Spinner over mAllowableTripDates. Items are formatted day/month strings, so a selected
	 * position must be mapped back to that list to get the Date.
	 */
	private class DateSpinnerAdapter extends BaseSpinnerAdapter {

		private DateSpinnerAdapter() {
			super( getActivity(), null, 0 );
		}

		@Override
		public int getCount() {
			return mAllowableTripDates.size();
		}

		@Override
		public Object getItem(int position) {
			Date date = mAllowableTripDates.get( position );

			return Format.get().dateDDMM( date );
		}
	}

	/**
	 * Button row whose role comes from the list item id: 33 records or saves, 34 edits, 35
	 * deletes.
	 */
	private class ButtonViewHolder extends RecordTripViewHolder {
		private final Button mButton;

		private int mListItem;

		private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
			super( inflater, parent, AppResources.layout.list_item_button );

			mListItem = listItem;
			mButton = (Button) itemView.findViewById( AppResources.id.button );

			itemView.setClickable( false );

			mButton.setClickable( true );

			// Sets the label for 33. The other cases set their fixed labels in the switch below.
			updateLayout();

			// The click handler and colors are chosen once here. A later bind changes mListItem,
			// which only affects updateLayout.
			switch( mListItem ) {
				// Record or save button
				case 33:
					// Colors are skipped when the fragment has no activity. The click handler is
					// still attached.
					if( getActivity() != null ) {
						mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorSecondaryButtonFill ) );
						mButton.setTextColor( getActivity().getColor( AppResources.color.colorSecondaryButtonText ) );
					}

					mButton.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeKeyboard();
							clearFormFocus();

							checkToRecordOrSave();
						}
					} );
					break;

				// Edit button
				case 34:
					mButton.setText( getString( AppResources.string.global_button_label_edit ) );

					if( getActivity() != null ) {
						mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorWhite ) );
						mButton.setTextColor( getActivity().getColor( AppResources.color.colorLink ) );
					}

					mButton.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeKeyboard();
							clearFormFocus();

							// Method 3: the trip was recorded automatically
							if( mTrip != null && mTrip.getMethod() == 3
									&& getActivity() != null ) {
								AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
								builder.setTitle( getString( AppResources.string.record_trip_alert_title_auto_recorded_trip ) );
								builder.setMessage( getString( AppResources.string.record_trip_alert_message_edit_auto_record_trip ) );
								builder.setNegativeButton( getString( AppResources.string.global_button_label_contact_us ), (dialog, which) -> showContactUs() );
								builder.setPositiveButton( getString( AppResources.string.global_button_label_close ), null );
								builder.show();
							} else {
								// Editing is switched on before any row redraws, because each row
								// reads mCanEdit to choose between editable controls and read-only
								// text.
								mCanEdit = true;

								// Each holder may be null if its row was never created, so only
								// existing rows are redrawn.
								if( mSavedProfilesView != null )			{ mSavedProfilesView.updateLayout(); }
								if( mModeView != null )						{ mModeView.updateLayout(); }
								if( mDepartDateView != null )				{ mDepartDateView.updateLayout(); }
								if( mReturnDateView != null )				{ mReturnDateView.updateLayout(); }
								if( mTravelersView != null )				{ mTravelersView.updateLayout(); }
								if( mMembersView != null )					{ mMembersView.updateLayout(); }
								if( mStartingDateView != null )				{ mStartingDateView.updateLayout(); }
								if( mModesView != null )					{ mModesView.updateLayout(); }
								if( mCommutingView != null )				{ mCommutingView.updateLayout(); }
								if( mRoundTripView != null )				{ mRoundTripView.updateLayout(); }
								if( mRecordWeeklyView != null )				{ mRecordWeeklyView.updateLayout(); }
								if( mSaveProfileView != null )				{ mSaveProfileView.updateLayout(); }
								if( mDaysHoursView != null )				{ mDaysHoursView.updateLayout(); }
								if( mDaysDriversView != null )				{ mDaysDriversView.updateLayout(); }
								if( mTripNameView != null )					{ mTripNameView.updateLayout(); }
								if( mRecordButtonView != null )				{ mRecordButtonView.updateLayout(); }

								// Runs after every row has switched to editable layout.
								updateSectionsAndTitlesAndAnimate();
							}
						}
					} );
					break;

				// Delete button
				case 35:
					mButton.setText( getString( AppResources.string.global_button_label_delete ) );

					if( getActivity() != null ) {
						mButton.setBackgroundColor( getActivity().getColor( AppResources.color.colorWhite ) );
						mButton.setTextColor( getActivity().getColor( AppResources.color.colorDanger ) );
					}

					mButton.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeKeyboard();
							clearFormFocus();

							deleteTripOrProfile();
						}
					} );
					break;
			}
		}

		private void bind(int listItem) {
			super.bind( listItem );

			mListItem = listItem;
		}

		private void updateLayout() {
			switch( mListItem ) {
				// Record or save button
				case 33:
					// With a date set, the button records a trip. Without one, it saves.
					mButton.setText( getString( mDate != null ? AppResources.string.record_trip_button_label_record
                                                              : AppResources.string.global_button_label_save ) );
					break;
			}
		}
	}
}
