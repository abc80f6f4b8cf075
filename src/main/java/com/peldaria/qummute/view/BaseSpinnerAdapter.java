/*
 * Spinner adapter that shows one placeholder text until a selection is made, and draws its
 * closed-spinner views with a chosen left padding and the colorLink color. The constructor fixes
 * padding and color. getItem serves the placeholder while mSelectionNotMade is set, and getView
 * applies the styling and clears that flag once the placeholder has been drawn.
 */
package com.peldaria.qummute.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldaria.qummute.R;

/**
 * A base spinner adapter that sets the left padding and text color of its views
 * and allows user to specify a default "unselected" text.
 */
public class BaseSpinnerAdapter extends ArrayAdapter<Object> {

	// MARK: - Properties

	private boolean mSelectionNotMade;
	private int mLeftPadding;
	private int mEditTextTextColor;
	private String mNoSelectionText;

	// MARK: - Constructor

	public BaseSpinnerAdapter(Context context, String noSelectionText, int leftPadding) {
		super(context, android.R.layout.simple_spinner_item);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// -1 borrows the default left padding of a freshly built BaseEditText; any other value is
		// used as given.
		if (leftPadding == -1) {
			BaseEditText editText = new BaseEditText(context);
			mLeftPadding = editText.getPaddingLeft();
		}
		else {
			mLeftPadding = leftPadding;
		}

		mEditTextTextColor = context.getColor(R.color.colorLink);

		mNoSelectionText = noSelectionText;
		mSelectionNotMade = true;
	}

	@Override
	public Object getItem(int position) {
		// While no selection has been made, every position reports the no-selection text.
		if (mSelectionNotMade) {
			return mNoSelectionText;
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Views that are not TextViews are returned unstyled; only the left padding is replaced,
		// and top, right and bottom keep the inflated view's values.
		if (view instanceof TextView) {
			TextView textView = (TextView)view;
			textView.setPadding(mLeftPadding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
			textView.setTextColor(mEditTextTextColor);

			if (mSelectionNotMade) {
				// The flag clears the first time a rendered view shows the placeholder;
				// setSelectionNotMade(true) re-arms it.
				if (textView.getText().toString().equals(mNoSelectionText)) {
					mSelectionNotMade = false;
				}
			}
		}

		return view;
	}

	// MARK: - Properties

	public boolean isSelectionNotMade() {
		return mSelectionNotMade;
	}

	public void setSelectionNotMade(boolean selectionNotMade) {
		mSelectionNotMade = selectionNotMade;
	}

	public int getLeftPadding() {
		return mLeftPadding;
	}

	public void setLeftPadding(int leftPadding) {
		mLeftPadding = leftPadding;
	}

	public String getNoSelectionText() {
		return mNoSelectionText;
	}

	public void setNoSelectionText(String noSelectionText) {
		mNoSelectionText = noSelectionText;
	}

	public int getEditTextTextColor() {
		return mEditTextTextColor;
	}

	public void setEditTextTextColor(int editTextTextColor) {
		mEditTextTextColor = editTextTextColor;
	}
}
