/*
 * Alert dialog that estimates yearly savings from a distance slider and a days slider and shows
 * the result as dollars. The constructor and both slider listeners call updateSavings, which reads
 * the sliders and the current CommuteMileageRate and rewrites the three labels. The details button
 * closes the dialog and opens a second alert explaining the calculation. That alert has a button
 * that opens the rate web page through an ACTION_VIEW intent.
 */
package com.peldaria.qummute.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.CommuteMileageRate;

public class CommuteCalculator extends AlertDialog implements DialogInterface.OnClickListener {

	// MARK: - Properties

	private final Activity mActivity;
	private final TextView mDistanceTextView;
	private final TextView mDaysTextView;
	private final TextView mSavingsAmountTextView;
	private final SeekBar mDistanceSeekBar;
	private final SeekBar mDaysSeekBar;

	// MARK: - Object Creation

	public CommuteCalculator(Activity activity) {
		super(activity);
		mActivity = activity;

		// The root view is only the inflation parent so layout params resolve; attachToRoot is
		// false and setView attaches the view.
		View viewRoot = mActivity.findViewById(android.R.id.content).getRootView();
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_commute_calculator, (ViewGroup) viewRoot, false);
		setView(dialogView);

		setButton(BUTTON_POSITIVE, mActivity.getString(R.string.global_button_label_close), this);
		setButton(BUTTON_NEGATIVE, mActivity.getString(R.string.commute_calculator_alert_button_label_details), this);

		mDistanceTextView = dialogView.findViewById(R.id.calculator_distance_textView);
		mDaysTextView = dialogView.findViewById(R.id.calculator_days_textView);
		mSavingsAmountTextView = dialogView.findViewById(R.id.calculator_savings_amount_textView);

		TextView savingsDetailsTextView = dialogView.findViewById(R.id.calculator_savings_details_textView);
		savingsDetailsTextView.setText(mActivity.getString(R.string.commute_calculator_textview_yearly_savings));

		mDistanceSeekBar = dialogView.findViewById(R.id.calculator_distance_seekBar);
		// Distance ranges from 0 to 100 and starts at 15.
		mDistanceSeekBar.setMax(100);
		mDistanceSeekBar.setProgress(15);
		mDistanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateSavings();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		mDaysSeekBar = dialogView.findViewById(R.id.calculator_days_seekBar);
		// Days range from 0 to 7 and start at 5.
		mDaysSeekBar.setMax(7);
		mDaysSeekBar.setProgress(5);
		mDaysSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateSavings();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		// Both listeners were attached after the initial setProgress calls, so the labels are
		// filled here for the starting values.
		updateSavings();
	}

	// MARK: - Dialog Click Handling

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

			case BUTTON_POSITIVE:
			case BUTTON_NEUTRAL:
				dialog.dismiss();
				break;

			// Closes this dialog first, then shows a separate explanation alert built on the
			// activity.
			case BUTTON_NEGATIVE: {
				dialog.dismiss();

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
				alertBuilder.setMessage(mActivity.getString(R.string.commute_calculator_textview_savings_calculated_as));

				// The empty handler leaves the builder's default dismissal as the button's only
				// effect.
				alertBuilder.setPositiveButton(android.R.string.yes, (dialog1, which1) -> {

				});
				alertBuilder.setNegativeButton(mActivity.getString(R.string.commute_calculator_alert_button_label_view_rate), (dialog1, which1) -> {
					// If no activity can handle the intent, startActivity throws, the exception is
					// swallowed and the tap does nothing.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.gsa.gov/travel/plan-book/transportation-airfare-rates-pov-rates-etc/privately-owned-vehicle-pov-mileage-reimbursement-rates"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);
					}
					catch (Exception ignored) { }
				});

				alertBuilder.show();
			}
			break;
		}
	}

	// MARK: - General Interface Methods

	private void updateSavings() {
		// Progress values are whole numbers, so distance and days are integers held as doubles.
		double commuteDistance = mDistanceSeekBar.getProgress();
		double commuteDays = mDaysSeekBar.getProgress();

		// With the starting values 15 and 5 the product below is 2 × 15 × 5 × 50 × rate / 2 = 3750
		// × rate; 0 on either slider gives 0.
		double companyHalfRate = 50;

		// Calculation for yearly savings.
		double yearlySavings = 2 * commuteDistance * commuteDays * companyHalfRate *
				CommuteMileageRate.get().getRate() / 2;

		mDistanceTextView.setText(mActivity.getString(R.string.commute_calculator_textview_i_commute,
				Format.get().numberWithSignificantDigits(commuteDistance, 0)));
		mDaysTextView.setText(mActivity.getString(R.string.commute_calculator_textview_i_drive_alone,
				Format.get().numberWithSignificantDigits(commuteDays, 0)));
		mSavingsAmountTextView.setText(Format.get().moneyDollars(yearlySavings));
	}
}
