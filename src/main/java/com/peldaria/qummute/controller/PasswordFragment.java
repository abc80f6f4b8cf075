/*
 * Lets the user change their password through a list of three password fields between a
 * description header and a footer, with a Save item in the action bar. Typed text is kept in
 * mPasswords, indexed by row, so it outlives recycled holders. Save runs checkToSave, which either
 * points a callout at the first field that fails or shows the saving dialog and calls
 * User.changePassword. The outcome arrives as an EventBus message on the main thread, and the
 * fragment then shows a final alert. Registration for those messages runs from onCreateView to
 * onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Change password: the current password and the new one twice, checked here and then sent with
 * User.changePassword.
 */
public class PasswordFragment extends BaseFragment {

    private static final String TAG = "QM_PasswordFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_PASSWORD = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    // Password rows; also the callout tags of their errors.
    private static final int ROW_CURRENT = 0;
    private static final int ROW_NEW = 1;
    private static final int ROW_NEW_AGAIN = 2;

    // Error codes the server gives: the current password is wrong, the new one is too short.
    private static final int ERROR_WRONG_PASSWORD = 1;
    private static final int ERROR_PASSWORD_LENGTH = 2;

    /**
     * Text per row, indexed by ROW_CURRENT, ROW_NEW and ROW_NEW_AGAIN, and written by each field's
     * TextWatcher. Starting from empty strings lets checkToSave call isEmpty without null checks.
     */
    private final String[] mPasswords = {"", "", ""};
    /**
     * The holder most recently bound to each row, filled in by bind; showError uses it to find the
     * field a callout should point at.
     */
    private final PasswordViewHolder[] mPasswordViews = new PasswordViewHolder[3];

    private RecyclerView mRecyclerView;
    private CalloutView mCalloutError;
    private SystemActivityDialog mSystemActivityDialog;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        // The same callout is reused for every error, so only one error is shown at a time.
        mCalloutError = new CalloutView(getActivity(), -1);

