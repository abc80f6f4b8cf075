/*
 * Builds an AlertDialog whose custom view shows two addresses, each with a radio button, and turns
 * OK into an EventBus message naming the chosen address. The constructor wires every part of each
 * row to select, which keeps exactly one button checked. Callers fill the texts through
 * setOriginalAddress and setSuggestedAddress, and onClick reads the checked button when OK is
 * pressed.
 */
package com.peldaria.qummute.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Address;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the member choose between the address as entered and the one USPS suggests. The choice is
 * posted as USPSSelectOriginalAddressDoneMessage or USPSSelectSuggestedAddressDoneMessage; Cancel
 * posts nothing. The suggestion is preselected.
 */
public class AddressSelectionDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private static final String TAG = "QM_AddressSelectionDialog";

    /**
     * Marker types with no fields: the class that is posted is the whole answer, and the message
     * carries no address.
     */
    public static class USPSSelectOriginalAddressDoneMessage {}
    public static class USPSSelectSuggestedAddressDoneMessage {}

    private final TextView mOriginalAddressTextView;
    private final TextView mSuggestedAddressTextView;
    private final RadioButton mOriginalRadioButton;
    private final RadioButton mSuggestedRadioButton;

    public AddressSelectionDialog(Context context) {
        super(context);

        // Inflated with no parent, since setView below attaches it to the dialog.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.dialog_usps_address_selection, null);
        TextView originalTitle = view.findViewById(AppResources.id.original_title_textview);
        TextView suggestedTitle = view.findViewById(AppResources.id.suggested_title_textview);
        mOriginalAddressTextView = view.findViewById(AppResources.id.original_address_textView);
        mSuggestedAddressTextView = view.findViewById(AppResources.id.suggested_address_textView);
        mOriginalRadioButton = view.findViewById(AppResources.id.original_radio_button);
        mSuggestedRadioButton = view.findViewById(AppResources.id.suggested_radio_button);

        originalTitle.setText(context.getString(AppResources.string.address_selection_textview_original_address));
        suggestedTitle.setText(context.getString(AppResources.string.address_selection_textview_suggested_address));

        // One choice at a time, whichever part of a row is tapped.
        View.OnClickListener selectOriginal = v -> select(false);
        View.OnClickListener selectSuggested = v -> select(true);
        mOriginalRadioButton.setOnClickListener(selectOriginal);
        originalTitle.setOnClickListener(selectOriginal);
        mOriginalAddressTextView.setOnClickListener(selectOriginal);
        mSuggestedRadioButton.setOnClickListener(selectSuggested);
        suggestedTitle.setOnClickListener(selectSuggested);
        mSuggestedAddressTextView.setOnClickListener(selectSuggested);
        select(true);

        setTitle(context.getString(AppResources.string.address_selection_title));
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(AppResources.string.global_button_label_cancel), this);
    }

    /**
     * Sets both buttons every time rather than toggling one, so the pair can never end up with
     * both or neither checked.
     */
    private void select(boolean suggested) {
        mSuggestedRadioButton.setChecked(suggested);
        mOriginalRadioButton.setChecked(!suggested);
    }

    public void setOriginalAddress(Address address) {
        // A null address clears the text instead of leaving the previous address showing.
        mOriginalAddressTextView.setText((address != null) ? address.stackedAddress() : "");
    }

    /**
     * Also preselects the suggestion again, as each check starts a new choice.
     */
    public void setSuggestedAddress(Address address) {
        mSuggestedAddressTextView.setText((address != null) ? address.stackedAddress() : "");
        select(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK posts; Cancel falls through, and the AlertDialog closes itself after either
        // button.
        if (which == BUTTON_POSITIVE) {
            // The suggestion is chosen whenever its button is checked; otherwise, by select's
            // rule, the original is.
            if (mSuggestedRadioButton.isChecked()) {
                EventBus.getDefault().post(new USPSSelectSuggestedAddressDoneMessage());
            } else {
                EventBus.getDefault().post(new USPSSelectOriginalAddressDoneMessage());
            }
        }
    }
}
