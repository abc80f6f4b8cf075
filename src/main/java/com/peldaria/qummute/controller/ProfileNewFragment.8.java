package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;

public class ProfileNewFragment extends BaseFragment {

    private CalloutView mCalloutError;

    private AlertDialog mCurrentAlertDialog;
    private AlertDialog mUsernameInfoDialog;
    private AlertDialog mLastNameInfoDialog;
    private AlertDialog mFirstNameInfoDialog;

    /**
     * Holds only the pending username check, so removeCallbacks in the username watcher can cancel
     * it.
     */
    private final Handler mCheckUsernameHandler = new Handler();
    private Runnable mCheckUsernameRunnable;

    private String mFirstName, mLastName, mUsername;

    /**
     * Base row: inflates the given layout, stores the subview id as the item view's tag in bind,
     * and registers itself as the item view's click listener. Its onClick does nothing; the
     * subclasses shown here make itemView non-clickable and handle taps on their child views.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ProfileViewHolder(LayoutInflater li, ViewGroup container, int resId) {
            super(li.inflate(resId, container, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int subviewId) {
            itemView.setTag(subviewId);
        }

        @Override
        public void onClick(View itemView) { }
    }

    private class TitleTextInputViewHolder extends ProfileViewHolder {

        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R_2.id.constraint_layout);
        private final BaseEditText mEditText;

        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() { return mConstraintLayout; }

        BaseEditText getEditText() { return mEditText; }

        /**
         * resId selects which field this row edits (2 first name, 3 last name, 4 username); the
         * inflated layout is always the same. Any other id leaves the title, hint and listeners
         * unset.
         */
        private TitleTextInputViewHolder(LayoutInflater li, ViewGroup container, int resId) {
            super(li, container, R_2.layout.list_item_title_edit_text_info);

            TextView mTitleTextView = itemView.findViewById(R_2.id.title_textview);
            mEditText = itemView.findViewById(R_2.id.edit_text);
            ImageView mInfoImageView = itemView.findViewById(R_2.id.info_imageview);
            mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R_2.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
            mEditText.setClickable(true);
            mInfoImageView.setClickable(true);

            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // performClick keeps click and accessibility handling working for the touch.
                    // Returning false lets the EditText still take focus and place the cursor.
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            switch (resId) {
                case 2: // first name
                    mTitleTextView.setText(Format.label(getString(R_2.string.global_textview_label_firstname)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R_2.string.global_edittext_hint_firstname));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(32);
                    // Starts empty; bind fills in the stored value.
                    mEditText.setText("");
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            mFirstName = editable.toString();
                            if (!mForceChangeText)
                                mCalloutError.hide();
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is built on first tap and then reused.
                            // mCurrentAlertDialog points at whichever info dialog was shown last.
                            if (mFirstNameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R_2.string.global_textview_label_firstname));
                                adb.setMessage(getString(R_2.string.profile_alert_message_firstname));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mFirstNameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mFirstNameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
                case 3: // last name
                    mTitleTextView.setText(Format.label(getString(R_2.string.global_textview_label_lastname)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R_2.string.global_edittext_hint_lastname));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(32);
                    mEditText.setText("");
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            mLastName = editable.toString();
                            if (!mForceChangeText)
                                mCalloutError.hide();
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    // Only the last-name field gets a Done action, and Done clears form focus and
                    // hides the keyboard.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                clearFormFocus();
                                closeKeyboard();
                            }
                            // Returns true for every action id, so the editor treats every action
                            // as handled, not only Done.
                            return true;
                        }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mLastNameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R_2.string.global_textview_label_lastname));
                                adb.setMessage(getString(R_2.string.profile_alert_message_firstname));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mLastNameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mLastNameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
                case 4: // username

                    mTitleTextView.setText(Format.label(getString(R_2.string.global_textview_label_username)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R_2.string.profile_edittext_hint_username, String.valueOf(6), String.valueOf(16)));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEditText.setMaxLength(16);
                    mEditText.setText("");

                    // Usernames may not contain whitespace
                    InputFilter IF = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            for (int i = start; i < end; i++) {
                                if (Character.isWhitespace(source.charAt(i)))
                                    return "";
                            }
                            return null;
                        }
                    };
                    // This filter becomes the field's only entry in its filter array.
                    mEditText.setFilters(new InputFilter[] { IF });

                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mUsername = editable.toString();
                            // mForceChangeText is set only by updateEditText, so a programmatic
                            // setText skips the callout and the username check. The flag is
                            // cleared here, on the first change after it was set, so the next user
                            // edit is handled normally.
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                                // An empty username shows the enter-username callout at once and
                                // queues no server check.
                                if (mUsername.isEmpty()) {
                                    showUserNameError(getString(R_2.string.profile_callout_message_check_username_enter));
                                }
                                else {
                                    // Debounce: each edit cancels the check still waiting from the
                                    // previous edit, so typing quickly sends only one username
                                    // check, for the last edit made within the 100 ms window.
                                    if (mCheckUsernameRunnable != null)
                                        mCheckUsernameHandler.removeCallbacks(mCheckUsernameRunnable);
                                    mCheckUsernameRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // The text is read from the Editable when the check
                                            // runs, not when it was queued, so the check always
                                            // uses the field's latest contents.
                                            User.get(getActivity()).checkUsername(getActivity(), editable.toString(), new User.CheckUsernameCallbackInterface() {
                                                @Override
                                                public void doneChecking(final int code, Exception e) {
                                                    // The result is shown on the UI thread
                                                    if (getActivity() != null)
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Every outcome, including code 1 (valid), is shown
                                                                // through the same callout. Codes 4 and any unlisted
                                                                // code fall through to the invalid-character
                                                                // message.
                                                                switch (code) {
                                                                    case 1: showUserNameError(getString(R_2.string.profile_callout_message_check_username_valid)); break;
                                                                    // 6 and 16 are the same minimum and maximum lengths
                                                                    // shown in the field's hint; the maximum also
                                                                    // matches setMaxLength(16).
                                                                    case 2: showUserNameError(getString(R_2.string.profile_callout_message_check_username_too_short, String.valueOf(6), String.valueOf(16))); break;
                                                                    case 3: showUserNameError(getString(R_2.string.profile_callout_message_check_username_too_long, String.valueOf(6), String.valueOf(16))); break;
                                                                    case 5: showUserNameError(getString(R_2.string.profile_callout_message_check_username_already_in_use)); break;
                                                                    case 6: showUserNameError(getString(R_2.string.profile_callout_message_inappropriate_name)); break;
                                                                    default: showUserNameError(getString(R_2.string.profile_callout_message_check_username_invalid_character)); break;
                                                                }
                                                            }
                                                        });
                                                }
                                            });
                                        }
                                    };

                                    // Runs on the looper of the thread that created
                                    // mCheckUsernameHandler, 100 ms after the latest edit.
                                    mCheckUsernameHandler.postDelayed(mCheckUsernameRunnable, 100);
                                }
                            }
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mUsernameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R_2.string.global_textview_label_username));
                                adb.setMessage(getString(R_2.string.profile_alert_message_username));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mUsernameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mUsernameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
            }
        }

        /**
         * Sets the row's tag to the subview id, then shows the stored value. A null field shows as
         * an empty string, and the update goes through updateEditText, so binding does not hide
         * the callout or start a username check.
         */
        private void bind(int currentSubviewId) {
            super.bind(currentSubviewId);
            switch (currentSubviewId) {
                case 2: updateEditText(mFirstName != null ? mFirstName : ""); break;
                case 3: updateEditText(mLastName != null ? mLastName : ""); break;
                case 4: updateEditText(mUsername != null ? mUsername : ""); break;
            }
        }

        // Sets the text without triggering the change handling
        void updateEditText(String value) {
            // Must be set before setText, because setText runs the TextWatcher before it returns
            // and the watcher reads and clears this flag.
            mForceChangeText = true;
            mEditText.setText(value);
        }

        void focusOnEditText() {
            // Skipped when the field already has focus, so the keyboard is not asked to open again
            // for a row that is already being edited.
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }
    }

    private class TitleTextButtonViewHolder extends ProfileViewHolder {

        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R_2.id.constraint_layout);
        private final BaseTextViewButton mTextViewButton;

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * resId chooses the row: 8 organization name, 19 commute days, 31 about me. Each sets its
         * title and the action for a tap on the button. The button text starts empty and bind
         * fills it in.
         */
        private TitleTextButtonViewHolder(LayoutInflater li, ViewGroup container, int resId) {
            super(li, container, R_2.layout.list_item_title_textbutton);
            TextView titleTextView = itemView.findViewById(R_2.id.title_textview);
            mTextViewButton = itemView.findViewById(R_2.id.text_textview);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mTextViewButton.setClickable(true);

            switch (resId) {

                case 8: // organization name
                    titleTextView.setText(Format.label(getString(R_2.string.global_textview_label_name)));
                    configureGeneralTitle(titleTextView);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            showOrganizationOptions();
                        }
                    });
                    mTextViewButton.setText("");
                    break;

                case 19: // commute days
                    titleTextView.setText(Format.label(getString(R_2.string.global_textview_label_days)));
                    configureGeneralTitle(titleTextView);
                    configureButtonPadding(mTextViewButton);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            selectCommuteDays();
                        }
                    });
                    mTextViewButton.setText("");
                    break;

                case 31: // about me
                    titleTextView.setText(Format.label(getString(R_2.string.profile_textview_label_about_me)));
                    configureGeneralTitle(titleTextView);
                    configureButtonPadding(mTextViewButton);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            enterAboutMe();
                        }
                    });
                    mTextViewButton.setText("");
                    break;
            }
        }

        /**
         * Stores the id as the tag, then refreshes the button text for that row. Ids with no case
         * leave the row unchanged.
         */
        private void bind(int currentSubviewId)
        {
            super.bind(currentSubviewId);
            switch (currentSubviewId) {
                case 8: updateOrgNameButton();
                    break;

                case 13: updateOrgLocation();
                    break;

                case 19:
                    updateCommuteDaysButton();
                    break;

                case 31: updateAboutMeButton();
                    break;
            }
        }
    }

    private class TitleTextButtonImageViewHolder extends ProfileViewHolder {
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R_2.id.constraint_layout);
        private final ImageView mIconView;
        private final BaseTextViewButton mTextViewButton;

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }
    }
}