        // The provider is tied to the view's lifecycle, so the Save item exists only while this
        // view does.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // The match is by identity, which works because updateOptionsMenu replaces
                // mSaveMenuItem whenever it rebuilds the menu.
                if (menuItem == mSaveMenuItem) {
                    checkToSave();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        mRecyclerView.setAdapter(new PasswordAdapter());
        return view;
    }

    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            // Clearing first means calls from both onCreateMenu and onResume leave a single Save
            // item rather than adding another each time.
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.password_title));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is closed so it does not stay open over whatever screen comes next.
        closeKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The saving dialog is dismissed with the view so it does not outlive the screen while a
        // request is still pending.
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. The length check
     * comes before the equality check, so a new password too short to be valid gets the length
     * alert even if it matches the current one. For example, current "secret1" with new "secret1"
     * that passes validPassword gives the not-different callout on the new row.
     */
    private void checkToSave() {
        String current = mPasswords[ROW_CURRENT];
        String newPassword = mPasswords[ROW_NEW];
        String again = mPasswords[ROW_NEW_AGAIN];

        if (current.isEmpty()) {
            showError(ROW_CURRENT, AppResources.string.password_callout_message_enter_current_password);
        } else if (newPassword.isEmpty()) {
            showError(ROW_NEW, AppResources.string.password_callout_message_enter_new_password);
        } else if (!FormCheck.validPassword(newPassword)) {
            mCalloutError.hide();
            showOKAlert(getString(AppResources.string.password_alert_title_password_not_changed),
                    getString(AppResources.string.password_alert_message_password_incorrect_length));
        } else if (newPassword.equals(current)) {
            showError(ROW_NEW, AppResources.string.password_callout_message_new_password_not_different);
        } else if (again.isEmpty()) {
            showError(ROW_NEW_AGAIN, AppResources.string.password_callout_message_re_enter_new_password);
        } else if (!again.equals(newPassword)) {
            showError(ROW_NEW_AGAIN, AppResources.string.password_callout_message_passwords_dont_match);
        } else {
            mCalloutError.hide();
            closeKeyboard();
            mSystemActivityDialog.showSaving(true);
            User.get(getActivity()).changePassword(getActivity(), current, newPassword);
        }
    }

    /**
     * Returns without showing anything if the row has not been bound yet, since there is no field
     * to point at.
     */
    private void showError(int row, int messageId) {
        PasswordViewHolder holder = mPasswordViews[row];
        if (holder == null) {
            return;
        }
        BaseEditText editText = holder.mEditText;
        // The field with the error gets the focus so the user can correct it at once.
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        mCalloutError.setText(getString(messageId));
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        // The notch is aimed a little right of the field's left padding and a little below its top
        // margin, with both offsets passed through Device.scaledDimension.
        mCalloutError.pointNotchTo(editText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
        // The tag records the row so that typing in that row, and only that row, hides the callout
        // again.
        mCalloutError.setCalloutTag(row);
        // Anchors the callout's start to the field's start and its top to the top of the row's
        // layout, with no right or bottom anchor.
        mCalloutError.constrainView(editText, ConstraintSet.START,
                holder.mConstraintLayout, ConstraintSet.TOP,
                null, ConstraintSet.RIGHT,
                null, ConstraintSet.BOTTOM);
        mCalloutError.show(holder.mConstraintLayout);
    }

    /**
     * The alert cannot be cancelled, so the fragment is dismissed only through its OK button.
     * Nothing is shown if the activity is already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePasswordDoneMessage(User.ChangePasswordDoneMessage message) {
        mSystemActivityDialog.hide();
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.password_alert_title_password_changed));
            builder.setMessage(getString(AppResources.string.password_alert_message_password_changed));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissFragment();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePasswordFailedMessage(User.ChangePasswordFailedMessage message) {
        mSystemActivityDialog.hide();
        // The error is read back from User after the message arrives.
        BaseException error = User.get(getActivity()).getErrorChangingPassword();
        // A transport failure leaves no error and gets the general message.
        int messageId = AppResources.string.password_alert_message_password_not_changed;
        // Server codes 1 and 2 pick specific messages; any other code falls back to the general
        // one.
        if (error != null && error.getErrorCode() == ERROR_WRONG_PASSWORD) {
            messageId = AppResources.string.password_alert_message_password_not_entered_correctly;
        } else if (error != null && error.getErrorCode() == ERROR_PASSWORD_LENGTH) {
            messageId = AppResources.string.password_alert_message_password_incorrect_length;
        }
        showOKAlert(getString(AppResources.string.password_alert_title_password_not_changed), getString(messageId));
    }

    /**
     * Plain holder used as is for the footer, and the common type the adapter works with.
     */
    private class PasswordHolder extends RecyclerView.ViewHolder {
        private PasswordHolder(View view) {
            super(view);
        }
    }

    private class PasswordViewHolder extends PasswordHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final BaseEditText mEditText;
        private final ImageView mShowImageView;
        /**
         * Set in bind before the text is restored, so the TextWatcher writes into the right slot.
         * Because setText in bind fires afterTextChanged, assigning mRow later would copy the new
         * row's text into the old row's slot.
         */
        private int mRow;
        /**
         * Belongs to the holder rather than to the row, so bind reapplies whatever state this
         * holder last had.
         */
        private boolean mShowing;

        private PasswordViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(AppResources.layout.list_item_password, parent, false));
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            mShowImageView = itemView.findViewById(AppResources.id.icon_imageview);
            mEditText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    mPasswords[mRow] = s.toString();
                    // Hides the callout only when it belongs to this row, leaving an error on
                    // another row in place.
                    if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == mRow) {
                        mCalloutError.hide();
                    }
                }
            });
            // The eye icon shows or hides what was typed.
            mShowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowing = !mShowing;
                    setInputType();
                }
            });
        }

        private void setInputType() {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (mShowing
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // After the input type changes, the cursor is put at the end of the text; a null text
            // puts it at 0.
            mEditText.setSelection(mEditText.getText() != null ? mEditText.getText().length() : 0);
        }

        /**
         * Registers this holder as the current view for the row, so showError reaches the field
         * that is on screen now.
         */
        private void bind(int row) {
            mRow = row;
            mPasswordViews[row] = this;
            switch (row) {
                case ROW_CURRENT:
                    mTitleTextView.setText(getString(AppResources.string.password_textview_current_password));
                    mEditText.setHint(getString(AppResources.string.password_textview_current_password_hint));
                    break;
                case ROW_NEW:
                    mTitleTextView.setText(getString(AppResources.string.password_textview_new_password));
                    mEditText.setHint(getString(AppResources.string.password_textview_new_password_hint));
                    break;
                default:
                    mTitleTextView.setText(getString(AppResources.string.password_textview_new_password_again));
                    mEditText.setHint(getString(AppResources.string.password_textview_new_password_hint));
                    break;
            }
            // Restores the row's saved text, so typed passwords survive scrolling and rebinding.
            // This also fires the TextWatcher, which can hide a callout tagged with this row.
            mEditText.setText(mPasswords[row]);
            setInputType();
        }
    }

    private class HeaderViewHolder extends PasswordHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(AppResources.layout.list_item_header_text, parent, false));
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            textView.setText(getString(AppResources.string.password_textview_password_description));
        }
    }

    /**
     * Fixed layout of five rows: description at 0, password rows 0 to 2 at positions 1 to 3, and
     * the footer at 4.
     */
    private class PasswordAdapter extends RecyclerView.Adapter<PasswordHolder> {

        @Override
        public PasswordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_PASSWORD:
                    return new PasswordViewHolder(inflater, parent);
                default:
                    return new PasswordHolder(inflater.inflate(AppResources.layout.list_item_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(PasswordHolder holder, int position) {
            // Only password rows need binding; header text is set once in its constructor and the
            // footer has no content.
            if (holder instanceof PasswordViewHolder) {
                ((PasswordViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // description, three passwords, footer
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            }
            return position <= 3 ? RECYCLER_VIEW_TYPE_PASSWORD : RECYCLER_VIEW_TYPE_FOOTER;
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
